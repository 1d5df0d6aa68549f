package com.zenlavex.homemate.device.ys;

import com.zenlavex.homemate.device.control.CameraActivity;

/**
 * A camera of the other cloud camera service (camera info types -1, 1 and 2): like the P2P
 * camera, its screen and settings without a player, which the app does not have for it.
 */
public class YsCameraActivity extends CameraActivity {
}
