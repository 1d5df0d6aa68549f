/*
 * Carries the reply to a security-warning setting request. It holds the base command, result and
 * message id, the warning id, warning type and update time, and three lists of warning members
 * split into added, modified and deleted. Unlike the linkage event, deletions are full member
 * objects rather than strings. The constructor keeps the list references it receives, and each
 * field has a plain setter for later replacement.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.WarningMember;

import java.util.List;

/**
 * @Description :设置安防布防设置成功
 */
public class SetSecurityWarningEvent extends BaseEvent {
    /**
     * There is no uid field here, so getUid is not overridden in this class.
     */
    private String secWarningId;
    private int warningType;
    private long updateTime;
    private List<WarningMember> warningMemberAddList;
    private List<WarningMember> warningMemberModifyList;
    private List<WarningMember> warningMemberDeleteList;

    /**
     * The three base values are passed up first; the remaining arguments map one to one onto the
     * fields and are not checked for null.
     */
    public SetSecurityWarningEvent(int cmd, int result, int msgId, String secWarningId, int warningType,
                                   long updateTime, List<WarningMember> warningMemberAddList,
                                   List<WarningMember> warningMemberModifyList,
                                   List<WarningMember> warningMemberDeleteList) {
        super(cmd, result, msgId);
        this.secWarningId = secWarningId;
        this.warningType = warningType;
        this.updateTime = updateTime;
        this.warningMemberAddList = warningMemberAddList;
        this.warningMemberModifyList = warningMemberModifyList;
        this.warningMemberDeleteList = warningMemberDeleteList;
    }

    public String getSecWarningId() {
        return secWarningId;
    }

    public void setSecWarningId(String secWarningId) {
        this.secWarningId = secWarningId;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public List<WarningMember> getWarningMemberAddList() {
        return warningMemberAddList;
    }

    public void setWarningMemberAddList(List<WarningMember> warningMemberAddList) {
        this.warningMemberAddList = warningMemberAddList;
    }

    public List<WarningMember> getWarningMemberModifyList() {
        return warningMemberModifyList;
    }

    public void setWarningMemberModifyList(List<WarningMember> warningMemberModifyList) {
        this.warningMemberModifyList = warningMemberModifyList;
    }

    public List<WarningMember> getWarningMemberDeleteList() {
        return warningMemberDeleteList;
    }

    public void setWarningMemberDeleteList(List<WarningMember> warningMemberDeleteList) {
        this.warningMemberDeleteList = warningMemberDeleteList;
    }
}
