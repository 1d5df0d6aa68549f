/*
 * Makes a romUpdate request for one device, with a separate flag and version for the wifi module
 * firmware and for the device firmware.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 升级设备固件和/或 wifi 模块固件
 */
public class RomUpdateRequest extends BaseRequest {

    private final String device_id;
    private final int is_update_wifi_rom;
    private final String wifi_rom_ver;
    private final int is_update_rom;
    private final String rom_ver;

    public RomUpdateRequest(int requestId, String deviceId, boolean isUpdateWifiRom, String wifiRomVersion, boolean isUpdateRom, String romVersion) {
        super(PlatformCmd.romUpdate, requestId);
        this.device_id = deviceId;
        // Each boolean is stored as an int: true for isUpdateWifiRom and false for isUpdateRom
        // give 1 and 0. Each version string is kept even when its flag is 0.
        this.is_update_wifi_rom = isUpdateWifiRom ? 1 : 0;
        this.wifi_rom_ver = wifiRomVersion;
        this.is_update_rom = isUpdateRom ? 1 : 0;
        this.rom_ver = romVersion;
    }
}
