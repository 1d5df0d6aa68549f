/*
 * Mutable data holder for one account row: contact details, location, the family it belongs to and
 * several integer codes, each exposed through a getter and setter pair that stores values
 * unchecked. Java serialization includes fields inherited from BaseBo only when BaseBo is itself
 * Serializable. No serialVersionUID is declared, so adding, removing or retyping a field here
 * changes the computed id, and copies serialized before the change will no longer read back.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 家庭帐户表 (account): a user account of a family.
 */
public class Account extends BaseBo implements Serializable {
    private String city;
    private String country;
    /**
     * Email and phone are independent fields, and either may stay null because nothing here
     * requires one.
     */
    private String email;
    private String familyId;
    private int idc;
    private String password;
    private String phone;
    /**
     * Numeric code stored as given; it reads zero until a setter or deserializer writes it, and no
     * range is checked.
     */
    private int registerType;
    private String state;
    private String userId;
    private int userType;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public int getIdc() {
        return idc;
    }

    public void setIdc(int idc) {
        this.idc = idc;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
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
