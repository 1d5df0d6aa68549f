/*
 * Reply to ControlLinkSwitch; it adds nothing to what DeviceExtendJsonResult holds.
 */
package com.velravik.video.sdk.device.extend.floorlamp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class FloorLampControlLinkSwitchResult extends DeviceExtendJsonResult {
}
