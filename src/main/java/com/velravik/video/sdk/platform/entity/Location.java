/*
 * Immutable pair of longitude and latitude, in that order both in the constructor and in the text
 * form.
 */
package com.velravik.video.sdk.platform.entity;

/**
 * 经纬度位置. 请求中以 "经度,纬度" 发送.
 */
public class Location {

    private final double longitude;
    private final double latitude;

    public Location(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public String toString() {
        return longitude + "," + latitude;
    }
}
