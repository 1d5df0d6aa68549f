/*
 * Reads one page of one table's data from the server and delivers it to subclasses through
 * onReadResult. Each read first records the data type, table name and load target for its serial
 * under a lock, then sends. Replies arrive on an EventBus background thread, are filtered by
 * serial and command code 4, and are matched back to their LoadTarget. Failures become a
 * ReadDataResult with the recorded table and data type and are posted back through that handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.ReadDataResult;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.QueryDataEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 读取单个表的数据
 */
public class ReadData extends BaseRequest {
	private static final String TAG = ReadData.class.getSimpleName();
	/**
	 * A string literal is interned, so every ReadData instance synchronizes on the same object.
	 */
	public final String READ_LOCK = "readLock";
	private Context mContext;
	/**
	 * mTableNames and mDataTypes are keyed by getKey(uid, serial); read adds entries and
	 * onAsyncException reads them.
	 */
	private ConcurrentHashMap<String, String> mTableNames = new ConcurrentHashMap<String, String>();
	private ConcurrentHashMap<String, String> mDataTypes = new ConcurrentHashMap<String, String>();
	// key表示serial的值
	private ConcurrentHashMap<Integer, LoadTarget> mLoadTargets = new ConcurrentHashMap<Integer, LoadTarget>();

	public ReadData(Context context) {
		mContext = context;
	}

	/**
	 * 注意无法设置读取数据请求的请求配置
	 */
	public final Command read(LoadTarget loadTarget, int pageIndex, String dataType,
			long startTime) {
		// Passing null leaves the command with the default configuration from CmdManage.
		return read(loadTarget, pageIndex, dataType, startTime, null);
	}

	/**
	 * 读取
	 * 
	 * @param loadTarget
	 *            加载器目标
	 * @param pageIndex
	 *            当前页
	 * @param dataType
	 *            数据类型
	 * @param startTime
	 *            表现有最大的时间戳
	 * @param requestConfig 请求配置，可以为null，为null时，使用默认的请求配置
	 */
	public final Command read(LoadTarget loadTarget, int pageIndex, String dataType,
			long startTime, RequestConfig requestConfig) {
		// startTime is multiplied by 1000 for the date string, so it is in seconds.
		MyLogger.commLog().d(
				"read()-" + loadTarget + "的第" + pageIndex + "页的数据" + ",dataType:"
						+ dataType + ",updateTime:" + startTime + "["
						+ DateUtil.millisecondToDateString(startTime * 1000)
						+ "]" + ",requestConfig:" + requestConfig);
		String userName = UserCache.getCurrentUserName(mContext);
		Command cmd = CmdManage.queryDataCmd(mContext, loadTarget, userName,
				startTime, pageIndex, dataType, requestConfig);
		RequestConfig requestConfigInCmd = cmd.getRequestConfig();
		// A caller config without requestConf takes it from the command's default before replacing
		// it, which changes the caller's object.
		if(requestConfig != null) {
			if(requestConfig.requestConf == null){
				requestConfig.requestConf = requestConfigInCmd.requestConf;
			}
			cmd.setRequestConfig(requestConfig);
		}
		int serial = cmd.getSerial();
		// The key uses loadTarget.uid, so onAsyncException finds the entry only when given the
		// same uid with this serial.
		String key = getKey(loadTarget.uid, serial);
		synchronized (READ_LOCK) {
			mDataTypes.put(key, dataType);
			mTableNames.put(key, loadTarget.tableName);
			mLoadTargets.put(serial, loadTarget);
		}
		doRequestAsync(mContext, this, cmd);
		return cmd;
	}

	/**
	 * 读取单页数据结果事件
	 * 
	 * @param event
	 */
	public final void onEventBackgroundThread(QueryDataEvent event) {
		int reSerial = event.getSerial();
		if (!needProcess(reSerial) || event.getCmd() != 4) {
			MyLogger.commLog().e("onEventBackgroundThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials + "," + this);
			return;
		}
		stopSendTask(reSerial);
		LoadTarget loadTarget = mLoadTargets.get(reSerial);
		onReadResult(loadTarget, event.getReadDataResult());
	}

	public void cancel(int serial) {
		stopRequest(serial);
	}

	/**
	 * 停止读取数据
	 */
	public void stopRead() {
		MyLogger.kLog().e("Stop to load data." + this);
		unregisterEvent(this);
		stopRequest();
	}

	protected void onReadResult(LoadTarget loadTarget, ReadDataResult readDataResult) {
	}

	@Override
	protected final void onAsyncException(String uid, int serial, int errorCode) {
		MyLogger.commLog().w("onAsyncException()-uid:" + uid + ",serial:" + serial + ",errorCode:" + errorCode + ",mTableNames:" + mTableNames + ",mDataTypes:" + mDataTypes);
		String key = getKey(uid, serial);
		String tableName = mTableNames.get(key);
		String dataType = mDataTypes.get(key);
		int result = errorCode;
		// Only a timeout is remapped; any other error code is passed through as the result.
		if (errorCode == ErrorCode.TIMEOUT) {
			result = 264;
		}
		ReadDataResult readDataResult = new ReadDataResult();
		readDataResult.dataType = dataType;
		// No page arrived, so the page fields and the table update time are set to -1.
		readDataResult.pageIndex = -1;
		readDataResult.tPage = -1;
		readDataResult.tableName = tableName;
		readDataResult.latestTableUpdateTime = -1;
		readDataResult.result = result;
		readDataResult.uid = uid;
		readDataResult.serial = serial;
		readDataResult.cmd = 4;
		EventBus.getDefault().post(new QueryDataEvent(readDataResult));
	}

	private String getKey(String uid, int serial) {
		// Example: uid "abc" with serial 12 gives "abc_12"; an empty uid gives just "12".
		if (StringUtil.isEmpty(uid)) {
			return serial + "";
		} else {
			return uid + "_" + serial;
		}
	}

	private String getKey(String uid, String tableName) {
		return uid + "_" + tableName;
	}
}
