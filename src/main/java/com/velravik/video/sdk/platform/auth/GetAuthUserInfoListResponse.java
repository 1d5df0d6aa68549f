/*
 * Plain data shape of the reply: a code plus a body with two lists, one of users found by user
 * name and one of users found by UID.
 */
package com.velravik.video.sdk.platform.auth;

import java.util.List;

/**
 * 第三方授权用户信息列表的应答: 按用户名和按用户UID查到的用户
 */
public class GetAuthUserInfoListResponse {

    public int code;
    public Body body;

    public static class Body {
        public List<UserNameInfo> d_unamelist;
        public List<UserIdInfo> velravik_uidlist;
    }

    /**
     * Entries found by user name carry d_username where UID entries carry velravik_uid. The other
     * four fields are the same in both.
     */
    public static class UserNameInfo {
        public String client_uid;
        public String d_username;
        public String nick_name;
        public String user_email;
        public String user_phone;
    }

    public static class UserIdInfo {
        public String client_uid;
        public String velravik_uid;
        public String nick_name;
        public String user_email;
        public String user_phone;
    }
}
