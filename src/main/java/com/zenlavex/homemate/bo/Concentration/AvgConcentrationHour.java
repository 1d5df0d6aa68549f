/*
 * Holds one hour's averaged and minimum/maximum readings of CO, HCHO, temperature and humidity for
 * one user's device. The hour label is kept both in hour and in the inherited time, and both the
 * full constructor and setHour update the two together.
 */
package com.zenlavex.homemate.bo.Concentration;

/**
 * 小时均值
 */
public class AvgConcentrationHour extends BaseAvgConcentration {
    public static final transient String HOUR = "hour";

    private String avgConcentrationHourId;
    private String hour;

    public AvgConcentrationHour() {
    }

    public AvgConcentrationHour(String uid, String userId, String deviceId, int delFlag, long updateTime, float avgCO, float avgHCHO, float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO, int minTemp, int maxTemp, int minHumidity, int maxHumidity, String avgConcentrationHourId, String hour) {
        // The hour string goes to the base class as time, so getHour() and getTime() start out
        // equal.
        super(uid, userId, deviceId, delFlag, updateTime, avgCO, avgHCHO, avgTemp, avgHumidity, minCO, maxCO, minHCHO, maxHCHO, minTemp, maxTemp, minHumidity, maxHumidity,hour);
        this.avgConcentrationHourId = avgConcentrationHourId;
        this.hour = hour;
    }

    public String getAvgConcentrationHourId() {
        return avgConcentrationHourId;
    }

    public void setAvgConcentrationHourId(String avgConcentrationHourId) {
        this.avgConcentrationHourId = avgConcentrationHourId;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
        // Writing time here keeps code that reads getTime() in step with the new hour. Without it,
        // time would still hold the constructor's value.
        time = hour;
    }
}
