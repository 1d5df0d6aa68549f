/*
 * Holds one month's averaged and minimum/maximum readings of CO, HCHO, temperature and humidity
 * for one user's device, on top of the shared base record. The month string lives in month and in
 * the inherited time. Only the full constructor sets both, and setMonth changes month alone.
 */
package com.zenlavex.homemate.bo.Concentration;

/**
 * 月的均值
 */
public class AvgConcentrationMonth extends BaseAvgConcentration {
    public static final transient String MONTH = "month";
    public static final transient String AvgConcentrationMonth_ID = "sensorDataMonthId";

    private String avgConcentrationMonthId;
    private String month;

    public AvgConcentrationMonth() {
    }

    public AvgConcentrationMonth(String uid, String userId, String deviceId, int delFlag, long updateTime, float avgCO, float avgHCHO, float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO, int minTemp, int maxTemp, int minHumidity, int maxHumidity, String avgConcentrationMonthId, String month) {
        // The month string is handed up as the base time, so getMonth() and getTime() match right
        // after construction.
        super(uid, userId, deviceId, delFlag, updateTime, avgCO, avgHCHO, avgTemp, avgHumidity, minCO, maxCO, minHCHO, maxHCHO, minTemp, maxTemp, minHumidity, maxHumidity,month);
        this.avgConcentrationMonthId = avgConcentrationMonthId;
        this.month = month;
    }

    public String getAvgConcentrationMonthId() {
        return avgConcentrationMonthId;
    }

    public void setAvgConcentrationMonthId(String avgConcentrationMonthId) {
        this.avgConcentrationMonthId = avgConcentrationMonthId;
    }

    public String getMonth() {
        return month;
    }

    /**
     * Leaves the inherited time untouched. If both must change, call setTime as well.
     */
    public void setMonth(String month) {
        this.month = month;
    }
}
