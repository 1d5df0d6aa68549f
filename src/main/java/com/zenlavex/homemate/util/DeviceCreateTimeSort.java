/*
 * Orders devices by create time, oldest first, by comparing the longs, so a gap larger than the
 * int range cannot overflow.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;

import java.util.Comparator;

/**
 * 设备按创建时间升序
 */
public class DeviceCreateTimeSort implements Comparator<Device> {

    @Override
    public int compare(Device lhs, Device rhs) {
        long l = lhs.getCreateTime();
        long r = rhs.getCreateTime();
        return l < r ? -1 : (l == r ? 0 : 1);
    }
}
