/*
 * Holds a user's remaining count of security alarm calls as a serializable BaseBo record, with
 * plain accessors and no checks on its values.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * @Description:安防报警电话剩余通话记录
 */
public class SecLeftCallCount extends BaseBo implements Serializable {
    private String secLeftCallCountId;
    private String userId;
    /**
     * Stored exactly as set: no bounds are enforced, so zero or negative values pass through
     * unchanged.
     */
    private int leftCount;

    public String getSecLeftCallCountId() {
        return secLeftCallCountId;
    }

    public void setSecLeftCallCountId(String secLeftCallCountId) {
        this.secLeftCallCountId = secLeftCallCountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    @Override
    public String toString() {
        return "SecurityWarning{" +
                "secLeftCallCountId='" + secLeftCallCountId + '\'' +
                ", userId='" + userId + '\'' +
                ", leftCount=" + leftCount +
                '}';
    }
}
