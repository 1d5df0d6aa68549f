/*
 * Holds the login data handed out by the home server: a user name, a UID, an access token and a
 * token secret, each with a getter and a setter.
 */
package com.zenlavex.homemate.model.velravik;

/**
 * 家庭服务器发放的大拿平台登录凭据
 */
public class VelravikGetTokenBean {
    private String danaUserName;
    private String danaUID;
    private String accessToken;
    /**
     * Read only through getTokenSecret.
     */
    private String tokenSecret;

    public String getDanaUserName() {
        return danaUserName;
    }

    public void setDanaUserName(String danaUserName) {
        this.danaUserName = danaUserName;
    }

    public String getDanaUID() {
        return danaUID;
    }

    public void setDanaUID(String danaUID) {
        this.danaUID = danaUID;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    /**
     * The secret stays out of the logs.
     */
    @Override
    public String toString() {
        // Prints the user name, the UID and the access token.
        return "VelravikGetTokenBean{danaUserName='" + danaUserName + "', danaUID='" + danaUID
                + "', accessToken='" + accessToken + "'}";
    }
}
