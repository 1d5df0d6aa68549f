/*
 * Creates a user on the server for a gateway uid. Each serial is mapped to its uid. On the
 * matching CreateUserEvent with result 0, the returned account and authority records are inserted
 * locally, and then onCreateUserResult is called. Replies whose serial is not in the map, or whose
 * stored uid is empty, are stopped but never reported.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.AuthorityDao;
import com.zenlavex.homemate.event.CreateUserEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 生成用户到服务器.
 *
 */
public class CreateUser extends BaseRequest {

    private static final String TAG = CreateUser.class.getSimpleName();
    private Context mContext;
    private Map<Integer, String> mSerialToUids;//存放网关uid

    public CreateUser(Context context) {
        mSerialToUids = new HashMap<>();
        this.mContext = context;
        mSerialToUids.clear();
    }

    /**
     * 生成用户到服务器
     *
     * @param uid       网关唯一标识符
     * @param userName  用户名
     * @param password  md5加密后的密码
     * @param country   国家代号
     * @param mobile    手机号
     * @param phoneCode 手机验证码
     * @param loginMode 登录模式
     * @param version   版本号
     */
    public void startCreateUser(String uid, String userName, String password, String country,
                                String mobile, String phoneCode, int loginMode, int version) {
        Command command = CmdManage.createUserCmd(mContext, uid, userName, password, country, mobile, phoneCode, loginMode, version);
        int serial = command.getSerial();
        // If uid is empty here, the reply is later stopped but not passed to onCreateUserResult.
        mSerialToUids.put(serial, uid);
        doRequestAsync(mContext, CreateUser.this, command);
    }

    public final void onEventMainThread(CreateUserEvent event) {
        int serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 34) {
            stopRequest(serial);
            if (mSerialToUids.containsKey(serial)) {
                String uid = mSerialToUids.get(serial);
                // The entry is removed only on this path, so an empty stored uid stays in the map.
                if (!StringUtil.isEmpty(uid)) {
                    mSerialToUids.remove(serial);
                    if (event.getResult() == 0) {
                        // Account and authority are checked separately, so a successful reply that
                        // carries only one of them still saves that one.
                        if (event.getAccount() != null) {
                            new AccountDao().insAccount(event.getAccount());
                        }
                        if (event.getAuthority() != null) {
                            new AuthorityDao().insAuthority(event.getAuthority());
                        }
                    }
                    onCreateUserResult(uid, serial, event.getResult());
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial +
                    ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // The failure event carries a null account and authority, which the handler reads only
        // when the result is 0.
        EventBus.getDefault().post(new CreateUserEvent(34, serial, result, uid, null, null));
    }


    /**
     * Empty by default; subclasses override it to receive the result.
     */
    public void onCreateUserResult(String uid, int serial, int result) {
    }

}
