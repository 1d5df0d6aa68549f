/*
 * Holds one device's countdown for each of four clothes horse functions as int minutes, on top of
 * BaseBo's fields. The object can copy itself through clone.
 */
package com.zenlavex.homemate.bo.clotheshorse;

import com.zenlavex.homemate.bo.BaseBo;
import java.io.Serializable;

/**
 * 晾衣架倒计时表: the countdown minutes of a clothes horse's functions.
 */
public class ClotheShorseCountdown extends BaseBo implements Serializable, Cloneable {
    private String deviceId;
    private int heatDryingTime;
    private int lightingTime;
    private int sterilizingTime;
    private int windDryingTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getHeatDryingTime() {
        return heatDryingTime;
    }

    public void setHeatDryingTime(int heatDryingTime) {
        this.heatDryingTime = heatDryingTime;
    }

    public int getLightingTime() {
        return lightingTime;
    }

    public void setLightingTime(int lightingTime) {
        this.lightingTime = lightingTime;
    }

    public int getSterilizingTime() {
        return sterilizingTime;
    }

    public void setSterilizingTime(int sterilizingTime) {
        this.sterilizingTime = sterilizingTime;
    }

    public int getWindDryingTime() {
        return windDryingTime;
    }

    public void setWindDryingTime(int windDryingTime) {
        this.windDryingTime = windDryingTime;
    }

    /**
     * super.clone copies each field as it stands: the ints by value, and deviceId by reference to
     * the same immutable String.
     */
    @Override
    public ClotheShorseCountdown clone() {
        try {
            return (ClotheShorseCountdown) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
