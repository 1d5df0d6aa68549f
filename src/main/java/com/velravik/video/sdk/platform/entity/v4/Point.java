/*
 * Immutable coordinate pair: latitude and longitude are fixed in the constructor and kept as
 * strings exactly as passed, with no parsing or range check.
 */
package com.velravik.video.sdk.platform.entity.v4;

/**
 * 位置坐标
 */
public class Point {

    private final String latitude;
    private final String longitude;

    public Point(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
