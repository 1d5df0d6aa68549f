/*
 * Orders devices by ascending sequence; equal sequences compare as 0, so a stable sort leaves them
 * in their incoming order.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;

import java.util.Comparator;

/**
 * 设备按排序序号升序
 */
public class DeviceSequenceSort implements Comparator<Device> {

    @Override
    public int compare(Device lhs, Device rhs) {
        int l = lhs.getSequence();
        int r = rhs.getSequence();
        return l < r ? -1 : (l == r ? 0 : 1);
    }
}
