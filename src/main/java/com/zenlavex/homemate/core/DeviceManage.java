/*
 * Reorders devices into a fixed sequence of getAppDeviceId values, appending one shared empty
 * Device between groups. Each listed value is gathered by a linear scan of the input, so the cost
 * grows with the number of listed values times the list size.
 */
package com.zenlavex.homemate.core;

import com.zenlavex.homemate.bo.Device;

import java.util.ArrayList;
import java.util.List;

public class DeviceManage {

    // 按设备类型分组排列，组之间以空设备分隔
    public static List<Device> sortByProtocol(List<Device> devices) {
        // One instance is reused for every divider, so all separator entries are the same object.
        Device divider = new Device();
        List<Device> sortedDevices = new ArrayList<>();
        // Groups are filled in this order whether or not they have members, so empty groups leave
        // adjacent dividers; for example, input holding only value 2 yields three dividers, the
        // device, then eight more dividers.
        sortedDevices.addAll(getOneTypeDevices(devices, 770));
        sortedDevices.addAll(getOneTypeDevices(devices, 1021));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 0));
        sortedDevices.addAll(getOneTypeDevices(devices, 256));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 1));
        sortedDevices.addAll(getOneTypeDevices(devices, 257));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 258));
        sortedDevices.addAll(getOneTypeDevices(devices, 261));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 2));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 10));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 515));
        sortedDevices.addAll(getOneTypeDevices(devices, 14));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 11));
        sortedDevices.addAll(getOneTypeDevices(devices, 8));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 13));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 254));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 1026));
        sortedDevices.add(divider);
        // Devices whose value appears nowhere in this sequence are left out of the result.
        sortedDevices.addAll(getOneTypeDevices(devices, 65535));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 6));
        sortedDevices.add(divider);
        sortedDevices.addAll(getOneTypeDevices(devices, 12));
        return sortedDevices;
    }

    /**
     * Returns a new list of the devices whose getAppDeviceId equals deviceType, in their input
     * order; an empty list when none match.
     */
    private static List<Device> getOneTypeDevices(List<Device> devices, int deviceType) {
        List<Device> typeDevices = new ArrayList<>();
        for (Device device : devices) {
            if (device.getAppDeviceId() == deviceType) {
                typeDevices.add(device);
            }
        }
        return typeDevices;
    }

}
