/*
 * Immutable user profile set in the constructor. Only the user name and photo URL have getters.
 */
package com.velravik.video.sdk.platform.entity;

/**
 * 用户信息
 */
public class UserInfo {

    private final String userName;
    private final String likeName;
    private final String signText;
    private final String photoUrl;
    private final String userGuid;

    public UserInfo(String userName, String likeName, String signText, String photoUrl, String userGuid) {
        this.userName = userName;
        this.likeName = likeName;
        this.signText = signText;
        this.photoUrl = photoUrl;
        this.userGuid = userGuid;
    }

    /**
     * Shorter form for callers without a GUID. It delegates to the full constructor with null, so
     * userGuid is null for these instances.
     */
    public UserInfo(String userName, String likeName, String signText, String photoUrl) {
        this(userName, likeName, signText, photoUrl, null);
    }

    public String getUserName() {
        return userName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
