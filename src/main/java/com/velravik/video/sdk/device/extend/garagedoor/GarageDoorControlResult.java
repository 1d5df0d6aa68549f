/*
 * Reply to GarageDoorControl, with no fields beyond those of DeviceExtendJsonResult.
 */
package com.velravik.video.sdk.device.extend.garagedoor;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class GarageDoorControlResult extends DeviceExtendJsonResult {
}
