/*
 * Pairs a user name with an access token of the platform. It is a plain holder with getters and
 * setters.
 */
package com.zenlavex.homemate.model.velravik;

/**
 * The user name behind a platform access token (who added a camera)
 */
public class VelravikAccessTokenUserNameBean {
    private String userName;
    /**
     * The token this user name belongs to.
     */
    private String accessToken;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        // Prints both fields, the token included.
        return "VelravikAccessTokenUserNameBean{userName='" + userName + "', accessToken='" + accessToken + "'}";
    }
}
