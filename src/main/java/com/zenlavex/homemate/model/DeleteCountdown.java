/*
 * Deletes a countdown on a gateway. On the matching DeleteCountdownEvent with result 0 or 38, the
 * local countdown record is removed and the result is reported as 0. startDeleteCountdown saves
 * uid and countdownId in fields because the reply event is built from only a command code, serial
 * and result. Async failures are reposted as the same event type, with a timeout mapped to 357.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteCountdownEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除倒计时
 */
public abstract class DeleteCountdown extends BaseRequest {
    private static final String TAG = DeleteCountdown.class.getSimpleName();
    private Context mContext;
    private String uid;
    private String countdownId;

    public DeleteCountdown(Context context) {
        mContext = context;
    }

    /**
     * 开始删除
     *
     * @param uid         设备所在网关ID
     * @param userId      用户ID
     * @param countdownId 倒计时ID
     */
    public void startDeleteCountdown(String uid, String userId, String countdownId) {
        this.uid = uid;
        this.countdownId = countdownId;
        Command command = CmdManage.deleteCountdownCmd(mContext, uid, userId, countdownId);
        doRequestAsync(mContext, DeleteCountdown.this, command);
    }

    /**
     * Unregisters from events, then stops every outstanding request.
     */
    public void stopDeleteRequest() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(DeleteCountdownEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 111) {
            // Unregistering comes before the isUpdateData early return, so it happens even when
            // the rest of the handler is skipped.
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) return;
            stopRequest(serial);
            // Result 38 counts as success. For example, a reply of 38 deletes the local record and
            // is rewritten to 0, so both the callback and the listener see 0.
            if (event.getResult() == 0 || event.getResult() == 38) {
                event.setResult(0);
                final CountdownDao countdownDao = new CountdownDao();
                countdownDao.delCountdown(uid, countdownId);
            }

            onDeleteCountdownResult(uid, serial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Only a timeout is replaced, by 357; other results are posted unchanged.
        if (result == ErrorCode.TIMEOUT) {
            result = 357;
        }
        EventBus.getDefault().post(new DeleteCountdownEvent(111, serial, result));
    }

    public abstract void onDeleteCountdownResult(String uid, int serial, int result);


}
