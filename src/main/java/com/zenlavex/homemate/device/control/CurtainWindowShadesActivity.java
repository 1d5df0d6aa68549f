package com.zenlavex.homemate.device.control;

/**
 * Window shades (blinds): the same open, stop and close as the control-box curtain.
 */
public class CurtainWindowShadesActivity extends CurtainOldActivity {
}
