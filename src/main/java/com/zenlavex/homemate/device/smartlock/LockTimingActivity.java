package com.zenlavex.homemate.device.smartlock;

import com.zenlavex.homemate.device.timing.DeviceTimingListActivity;

/**
 * Timed locking of a Bluetooth door lock ("device" extra): the lock's timers, created and edited
 * like any device timer.
 */
public class LockTimingActivity extends DeviceTimingListActivity {
}
