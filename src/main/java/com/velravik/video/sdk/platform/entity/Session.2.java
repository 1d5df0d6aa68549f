package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.async.SimpleTask;
import com.velravik.video.sdk.async.TaskExecutor;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.SessionState;
import com.velravik.video.sdk.platform.constant.UserType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.RequestVerifyCodeForLoginRequest;
import com.velravik.video.sdk.platform.request.UserAuthRequest;
import com.velravik.video.sdk.platform.request.UserAuthWithDevManageRequest;
import com.velravik.video.sdk.platform.request.UserHbRequest;
import com.velravik.video.sdk.platform.request.UserLogoutRequest;
import com.velravik.video.sdk.platform.request.UserRegCheckRequest;
import com.velravik.video.sdk.platform.request.UserRegCheckV2Request;
import com.velravik.video.sdk.platform.request.UserRegRequest;
import com.velravik.video.sdk.platform.request.UserRegV2Request;
import com.velravik.video.sdk.platform.response.UserAuthResponse;
import com.velravik.video.sdk.platform.result.CheckRegistResult;
import com.velravik.video.sdk.platform.result.CheckRegistV2Result;
import com.velravik.video.sdk.platform.result.LoginWithDevAuthResult;
import com.velravik.video.sdk.platform.result.LogoutResult;
import com.velravik.video.sdk.platform.result.ReLoginResult;
import com.velravik.video.sdk.platform.result.RegistGetVerificationCodeResult;
import com.velravik.video.sdk.platform.result.RegistResult;
import com.velravik.video.sdk.platform.result.RequestVerifyCodeForLoginResult;
import com.velravik.video.sdk.platform.result.SendHearbitResult;
import com.velravik.video.sdk.service.VelravikService;
import com.velravik.video.sdk.utils.DanaLog;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Holds the logged-in user's state. The username, password and user id are static and shared by
 * every instance. session points at the instance that last logged in successfully, and logout sets
 * it back to null.
 */
public class Session {

    static Session session;

    static String username;

    static String password;

    static String userId;

    /**
     * Every request in this class is built from the value SERVER holds when that request is
     * created. reLogin polls this field and waits while it still contains ".com".
     */
    static String SERVER = Session.SERVER_PATH;
    /**
     * Maps a string key to a Device. logout and releaseResource destroy the connections found here
     * and then empty the map. In this class only loginWithDevAuth creates the map, so reLogin and
     * logout expect it to be non-null already.
     */
    private Map<String, Device> deviceMap;

    private SessionState sessionState;

    /**
     * 使用开发者认证登录
     *
     * @param reqId   请求id
     * @param account 账号
     * @param pwd     密码
     * @param appType 应用类型，请参考{@link com.velravik.video.comm.entity.AppType}
     * @param devAuth 开发者认证信息
     * @param handler 处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 参数合法并发出请求时返回true，否则返回false。
     */
    public static boolean loginWithDevAuth(final int reqId, final String account, final String pwd, AppType appType,
                                           String devAuth, Location location, final PlatformResultHandler handler) {
        // initDomain runs as a separate task and nothing waits for it, so the request below uses
        // whatever SERVER holds right now.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initDomain();
            }
        });
        // 校验参数合法性
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            // On bad input the handler is called synchronously on the caller's thread before false
            // is returned, and no request is sent.
            if (handler != null) {
                handler.onOtherFailure(new LoginWithDevAuthResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }

        Locale localeInfo = Locale.getDefault();
        // Language and country are joined by an underscore, for example "zh_CN". A locale with no
        // country gives "en_".
        final String lang = localeInfo.getLanguage() + "_" + localeInfo.getCountry();
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserAuthWithDevManageRequest(reqId, account, pwd, devAuth, appType, lang, location)));
        final HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext()));
        // The send starts from a background task, so this method returns true before any network
        // work. True only means the request was queued.
        new SimpleTask<Void>() {
            @Override
            protected Void doInBackground() {
                httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        // Transport failures go to handlePortsUnreachException with the request, a
                        // fresh result for reqId, the caller's handler and this HttpModelHandler.
                        // Every request in this class does the same.
                        handlePortsUnreachException(request, new LoginWithDevAuthResult(reqId), handler, this, e);
                    }

                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        // The static fields and session change only on code 0. A failed login
                        // keeps any previous session and credentials.
                        if (result.code == 0) {
                            // The instance gets its state and device map before it is published to
                            // Session.session, so readers of session never see it without them.
                            Session loginSession = new Session();
                            username = account;
                            password = pwd;
                            userId = result.getBody(UserAuthResponse.class).user_id;
                            loginSession.sessionState = SessionState.ONLINE;
                            loginSession.deviceMap = new HashMap<String, Device>();
                            Session.session = loginSession;
                            DanaDevSession.setAccountInfo(userId, password);
                        }
                        // 回调结果
                        if (handler == null) {
                            // The session was already updated above, so a null handler only means
                            // nobody is notified.
                            return;
                        }
                        if (result.code == 0) {
                            handler.onSuccess(new LoginWithDevAuthResult(reqId));
                        } else {
                            handler.onCommandExecFailure(new LoginWithDevAuthResult(reqId), result.code);
                        }
                    }
                });
                return null;
            }
        }.execute();
        return true;
    }

    /**
     * Asks the server for a login verification code. Returns false without sending when account is
     * empty or userType is null. Unlike loginWithDevAuth, execute is called here on the caller's
     * thread, not inside a SimpleTask.
     */
    public static boolean requestVerifyCodeForLoginRequest(final int reqId, String account, UserType userType
            , final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account) || userType == null) {
            if (handler != null) {
                handler.onOtherFailure(new RequestVerifyCodeForLoginResult(reqId), new HttpClientException
                        (HttpClientException.ClientException.ParameterException));
            }
            return false;
        }


        final Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new RequestVerifyCodeForLoginRequest(reqId, userType, account)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik
                .getContext()));
        httpAsyncExecutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (handler == null) {
                    return;
                }
                if (result.code == 0) {
                    handler.onSuccess(new RequestVerifyCodeForLoginResult(reqId));
                } else {
                    handler.onCommandExecFailure(new RequestVerifyCodeForLoginResult(reqId), result.code);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new RequestVerifyCodeForLoginResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 重新登录
     *
     * @param reqId          请求id
     * @param reLoginHandler 处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 发出请求后返回true。
     */
    public boolean reLogin(final int reqId, String captcha, Location location, AppType appType, final PlatformResultHandler reLoginHandler) {
        // As in loginWithDevAuth, initDomain is not awaited before the request below is built from
        // SERVER.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initDomain();
            }
        });
        DanaLog.d("reLogin:" + username + " " + captcha + " " + location);

        Locale localeInfo = Locale.getDefault();
        final String lang = localeInfo.getLanguage() + "_" + localeInfo.getCountry();
        Request request = new Request(SERVER);
        // Reuses the static username and password from the last successful login, and nothing here
        // checks that they are set. captcha is forwarded as given, with no validation.
        request.setHttpBody(new JsonBody(new UserAuthRequest(reqId, username, password, captcha, appType, lang, location)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext()));
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onFailure(HttpException e, Response response) {
                DanaLog.e("UserAuth fail:" + e);
                handlePortsUnreachException(request, new ReLoginResult(reqId), reLoginHandler, this, e);
            }

            /**
             *
             * @param result response body result
             * @param response response
             */
            @Override
            protected void onSuccess(final BaseResponse result, Response response) {
                // The server wait and the state changes run in doInBackground. The handler is only
                // called from onPostExecute.
                new SimpleTask<Void>() {
                    @Override
                    protected Void doInBackground() {
                        // 等待服务器地址更新，最多约4.5秒
                        int loopCount = 0;
                        // The loop exits early once SERVER no longer contains ".com". After 45
                        // rounds of 100 ms it carries on regardless. The wait comes before the
                        // result code is checked, so failed logins wait too.
                        while (loopCount < 45 && (SERVER.contains(".com"))) {
                            SystemClock.sleep(100);
                            loopCount++;
                        }
                        if (result.code == 0) {
                            DanaLog.w("UserAuth success");
                            // Stops VelravikService and empties deviceMap without destroying device
                            // connections, then sleeps 500 ms. A successful reLogin therefore
                            // spends at least 0.5 s here on top of the wait above.
                            releaseResource(false);
                            Context context = Velravik.getContext();

                            UserAuthResponse userAuthResponse = result.getBody(UserAuthResponse.class);

                            userId = userAuthResponse.user_id;

                            deviceMap.clear();

                            sessionState = SessionState.ONLINE;
                            // This instance becomes the current session even if another instance
                            // was current before.
                            session = Session.this;
                            DanaDevSession.setAccountInfo(userId, password);
                            // releaseResource stopped the service above, so this is a restart. It
                            // happens only after the account info has been set.
                            context.startService(new Intent(context, VelravikService.class));

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result1) {
                        if (result.code == 0) {
                            DanaLog.w("UserAuth success");
                            if (reLoginHandler != null) {
                                reLoginHandler.onSuccess(new ReLoginResult(reqId));
                            }
                        } else {
                            DanaLog.w("UserAuth fail:" + result.code);
                            if (reLoginHandler != null) {
                                reLoginHandler.onCommandExecFailure(new ReLoginResult(reqId), result.code);
                            }
                        }
                    }
                }.execute();
            }
        });
        return true;
    }

    /**
     * 发送心跳包。
     *
     * @param reqId   请求id
     * @param handler 处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 发出请求后返回true。
     */
    public boolean sendHearbit(final int reqId, final PlatformResultHandler handler) {
        // Sends one heartbeat. Uses HttpAsyncExecutor.newInstance() with no client, unlike the
        // login and registration calls. Code 0 changes no local state.
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserHbRequest(reqId)));
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (result.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SendHearbitResult(reqId));
                    }
                } else {
                    // A non-zero code goes through catchSessionErrorState before the caller is
                    // told of the failure.
                    catchSessionErrorState(result.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SendHearbitResult(reqId), result.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SendHearbitResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 登出服务器
     *
     * @param reqId   请求id
     * @param handler 处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 发出请求后返回true。
     */
    public boolean logout(final int reqId, final PlatformResultHandler handler) {

        // Logout does not wait for the server. The state goes OFFLINE first, then VelravikService
        // stops, then the logout request is sent and its reply ignored. Always returns true.
        sessionState = SessionState.OFFLINE;
        DanaLog.d("logout", "session logout in method : " + System.currentTimeMillis());
        Context context = Velravik.getContext();
        context.stopService(new Intent(context, VelravikService.class));
        DanaLog.d("logout", "stop heartbeat : " + System.currentTimeMillis());
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserLogoutRequest(reqId)));
        // Both callbacks are empty. A failed logout request changes nothing, and the handler never
        // hears about it.
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse result, Response response) {
            }

            @Override
            protected void onFailure(HttpException e, Response response) {

            }
        });
        DanaLog.d("logout", "send req : " + System.currentTimeMillis());
        Set<Map.Entry<String, Device>> set = deviceMap.entrySet();

        // Each device gets its own task that destroys its connection. The task passed to start
        // runs once all of them have finished.
        TaskExecutor.CyclicBarrierExecutor cyclicBarrierExecutor = TaskExecutor.newCyclicBarrierExecutor();
        for (Map.Entry<String, Device> entry : set) {
            final Device device = entry.getValue();
            SimpleTask<Void> task = new SimpleTask<Void>() {
                @Override
                protected Void doInBackground() {
                    DanaLog.d("logout", "thread id =  " + Thread.currentThread().getId());
                    device.getConnection().destroy();
                    return null;
                }

            };
            cyclicBarrierExecutor.put(task);
        }
        cyclicBarrierExecutor.start(new SimpleTask<Void>() {
            @Override
            protected Void doInBackground() {
                DanaLog.d("logout", "cyclicbarrier arrive: " + System.currentTimeMillis());
                // The map is emptied only after the barrier, not while the tasks are still working
                // on its devices.
                deviceMap.clear();
                initDomain();
                DanaLog.d("logout", "cyclicbarrier over: " + System.currentTimeMillis());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The caller gets onSuccess whatever the server replied to the logout request.
                if (handler != null) {
                    DanaLog.d("logout", "cyclicbarrier arrive thread id =  " + Thread.currentThread().getId());
                    handler.onSuccess(new LogoutResult(reqId));
                }
                System.gc();
            }
        });

        // This runs right away, without waiting for the barrier. The saved "Velravik_Session"
        // preferences are wiped with commit, which writes synchronously.
        SharedPreferences sharedPreferences = Velravik.getContext().getSharedPreferences("Velravik_Session", Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().commit();

        // session is cleared before the device connections are gone. The barrier tasks keep their
        // own reference to this instance and its map.
        session = null;
        DanaLog.d("logout", "session logout return: " + System.currentTimeMillis());
        return true;
    }

    /**
     * Stops VelravikService and empties deviceMap. With stopAllThread true, each connection is
     * destroyed in turn on the calling thread. With false, the connections are left as they are.
     * It always sleeps 500 ms, so it blocks whichever thread calls it.
     */
    private void releaseResource(boolean stopAllThread) {
        DanaLog.d("releaseResource");
        Context context = Velravik.getContext();
        context.stopService(new Intent(context, VelravikService.class));

        if (stopAllThread) {
            Set<Map.Entry<String, Device>> set = deviceMap.entrySet();
            for (Map.Entry<String, Device> entry : set) {
                entry.getValue().getConnection().destroy();
            }
        }
        deviceMap.clear();
        SystemClock.sleep(500);
        System.gc();
    }

    /**
     * 用户注册。
     *
     * @param reqId    请求id
     * @param username 用户名
     * @param pwd      密码
     * @param usrType  用户类型，参考{@link com.velravik.video.sdk.platform.constant.UserType}
     * @param handler  处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 参数合法并发出请求时返回true，否则返回false。
     */
    public static boolean regist(final int reqId, String username, String pwd, UserType usrType, String captcha, final
    PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd) || usrType == null || captcha == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        // This overload sends an empty verification key. username and pwd must be non-empty, and
        // captcha may be empty but not null.
        final Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new UserRegRequest(reqId, username, pwd, usrType, captcha, "")));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik
                .getContext()));
        httpAsyncExecutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (handler == null) {
                    return;
                }
                if (result.code == 0) {
                    handler.onSuccess(new RegistResult(reqId));
                } else {
                    handler.onCommandExecFailure(new RegistResult(reqId), result.code);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new RegistResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 用户注册。
     *
     * @param reqId    请求id
     * @param username 用户名
     * @param pwd      密码
     * @param usrType  用户类型，参考{@link com.velravik.video.sdk.platform.constant.UserType}
     * @param handler  处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 参数合法并发出请求时返回true，否则返回false。
     */
    public static boolean regist(final int reqId, String username, String pwd, UserType usrType, String captcha, String
            verificationKey, final PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd) || usrType == null || captcha == null || verificationKey == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        final Request req = new Request(SERVER);
        // Same as the overload above, but the caller supplies verificationKey. It may be empty but
        // not null.
        req.setHttpBody(new JsonBody(new UserRegRequest(reqId, username, pwd, usrType, captcha, verificationKey)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik
                .getContext()));
        httpAsyncExecutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (handler == null) {
                    return;
                }
                if (result.code == 0) {
                    handler.onSuccess(new RegistResult(reqId));
                } else {
                    handler.onCommandExecFailure(new RegistResult(reqId), result.code);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new RegistResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Requests a registration verification code. username must be non-empty, while captcha and
     * extra may be empty but not null.
     */
    public static boolean registGetVerificationCode(final int reqId, String username, UserType usrType, String captcha,
                                                    String extra, final PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || usrType == null || captcha == null || extra == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        final Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new UserRegV2Request(reqId, extra, username, usrType, captcha)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik
                .getContext()));
        httpAsyncExecutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (handler == null) {
                    return;
                }
                if (result.code == 0) {
                    handler.onSuccess(new RegistGetVerificationCodeResult(reqId));
                } else {
                    handler.onCommandExecFailure(new RegistGetVerificationCodeResult(reqId), result.code);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new RegistGetVerificationCodeResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    public static boolean registGetVerificationCode(final int reqId, String username, UserType usrType, String captcha,
                                                    final PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || usrType == null || captcha == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        final Request req = new Request(SERVER);
        // Same as the overload above, with extra sent as "".
        req.setHttpBody(new JsonBody(new UserRegV2Request(reqId, "", username, usrType, captcha)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik
                .getContext()));
        httpAsyncExecutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse result, Response response) {
                if (handler == null) {
                    return;
                }
                if (result.code == 0) {
                    handler.onSuccess(new RegistGetVerificationCodeResult(reqId));
                } else {
                    handler.onCommandExecFailure(new RegistGetVerificationCodeResult(reqId), result.code);
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(req, new RegistGetVerificationCodeResult(reqId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 用户注册检查
     *
     * @param reqId    请求id
     * @param username 用户名
     * @param pwd      密码
     * @param handler  处理结果回调接口对象，请参考{@link com.velravik.video.sdk.platform.handler.PlatformResultHandler}
     * @return 参数合法并发出请求时返回true，否则返回false。
     */
    public static boolean checkRegist(final int reqId, String username, String pwd, final PlatformResultHandler
            handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        Request request = new Request(SERVER);
        // This overload sends extra as "". username and pwd must both be non-empty.
        request.setHttpBody(new JsonBody(new UserRegCheckRequest(reqId, username, pwd, "")));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new
                HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (handler == null) {
                            return;
                        }
                        if (result.code == 0) {
                            handler.onSuccess(new CheckRegistResult(reqId));
                        } else {
                            handler.onCommandExecFailure(new CheckRegistResult(reqId), result.code);
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        handlePortsUnreachException(request, new CheckRegistResult(reqId), handler, this, e);
                    }
                });
        return true;
    }

    /**
     * Same as the overload above, but the caller supplies extra. It may be empty but not null.
     */
    public static boolean checkRegist(final int reqId, String username, String pwd, String extra, final
    PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd) || extra == null) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistResult(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserRegCheckRequest(reqId, username, pwd, extra)));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new
                HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (handler == null) {
                            return;
                        }
                        if (result.code == 0) {
                            handler.onSuccess(new CheckRegistResult(reqId));
                        } else {
                            handler.onCommandExecFailure(new CheckRegistResult(reqId), result.code);
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        handlePortsUnreachException(request, new CheckRegistResult(reqId), handler, this, e);
                    }
                });
        return true;
    }


    /**
     * Unlike checkRegist, pwd is not checked here and is sent as given. username, extra and
     * verificationKey must all be non-empty.
     */
    public static boolean checkRegistV2(final int reqId, String username, String pwd, String extra, String
            verificationKey,
                                        Location location,
                                        final PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(extra) || TextUtils.isEmpty(verificationKey)) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistV2Result(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(
                new UserRegCheckV2Request(reqId, verificationKey, username, pwd, extra, location)));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new
                HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (handler == null) {
                            return;
                        }
                        if (result.code == 0) {
                            handler.onSuccess(new CheckRegistV2Result(reqId));
                        } else {
                            handler.onCommandExecFailure(new CheckRegistV2Result(reqId), result.code);
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        handlePortsUnreachException(request, new CheckRegistV2Result(reqId), handler, this, e);
                    }
                });
        return true;
    }

    /**
     * Same as the overload above, with verificationKey sent as "". pwd again goes unchecked.
     */
    public static boolean checkRegistV2(final int reqId, String username, String pwd, String extra, Location location,
                                        final
                                        PlatformResultHandler handler) {
        // 校验参数合法性
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(extra)) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistV2Result(reqId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return false;
        }
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(
                new UserRegCheckV2Request(reqId, "", username, pwd, extra, location)));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new
                HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (handler == null) {
                            return;
                        }
                        if (result.code == 0) {
                            handler.onSuccess(new CheckRegistV2Result(reqId));
                        } else {
                            handler.onCommandExecFailure(new CheckRegistV2Result(reqId), result.code);
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        handlePortsUnreachException(request, new CheckRegistV2Result(reqId), handler, this, e);
                    }
                });
        return true;
    }
}
