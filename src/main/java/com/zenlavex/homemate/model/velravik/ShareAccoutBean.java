/*
 * A Serializable record of one account that a camera is shared with, made of user id, name, phone
 * and email, so it can travel inside a DeviceShareBean.
 */
package com.zenlavex.homemate.model.velravik;

import java.io.Serializable;

/**
 * An account a camera is shared with
 */
public class ShareAccoutBean implements Serializable {
    /**
     * A fixed id, matching DeviceShareBean's, for serialized copies.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;
    private String phone;
    private String email;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Prints every field, phone and email included.
        return "ShareAccoutBean{userId='" + userId + "', userName='" + userName + "', phone='" + phone
                + "', email='" + email + "'}";
    }
}
