/*
 * Records one security alarm: which security setting raised it, for which user, what kind of alarm
 * it was, and an id stored in secLeftCallCountId. It is a serializable BaseBo with only plain
 * accessors and no constructor beyond the default.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * @Description:安防报警信息表
 */
public class SecurityWarning extends BaseBo implements Serializable {
    private String secWarningId;
    private String securityId;
    private String userId;
    /**
     * Kept as a raw int; the codes listed here are not enforced, so any value is accepted.
     */
    private int warningType;//（0家庭安防 1 烟雾 2 一氧化碳 3 门窗 4SOS 5劫犯 ）
    private String secLeftCallCountId;


    public String getSecWarningId() {
        return secWarningId;
    }

    public void setSecWarningId(String secWarningId) {
        this.secWarningId = secWarningId;
    }

    public String getSecurityId() {
        return securityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    public String getSecLeftCallCountId() {
        return secLeftCallCountId;
    }

    public void setSecLeftCallCountId(String secLeftCallCountId) {
        this.secLeftCallCountId = secLeftCallCountId;
    }

    @Override
    public String toString() {
        return "SecurityWarning{" +
                "secWarningId='" + secWarningId + '\'' +
                ", securityId='" + securityId + '\'' +
                ", warningType=" + warningType +
                ", secLeftCallCountId=" + secLeftCallCountId +
                '}';
    }
}
