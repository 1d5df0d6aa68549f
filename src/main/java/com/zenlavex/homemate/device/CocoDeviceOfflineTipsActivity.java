package com.zenlavex.homemate.device;

import com.zenlavex.homemate.device.manage.CocoFAQActivity;

/**
 * What to do when a Wi-Fi socket (S20, S25) is offline: the sockets' FAQ page, which covers it.
 */
public class CocoDeviceOfflineTipsActivity extends CocoFAQActivity {
}
