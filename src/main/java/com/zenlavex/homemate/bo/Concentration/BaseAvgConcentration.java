/*
 * Shared record for statistics aggregated over one period for one user and device. It keeps float
 * averages and int minimum and maximum values for CO, HCHO, temperature and humidity, plus the
 * same three for the distribution box value. AvgConcentrationHour, Day, Week and Month pass their
 * period string up as time. The BaseBo fields uid, delFlag and updateTime are filled through
 * inherited setters rather than directly. The string constants spell the names of the numeric
 * fields, so they can serve as column or map keys that match these fields.
 */
package com.zenlavex.homemate.bo.Concentration;

import com.zenlavex.homemate.bo.BaseBo;

/**
 * base avg
 */
public class BaseAvgConcentration extends BaseBo {
    /**
     * Each constant's text equals the name of the matching private field below, for example AVG_CO
     * is "avgCO" for avgCO.
     */
    public static final transient String AVG_CO = "avgCO";
    public static final transient String AVG_HCHO = "avgHCHO";
    public static final transient String AVG_TEMP = "avgTemp";
    public static final transient String AVG_HUMIDITY = "avgHumidity";
    public static final transient String MIN_CO = "minCO";
    public static final transient String MAX_CO = "maxCO";
    public static final transient String MIN_HCHO = "minHCHO";
    public static final transient String MAX_HCHO = "maxHCHO";
    public static final transient String MIN_TEMP = "minTemp";
    public static final transient String MAX_TEMP = "maxTemp";
    public static final transient String MIN_HUMIDITY = "minHumidity";
    public static final transient String MAX_HUMIDITY = "maxHumidity";

    /**
     * userId and deviceId are public and also have getters and setters, so callers may reach them
     * either way.
     */
    public String userId;
    public String deviceId;
    /**
     * 统计时间（小时、天、周或月）
     */
    public String time;
    /**
     * Averages are float while the minimums and maximums are int, so a minimum or maximum never
     * carries a fraction.
     */
    private float avgCO;
    private float avgHCHO;
    private float avgTemp;
    private float avgHumidity;
    private int minCO;
    private int maxCO;
    private int minHCHO;
    private int maxHCHO;
    private int minTemp;
    private int maxTemp;
    private int minHumidity;
    private int maxHumidity;
    /*** 最小红外物品分布区域 */
    private int minDistributionBox;
    /*** 最大红外物品分布区域 */
    private int maxDistributionBox;
    /*** 平均红外物品分布区域 */
    private float avgDistributionBox;

    /**
     * Defaults to false. Neither constructor changes it, so it becomes true only through setNull.
     */
    private boolean isNull = false;


    /**
     * Leaves every number at 0, every string null and isNull false until the setters run.
     */
    public BaseAvgConcentration() {
    }

    /**
     * Copies every reading and the time label as given, with no checks that minimums are below
     * maximums. The three distribution box fields are not parameters and stay 0.
     */
    public BaseAvgConcentration(String uid, String userId, String deviceId, int delFlag, long updateTime, float avgCO, float avgHCHO, float avgTemp, float avgHumidity, int minCO, int maxCO, int minHCHO, int maxHCHO, int minTemp, int maxTemp, int minHumidity,
                                int maxHumidity, String time) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.avgCO = avgCO;
        this.avgHCHO = avgHCHO;
        this.avgTemp = avgTemp;
        this.avgHumidity = avgHumidity;
        this.minCO = minCO;
        this.maxCO = maxCO;
        this.minHCHO = minHCHO;
        this.maxHCHO = maxHCHO;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
        this.minHumidity = minHumidity;
        this.maxHumidity = maxHumidity;
        this.time = time;
        // uid, delFlag and updateTime belong to BaseBo, so they are set through its setters rather
        // than assigned here.
        setUid(uid);
        setDelFlag(delFlag);
        setUpdateTime(updateTime);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getAvgCO() {
        return avgCO;
    }

    public void setAvgCO(float avgCO) {
        this.avgCO = avgCO;
    }

    public float getAvgHCHO() {
        return avgHCHO;
    }

    public void setAvgHCHO(float avgHCHO) {
        this.avgHCHO = avgHCHO;
    }

    public float getAvgTemp() {
        return avgTemp;
    }

    public void setAvgTemp(float avgTemp) {
        this.avgTemp = avgTemp;
    }

    public float getAvgHumidity() {
        return avgHumidity;
    }

    public void setAvgHumidity(float avgHumidity) {
        this.avgHumidity = avgHumidity;
    }

    public int getMinCO() {
        return minCO;
    }

    public void setMinCO(int minCO) {
        this.minCO = minCO;
    }

    public int getMaxCO() {
        return maxCO;
    }

    public void setMaxCO(int maxCO) {
        this.maxCO = maxCO;
    }

    public int getMinHCHO() {
        return minHCHO;
    }

    public void setMinHCHO(int minHCHO) {
        this.minHCHO = minHCHO;
    }

    public int getMaxHCHO() {
        return maxHCHO;
    }

    public void setMaxHCHO(int maxHCHO) {
        this.maxHCHO = maxHCHO;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getMinHumidity() {
        return minHumidity;
    }

    public void setMinHumidity(int minHumidity) {
        this.minHumidity = minHumidity;
    }

    public int getMaxHumidity() {
        return maxHumidity;
    }

    public void setMaxHumidity(int maxHumidity) {
        this.maxHumidity = maxHumidity;
    }

    /**
     * Returns the flag set by setNull. The readings themselves are not checked.
     */
    public boolean isNull() {
        return isNull;
    }

    public void setNull(boolean aNull) {
        isNull = aNull;
    }

    public int getMinDistributionBox() {
        return minDistributionBox;
    }

    public void setMinDistributionBox(int minDistributionBox) {
        this.minDistributionBox = minDistributionBox;
    }

    public int getMaxDistributionBox() {
        return maxDistributionBox;
    }

    public void setMaxDistributionBox(int maxDistributionBox) {
        this.maxDistributionBox = maxDistributionBox;
    }

    public float getAvgDistributionBox() {
        return avgDistributionBox;
    }

    public void setAvgDistributionBox(float avgDistributionBox) {
        // Like the other distribution box fields, this value can only be set after construction.
        this.avgDistributionBox = avgDistributionBox;
    }

}
