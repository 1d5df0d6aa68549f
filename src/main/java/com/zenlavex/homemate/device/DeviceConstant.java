/*
 * Empty class in the device package that declares no members.
 */
package com.zenlavex.homemate.device;

public class DeviceConstant {
}
