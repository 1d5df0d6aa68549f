/*
 * Describes one family group. The constructor takes only the id and the name. Confirm type,
 * creator details and creation time stay null or 0 until their setters run, and the id and name
 * can still be replaced later.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.FamilyConfirmType;

/**
 * 家庭信息
 */
public class FamilyInfo {

    private int familyId;
    private String name;
    /**
     * The confirm type is null until setConfirmType is called. Code reading it elsewhere must
     * allow for that.
     */
    private FamilyConfirmType confirmType;
    private String createUserId;
    private String createUserAccount;
    private String createUserPhoneCode;
    private String createUserLikeName;
    /**
     * The creation time is 0 until set. The constructor does not fill it.
     */
    private long createTime;

    /**
     * No no-argument constructor is declared, so each instance needs an id and a name up front. A
     * null name is still accepted as given.
     */
    public FamilyInfo(int familyId, String name) {
        this.familyId = familyId;
        this.name = name;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConfirmType(FamilyConfirmType confirmType) {
        this.confirmType = confirmType;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserAccount(String createUserAccount) {
        this.createUserAccount = createUserAccount;
    }

    public void setCreateUserPhoneCode(String createUserPhoneCode) {
        this.createUserPhoneCode = createUserPhoneCode;
    }

    public void setCreateUserLikeName(String createUserLikeName) {
        this.createUserLikeName = createUserLikeName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
