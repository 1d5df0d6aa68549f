/*
 * Gathers the parsed state of a robot report into six nested holders, one per kind of report. Each
 * field starts as a fresh empty holder, so a getter returns a non-null object until a setter
 * passes null. A parser can fetch a holder, fill it through its setters and set it back, or simply
 * fill it in place, since the getter returns the same instance. Every value is a plain int with no
 * range checks, so 0 cannot be told apart from a value that was never set.
 */
package com.zenlavex.homemate.data;

import java.io.Serializable;

/**
 * 扫地机器人上报的数据. Each report keeps one sub-report per report "cmd"; a new report hands out
 * empty sub-reports, which the parser fills and sets back.
 */
public class XrobotReport implements Serializable {

    /**
     * Created with the report so callers need no null check; setFaultMessageReport(null) would
     * undo that, and later getter callers would then receive null.
     */
    private FaultMessageReport faultMessageReport = new FaultMessageReport();
    /**
     * Every nested holder implements Serializable as well; serializing an XrobotReport writes
     * these six objects with it, and a holder type without Serializable would make that throw
     * NotSerializableException.
     */
    private WorkPatternReport workPatternReport = new WorkPatternReport();
    private DevicePropertyReport devicePropertyReport = new DevicePropertyReport();
    private CleanTimerListReport cleanTimerListReport = new CleanTimerListReport();
    private CleanRecordReport cleanRecordReport = new CleanRecordReport();
    private OperationFeedbackReport operationFeedbackReport = new OperationFeedbackReport();

    /**
     * Returns the stored instance itself, so changes made through it show in this report and in
     * anything else holding the same reference.
     */
    public FaultMessageReport getFaultMessageReport() {
        return faultMessageReport;
    }

    /**
     * Replaces the holder outright; values set on the old instance are not carried over.
     */
    public void setFaultMessageReport(FaultMessageReport faultMessageReport) {
        this.faultMessageReport = faultMessageReport;
    }

    public WorkPatternReport getWorkPatternReport() {
        return workPatternReport;
    }

    public void setWorkPatternReport(WorkPatternReport workPatternReport) {
        this.workPatternReport = workPatternReport;
    }

    public DevicePropertyReport getDevicePropertyReport() {
        return devicePropertyReport;
    }

    public void setDevicePropertyReport(DevicePropertyReport devicePropertyReport) {
        this.devicePropertyReport = devicePropertyReport;
    }

    public CleanTimerListReport getCleanTimerListReport() {
        return cleanTimerListReport;
    }

    public void setCleanTimerListReport(CleanTimerListReport cleanTimerListReport) {
        this.cleanTimerListReport = cleanTimerListReport;
    }

    public CleanRecordReport getCleanRecordReport() {
        return cleanRecordReport;
    }

    public void setCleanRecordReport(CleanRecordReport cleanRecordReport) {
        this.cleanRecordReport = cleanRecordReport;
    }

    public OperationFeedbackReport getOperationFeedbackReport() {
        return operationFeedbackReport;
    }

    public void setOperationFeedbackReport(OperationFeedbackReport operationFeedbackReport) {
        this.operationFeedbackReport = operationFeedbackReport;
    }

    /**
     * 故障信息上报 (cmd 1)
     */
    public static class FaultMessageReport implements Serializable {
        /**
         * Stays 0 until setErrorCode runs; the holder does not check the value against any list of
         * codes.
         */
        private int errorCode;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public String toString() {
            // For errorCode 3 this prints FaultMessageReport{errorCode=3}; the other holders build
            // their text the same way, listing each field as name=value.
            return "FaultMessageReport{" + "errorCode=" + errorCode + '}';
        }
    }

    /**
     * 工作模式上报 (cmd 2)
     */
    public static class WorkPatternReport implements Serializable {
        /**
         * The three values are independent ints; nothing here ties workStatus, sleepStatus and
         * level together or limits their range.
         */
        private int workStatus;
        private int sleepStatus;
        private int level;

        public int getWorkStatus() {
            return workStatus;
        }

        public void setWorkStatus(int workStatus) {
            this.workStatus = workStatus;
        }

        public int getSleepStatus() {
            return sleepStatus;
        }

        public void setSleepStatus(int sleepStatus) {
            this.sleepStatus = sleepStatus;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        @Override
        public String toString() {
            // For example, workStatus 1, sleepStatus 0 and level 2 print
            // WorkPatternReport{workStatus=1, sleepStatus=0, level=2}.
            return "WorkPatternReport{" + "workStatus=" + workStatus + ", " + "sleepStatus=" + sleepStatus + ", " + "level=" + level + '}';
        }
    }

    /**
     * 设备属性上报 (cmd 3)
     */
    public static class DevicePropertyReport implements Serializable {
        /**
         * All eight properties are kept as raw ints exactly as set by the caller; no unit
         * conversion or scaling happens in this class, so any units come from whoever fills it.
         */
        private int batteryValue;
        private int runningTime;
        private int totalRunTime;
        private int totalRunCount;
        private int batteryLife;
        private int filterLife;
        private int middleBrushLife;
        private int sideBrushLife;

        public int getBatteryValue() {
            return batteryValue;
        }

        public void setBatteryValue(int batteryValue) {
            this.batteryValue = batteryValue;
        }

        public int getRunningTime() {
            return runningTime;
        }

        public void setRunningTime(int runningTime) {
            this.runningTime = runningTime;
        }

        public int getTotalRunTime() {
            return totalRunTime;
        }

        public void setTotalRunTime(int totalRunTime) {
            this.totalRunTime = totalRunTime;
        }

        public int getTotalRunCount() {
            return totalRunCount;
        }

        public void setTotalRunCount(int totalRunCount) {
            this.totalRunCount = totalRunCount;
        }

        public int getBatteryLife() {
            return batteryLife;
        }

        public void setBatteryLife(int batteryLife) {
            this.batteryLife = batteryLife;
        }

        public int getFilterLife() {
            return filterLife;
        }

        public void setFilterLife(int filterLife) {
            this.filterLife = filterLife;
        }

        public int getMiddleBrushLife() {
            return middleBrushLife;
        }

        public void setMiddleBrushLife(int middleBrushLife) {
            this.middleBrushLife = middleBrushLife;
        }

        public int getSideBrushLife() {
            return sideBrushLife;
        }

        public void setSideBrushLife(int sideBrushLife) {
            this.sideBrushLife = sideBrushLife;
        }

        @Override
        public String toString() {
            // Lists all eight fields in declaration order, so a whole property report can be
            // logged in one line.
            return "DevicePropertyReport{" + "batteryValue=" + batteryValue + ", " + "runningTime=" + runningTime + ", " + "totalRunTime=" + totalRunTime + ", " + "totalRunCount=" + totalRunCount + ", " + "batteryLife=" + batteryLife + ", " + "filterLife=" + filterLife + ", " + "middleBrushLife=" + middleBrushLife + ", " + "sideBrushLife=" + sideBrushLife + '}';
        }
    }

    /**
     * 清扫定时上报 (cmd 4)
     */
    public static class CleanTimerListReport implements Serializable {
        /**
         * Holds one count and one set of task fields rather than a list, so describing several
         * timers needs one instance per task; setting the fields again overwrites the previous
         * task.
         */
        private int taskCount;
        private int taskId;
        private int hour;
        private int minute;
        /**
         * week and enable are stored as given; nothing here decodes week into days or treats
         * enable as a boolean, so any non-zero value is kept as is.
         */
        private int week;
        private int enable;

        public int getTaskCount() {
            return taskCount;
        }

        public void setTaskCount(int taskCount) {
            this.taskCount = taskCount;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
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

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public String toString() {
            return "CleanTimerListReport{" + "taskCount=" + taskCount + ", " + "taskId=" + taskId + ", " + "hour=" + hour + ", " + "minute=" + minute + ", " + "week=" + week + ", " + "enable=" + enable + '}';
        }
    }

    /**
     * 清扫记录上报 (cmd 5)
     */
    public static class CleanRecordReport implements Serializable {
        /**
         * Start and end times are split into twelve separate ints with no Date or Calendar behind
         * them; they are not checked, so a month of 13 or an end before the start is stored
         * unchanged.
         */
        private int startYear;
        private int startMonth;
        private int startDay;
        private int startHour;
        private int startMinute;
        private int startSecond;
        /**
         * To compare two records or get a duration, combine the six fields of each side yourself;
         * for example, a start of 10:05:30 and an end of 10:45:10 on the same day give 39 minutes
         * 40 seconds.
         */
        private int endYear;
        private int endMonth;
        private int endDay;
        private int endHour;
        private int endMinute;
        private int endSecond;

        public int getStartYear() {
            return startYear;
        }

        public void setStartYear(int startYear) {
            this.startYear = startYear;
        }

        public int getStartMonth() {
            return startMonth;
        }

        public void setStartMonth(int startMonth) {
            this.startMonth = startMonth;
        }

        public int getStartDay() {
            return startDay;
        }

        public void setStartDay(int startDay) {
            this.startDay = startDay;
        }

        public int getStartHour() {
            return startHour;
        }

        public void setStartHour(int startHour) {
            this.startHour = startHour;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public void setStartMinute(int startMinute) {
            this.startMinute = startMinute;
        }

        public int getStartSecond() {
            return startSecond;
        }

        public void setStartSecond(int startSecond) {
            this.startSecond = startSecond;
        }

        public int getEndYear() {
            return endYear;
        }

        public void setEndYear(int endYear) {
            this.endYear = endYear;
        }

        public int getEndMonth() {
            return endMonth;
        }

        public void setEndMonth(int endMonth) {
            this.endMonth = endMonth;
        }

        public int getEndDay() {
            return endDay;
        }

        public void setEndDay(int endDay) {
            this.endDay = endDay;
        }

        public int getEndHour() {
            return endHour;
        }

        public void setEndHour(int endHour) {
            this.endHour = endHour;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public void setEndMinute(int endMinute) {
            this.endMinute = endMinute;
        }

        public int getEndSecond() {
            return endSecond;
        }

        public void setEndSecond(int endSecond) {
            this.endSecond = endSecond;
        }

        @Override
        public String toString() {
            // Prints the start fields before the end fields without zero padding, so minute 5
            // appears as startMinute=5, not 05.
            return "CleanRecordReport{" + "startYear=" + startYear + ", " + "startMonth=" + startMonth + ", " + "startDay=" + startDay + ", " + "startHour=" + startHour + ", " + "startMinute=" + startMinute + ", " + "startSecond=" + startSecond + ", " + "endYear=" + endYear + ", " + "endMonth=" + endMonth + ", " + "endDay=" + endDay + ", " + "endHour=" + endHour + ", " + "endMinute=" + endMinute + ", " + "endSecond=" + endSecond + '}';
        }
    }

    /**
     * 操作反馈上报 (cmd 6)
     */
    public static class OperationFeedbackReport implements Serializable {
        /**
         * A single int per feedback report; each new value replaces the old one, so only the
         * latest feedback is kept.
         */
        private int feedback;

        public int getFeedback() {
            return feedback;
        }

        public void setFeedback(int feedback) {
            this.feedback = feedback;
        }

        @Override
        public String toString() {
            // For feedback 0 this prints OperationFeedbackReport{feedback=0}, the same text as an
            // instance that was never set.
            return "OperationFeedbackReport{" + "feedback=" + feedback + '}';
        }
    }
}
