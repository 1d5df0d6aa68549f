/*
 * Wraps account operations as static calls: login and logout, nickname and password changes, SMS
 * and email codes, registration and account binding. Each call makes a model object, sets the
 * caller's listener on it and starts the request, so the result comes back asynchronously through
 * that listener. init must run before login, because both login overloads call baseCheck, which
 * throws unless Constant.SOURCE has been set to a real value. SMS registration chains two
 * requests: a code check and then, only on success, a register call.
 */
package com.zenlavex.homemate.api;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.RegisterEvent;
import com.zenlavex.homemate.model.CheckEmailCode;
import com.zenlavex.homemate.model.CheckSmsCode;
import com.zenlavex.homemate.model.GetEmailCode;
import com.zenlavex.homemate.model.GetSmsCode;
import com.zenlavex.homemate.model.ModifyNickname;
import com.zenlavex.homemate.model.ModifyPassword;
import com.zenlavex.homemate.model.Register;
import com.zenlavex.homemate.model.ResetPassword;
import com.zenlavex.homemate.model.UserBind;
import com.zenlavex.homemate.model.login.LoginX;
import com.zenlavex.homemate.model.login.Logout;
import com.zenlavex.homemate.util.MD5;

/**
 * 用户相关的api
 */

public class UserApi extends ZenlavexApi {

    /**
     * Captured once at class initialization and shared by every model this class creates.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Private because the class only exposes static methods.
     */
    private UserApi() {}


    /**
     * 初始化source 和 sdk
     *
     * @param source
     * @param sdk
     */
    public static void init(String source, int sdk) {
        // An empty or null source leaves the current Constant.SOURCE in place, so init("", 5)
        // changes only SDK.
        if (!TextUtils.isEmpty(source)) {
            Constant.SOURCE = source;
        }
        // Negative values are ignored, so init(null, -1) changes nothing at all.
        if (sdk >= 0) {
            Constant.SDK = sdk;
        }
    }

    /**
     * Called by both login overloads before any request is built, so a bad source stops login with
     * an exception instead of sending a request.
     */
    private static void baseCheck() {
        if (TextUtils.isEmpty(Constant.SOURCE)) {
            // An empty source is reported as a NullPointerException even when the field holds an
            // empty string rather than null.
            throw new NullPointerException("Please set your source." +
                    "Constant#SOURCE." +
                    "It always use app name.");
        }

        //如果是ZhiJia365 说明开发者没有赋值
        if (Constant.SOURCE.equals("ZhiJia365")) {
            // The literal below is the value the comment above treats as never assigned, so a
            // source left at it fails the same way an empty one does.
            throw new RuntimeException("Please set your source.Constant#SOURCE.It always use app name");
        }
    }

    /**
     * 登陆
     * 未设定语言
     *
     * @param userName
     * @param languageOption
     * @param passwordMd5
     */
    public static void login(String userName, String languageOption, String passwordMd5,
                             BaseResultListener baseResultListener) {
        // Only userName and passwordMd5 reach LoginX; the password must already be an MD5 hash,
        // because this method does not hash it, unlike modifyPassword and resetPassword.
        baseCheck();
        LoginX.getInstance(context).setEventDataListener(baseResultListener);
        // The listener is set on the instance returned by getInstance before the request starts,
        // so the reply can reach it.
        LoginX.getInstance(context).loginEncryptMd5(userName, passwordMd5);

    }

    /**
     * 登陆，只有type为0时才登陆
     *
     * @param userName
     * @param languageOption
     * @param passwordMd5
     * @param type
     */
    public static void login(String userName, String languageOption, String passwordMd5, int type,
                             BaseResultListener baseResultListener) {
        baseCheck();
        // For any type other than 0 the method returns after the source check without sending
        // anything, and the listener is never called.
        if (type == 0) {
            LoginX.getInstance(context).setEventDataListener(baseResultListener);
            LoginX.getInstance(context).loginEncryptMd5(userName, passwordMd5);
        }
    }


    /**
     * 退出登陆
     * <p>
     * API（type：0）只需要这个uid就能顺利退出
     *
     * @param uid            用户id
     * @param type           退出服务器还是VICENTER
     * @param vicenterId     vicenter的id
     * @param baseResultListener error 0：退出成功
     */
    public static void logout(String uid, String vicenterId, int type,
                              BaseResultListener baseResultListener) {
        Logout logout = new Logout(context);
        logout.setEventDataListener(baseResultListener);
        // Type 0 needs only uid; type 1 also uses vicenterId and always passes 1 as the third
        // argument.
        switch (type) {
            case 0:
                logout.logoutServer(uid);
                break;
            case 1:
                logout.logoutVicenter(uid, vicenterId, 1);
                break;
            // Unknown types send no request, so the listener set above gets no result.
            default:
                break;
        }
    }

    /**
     * 修改账号昵称
     *
     * @param nickName
     * @param baseResultListener
     */
    public static void modifyNickname(String nickName, BaseResultListener baseResultListener) {
        ModifyNickname modifyNickname = new ModifyNickname(context);
        modifyNickname.setEventDataListener(baseResultListener);
        // The first argument is passed as null; only the new nickname is given.
        modifyNickname.startModifyNickname(null, nickName);
    }

    /**
     * 获取短信验证码
     *
     * @param account
     * @param countryCode
     * @param baseResultListener
     */
    public static void getSmsCode(String account, int countryCode, BaseResultListener baseResultListener) {
        // The empty override is needed only to make the model; the result code reaches the caller
        // through the listener.
        GetSmsCode getSmsCode = new GetSmsCode(context) {
            @Override
            public void onGetSmsCodeResult(int result) {

            }
        };
        getSmsCode.setEventDataListener(baseResultListener);
        getSmsCode.startGetSmsCode(account, countryCode);
    }

    /**
     * 短信注册
     *
     * @param phoneNumber
     * @param smsCode
     * @param password
     * @param baseResultListener
     */
    public static void checkSmsCode(final String phoneNumber, final String smsCode, final String password,
                                    final BaseResultListener.DataListener baseResultListener) {
        CheckSmsCode checkSmsCode = new CheckSmsCode(context) {
            @Override
            public void onCheckSmsCodeResult(int result, String phoneNumber) {

            }
        };
        // The check result decides the next step, so the caller's listener is called once: with
        // the register result on success, or with the failed check event otherwise.
        checkSmsCode.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent eventData) {
                // A result of 0 means the code was accepted; only then is the account created.
                if (eventData.getResult() == 0) {
                    Register register = new Register(context) {
                        @Override
                        public void onRegisterResult(int result) {

                        }
                    };
                    register.setEventDataListener(new EventDataListener() {
                        @Override
                        public void onResultReturn(BaseEvent baseEvent) {
                            RegisterEvent registerEvent = (RegisterEvent) baseEvent;
                            // The listener is called without a null check here and in the else
                            // branch, so callers must pass a non-null listener; the data argument
                            // is the new user id.
                            baseResultListener.onResultReturn(registerEvent, registerEvent.getUserId());

                        }
                    });
                    // The phone number fills the first slot and the second is null; register does
                    // the opposite, passing null first and the user name second.
                    register.startRegister(phoneNumber, null, password);
                } else {
                    // On a failed check the caller gets the check event itself with null data, so
                    // a non-zero result must be read from that event.
                    baseResultListener.onResultReturn(eventData, null);
                }
            }
        });
        checkSmsCode.startCheckSmsCode(phoneNumber, smsCode);
    }

    /**
     * 获取邮箱验证码
     *
     * @param account
     * @param countryCode
     * @param baseResultListener
     */
    public static void getEmailCode(String account, int countryCode, BaseResultListener baseResultListener) {
        GetEmailCode getEmailCode = new GetEmailCode(context) {
            @Override
            public void onGetEmailCodeResult(int result) {

            }
        };
        getEmailCode.setEventDataListener(baseResultListener);
        getEmailCode.startGetEmailCode(account, countryCode);
    }

    /**
     * 验证邮箱验证码
     *
     * @param code
     * @param username
     * @param baseResultListener
     */
    public static void checkEmailCode(String code, String username, BaseResultListener baseResultListener) {
        CheckEmailCode checkEmailCode = new CheckEmailCode(context) {
            @Override
            public void onCheckEmailCodeResult(int result, String email) {

            }
        };
        checkEmailCode.setEventDataListener(baseResultListener);
        checkEmailCode.startCheckEmailCode(username, code);
    }

    /**
     * 邮箱注册
     *
     * @param username
     * @param password
     * @param baseResultListener
     */
    public static void register(final String username, final String password,
                                final BaseResultListener.DataListener baseResultListener) {
        Register register = new Register(context) {
            @Override
            public void onRegisterResult(int result) {

            }
        };
        register.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                RegisterEvent registerEvent = (RegisterEvent) baseEvent;
                baseResultListener.onResultReturn(registerEvent, registerEvent.getUserId());
            }
        });
        // Unlike the SMS path, no code check comes first; the caller is expected to have run
        // checkEmailCode already.
        register.startRegister(null, username, password);

    }

    /**
     * 用户绑定
     *
     * @param bindVendor         0（邮箱）1（手机）
     * @param bindAccount
     * @param baseResultListener
     */
    public static void userBind(int bindVendor, String bindAccount, String accessToken, BaseResultListener baseResultListener) {
        UserBind userBind = new UserBind(context) {
            @Override
            public void onUserBindResult(int serial, int result) {

            }
        };
        userBind.setEventDataListener(baseResultListener);
        // The access token is forwarded as given, and bindVendor picks email or phone as the doc
        // above says.
        userBind.startUserBind(bindVendor, bindAccount, accessToken);
    }


    /**
     * 修改密码
     *
     * @param oldPassword
     * @param newPassword
     * @param baseResultListener
     */
    public static void modifyPassword(String oldPassword, String newPassword, BaseResultListener baseResultListener) {
        ModifyPassword modifyPassword = new ModifyPassword(context);
        modifyPassword.setEventDataListener(baseResultListener);
        // Both passwords are hashed here, so callers pass plain text, in contrast to login, which
        // expects an already hashed value.
        modifyPassword.startModifyPassword(MD5.encryptMD5(oldPassword), MD5.encryptMD5(newPassword));
    }

    /**
     * 重置密码
     *
     * @param password
     * @param baseResultListener
     */
    public static void resetPassword(String password, BaseResultListener baseResultListener) {
        ResetPassword resetPassword = new ResetPassword(context);
        resetPassword.setEventDataListener(baseResultListener);
        // The password is hashed before sending, so the plain value does not go into the request.
        resetPassword.startResetPassword(MD5.encryptMD5(password));
    }


}
