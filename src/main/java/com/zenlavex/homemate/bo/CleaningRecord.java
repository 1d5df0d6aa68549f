/*
 * Pairs one cleaning day (ymd) with the cleaning time for that day, both kept as plain strings
 * with no parsing or checking. The empty constructor leaves both null for later setter calls.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 清洁历史记录：某天的清洁日期及清洁时间
 *
 */
public class CleaningRecord implements Serializable {

    //某天的清洁年、月、日
    private String ymd;
    //某天的清洁时间
    private String periodsTime;

    public CleaningRecord(){

    }

    public CleaningRecord(String ymd, String periodsTime) {
        this.ymd = ymd;
        this.periodsTime = periodsTime;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public String getPeriodsTime() {
        return periodsTime;
    }

    public void setPeriodsTime(String periodsTime) {
        this.periodsTime = periodsTime;
    }

    /**
     * Both values are wrapped in quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "CleaningRecord{" +
                "ymd='" + ymd + '\'' +
                ", periodsTime='" + periodsTime + '\'' +
                '}';
    }
}
