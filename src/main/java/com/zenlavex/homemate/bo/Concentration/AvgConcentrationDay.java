/*
 * Holds one day's averaged and minimum/maximum readings of CO, HCHO, temperature and humidity for
 * one user's device, built on the shared base record. The day string is stored twice, in day here
 * and in the inherited time. The full constructor sets both.
 */
package com.zenlavex.homemate.bo.Concentration;

/**
 * 天的均值数据
 */
public class AvgConcentrationDay extends BaseAvgConcentration {
    public static final transient String DAY = "day";
    public static final transient String AvgConcentrationDay_ID = "sensorDataDayId";
    private String avgConcentrationDayId;
    private String day;

    public AvgConcentrationDay() {
    }

    public AvgConcentrationDay(String uid, String userId, String deviceId, int delFlag, long updateTime, float avgCO, float avgHCHO, float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO, int minTemp, int maxTemp, int minHumidity, int maxHumidity, String avgConcentrationDayId, String day) {
        // Passing day as the base time makes getDay() and getTime() return the same string until
        // either setter is called.
        super(uid, userId, deviceId, delFlag, updateTime, avgCO, avgHCHO, avgTemp, avgHumidity, minCO, maxCO, minHCHO, maxHCHO, minTemp, maxTemp, minHumidity, maxHumidity,day);
        this.avgConcentrationDayId = avgConcentrationDayId;
        this.day = day;
    }

    public String getAvgConcentrationDayId() {
        return avgConcentrationDayId;
    }

    public void setAvgConcentrationDayId(String avgConcentrationDayId) {
        this.avgConcentrationDayId = avgConcentrationDayId;
    }

    public String getDay() {
        return day;
    }

    /**
     * Only this field changes here. The inherited time keeps the value it had before.
     */
    public void setDay(String day) {
        this.day = day;
    }
}
