/*
 * Turns robot report messages into XrobotReport objects and keeps them in step with stored
 * template data. Incoming JSON carries an integer "cmd" that picks one report kind. The is*Report
 * checks and getXrobotReport switch on it, and the single-kind parsers read only the fields of one
 * kind. The load methods ask LoadTable to fetch rows of the "templateData" table for a device. The
 * getters read those rows back from TemplateDataDao by template id, and setWorkPattertyReport
 * writes new JSON over an existing row. Every parse failure is printed and swallowed, so callers
 * get defaults or partly filled objects, never an exception.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.TemplateData;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.TemplateDataDao;
import com.zenlavex.homemate.data.XrobotReport;
import com.zenlavex.homemate.model.base.RequestConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XrobotUtil {

    /**
     * Takes its answer from the stored DeviceStatus row, not from the Device object itself. A null
     * device, a missing status row or any online value other than 1 all give false.
     */
    public static boolean isOnline(Device device) {
        if (device != null) {
            DeviceStatusDao deviceStatusDao = new DeviceStatusDao();
            DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(device.getDeviceId());
            if (deviceStatus != null) {
                int onleLine = deviceStatus.getOnline();
                if (onleLine == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFaultMessageReport(JSONObject jsonObject) {
        // -1 is the fallback when "cmd" is missing or not an integer. It matches none of the kinds
        // 1 to 6, so every is*Report check then returns false.
        int cmd = -1;
        try {
            cmd = jsonObject.getInt("cmd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmd == 1;
    }

    public static boolean isWorkPatternReport(JSONObject jsonObject) {
        // Same pattern as the fault check; only cmd 2 counts.
        int cmd = -1;
        try {
            cmd = jsonObject.getInt("cmd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmd == 2;
    }

    public static boolean isDevicePropertyReport(JSONObject jsonObject) {
        // Only cmd 3 counts; a missing or non-integer cmd gives false.
        int cmd = -1;
        try {
            cmd = jsonObject.getInt("cmd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmd == 3;
    }

    public static boolean isCleanTimerListReport(JSONObject jsonObject) {
        // Only cmd 4 counts.
        int cmd = -1;
        try {
            cmd = jsonObject.getInt("cmd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmd == 4;
    }


    public static boolean isOperationFeedbackReport(JSONObject jsonObject) {
        // Only cmd 6 counts. No check in this class tests for cmd 5, which getXrobotReport still
        // parses.
        int cmd = -1;
        try {
            cmd = jsonObject.getInt("cmd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmd == 6;
    }

    /**
     * Fills exactly one sub-report of the returned XrobotReport, chosen by cmd. An unknown cmd, or
     * a message without "cmd", returns a report with no sub-report set.
     */
    public static XrobotReport getXrobotReport(JSONObject jsonObject) {
        int cmd;
        XrobotReport xrobotReport = new XrobotReport();
        // All reads in a case come before its setter on xrobotReport, so one missing key drops
        // that case's whole sub-report. For example {"cmd":3,...} without "filterLife" throws at
        // that read, and the device property report is never attached.
        try {
            cmd = jsonObject.getInt("cmd");
            switch (cmd) {
                case 1:
                    int errorCode = jsonObject.getInt("errorCode");
                    // The sub-object comes from a throwaway XrobotReport and is then attached to
                    // the returned one through its setter.
                    XrobotReport.FaultMessageReport faultMessageReport = new XrobotReport().getFaultMessageReport();
                    faultMessageReport.setErrorCode(errorCode);
                    xrobotReport.setFaultMessageReport(faultMessageReport);
                    break;

                case 2:
                    int workStatus = jsonObject.getInt("workStatus");
                    int sleepStatus = jsonObject.getInt("sleepStatus");
                    int level = jsonObject.getInt("level");
                    XrobotReport.WorkPatternReport workPatternReport = new XrobotReport().getWorkPatternReport();
                    workPatternReport.setWorkStatus(workStatus);
                    workPatternReport.setSleepStatus(sleepStatus);
                    workPatternReport.setLevel(level);
                    xrobotReport.setWorkPatternReport(workPatternReport);
                    break;
                case 3:
                    int batteryValue = jsonObject.getInt("batteryValue");
                    int runningTime = jsonObject.getInt("runningTime");
                    int totalRunTime = jsonObject.getInt("totalRunTime");
                    int totalRunCount = jsonObject.getInt("totalRunCount");
                    int batteryLife = jsonObject.getInt("batteryLife");
                    int filterLife = jsonObject.getInt("filterLife");
                    int middleBrushLife = jsonObject.getInt("middleBrushLife");
                    int sideBrushLife = jsonObject.getInt("sideBrushLife");
                    XrobotReport.DevicePropertyReport devicePropertyReport = new XrobotReport().getDevicePropertyReport();
                    devicePropertyReport.setBatteryValue(batteryValue);
                    devicePropertyReport.setBatteryLife(batteryLife);
                    devicePropertyReport.setRunningTime(runningTime);
                    devicePropertyReport.setTotalRunTime(totalRunTime);
                    devicePropertyReport.setTotalRunCount(totalRunCount);
                    devicePropertyReport.setFilterLife(filterLife);
                    devicePropertyReport.setMiddleBrushLife(middleBrushLife);
                    devicePropertyReport.setSideBrushLife(sideBrushLife);
                    xrobotReport.setDevicePropertyReport(devicePropertyReport);
                    break;
                case 4:
                    int taskCount = jsonObject.getInt("taskCount");
                    int taskId = jsonObject.getInt("taskId");
                    int hour = jsonObject.getInt("hour");
                    int minute = jsonObject.getInt("minute");
                    int week = jsonObject.getInt("week");
                    int enable = jsonObject.getInt("enable");
                    // Each cmd 4 message carries a single timer entry: taskCount, taskId, hour,
                    // minute, week and enable. Only that one entry is stored on the report.
                    List<XrobotReport.CleanTimerListReport> cleanTimerListReports = new ArrayList<>();
                    XrobotReport.CleanTimerListReport cleanTimerListReport = new XrobotReport().getCleanTimerListReport();
                    cleanTimerListReport.setTaskCount(taskCount);
                    cleanTimerListReport.setTaskId(taskId);
                    cleanTimerListReport.setHour(hour);
                    cleanTimerListReport.setMinute(minute);
                    cleanTimerListReport.setWeek(week);
                    cleanTimerListReport.setEnable(enable);
                    xrobotReport.setCleanTimerListReport(cleanTimerListReport);
                    break;
                case 5:
                    // The start and end of a clean record arrive as six separate integer fields
                    // each. They are copied as they are, with no date checking or conversion.
                    int startYear = jsonObject.getInt("startYear");
                    int startMonth = jsonObject.getInt("startMonth");
                    int startDay = jsonObject.getInt("startDay");
                    int startHour = jsonObject.getInt("startHour");
                    int startMinute = jsonObject.getInt("startMinute");
                    int startSecond = jsonObject.getInt("startSecond");

                    int endYear = jsonObject.getInt("endYear");
                    int endMonth = jsonObject.getInt("endMonth");
                    int endDay = jsonObject.getInt("endDay");
                    int endHour = jsonObject.getInt("endHour");
                    int endMinute = jsonObject.getInt("endMinute");
                    int endSecond = jsonObject.getInt("endSecond");
                    XrobotReport.CleanRecordReport cleanRecordReport = new XrobotReport().getCleanRecordReport();
                    cleanRecordReport.setStartYear(startYear);
                    cleanRecordReport.setStartMonth(startMonth);
                    cleanRecordReport.setStartDay(startDay);
                    cleanRecordReport.setStartHour(startHour);
                    cleanRecordReport.setStartMinute(startMinute);
                    cleanRecordReport.setStartSecond(startSecond);
                    cleanRecordReport.setEndYear(endYear);
                    cleanRecordReport.setEndMonth(endMonth);
                    cleanRecordReport.setEndDay(endDay);
                    cleanRecordReport.setEndHour(endHour);
                    cleanRecordReport.setEndMinute(endMinute);
                    cleanRecordReport.setEndSecond(endSecond);
                    xrobotReport.setCleanRecordReport(cleanRecordReport);
                    break;
                case 6:
                    // For example {"cmd":6,"feedback":0} yields a report whose operation feedback
                    // is 0 and whose other sub-reports are unset.
                    int feedback = jsonObject.getInt("feedback");
                    XrobotReport.OperationFeedbackReport operationFeedbackReport = new XrobotReport().getOperationFeedbackReport();
                    operationFeedbackReport.setFeedback(feedback);
                    xrobotReport.setOperationFeedbackReport(operationFeedbackReport);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return xrobotReport;
    }


    /**
     * Builds the LoadParam for one device and hands it to the app-wide LoadTable. The request uses
     * the remote-only request config and a last update time of 0. The id list "1,2,3,4,5,10"
     * covers the template ids 1, 2, 3 and 5 that the getters below read.
     */
    public static void startLoadAllTemplateData(String target, String uid, String deviceId) {
        LoadParam param = new LoadParam();
        LoadTarget loadTarget = new LoadTarget();
        loadTarget.target = target;
        loadTarget.uid = uid;
        loadTarget.deviceId = deviceId;
        // Two model ids are sent as one comma-separated string, in the same form as tmpId.
        loadTarget.modelId = "4aa046da88c94f5c988c5bf20a0661c3,e85fd5c7b87c4e14a11e987d5962a031";
        loadTarget.tmpId = "1,2,3,4,5,10";
        loadTarget.tableName = "templateData";
        param.loadTarget = loadTarget;
        RequestConfig requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.requestConfig = requestConfig;
        param.lastUpdateTime = 0L;
        LoadTable.getInstance(ViHomeApplication.getAppContext()).load(param);
    }

    /**
     * Same request as startLoadAllTemplateData, except that the caller picks the template ids.
     * Passing "2" asks for the row that getWorkPatternReport reads; a comma list asks for several.
     */
    public static void startLoadTemplateData(String target, String uid, String deviceId, String tmpId) {
        LoadParam param = new LoadParam();
        LoadTarget loadTarget = new LoadTarget();
        loadTarget.target = target;
        loadTarget.uid = uid;
        loadTarget.deviceId = deviceId;
        loadTarget.modelId = "4aa046da88c94f5c988c5bf20a0661c3,e85fd5c7b87c4e14a11e987d5962a031";
        loadTarget.tmpId = tmpId;
        loadTarget.tableName = "templateData";
        param.loadTarget = loadTarget;
        RequestConfig requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.requestConfig = requestConfig;
        param.lastUpdateTime = 0L;
        LoadTable.getInstance(ViHomeApplication.getAppContext()).load(param);
    }

    /**
     * Reads the work pattern from the stored template row with id 2. With no row, or data that is
     * not JSON, the fresh default object comes back.
     */
    public static XrobotReport.WorkPatternReport getWorkPatternReport(String deviceId) {
        XrobotReport xrobotReport = new XrobotReport();
        XrobotReport.WorkPatternReport workPatternReport = xrobotReport.getWorkPatternReport();
        TemplateData templateData = TemplateDataDao.getInstance().selTemplateData(deviceId, 2);
        if (templateData != null) {
            String jsonData = templateData.getData();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonData);
                // Keys are read in this order, so a failure keeps earlier values. Data holding
                // workStatus but not level sets workStatus and leaves level and sleepStatus at
                // their defaults.
                workPatternReport.setWorkStatus(jsonObject.getInt("workStatus"));
                workPatternReport.setLevel(jsonObject.getInt("level"));
                workPatternReport.setSleepStatus(jsonObject.getInt("sleepStatus"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return workPatternReport;
    }

    /**
     * Same lookup as getWorkPatternReport, using template id 1 and the single "errorCode" field.
     */
    public static XrobotReport.FaultMessageReport getFaultMessageReport(String deviceId) {
        XrobotReport xrobotReport = new XrobotReport();
        XrobotReport.FaultMessageReport faultMessageReport = xrobotReport.getFaultMessageReport();
        TemplateData templateData = TemplateDataDao.getInstance().selTemplateData(deviceId, 1);
        if (templateData != null) {
            String jsonData = templateData.getData();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonData);
                faultMessageReport.setErrorCode(jsonObject.getInt("errorCode"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return faultMessageReport;
    }

    /**
     * Parses a message that is already in hand instead of a stored row. A missing or non-integer
     * "errorCode" leaves the default error code.
     */
    public static XrobotReport.FaultMessageReport getFaultMessageReport(JSONObject data) {
        XrobotReport xrobotReport = new XrobotReport();
        XrobotReport.FaultMessageReport faultMessageReport = xrobotReport.getFaultMessageReport();
        try {
            faultMessageReport.setErrorCode(data.getInt("errorCode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return faultMessageReport;
    }

    /**
     * Reads template row 3. The eight fields are set one by one in this order, so a missing key
     * partway, such as filterLife, keeps the four values before it and leaves the rest at their
     * defaults.
     */
    public static XrobotReport.DevicePropertyReport getDevicePropertyReport(String deviceId) {
        XrobotReport xrobotReport = new XrobotReport();
        XrobotReport.DevicePropertyReport devicePropertyReport = xrobotReport.getDevicePropertyReport();
        TemplateData templateData = TemplateDataDao.getInstance().selTemplateData(deviceId, 3);
        if (templateData != null) {
            String jsonData = templateData.getData();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonData);
                devicePropertyReport.setBatteryValue(jsonObject.getInt("batteryValue"));
                devicePropertyReport.setRunningTime(jsonObject.getInt("runningTime"));
                devicePropertyReport.setTotalRunTime(jsonObject.getInt("totalRunTime"));
                devicePropertyReport.setTotalRunCount(jsonObject.getInt("totalRunCount"));
                devicePropertyReport.setBatteryLife(jsonObject.getInt("batteryLife"));
                devicePropertyReport.setFilterLife(jsonObject.getInt("filterLife"));
                devicePropertyReport.setMiddleBrushLife(jsonObject.getInt("middleBrushLife"));
                devicePropertyReport.setSideBrushLife(jsonObject.getInt("sideBrushLife"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return devicePropertyReport;
    }

    // ids 5 to 8 are the movement controls
    public static boolean isControlMove(int id) {
        // Any other id, including 0 or a negative one, gives false.
        return id == 5 || id == 7 || id == 8 || id == 6;
    }

    /**
     * Reads "feedback" from a message in hand. If the key is missing, the default feedback value
     * is returned.
     */
    public static XrobotReport.OperationFeedbackReport getOperationFeedbackReport(JSONObject data) {
        XrobotReport xrobotReport = new XrobotReport();
        XrobotReport.OperationFeedbackReport operationFeedbackReport = xrobotReport.getOperationFeedbackReport();
        try {
            operationFeedbackReport.setFeedback(data.getInt("feedback"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return operationFeedbackReport;
    }

    /**
     * Unlike the other getters, this one reads every stored row with template id 5 for the device,
     * one clean record per row, in the order the DAO returns them.
     */
    public static List<XrobotReport.CleanRecordReport> getCleanRecordReport(String deviceId) {

        List<TemplateData> templateDatas = TemplateDataDao.getInstance().selTemplateDatas(deviceId, 5);
        List<XrobotReport.CleanRecordReport> result = new ArrayList<>();
        // No rows gives an empty list. Each row is parsed on its own, so a row with bad JSON or a
        // missing field is skipped and the list can come out shorter than the row count.
        for (TemplateData templateData : templateDatas) {
            String jsonData = templateData.getData();
            try {
                XrobotReport xrobotReport = new XrobotReport();
                XrobotReport.CleanRecordReport cleanRecordReport = xrobotReport.getCleanRecordReport();
                // All twelve fields are read before any setter runs. A failed row therefore never
                // adds a half-filled record.
                JSONObject jsonObject = new JSONObject(jsonData);
                int startYear = jsonObject.getInt("startYear");
                int startMonth = jsonObject.getInt("startMonth");
                int startDay = jsonObject.getInt("startDay");
                int startHour = jsonObject.getInt("startHour");
                int startMinute = jsonObject.getInt("startMinute");
                int startSecond = jsonObject.getInt("startSecond");

                int endYear = jsonObject.getInt("endYear");
                int endMonth = jsonObject.getInt("endMonth");
                int endDay = jsonObject.getInt("endDay");
                int endHour = jsonObject.getInt("endHour");
                int endMinute = jsonObject.getInt("endMinute");
                int endSecond = jsonObject.getInt("endSecond");

                cleanRecordReport.setStartYear(startYear);
                cleanRecordReport.setStartMonth(startMonth);
                cleanRecordReport.setStartDay(startDay);
                cleanRecordReport.setStartHour(startHour);
                cleanRecordReport.setStartMinute(startMinute);
                cleanRecordReport.setStartSecond(startSecond);
                cleanRecordReport.setEndYear(endYear);
                cleanRecordReport.setEndMonth(endMonth);
                cleanRecordReport.setEndDay(endDay);
                cleanRecordReport.setEndHour(endHour);
                cleanRecordReport.setEndMinute(endMinute);
                cleanRecordReport.setEndSecond(endSecond);
                result.add(cleanRecordReport);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    //存储数据库
    public static void setWorkPattertyReport(String deviceId, JSONObject data) {
        // Which stored row to replace is taken from the message's own "templetId" field, not from
        // the method name. The same code therefore rewrites any template kind, not only the work
        // pattern.
        int templetId = -1;
        try {
            templetId = data.getInt("templetId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // -1 marks a missing or non-integer templetId, and nothing is written then. A message
        // whose templetId really is -1 is skipped the same way.
        if (templetId != -1) {
            TemplateData t = TemplateDataDao.getInstance().selTemplateData(deviceId, templetId);
            // Only an existing row for this device and template id is updated. If the row was
            // never loaded, the message is dropped and no new row is made.
            if (t != null) {
                // The whole message is stored, templetId included. The getters read it back by
                // field name, so after {"templetId":2,"workStatus":1,"level":3,"sleepStatus":0} is
                // saved, getWorkPatternReport returns those three values.
                t.setData(data.toString());
                List<TemplateData> tds = new ArrayList<>();
                tds.add(t);
                // The DAO update takes a list, so the single row is wrapped in a one-element list.
                TemplateDataDao.getInstance().updateTemplateDatas(tds);
            }
        }
    }

}
