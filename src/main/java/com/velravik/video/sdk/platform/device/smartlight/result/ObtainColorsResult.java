/*
 * Holds a smart light's colour switch and red, green and blue values read from reported data,
 * tagged with getDeviceReportData.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainColorsResult extends PlatformResult {

    /**
     * A plain int with no Switch lookup, unlike the light switch results.
     */
    private int colorSwitch;
    private int red;
    private int green;
    private int blue;

    /**
     * All four values stay 0 with this constructor.
     */
    public ObtainColorsResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainColorsResult(int requestId, int colorSwitch, int red, int green, int blue) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.colorSwitch = colorSwitch;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getColorSwitch() {
        return colorSwitch;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
