/*
 * Converts cloud recording records into time-axis entries, building one TimeAreaInfo per
 * CloudRecordInfo in the same order, so an empty input yields an empty new list.
 */
package com.zenlavex.homemate.device.velravik.timeview;

import java.util.ArrayList;

/**
 * 时间轴类型处理
 */

public class TimeAreaUtil {


    /**
     * 取出 通用的方法
     */
    public static ArrayList<TimeAreaInfo> getTimeAreaInfoList(ArrayList<CloudRecordInfo> cloudRecordInfoList) {
        ArrayList<TimeAreaInfo> timeAreaInfoList = new ArrayList<>();
        for (CloudRecordInfo cloudRecordInfo : cloudRecordInfoList) {
            timeAreaInfoList.add(new TimeAreaInfo(cloudRecordInfo));
        }
        return timeAreaInfoList;

    }
}
