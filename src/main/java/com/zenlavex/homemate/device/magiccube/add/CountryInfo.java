package com.zenlavex.homemate.device.magiccube.add;

/**
 * A country of the magic cube's remote library: its code, its name and the initial it is listed
 * under ("#" first, "@" last).
 */
public class CountryInfo {
    private String countryCode;
    private String countryName;
    private String initial;

    public CountryInfo(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
