/*
 * Lists one contact person attached to a security warning through secWarningId, with a sort
 * number, name and phone. It is a serializable BaseBo with only the default constructor and plain
 * accessors.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class WarningMember extends BaseBo implements Serializable {
    private String warningMemberId;
    private String secWarningId;
    /**
     * A position among a warning's members; nothing here checks that values are unique or ordered.
     */
    private int memberSortNum;
    private String memberName;
    private String memberPhone;

    public String getWarningMemberId() {
        return warningMemberId;
    }

    public void setWarningMemberId(String warningMemberId) {
        this.warningMemberId = warningMemberId;
    }

    public String getSecWarningId() {
        return secWarningId;
    }

    public void setSecWarningId(String secWarningId) {
        this.secWarningId = secWarningId;
    }

    public int getMemberSortNum() {
        return memberSortNum;
    }

    public void setMemberSortNum(int memberSortNum) {
        this.memberSortNum = memberSortNum;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    /**
     * Produces a bare "{key:value}" form without the class name, and leaves the string fields
     * unquoted, so null prints as the word null.
     */
    @Override
    public String toString() {
        return "{" +
                "warningMemberId:" + warningMemberId +
                ", secWarningId:" + secWarningId +
                ", memberSortNum:" + memberSortNum +
                ", memberName:" + memberName +
                ", memberPhone:" + memberPhone +
                "}";
    }


}
