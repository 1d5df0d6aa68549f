/*
 * Holds one instance, created when the class loads and returned by getInstance; the private
 * constructor blocks any other.
 */
package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.model.power.DevicePower;

public class DevicePowerDao {

    private static DevicePowerDao ourInstance = new DevicePowerDao();

    public static DevicePowerDao getInstance() {
        return ourInstance;
    }

    private DevicePowerDao() {

    }

    public void updDevicePower(DevicePower powerInfo) {

    }
}
