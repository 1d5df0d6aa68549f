/*
 * Returns the invite id and the invited member's token together with command, serial and result.
 */
package com.zenlavex.homemate.event;

/**
 * 邀请家庭成员事件
 */
public class InviteFamilyMemberEvent extends BaseEvent {
    private String inviteId;
    private String invitedToken;

    public InviteFamilyMemberEvent(int cmd, int serial, int result, String inviteId, String invitedToken) {
        super(cmd, serial, result);
        this.inviteId = inviteId;
        this.invitedToken = invitedToken;
    }

    public String getInviteId() {
        return inviteId;
    }

    public String getInvitedToken() {
        return invitedToken;
    }
}
