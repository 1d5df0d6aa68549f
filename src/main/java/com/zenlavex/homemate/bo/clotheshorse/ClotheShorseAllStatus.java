/*
 * Extends the clothes horse status with four countdown values. One object then carries each state,
 * its time, and the remaining time of heating, lighting, sterilizing and wind drying.
 */
package com.zenlavex.homemate.bo.clotheshorse;

/**
 * 晾衣架全部状态: the states and the countdowns together.
 */
public class ClotheShorseAllStatus extends ClotheShorseStatus {
    /**
     * These four ints share their names with ClotheShorseCountdown's fields but are separate
     * copies; nothing here keeps them in step with a countdown row.
     */
    private int heatDryingTime;
    private int lightingTime;
    private int sterilizingTime;
    private int windDryingTime;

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
}
