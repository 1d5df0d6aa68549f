/*
 * Asks the server to delete a family member by user name. On the matching DeleteFamilyMemberEvent
 * with result 0 or 26, it removes that member's account link and gateway bindings from local
 * storage. startDelete saves the user name because the handler needs it to find the member's user
 * id under the current user. The result is then passed to onDeleteFamilyMemberResult and any
 * eventDataListener. Async failures post an event with an empty user token.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.event.DeleteFamilyMemberEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * 删除家庭成员
 */
public abstract class DeleteFamilyMember extends BaseRequest {
    private static final String TAG = DeleteFamilyMember.class.getSimpleName();
    private Context mContext;
    private String userName;

    public DeleteFamilyMember(Context context) {
        mContext = context;
    }

    /**
     * 开始删除
     */
    public void startDelete(String userName, int phoneType, String language, String country) {
        this.userName = userName;
        Command command = CmdManage.deleteFamilyMemberCmd(mContext, userName, phoneType, language, country);
        doRequestAsync(mContext, DeleteFamilyMember.this, command);
    }

    public final void onEventMainThread(DeleteFamilyMemberEvent event) {
        int serial = event.getSerial();
        // Handles only pending serials with command code 94; anything else is logged. The request
        // is stopped and the object unregistered before the result is used.
        if (needProcess(serial) && event.getCmd() == 94) {
            stopRequest(serial);
            unregisterEvent(this);
            int result = event.getResult();
            // Result 26 counts as success. setResult rewrites it to 0 on the event, so both the
            // callback and the listener see 0.
            if (result == 0 || result == 26) {
                event.setResult(0);
                final AccountDao accountDao = new AccountDao();
                String curUserId = UserCache.getCurrentUserId(mContext);
                // The member id is found by the saved user name under the current user.
                // AccountDao.deleteFamily takes (child, current) while
                // UserGatewayBindDao.deleteFamily takes (current, child).
                String childUserId = accountDao.selChildUserIdByUserName(userName, curUserId);
                MyLogger.commLog().i("onEventMainThread()-DeleteFamilyMemberEvent:childUserId:" + childUserId + ",curUserId:" + curUserId);
                accountDao.deleteFamily(childUserId, curUserId);
                UserGatewayBindDao userGatewayBindDao = new UserGatewayBindDao();
                userGatewayBindDao.deleteFamily(curUserId, childUserId);
            }
            onDeleteFamilyMemberResult(event.getSerial(), event.getResult(), event.getUserToken());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Command code 94 lets the failure event pass the handler's check, and the user token
        // passed to the callback is "".
        EventBus.getDefault().post(new DeleteFamilyMemberEvent(94, serial, result, ""));
    }

    public abstract void onDeleteFamilyMemberResult(int serial, int result, String userToken);
}
