/*
 * Asks the server for per-table data statistics of a uid and delivers them to subclasses through
 * onStatisticsResult. Each statistics overload builds a command with the current user name and
 * sends it; the one-argument form reads the update time cached for that uid. Replies and locally
 * posted failures both arrive in onEventMainThread, which checks serial and command code 3. The
 * handler stays registered until cancal is called.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.event.QueryStatisticsEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 查询数据统计
 */
public class QueryStatistics extends BaseRequest {

    private static final String TAG = QueryStatistics.class.getSimpleName();
	private Context mContext;
    public QueryStatistics(Context context) {
        mContext = context;
    }

    public Command statistics(String uid) {
    	long updateTime = UpdateTimeCache.getUpdateTime(mContext, uid);
		return statistics(uid, updateTime);
    }

	/**
	 * Sends with whatever request configuration CmdManage puts into the command by default.
	 */
	public Command statistics(String uid, long updateTime) {
		String userName = UserCache.getCurrentUserName(mContext);
		MyLogger.commLog().d("statistics()-userName:" + userName + ",uid:" + uid + ",updateTime:" + updateTime);
		Command cmd = CmdManage.queryStatisticsCmd(mContext, uid, userName, updateTime, null);
		doRequestAsync(mContext, this, cmd);
		return cmd;
	}
	
	/**
	 * 查询数据统计
	 * 
	 * @param requestConfig 请求配置
	 */
    public Command statistics(String uid, long updateTime, RequestConfig requestConfig) {
    	String userName = UserCache.getCurrentUserName(mContext);
    	MyLogger.commLog().d("statistics()-userName:" + userName + ",uid:" + uid + ",updateTime:" + updateTime +",requestConfig:" + requestConfig);
    	Command cmd = CmdManage.queryStatisticsCmd(mContext, uid, userName, updateTime, requestConfig);
		RequestConfig configInCmd = cmd.getRequestConfig();
		// A caller config without requestConf borrows the one from the command's default config
		// before replacing it, so the caller's object is changed in place.
		if(requestConfig != null) {
			if(requestConfig.requestConf == null){
				requestConfig.requestConf = configInCmd.requestConf;
			}
			cmd.setRequestConfig(requestConfig);
		}
		doRequestAsync(mContext, this, cmd);
		return cmd;
    }

    public final void onEventMainThread(QueryStatisticsEvent event) {
		int reSerial = event.getSerial();
		if (!needProcess(reSerial) || event.getCmd() != 3) {
			MyLogger.commLog().e("onEventMainThread()-Serial not equal " + "reSerial:" + reSerial + ",serial:" + mSerials);
			return;
		}
		// Only this serial is stopped and the handler is not unregistered, so it can still receive
		// replies for other statistics requests.
		stopRequest(reSerial);
		MyLogger.commLog().i("onEventMainThread(" + event.getUid() + ")-statistics:" + event.getTableLoadStatisticses());
		onStatisticsResult(event.getUid(), event.getUserName(), event.getTableLoadStatisticses(), event.getResult());
    }

    public void cancal() {
    	MyLogger.kLog().e("Stop to query data statistics.");
        unregisterEvent(this);
        stopRequest();
    }
    
	/**
	 * Empty hook for subclasses; tableLoadStatisticses is null when the event came from
	 * onAsyncException.
	 */
	protected void onStatisticsResult(String uid, String userName, ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatisticses, int result) {
	}

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
    	String userName = UserCache.getCurrentUserName(mContext);
        // Posted with command 3, the failed serial and null statistics, so it can pass the same
        // gate in onEventMainThread as a real reply.
        EventBus.getDefault().post(new QueryStatisticsEvent(uid, userName, 3, serial, errorCode, null));
    }

}
