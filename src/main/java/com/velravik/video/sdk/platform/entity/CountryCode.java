/*
 * Immutable record of a country code, a phone code, a phoneCodeLan string and a current flag. All
 * four are fixed in the constructor, and only the country code has a getter here.
 */
package com.velravik.video.sdk.platform.entity;

/**
 * 国家代码和电话区号
 */
public class CountryCode {

    private final String countryCode;
    private final String phoneCode;
    private final String phoneCodeLan;
    private final boolean current;

    public CountryCode(String countryCode, String phoneCode, String phoneCodeLan, boolean current) {
        this.countryCode = countryCode;
        this.phoneCode = phoneCode;
        this.phoneCodeLan = phoneCodeLan;
        this.current = current;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
