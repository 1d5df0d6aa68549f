/*
 * Sends a clock synchronization command to a gateway and handles the matching ClockSyncEvent. The
 * handler reports the result to onCLockSyncResult and any eventDataListener. On success it writes
 * the time zone and DST flag that were sent into the stored gateway record. Those two values are
 * kept in fields between the call and the reply, so they always come from the latest
 * startCLockSync. Async failures are reposted as a ClockSyncEvent and pass through the same
 * handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.event.ClockSyncEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 网关时钟同步.
 *
 */
public class ClockSync extends BaseRequest {

    private static final String TAG = ClockSync.class.getSimpleName();
    private Context mContext;
    /**
     * Set by startCLockSync and saved to the database only when a reply with result 0 arrives.
     */
    private String timeZone;
    private int DST;
    private Map<Integer, String> mSerialToUids;//存放网关uid

    public ClockSync(Context context) {
        mSerialToUids = new HashMap<>();
        this.mContext = context;
        mSerialToUids.clear();
    }

    /**
     * 网关时钟同步
     *
     * @param uid           网关唯一标识符
     * @param userId        用户ID
     * @param timeZone      时区
     * @param supportDST    夏令时
     * @param deviceVersion 设备版本
     */
    public void startCLockSync(String uid, String userId, String timeZone, int supportDST, int deviceVersion) {
        this.timeZone = timeZone;
        this.DST = supportDST;
        Command command = CmdManage.clockSynchronizationCmd(mContext, uid, userId, timeZone, supportDST, deviceVersion);
        int serial = command.getSerial();
        mSerialToUids.put(serial, uid);
        doRequestAsync(mContext, ClockSync.this, command);
    }

    public final void onEventMainThread(ClockSyncEvent event) {
        int serial = event.getSerial();
        String uid = event.getUid();
        // Handles only pending serials with command code 47; anything else is logged.
        if (needProcess(serial) && event.getCmd() == 47) {
            stopRequest(serial);
            // A known serial with a non-empty event uid is reported and then dropped from the map.
            // A known serial with an empty uid is not reported. An unknown serial is still
            // reported.
            if (mSerialToUids.containsKey(serial)) {
                if (!StringUtil.isEmpty(uid)) {
                    onCLockSyncResult(uid, serial, event.getResult());
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                    mSerialToUids.remove(serial);
                }
            } else {
                onCLockSyncResult(uid, serial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }

            // The gateway record is looked up by the uid in the event, not by the uid stored for
            // the serial.
            if (event.getResult() == 0) {
                GatewayDao gatewayDao = new GatewayDao();
                Gateway gateway = gatewayDao.selGatewayByUid(uid);
                gateway.setTimeZone(timeZone);
                gateway.setDST(DST);
                gatewayDao.updGateway(gateway);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial +
                    ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // The failure event uses command code 47, so it passes the handler's check and is reported
        // like a reply.
        EventBus.getDefault().post(new ClockSyncEvent(47, serial, result, uid));
    }


    /**
     * Empty by default; subclasses override it to receive the result.
     */
    public void onCLockSyncResult(String uid, int serial, int result) {
    }

}
