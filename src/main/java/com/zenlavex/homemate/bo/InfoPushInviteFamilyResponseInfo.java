/*
 * Carries a user's reply to a family invitation push: how they dealt with it, how they were
 * invited, their user token and the uid. The values are set either all at once through the
 * four-argument constructor or one by one with the setters.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 用户是否接收邀请消息推送
 */

public class InfoPushInviteFamilyResponseInfo implements Serializable {

    /**
     * 接收拒绝消息推送，0：表示同意；1：表示拒绝
     */
    private int dealType;
    /**
     * 邀请方式 0公共帐号，1手机号
     */
    private int inviteType;
    /**
     * 用户token
     */
    private String userToken;

    private String uid;

    /**
     * With this constructor the ints start at 0 and the strings at null, so an untouched dealType
     * reads as 0, the agree value given in the field comment.
     */
    public InfoPushInviteFamilyResponseInfo() {
    }

    public InfoPushInviteFamilyResponseInfo(int dealType, int inviteType, String userToken, String uid) {
        this.dealType = dealType;
        this.inviteType = inviteType;
        this.userToken = userToken;
        this.uid = uid;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getInviteType() {
        return inviteType;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Every value, the int ones included, is wrapped in single quotes.
        return "InfoPushInviteFamilyInfo{" +
                "dealType='" + dealType + '\'' +
                "inviteType='" + inviteType + '\'' +
                "userToken='" + userToken + '\'' +
                "uid='" + uid + '\'' +
                '}';
    }
}
