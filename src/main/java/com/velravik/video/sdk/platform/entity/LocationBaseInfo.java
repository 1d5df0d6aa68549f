/*
 * Immutable triple of a location string, an IP address string and an address string, all set in
 * the constructor. The location has no getter.
 */
package com.velravik.video.sdk.platform.entity;

/**
 * ip 地址和它的位置信息
 */
public class LocationBaseInfo {

    private final String location;
    private final String ipaddr;
    private final String address;

    public LocationBaseInfo(String location, String ipaddr, String address) {
        this.location = location;
        this.ipaddr = ipaddr;
        this.address = address;
    }

    public String getIpaddr() {
        return ipaddr;
    }

    public String getAddress() {
        return address;
    }
}
