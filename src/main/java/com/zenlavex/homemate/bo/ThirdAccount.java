/*
 * Holds one third-party account tied to a user by userId: the account's ids, a user name, a token,
 * a file string and two int type codes. All are stored as given on top of BaseBo's fields.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 第三方账号表 (thirdAccount): a third-party account bound to a user.
 */
public class ThirdAccount extends BaseBo implements Serializable {
    private String file;
    private int registerType;
    /**
     * thirdAccountId and thirdId are set independently, and nothing here keeps them in step.
     */
    private String thirdAccountId;
    private String thirdId;
    private String thirdUserName;
    /**
     * The token is kept as a plain string and returned as is; the class neither checks nor clears
     * it.
     */
    private String token;
    private String userId;
    private int userType;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getThirdAccountId() {
        return thirdAccountId;
    }

    public void setThirdAccountId(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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
