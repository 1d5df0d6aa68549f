/*
 * Links one user to one family through its own familyUserId, with an int userType, on top of
 * NewBaseBo.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 家庭成员表 (familyMember)
 */
public class FamilyUsers extends NewBaseBo implements Serializable {
    private String familyId;
    private String familyUserId;
    private String userId;
    /**
     * Role of the user in the family, as a bare int; no values are defined here.
     */
    private int userType;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyUserId() {
        return familyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        this.familyUserId = familyUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
