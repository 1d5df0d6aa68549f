/*
 * Mutable record of one family member, filled through setters with no constructor arguments. Only
 * the user id, member status and creation time have getters here. The account, nickname, phone
 * code, remark, confirmation flag and member source are only set.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.FamilyMemberSource;
import com.velravik.video.sdk.platform.constant.FamilyMemberStatus;

/**
 * 家庭成员信息
 */
public class FamilyMemberInfo {

    private String userId;
    private String userAccount;
    private String userLikeName;
    private String userPhoneCode;
    private String remark;
    /**
     * The boolean field keeps the is prefix, so its setter is setIsConfirmed. It is false until
     * that setter is called, so a member that was never filled reads as unconfirmed.
     */
    private boolean isConfirmed;
    private FamilyMemberSource memberSource;
    /**
     * This status enum is held apart from isConfirmed. Nothing in this class keeps the two
     * consistent with each other.
     */
    private FamilyMemberStatus familyMemberStatus;
    /**
     * The creation time stays 0 unless setCreateTime is called.
     */
    private long createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserLikeName(String userLikeName) {
        this.userLikeName = userLikeName;
    }

    public void setUserPhoneCode(String userPhoneCode) {
        this.userPhoneCode = userPhoneCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIsConfirmed(boolean isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    public void setMemberSource(FamilyMemberSource memberSource) {
        this.memberSource = memberSource;
    }

    public FamilyMemberStatus getFamilyMemberStatus() {
        return familyMemberStatus;
    }

    public void setFamilyMemberStatus(FamilyMemberStatus familyMemberStatus) {
        this.familyMemberStatus = familyMemberStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
