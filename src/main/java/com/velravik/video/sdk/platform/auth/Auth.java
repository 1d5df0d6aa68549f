/*
 * Looks up user details for third-party authorized accounts, queried by user-name list and by UID
 * list, through one signed asynchronous HTTP request with a JSON body. Headers carry a millisecond
 * timestamp and the caller's credentials from AuthInfo, and the signature header is the MD5 of
 * timestamp, token secret and the serialized request JSON. The reply's two lists are merged into
 * one AuthUserInfo list and passed to the PlatformResultHandler, tagged with the caller's
 * sequenceId so the caller can match replies to calls.
 */
package com.velravik.video.sdk.platform.auth;

import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.utils.MD5Util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

//第三方授权相关接口功能
public class Auth {

    private static final String AUTH_API = "https://auth-openapi.service.example/auth1/user_info_list";

    // api header 部分
    private static final String HEADER_VELRAVIK_TIME = "DanaTime"; // 时间戳
    private static final String HEADER_AUTH_TYPE = "AuthType"; // 登陆类型
    private static final String HEADER_CLIENT_ID = "ClientId"; // 客户端Id
    private static final String HEADER_ACCESS_TOKEN = "AccessToken"; // 访问令牌
    private static final String HEADER_VELRAVIK_UID = "VelravikUid";
    private static final String HEADER_SIGNATURE = "Signature"; // 取 TimeStamp + TokenSecret +
    // 请求体JSON 的整体的MD5


    /**
     * 第三方授权用户信息列表获取
     *
     * @param unameList  用户名列表
     * @param danaUidList 用户UID列表
     */
    public static void getAuthUserInfoList(final int sequenceId, final AuthInfo authInfo, List<String> unameList, List<String> danaUidList, final
                                           PlatformResultHandler resultHandler) {
        // 1. 配置 header 信息
        Request request = new Request(AUTH_API);
        // This single timestamp string goes into both the time header and the signature input, so
        // the two always carry the same value.
        String timestamp = String.valueOf(System.currentTimeMillis());
        request.addHeader(HEADER_VELRAVIK_TIME, timestamp);
        request.addHeader(HEADER_AUTH_TYPE, String.valueOf(1));
        request.addHeader(HEADER_CLIENT_ID, authInfo.getClientId());
        request.addHeader(HEADER_ACCESS_TOKEN, authInfo.getAccessToken());
        request.addHeader(HEADER_VELRAVIK_UID, authInfo.getVelravikUid());
        // The signature covers this Gson JSON text of the request; the body set below is built
        // from a new request object made from the same arguments.
        String body = new Gson().toJson(new GetAuthUserInfoListRequest(sequenceId, unameList, danaUidList));
        // The signature input is the plain concatenation timestamp + token secret + body, with no
        // separator, e.g. "1700000000000" + secret + "{...}".
        request.addHeader(HEADER_SIGNATURE, MD5Util.MD5Hash(timestamp + authInfo.getTokenSecret() + body));

        request.setHttpBody(new JsonBody(new GetAuthUserInfoListRequest(sequenceId, unameList, danaUidList)));

        // 2. 发送请求
        HttpAsyncExecutor.newInstance(VelravikHttpClient.newApacheHttpClient(Velravik.getContext())).execute(request, new HttpModelHandler<GetAuthUserInfoListResponse>() {
            @Override
            protected void onSuccess(GetAuthUserInfoListResponse response, Response httpResponse) {
                // The list starts empty, so a zero code with both reply lists null still calls
                // onSuccess with an empty list.
                ArrayList<AuthUserInfo> authUserInfoList = new ArrayList<>();
                // 处理apiresponse
                if (response.code == 0) {
                    // Entries found by user name come first in the result, each with an empty UID.
                    List<GetAuthUserInfoListResponse.UserNameInfo> userNameInfoList = response.body.d_unamelist;
                    if (userNameInfoList != null) {
                        for (GetAuthUserInfoListResponse.UserNameInfo temp : userNameInfoList) {
                            AuthUserInfo authUserInfo = new AuthUserInfo();
                            authUserInfo.setClientUid(temp.client_uid);
                            authUserInfo.setVelravikUid("");
                            authUserInfo.setVelravikUserName(temp.d_username);
                            authUserInfo.setNickName(temp.nick_name);
                            authUserInfo.setUserEmail(temp.user_email);
                            authUserInfo.setUserPhone(temp.user_phone);
                            authUserInfoList.add(authUserInfo);
                        }
                    }
                    // Entries found by UID are appended after the name entries, each with an empty
                    // user name; a user present in both lists appears twice.
                    List<GetAuthUserInfoListResponse.UserIdInfo> userIdInfoList = response.body.velravik_uidlist;
                    if (userIdInfoList != null) {
                        for (GetAuthUserInfoListResponse.UserIdInfo temp : userIdInfoList) {
                            AuthUserInfo authUserInfo = new AuthUserInfo();
                            authUserInfo.setClientUid(temp.client_uid);
                            authUserInfo.setVelravikUid(temp.velravik_uid);
                            authUserInfo.setVelravikUserName("");
                            authUserInfo.setNickName(temp.nick_name);
                            authUserInfo.setUserEmail(temp.user_email);
                            authUserInfo.setUserPhone(temp.user_phone);
                            authUserInfoList.add(authUserInfo);
                        }
                    }
                    // With a null handler the parsed result is built and then dropped.
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new GetAuthUserInfoListResult(sequenceId, authUserInfoList));
                    }
                } else {
                    if (resultHandler != null) {
                        // Any non-zero service code is passed through unchanged, with a result
                        // carrying only the sequenceId and no user list.
                        resultHandler.onCommandExecFailure(new GetAuthUserInfoListResult(sequenceId), response.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response httpResponse) {
                if (resultHandler != null) {
                    // Every transport or parsing failure is reported as LoginStatusError, whatever
                    // the HttpException says.
                    resultHandler.onOtherFailure(new GetAuthUserInfoListResult(sequenceId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            }
        });
    }

}
