/*
 * Reply to GoPresetPoint, carrying nothing beyond DeviceExtendJsonResult.
 */
package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class GoPresetPointResult extends DeviceExtendJsonResult {
}
