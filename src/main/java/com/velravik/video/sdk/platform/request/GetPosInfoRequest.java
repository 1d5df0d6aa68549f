/*
 * Request for location data by IP address, keeping the address type number and just the IP strings
 * of the given entries.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.AddressType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.LocationBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 ip 地址获取位置信息
 */
public class GetPosInfoRequest extends BaseRequest {

    private final int address_type;
    private final List<String> ipaddrs;

    public GetPosInfoRequest(int requestId, AddressType addressType, List<LocationBaseInfo> ipAddrs) {
        super(PlatformCmd.getPosInfo, requestId);
        this.address_type = addressType.getNum();
        this.ipaddrs = ipaddrs(ipAddrs);
    }

    /**
     * Copies each entry's getIpaddr into a new list in order; empty input gives an empty list,
     * duplicates stay, and a null list or entry throws NullPointerException.
     */
    private static List<String> ipaddrs(List<LocationBaseInfo> infos) {
        List<String> ipaddrs = new ArrayList<String>();
        for (LocationBaseInfo info : infos) {
            ipaddrs.add(info.getIpaddr());
        }
        return ipaddrs;
    }
}
