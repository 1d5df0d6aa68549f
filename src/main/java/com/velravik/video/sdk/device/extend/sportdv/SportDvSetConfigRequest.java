/*
 * Builds a SetConfig command that carries every sport DV setting at once. Each constant argument
 * is turned back into the device's int through its getter, which mirrors how
 * SportDvGetConfigResult reads the values.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;
import com.velravik.video.sdk.device.extend.sportdv.constant.DefogLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.ImpactLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.MicrophoneState;
import com.velravik.video.sdk.device.extend.sportdv.constant.RecordQuality;
import com.velravik.video.sdk.device.extend.sportdv.constant.ShotImageResolution;

public class SportDvSetConfigRequest extends DeviceExtendJsonRequest {

    private Body body;

    /**
     * There is no way to leave a setting out, so a caller changing one setting must pass the
     * others too, such as the values read from SportDvGetConfigResult; every constant argument
     * must be non-null because its getter is called here.
     */
    public SportDvSetConfigRequest(int callback, ImpactLevel impactLevel, DefogLevel defogLevel, MicrophoneState microphoneState, int resolutionType, ShotImageResolution shotImageResolution, RecordQuality recordQuality, boolean recordTimeEnable) {
        super("SetConfig", callback);
        body = new Body();
        body.impact_level = impactLevel.getLevel();
        body.defog_level = defogLevel.getLevel();
        body.microphone_state = microphoneState.getState();
        // resolutionType has no constant type and is sent as given.
        body.resolution_type = resolutionType;
        body.shot_image_resolution = shotImageResolution.getResolution();
        body.record_quality = recordQuality.getQuality();
        body.record_time_enable = recordTimeEnable;
    }

    static class Body {
        int impact_level;
        int defog_level;
        int microphone_state;
        int resolution_type;
        int shot_image_resolution;
        int record_quality;
        boolean record_time_enable;
    }
}
