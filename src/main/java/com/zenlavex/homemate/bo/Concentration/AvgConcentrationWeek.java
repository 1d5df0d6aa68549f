/*
 * Holds one week's averaged and minimum/maximum readings of CO, HCHO, temperature and humidity for
 * one user's device, on top of the shared base record. The week string sits in week and in the
 * inherited time. The full constructor sets both, and setWeek updates only week.
 */
package com.zenlavex.homemate.bo.Concentration;

/**
 * 周的均值
 */
public class AvgConcentrationWeek extends BaseAvgConcentration {
    public static final transient String WEEK = "week";
    public static final transient String AvgConcentrationWeek_ID = "sensorDataWeekId";

    private String avgConcentrationWeekId;
    private String week;

    public AvgConcentrationWeek() {
    }

    public AvgConcentrationWeek(String uid, String userId, String deviceId, int delFlag, long updateTime, float avgCO, float avgHCHO, float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO, int minTemp, int maxTemp, int minHumidity, int maxHumidity, String avgConcentrationWeekId, String week) {
        // The week string is passed up as the base time, so getWeek() and getTime() agree after
        // construction.
        super(uid, userId, deviceId, delFlag, updateTime, avgCO, avgHCHO, avgTemp, avgHumidity, minCO, maxCO, minHCHO, maxHCHO, minTemp, maxTemp, minHumidity, maxHumidity,week);
        this.avgConcentrationWeekId = avgConcentrationWeekId;
        this.week = week;
    }

    public String getAvgConcentrationWeekId() {
        return avgConcentrationWeekId;
    }

    public void setAvgConcentrationWeekId(String avgConcentrationWeekId) {
        this.avgConcentrationWeekId = avgConcentrationWeekId;
    }

    public String getWeek() {
        return week;
    }

    /**
     * Only week is replaced here, and the inherited time keeps its earlier value.
     */
    public void setWeek(String week) {
        this.week = week;
    }
}
