/*
 * Sends a security command (117) for a gateway and, on success, updates the local security records
 * before reporting. startSecurityRequest stores the security id and type under a key made from the
 * gateway uid and serial. The reply handler rebuilds that key from the event's uid and serial.
 * With result 0 and a found record, type 0 sets this record's isArm to 0 and sets the other
 * secType's record to 1 if it was 0. Any other type sets isArm to 1 and isOccurred to 0 on both
 * the secType 0 and 1 records. Async errors are posted as SecurityEvent carrying the error code.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.event.SecurityEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 安防请求
 */
public abstract class SecurityRequest extends BaseRequest {

    private static final String TAG = SecurityRequest.class.getSimpleName();
    private Context mContext;
    /**
     * These maps are keyed by uid plus serial, so several requests can be pending at once, even
     * for the same gateway.
     */
    private ConcurrentHashMap<String, String> mSecurityIds;
    private ConcurrentHashMap<String, Integer> mArms;

    public SecurityRequest(Context context) {
        mSecurityIds = new ConcurrentHashMap<String, String>();
        mArms = new ConcurrentHashMap<String, Integer>();
        mContext = context;
    }

    public void startSecurityRequest(String gatewayUid, String roomId,
            String securityId, int type,int mode) {
        Command cmd = CmdManage.securityCmd(mContext, gatewayUid, roomId,
                securityId, type,mode);
        // For example, gateway "gw1" with serial 25 gives the key "gw1_25". The reply must carry
        // the same uid for the lookup to find it.
        mSecurityIds.put(getKey(gatewayUid, cmd.getSerial()), securityId);
        mArms.put(getKey(gatewayUid, cmd.getSerial()), type);
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 取消请求：注销EventBus，停止发送命令
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 安防请求返回处理
     * 
     * @param event
     */
    public final void onEventMainThread(SecurityEvent event) {
        int serial = event.getSerial();
        // 117 identifies the security reply. Unmatched serials or commands are only logged.
        if (needProcess(serial) && event.getCmd() == 117) {
            unregisterEvent(this);
            // When the base class's isUpdateData returns true, the handler stops here without
            // stopping the request or reporting anything.
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            stopRequest(serial);
            int result = event.getResult();
            String securityId = mSecurityIds.get(getKey(event.getUid(),
                    event.getSerial()));
            // This value is the type argument that was stored when the request started.
            int mode = mArms.get(getKey(event.getUid(), event.getSerial()));
            Security security = null;
            if (result == 0) {
                SecurityDao securityDao = SecurityDao.getInstance();
                security = securityDao.selSecurityBySecurityId(
                        event.getUid(), securityId);
                if (security != null) {
                    if (mode == 0) {
                        // 取另一种类型的安防，未布防则改为布防
                        Security security1 = null;
                        // The opposite secType is chosen: 0 selects the record with 1, and
                        // anything else selects 0.
                        if (security.getSecType() == 0) {
                            security1 = securityDao.selSecurity(
                                    event.getUid(),
                                    1);
                        } else {
                            security1 = securityDao.selSecurity(
                                    event.getUid(),
                                    0);
                        }
                        if (security1 != null) {
                            if (security1.getIsArm() == 0) {
                                security1
                                        .setIsArm(1);
                                securityDao.updSecurity(security1);
                            }
                        }
                        if (security != null) {
                            security.setIsArm(0);
                            securityDao.updSecurity(security);
                        }
                    } else {
                        // Any other type sets both records to armed and clears their occurred
                        // flag, whichever record was targeted.
                        Security security1 = securityDao.selSecurity(
                                event.getUid(), 1);
                        Security security2 = securityDao.selSecurity(
                                event.getUid(),
                                0);
                        if (security1 != null) {
                            security1.setIsOccurred(0);
                            security1
                                    .setIsArm(1);
                            securityDao.updSecurity(security1);
                        }
                        if (security2 != null) {
                            security2.setIsOccurred(0);
                            security2
                                    .setIsArm(1);
                            securityDao.updSecurity(security2);
                        }
                    }

                }
            }
            // The security passed on is null when the result is nonzero or no record matches the
            // stored id.
            onSecurityRequestResult(event.getUid(), event.getResult(),
                    security);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e(
                    "onEventMainThread()-Serial not equal.reSerial:" + serial
                            + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int errorCode) {
        // The uid comes from the failed call, so the reply handler can rebuild the same uid_serial
        // key.
        EventBus.getDefault().post(
                new SecurityEvent(117, serial, uid, errorCode));
    }

    public abstract void onSecurityRequestResult(String uid, int result,
            Security security);

    /**
     * The uid and serial are joined with an underscore to form the key shared by both maps.
     */
    private String getKey(String uid, int serial) {
        return uid + "_" + serial;
    }
}
