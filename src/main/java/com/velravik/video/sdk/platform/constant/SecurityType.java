/*
 * Maps the account security method, question (1) or password (2), to its code and back.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 安全设置类型: 安全问题或安全密码
 */
public enum SecurityType {

    QUESTION(1), //安全问题
    PASSWORD(2); //安全密码

    private int num;

    SecurityType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 security_type 值对应的 SecurityType
     *
     * @return 无效值返回 null
     */
    public static SecurityType getSecurityType(int num) {
        // Any security_type other than 1 or 2 returns null.
        for (SecurityType securityType : values()) {
            if (securityType.num == num) {
                return securityType;
            }
        }
        return null;
    }
}
