/*
 * Immutable holder for one third-party authorization's credentials: client id, access token, user
 * UID and token secret. All four are set once in the constructor and read through getters.
 */
package com.velravik.video.sdk.platform.auth;

/**
 * 第三方授权的凭据: 客户端 id, 访问令牌, 用户 UID 和令牌密钥 (签名用)
 */
public class AuthInfo {

    private final String clientId;
    private final String accessToken;
    private final String velravikUid;
    /**
     * The class only stores the secret beside the access token. Nothing here signs with it.
     */
    private final String tokenSecret;

    public AuthInfo(String clientId, String accessToken, String velravikUid, String tokenSecret) {
        this.clientId = clientId;
        this.accessToken = accessToken;
        this.velravikUid = velravikUid;
        this.tokenSecret = tokenSecret;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getVelravikUid() {
        return velravikUid;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }
}
