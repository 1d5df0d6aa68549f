/*
 * Result of removing a family member, carrying the member's user token with command, serial and
 * result.
 */
package com.zenlavex.homemate.event;

/**
 * 删除家庭成员结果通知消息
 */
public class DeleteFamilyMemberEvent extends BaseEvent {

    private String userToken;

    public String getUserToken() {
        return userToken;
    }

    public DeleteFamilyMemberEvent(int cmd, int serial, int result, String userToken) {
        super( cmd,serial, result);
        this.userToken = userToken;
    }

}
