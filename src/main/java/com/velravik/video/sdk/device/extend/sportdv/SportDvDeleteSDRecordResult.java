/*
 * Reply to DeleteSDRecord, with no fields of its own.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class SportDvDeleteSDRecordResult extends DeviceExtendJsonResult {
}
