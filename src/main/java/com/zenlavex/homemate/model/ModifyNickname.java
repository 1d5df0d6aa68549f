/*
 * Changes the current user's nickname and, on success, writes it into the local account record.
 * Unlike the abstract requests alongside it, this class is concrete, and its result callback is an
 * empty hook that a subclass may override. startModifyNickname keeps both the new nickname and the
 * target user name, but only the nickname goes into the command. The reply is a
 * ModifyNicknameEvent with command 70, and async failures are posted as the same event.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.event.ModifyNicknameEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

public class ModifyNickname extends BaseRequest {
    private static final String TAG = "ModifyNickname";
    private Context mContext;
    /*修改的昵称*/
    private String newNickname;
    /*修改用户时的用户名*/
    private String toUserName;

    public ModifyNickname(Context context) {
        mContext = context;
    }

    /**
     * 修改昵称
     *
     * @param nickname 修改的昵称
     */
    public void startModifyNickname(String toUserName, String nickname) {
        this.toUserName = toUserName;
        this.newNickname = nickname;
        Command command = CmdManage.modifyNicknameCmd(mContext, nickname);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 修改昵称的回调
     *
     * @param result 错误码
     */
    public void onModifyNicknameResult(int result) {
    }

    /**
     * ModifyNicknameEvent
     *
     * @param event
     */
    public final void onEventMainThread(ModifyNicknameEvent event) {
        int reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 70) {
            // Here stopRequest runs before unregisterEvent and there is no isUpdateData check, so
            // every matching reply reaches the database step and both callbacks.
            stopRequest(reSerial);
            unregisterEvent(this);
            if (event.getResult() == 0) {
                AccountDao accountDao = new AccountDao();
                // The account updated is the current user id from UserCache, not toUserName.
                accountDao.updAccountName(UserCache.getCurrentUserId(mContext), newNickname);
            }
            onModifyNicknameResult(event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        EventBus.getDefault().post(new ModifyNicknameEvent(70, serial, result));
    }
}
