/*
 * Fetches the remaining alarm-call count over the command channel and saves it locally.
 * startGetSecurityCallCount builds the command through CmdManage and sends it with
 * BaseRequest.doRequestAsync. The reply arrives as a GetSecurityCallCountEvent on the main thread,
 * where its serial is matched, the record is stored and the hook and listener are notified. Async
 * failures are posted as the same event type, so they follow the same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.SecLeftCallCountDao;
import com.zenlavex.homemate.event.GetSecurityCallCountEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取所有安防设备报警剩余数量
 */
public class GetSecurityCallCount extends BaseRequest {
    private static final String TAG = GetSecurityCallCount.class.getSimpleName();
    private Context mContext;

    public GetSecurityCallCount(Context mContext) {
        this.mContext = mContext;
    }

    public void startGetSecurityCallCount() {
        Command command = CmdManage.getSecurityCallCount(mContext);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Empty hook for subclasses, called only when the result is 0, with the leftCount from the
     * returned record.
     */
    public void onGetSecurityCallCountResult(int serial, int result, int count) {
    }

    public final void onEventMainThread(GetSecurityCallCountEvent event) {
        int serial = event.getSerial();
        // needProcess keeps only serials this instance sent; 132 is the same command number
        // onAsyncException posts, so failure events also pass this check.
        if (needProcess(serial) && event.getCmd() == 132) {
            stopRequest(serial);
            int result = event.getResult();
            if (result == 0) {
                SecLeftCallCount secCallCount = event.getSecLeftCallCount();
                // The DAO takes a list, so the single record is wrapped in a one-element list.
                List<SecLeftCallCount> secCallCounts = new ArrayList<>();
                secCallCounts.add(secCallCount);
                //保存到数据库
                SecLeftCallCountDao secLeftCallCountDao = new SecLeftCallCountDao();
                secLeftCallCountDao.insSecLeftCallCounts(secCallCounts);
                onGetSecurityCallCountResult(serial, result, event.getSecLeftCallCount().getLeftCount());
            }
            // The listener gets every matching event, including non-zero results that skip the
            // save and the hook.
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // Posts a failure event with a null record; onEventMainThread reads the record only when
        // the result is 0.
        EventBus.getDefault().post(new GetSecurityCallCountEvent(132, serial, errorCode, null));
    }
}
