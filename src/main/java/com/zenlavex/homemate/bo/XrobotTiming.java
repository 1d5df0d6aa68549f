/*
 * Describes one scheduled task of a robot vacuum on a device: the time of day, a weekday bitmask,
 * an on/off state and a control action. equals and hashCode both use deviceId, taskId, hour,
 * minute, second and week. Two timings that differ only in control or enable therefore count as
 * equal, for example in a HashSet. compareTo sorts by hour, then minute, then week mask, and
 * ignores second, taskId and deviceId, so it can return 0 for timings that equals tells apart.
 * Instances are Serializable with a fixed serialVersionUID.
 */
package com.zenlavex.homemate.bo;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 扫地机定时类
 */
public class XrobotTiming extends BaseBo implements Serializable,Comparable<XrobotTiming>{
    /**
     * Fixed stream version. Changing it makes Java serialization reject timings written with the
     * old value.
     */
    private static final long serialVersionUID = -4600455108629834127L;
    // 定时任务的ID
    private int taskId;
    // 设备ID
    private String deviceId;
    // 控制信息(0:暂停 1:继续 2:动作)
    private int control;
    // 开启状态（1：开启 0：关闭）
    private int enable;
    // 小时(0~23)
    private int hour;
    // 分钟(0~59)
    private int minute;
    // 秒(0~59)
    private int second;
    // 星期 bit0 - bit6 表示周日~周六 设置某天有效，保留位置0
    private int week;

    public XrobotTiming() {
    }

    /**
     * Stores every argument as given, with no checks that hour, minute, second or week fall within
     * the ranges noted on the fields.
     */
    public XrobotTiming(int taskId, String deviceId, int control, int enable, int hour, int minute, int second, int week) {
        this.taskId = taskId;
        this.deviceId = deviceId;
        this.control = control;
        this.enable = enable;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.week = week;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getControl() {
        // The code meanings are 0 pause, 1 resume, 2 action, per the field comment.
        return control;
    }

    public void setControl(int control) {
        this.control = control;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // Lists only the fields declared in this class, not those inherited from BaseBo.
        return "XrobotTiming{" +
                "taskId=" + taskId +
                ", deviceId='" + deviceId + '\'' +
                ", control=" + control +
                ", enable=" + enable +
                ", hour=" + hour +
                ", minute=" + minute +
                ", second=" + second +
                ", week=" + week +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        // Matches on deviceId, taskId, hour, minute, second and week, and ignores control and
        // enable. A null obj or one that is not an XrobotTiming gives false.
        if (!(obj instanceof XrobotTiming)) {
            return false;
        }
        XrobotTiming timing = (XrobotTiming) obj;
        // A null deviceId on either side is treated as an empty string, without changing the
        // object. It then matches only a null or empty deviceId.
        String id = this.deviceId == null ? "" : this.deviceId;
        String otherId = timing.getDeviceId() == null ? "" : timing.getDeviceId();
        return id.equals(otherId)
                && this.taskId == timing.getTaskId()
                && this.hour == timing.getHour()
                && this.second == timing.getSecond()
                && this.minute == timing.getMinute()
                && this.week == timing.getWeek();
    }

    @Override
    public int hashCode() {
        // Uses the same fields and the same null-to-empty deviceId rule as equals, so equal
        // timings always hash alike.
        int result = (deviceId == null ? "" : deviceId).hashCode();
        result = 31 * result + taskId;
        result = 31 * result + hour;
        result = 31 * result + minute;
        result = 31 * result + second;
        result = 31 * result + week;
        return result;
    }

    @Override
    public int compareTo(@NonNull XrobotTiming another) {
        // Subtraction cannot overflow within hours 0–23, minutes 0–59 and the 7-bit week mask. For
        // example, 8:30 against 9:05 returns 8 - 9 = -1.
        if (this.hour != another.getHour()) {   //优先按照小时比较
            return this.hour - another.getHour();
        } else {
            if (this.minute != another.minute) {    //分钟比较
                return this.minute - another.getMinute();
            } else {    //星期比较
                // The week mask is compared as a plain number, so Sunday-only (1) sorts before
                // Monday-only (2), and Sunday-plus-Saturday (65) sorts after both. Second is never
                // reached, so 9:05:00 and 9:05:30 with the same week compare as 0.
                return this.week - another.week;
            }
        }
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
