/*
 * Holds the details for authorizing another person to unlock a door lock: lock and device ids, the
 * authorized person's id and phone number, time and count values, a start time, an unlock count, a
 * status and an SMS resend flag. It extends NewBaseBo. Apart from the resend flag, which is stored
 * as an int but can be read and written as a boolean, every member is a plain getter or setter.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class AuthUnlockData extends NewBaseBo implements Serializable {

    /**
     * 授权人的门锁ID
     */
    private String authorizedUnlockId;

    private String deviceId;

    /**
     * 要授权人的ID
     */
    private int authorizedId;

    /**
     * 要授权人的手机号
     */
    private String phone;

    private int time;

    private int number;

    /**
     * 开门生效时间
     */
    private int startTime;

    /**
     * 开门次数
     */
    private int unlockNum;

    private int authorizeStatus;

    /**
     * Stored as an int, where only 1 reads as true. Any other value, for example 2, makes
     * isSmsResend return false, while getIsSmsResend returns 2 unchanged.
     */
    private int isSmsResend;

    public String getAuthorizedUnlockId() {
        return authorizedUnlockId;
    }

    public void setAuthorizedUnlockId(String authorizedUnlockId) {
        this.authorizedUnlockId = authorizedUnlockId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(int unlockNum) {
        this.unlockNum = unlockNum;
    }


    public int getAuthorizeStatus() {
        return authorizeStatus;
    }

    public void setAuthorizeStatus(int authorizeStatus) {
        this.authorizeStatus = authorizeStatus;
    }

    public boolean isSmsResend() {
        // Compares with 1 exactly rather than treating any non-zero value as true.
        return isSmsResend == 1;
    }

    public void setIsSmsResend(boolean isSmsResend) {
        // true maps to 1 and false to 0. A boolean argument selects this overload and an int
        // argument selects the next one.
        this.isSmsResend = isSmsResend ? 1 : 0;
    }

    public void setIsSmsResend(int isSmsResend) {
        // Stores the raw value without checking it, so values other than 0 and 1 are kept as
        // given.
        this.isSmsResend = isSmsResend;
    }

    public int getIsSmsResend() {
        return isSmsResend;
    }

}
