/*
 * Changes the account password and, on success, saves the new password both in the account table
 * and in UserCache. startModifyPassword keeps the new password, builds the command and sets its
 * request config state to 2 before starting it. The reply is a ModifyPasswordEvent with command
 * 36. Async failures are posted as the same event, carrying their uid, and the result hook is
 * empty so a subclass may override it.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.event.ModifyPasswordEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public class ModifyPassword extends BaseRequest {
    private Context mContext;
    private String newPassword;


    public ModifyPassword(Context context) {
        mContext = context;
    }

    /**
     * 修改密码
     *
     * @param userName    用户名
     * @param newPassword 新密码
     */
    public void startModifyPassword(String userName, String newPassword) {
        this.newPassword = newPassword;
        Command command = CmdManage.modifyPasswordCmd(mContext, userName, newPassword);
        // The state is set on the built command before it is handed to doRequestAsync.
        command.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, command);
    }

    /**
     * 修改密码的回调
     *
     * @param result 错误码
     */
    public void onModifyPasswordResult(int serial, int result) {
    }

    /**
     * ModifyPasswordEvent
     */
    public final void onEventMainThread(ModifyPasswordEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 36) {
            stopRequest(reSerial);
            unregisterEvent(this);
            int result = event.getResult();
            if (result == 0) {
                String userName = UserCache.getCurrentUserName(mContext);
                // Nothing is stored when UserCache has no current user name, yet the callback and
                // listener still run.
                if (userName != null) {
                    AccountDao accountDao = new AccountDao();
                    accountDao.updPassword(userName, newPassword);
                    // Both stores receive newPassword exactly as it was passed to
                    // startModifyPassword.
                    UserCache.saveMd5Password(mContext, userName, newPassword);
                }
            }
            onModifyPasswordResult(reSerial, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new ModifyPasswordEvent(36, serial, result, uid));
    }

}
