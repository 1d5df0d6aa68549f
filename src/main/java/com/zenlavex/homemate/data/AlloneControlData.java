/*
 * Holds one infrared signal as a frequency plus pulse values kept as comma-joined text, with the
 * pulse count worked out once in the constructors; the getters only read these values back.
 */
package com.zenlavex.homemate.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 红外码的控制数据: frequency, pulse count and the pulse values as comma-separated text.
 */
public class AlloneControlData implements Serializable {

    private int freq;
    private int pluseNum;
    private String pluseData;

    /**
     * @param pluse comma-separated pulse values
     */
    public AlloneControlData(int freq, String pluse) {
        this.freq = freq;
        this.pluseData = pluse;
        // Counts the pieces that split yields, so "100,200,300" gives 3 and "1,2," gives 2 because
        // split drops trailing empty pieces; null or empty text gives 0.
        this.pluseNum = TextUtils.isEmpty(pluse) ? 0 : pluse.split(",").length;
    }

    public AlloneControlData(int freq, int[] pattern) {
        this.freq = freq;
        // A null pattern leaves pluseData null and pluseNum 0, so isPluseEmpty then returns true;
        // {100,200} becomes "100,200" with a count of 2.
        if (pattern != null) {
            StringBuilder data = new StringBuilder();
            for (int i = 0; i < pattern.length; i++) {
                if (i > 0) {
                    data.append(",");
                }
                data.append(pattern[i]);
            }
            this.pluseData = data.toString();
            this.pluseNum = pattern.length;
        }
    }

    public int getFreq() {
        return freq;
    }

    public int getPluseNum() {
        return pluseNum;
    }

    public String getPluseData() {
        return pluseData;
    }

    public boolean isPluseEmpty() {
        return TextUtils.isEmpty(pluseData);
    }

    @Override
    public String toString() {
        return "AlloneControlData{freq=" + freq + ", pluseNum=" + pluseNum + ", pluseData='" + pluseData + "'}";
    }
}
