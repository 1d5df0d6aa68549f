package com.zenlavex.homemate.device.velravik.romupgrade;

/**
 * What one firmware update task needs: the device, the new version, where to download it from,
 * its md5 and the folder to keep the file in.
 */
public class RomUpdateTaskOption {
    public String deviceId;
    public String downUrl;
    public String fileMd5;
    public String newestRomVersion;
    public String downFileDir;
}
