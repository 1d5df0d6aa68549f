package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.ShareActionType;
import com.velravik.video.sdk.platform.constant.ShareConfirmAction;
import com.velravik.video.sdk.platform.constant.VerifyType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.CheckVerifyCodeForLoginRequest;
import com.velravik.video.sdk.platform.request.UserDeviceShareRequest;
import com.velravik.video.sdk.platform.request.UserEditRequest;
import com.velravik.video.sdk.platform.request.UserForgetPwdCheckRequest;
import com.velravik.video.sdk.platform.request.UserForgetPwdRequest;
import com.velravik.video.sdk.platform.request.UserInfoRequest;
import com.velravik.video.sdk.platform.request.UserSetLikeNameRequest;
import com.velravik.video.sdk.platform.request.UserSetPhotoRequest;
import com.velravik.video.sdk.platform.request.UserSetSignRequest;
import com.velravik.video.sdk.platform.request.VerifyUserNameRequest;
import com.velravik.video.sdk.platform.response.UserInfoResponse;
import com.velravik.video.sdk.platform.result.CheckForgetPasswordResult;
import com.velravik.video.sdk.platform.result.CheckVerificationCodeResult;
import com.velravik.video.sdk.platform.result.CheckVerifyCodeForLoginResult;
import com.velravik.video.sdk.platform.result.ForgetPasswordResult;
import com.velravik.video.sdk.platform.result.GetUserInfoResult;
import com.velravik.video.sdk.platform.result.ModifyPasswordResult;
import com.velravik.video.sdk.platform.result.SetAccountAliasResult;
import com.velravik.video.sdk.platform.result.SetAccountPortraitResult;
import com.velravik.video.sdk.platform.result.SetAccountSignResult;
import com.velravik.video.sdk.platform.result.ShareDeviceResult;

/**
 * Static and instance methods share this endpoint. Every request in this class is posted here as a
 * JSON body.
 */
public class Session {
    static String SERVER = Session.SERVER_PATH;

    /**
     * Set only after the server confirms a password change in modifyPassword. A failed or pending
     * change leaves the earlier value in place.
     */
    static String password;

    /**
     * Validation failures are reported synchronously through onOtherFailure, and the method
     * returns false without sending anything. A true return only means the request was dispatched;
     * the server's verdict arrives later on the handler. The token, type and password must be
     * non-null, but unlike the code they may be empty strings.
     */
    public static boolean checkVerificationCode(final int requestId, final String verificationCode, final String resetToken, VerifyType verifyType, String newPassword, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(verificationCode) || resetToken == null || verifyType == null || newPassword == null) {

            if (handler != null) {
                handler.onOtherFailure(new CheckVerificationCodeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        VerifyUserNameRequest request_param = new VerifyUserNameRequest(requestId, resetToken, verificationCode, newPassword, verifyType.getType());
        request.setHttpBody(new JsonBody(request_param));
        // Pre-login calls build their client from the application context. Instance methods
        // further down use the executor's default client instead.
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                // A null handler does not stop the request from being sent; the outcome is simply
                // dropped. A server code of 0 means success, and any other code is passed through
                // unchanged.
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new CheckVerificationCodeResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckVerificationCodeResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                // Transport failures go to the shared helper along with the original request, this
                // callback and a fresh result object. They do not go straight to the handler.
                handlePortsUnreachException(request, new CheckVerificationCodeResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Only the code must be non-empty. An empty reset token passes this check; only null is
     * rejected.
     */
    public static boolean checkVerificationCodeForLogin(final int requestId, final String verificationCode, String resetToken, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(verificationCode) || resetToken == null) {

            if (handler != null) {
                handler.onOtherFailure(new CheckVerifyCodeForLoginResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        CheckVerifyCodeForLoginRequest request_param = new CheckVerifyCodeForLoginRequest(requestId, resetToken, verificationCode);
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new CheckVerifyCodeForLoginResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckVerifyCodeForLoginResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new CheckVerifyCodeForLoginResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Same flow as the overload above, except that an empty string is sent in place of the reset
     * token.
     */
    public static boolean checkVerificationCode(final int requestId, final String verificationCode, VerifyType verifyType, String newPassword, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(verificationCode) || verifyType == null || newPassword == null) {

            if (handler != null) {
                handler.onOtherFailure(new CheckVerificationCodeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        VerifyUserNameRequest request_param = new VerifyUserNameRequest(requestId, "", verificationCode, newPassword, verifyType.getType());
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new CheckVerificationCodeResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckVerificationCodeResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new CheckVerificationCodeResult(requestId), handler, this, e);
            }
        });
        return true;
    }


    /**
     * An empty string is sent as the new password. Use the overload below to send one with this
     * request.
     */
    public static boolean forgetPassword(final int requestId, String account, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account)) {
            if (handler != null) {
                handler.onOtherFailure(new ForgetPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserForgetPwdRequest request_param = new UserForgetPwdRequest(requestId, account, "");
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new ForgetPasswordResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new ForgetPasswordResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new ForgetPasswordResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * A null password is rejected, but an empty one is accepted and sent as is.
     */
    public static boolean forgetPassword(final int requestId, String account, String newPassword, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account) || newPassword == null) {

            if (handler != null) {
                handler.onOtherFailure(new ForgetPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserForgetPwdRequest request_param = new UserForgetPwdRequest(requestId, account, newPassword);
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new ForgetPasswordResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new ForgetPasswordResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new ForgetPasswordResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * All three strings must be non-empty, which is stricter than the verification-code calls that
     * accept an empty token. An empty string is sent as the new password.
     */
    public static boolean checkForgetPassword(final int requestId, String account, String verificationCode, String resetToken, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(resetToken) || TextUtils.isEmpty(verificationCode)) {

            if (handler != null) {
                handler.onOtherFailure(new CheckForgetPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserForgetPwdCheckRequest request_param = new UserForgetPwdCheckRequest(requestId, account, resetToken, verificationCode, "");
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new CheckForgetPasswordResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckForgetPasswordResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new CheckForgetPasswordResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Unlike the other fields, the new password is only checked for null, so an empty value still
     * goes out.
     */
    public static boolean checkForgetPassword(final int requestId, String account, String verificationCode, String resetToken, String newPassword, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(resetToken) || TextUtils.isEmpty(verificationCode) || newPassword == null) {

            if (handler != null) {
                handler.onOtherFailure(new CheckForgetPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserForgetPwdCheckRequest request_param = new UserForgetPwdCheckRequest(requestId, account, resetToken, verificationCode, newPassword);
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (handler != null) {
                    if (response.code == 0) {
                        handler.onSuccess(new CheckForgetPasswordResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckForgetPasswordResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new CheckForgetPasswordResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * Parameter checks run before the login check. An empty password therefore reports
     * ParameterException even when the session is logged out.
     */
    public boolean modifyPassword(final int requestId, final String newPass, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(newPass)) {
            if (handler != null) {
                handler.onOtherFailure(new ModifyPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ModifyPasswordResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        JsonBody request_body = new JsonBody(new UserEditRequest(requestId, newPass));
        request.setHttpBody(request_body);
        // Session-bound calls use the executor's default client rather than one built from the
        // application context.
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    // The cached password is replaced only after the server returns code 0. A
                    // rejected change keeps the stored value matching the server.
                    password = newPass;
                    if (handler != null) {
                        handler.onSuccess(new ModifyPasswordResult(requestId));
                    }
                } else {
                    // Session state is updated from the error code before the handler runs. Code
                    // inside the handler therefore already sees the updated state.
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ModifyPasswordResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new ModifyPasswordResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * The alias must be non-empty, and the session must be logged in; both checks fail
     * synchronously with return false.
     */
    public boolean setAccountAlias(final int requestId, final String aliasName, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(aliasName)) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountAliasResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountAliasResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        JsonBody request_body = new JsonBody(new UserSetLikeNameRequest(requestId, aliasName));
        request.setHttpBody(request_body);
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetAccountAliasResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetAccountAliasResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new SetAccountAliasResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * Same contract as setAccountAlias, but it sends the signature text.
     */
    public boolean setAccountSign(final int requestId, final String signName, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(signName)) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountSignResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountSignResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        JsonBody request_body = new JsonBody(new UserSetSignRequest(requestId, signName));
        request.setHttpBody(request_body);
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetAccountSignResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetAccountSignResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new SetAccountSignResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * Sends only the photo id. The upload that produced it is not handled here.
     */
    public boolean setAccountPortrait(final int requestId, final String photoId, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(photoId)) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountPortraitResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetAccountPortraitResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        JsonBody request_body = new JsonBody(new UserSetPhotoRequest(requestId, photoId));
        request.setHttpBody(request_body);
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SetAccountPortraitResult(requestId));
                    }
                } else {
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetAccountPortraitResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new SetAccountPortraitResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * This call needs no login, and a non-zero code does not touch session state. On success the
     * body fields are mapped in the order user name, like name, sign text, photo URL.
     */
    public static boolean getUserInfo(final int requestId, String account, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(account)) {
            if (handler != null) {
                handler.onOtherFailure(new GetUserInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserInfoRequest request_param = new UserInfoRequest(requestId, account);
        request.setHttpBody(new JsonBody(request_param));
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    // The body is read only when the code is 0. On an error code, the result
                    // carries no UserInfo.
                    UserInfoResponse body = response.getBody(UserInfoResponse.class);
                    UserInfo info = new UserInfo(body.user_name, body.like_name, body.sign_text, body.photo_url);

                    if (handler != null) {
                        handler.onSuccess(new GetUserInfoResult(requestId, info));
                    }
                } else {

                    if (handler != null) {
                        handler.onCommandExecFailure(new GetUserInfoResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new GetUserInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    // 同步查询用户信息
    public static GetUserInfoResult getUserInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return new GetUserInfoResult(0);
        }
        final Request request = new Request(SERVER);
        UserInfoRequest request_param = new UserInfoRequest(0, account);
        request.setHttpBody(new JsonBody(request_param));
        Response httpResponse = VelravikHttpClient.newApacheHttpClient(Velravik.getContext()).execute(request);
        if (httpResponse.isSuccess()) {
            BaseResponse response = httpResponse.getObject(BaseResponse.class);
            if (response.code == 0) {
                UserInfoResponse body = response.getBody(UserInfoResponse.class);
                UserInfo info = new UserInfo(body.user_name, body.like_name, body.sign_text, body.photo_url);
                return new GetUserInfoResult(0, info);
            } else {
                // The server answered with an error code, so the result carries that code and no
                // exception.
                return new GetUserInfoResult(0, response.code, null);
            }
        }
        // Transport failure: the result carries code -1 together with the client's exception, so
        // callers can tell it apart from a server error code.
        return new GetUserInfoResult(0, -1, httpResponse.getException());
    }

    /**
     * 分享设备
     *
     * @param requestId
     * @param deviceId
     * @param action
     * @param shareAccount 分享目标
     * @param handler
     * @return true为请求已发起
     */
    public boolean shareDevice(final int requestId, final String deviceId, ShareActionType action,
                               String shareAccount, final PlatformResultHandler handler) {


        // The device id and action are checked before the login check. The account is checked only
        // after the action has been mapped.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new ShareDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ShareDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // The server receives only private add and cancel actions. Public-share actions become the
        // matching private action with the fixed account string below. Cancel-all becomes a cancel
        // with an empty account.
        if (action == ShareActionType.SET_PUBLIC_SHARE) {
            action = ShareActionType.ADD_PRIVATE_SHARE;
            shareAccount = "xxxx";
        } else if (action == ShareActionType.CANCEL_PUBLIC_SHARE) {
            action = ShareActionType.CANCEL_SHARE;
            shareAccount = "xxxx";
        } else if (action == ShareActionType.CANCEL_ALL_SHARE) {
            action = ShareActionType.CANCEL_SHARE;
            shareAccount = "";
        }
        // Null is rejected only now, because the mapped actions above always supply an account.
        // For example, CANCEL_ALL_SHARE with a null account still proceeds and sends "".
        if (shareAccount == null) {
            if (handler != null) {
                handler.onOtherFailure(new ShareDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        // The confirm field is always CONFIRM_SET, and the action is sent as its numeric value.
        UserDeviceShareRequest params = new UserDeviceShareRequest(requestId, deviceId, shareAccount,
                action.getNum(), ShareConfirmAction.CONFIRM_SET.getType());
        JsonBody body = new JsonBody(params);
        request.setHttpBody(body);
        HttpAsyncExecutor.newInstance().execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse response, Response httpResponse) {
                if (response.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new ShareDeviceResult(requestId));
                    }
                } else {
                    // 更新Session状态
                    catchSessionErrorState(response.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ShareDeviceResult(requestId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                handlePortsUnreachException(request, new ShareDeviceResult(requestId), handler, this, e);
            }
        });
        return true;
    }
}
