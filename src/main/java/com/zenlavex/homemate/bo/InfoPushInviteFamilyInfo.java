/*
 * Carries only the id of a family invite for a push, with a getter and setter.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 邀请家庭成员推送策略
 */
public class InfoPushInviteFamilyInfo implements Serializable {
    private String inviteId;

    public String getInviteId() {
        return inviteId;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }
}
