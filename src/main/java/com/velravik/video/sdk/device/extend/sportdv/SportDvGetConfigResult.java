/*
 * Reads the sport DV settings the device returns for GetConfig. Each int in the body is turned
 * into its constant type by that type's static lookup. The resolution type and the record time
 * flag are returned as they arrived.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;
import com.velravik.video.sdk.device.extend.sportdv.constant.DefogLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.ImpactLevel;
import com.velravik.video.sdk.device.extend.sportdv.constant.MicrophoneState;
import com.velravik.video.sdk.device.extend.sportdv.constant.RecordQuality;
import com.velravik.video.sdk.device.extend.sportdv.constant.ShotImageResolution;

public class SportDvGetConfigResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public ImpactLevel getImpactLevel() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        // What an unknown int becomes is decided by ImpactLevel.getImpactLevel; this class passes
        // the stored value through unchecked, and the other lookups below work the same way.
        return ImpactLevel.getImpactLevel(body.impact_level);
    }

    public DefogLevel getDefogLevel() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return DefogLevel.getDefogLevel(body.defog_level);
    }

    public MicrophoneState getMicrophoneState() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return MicrophoneState.getMicrophoneState(body.microphone_state);
    }

    /**
     * resolution_type has no constant type, so the raw int is returned; it is the same int that
     * SportDvSetConfigRequest takes as resolutionType.
     */
    public int getResolutionType() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.resolution_type;
    }

    public ShotImageResolution getShotImageResolution() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return ShotImageResolution.getShotImageResolution(body.shot_image_resolution);
    }

    public RecordQuality getRecordQuality() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return RecordQuality.getRecordQuality(body.record_quality);
    }

    public boolean isRecordTimeEnable() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.record_time_enable;
    }

    /**
     * Mirrors the body that SportDvSetConfigRequest sends, field for field, so the getters' return
     * values fit that request's constructor argument for argument.
     */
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
