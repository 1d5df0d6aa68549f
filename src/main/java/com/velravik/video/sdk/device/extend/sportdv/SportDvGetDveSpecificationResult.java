/*
 * Maps the two int arrays in the specification reply to RecordQuality and ShotImageResolution
 * lists. Each getter builds a new list on every call through the constant type's lookup.
 */
package com.velravik.video.sdk.device.extend.sportdv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;
import com.velravik.video.sdk.device.extend.sportdv.constant.RecordQuality;
import com.velravik.video.sdk.device.extend.sportdv.constant.ShotImageResolution;

import java.util.ArrayList;
import java.util.List;

/**
 * The record qualities and picture resolutions the device supports, in the device's order.
 */
public class SportDvGetDveSpecificationResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public List<RecordQuality> getRecordQualities() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        // A fresh ArrayList is made on each call, so callers may change it without touching body,
        // and an empty array gives an empty list.
        List<RecordQuality> qualities = new ArrayList<>();
        // If record_quality_list is null, this loop throws NullPointerException even though the
        // body check above passed.
        for (int quality : body.record_quality_list) {
            qualities.add(RecordQuality.getRecordQuality(quality));
        }
        return qualities;
    }

    public List<ShotImageResolution> getShotImageResolutions() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        List<ShotImageResolution> resolutions = new ArrayList<>();
        // The mapping is the same as for qualities and keeps positions; for example, an array of
        // two ints gives a two-element list in the same order.
        for (int resolution : body.shot_image_resolution_list) {
            resolutions.add(ShotImageResolution.getShotImageResolution(resolution));
        }
        return resolutions;
    }

    static class Body {
        int[] record_quality_list;
        int[] shot_image_resolution_list;
    }
}
