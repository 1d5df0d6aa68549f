/*
 * Records that a user (userId) is bound to a family (familyId), with its own bindId and an int
 * user type. All are stored as given on top of BaseBo's fields.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 用户与主机绑定表 (userGatewayBind)
 */
public class UserGatewayBind extends BaseBo implements Serializable {
    private String bindId;
    private String familyId;
    private String userId;
    /**
     * The user type is kept as an int with no range check and reads 0 until set.
     */
    private int userType;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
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
