/*
 * Reads only the request_id and code of the reply, since this class adds no body.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

public class DvControlRecordResult extends DeviceExtendJsonResult {
}
