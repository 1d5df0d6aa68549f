package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.CleaningRecord;
import com.zenlavex.homemate.data.XrobotReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 扫地机相关
 */
public class XrobotTool {

    /**
     * The cleaning records grouped by the day they started, one row a day: "yyyy-MM-dd" and the
     * day's periods ("HH:mm-HH:mm"), one a line. Days and periods keep the order of the reports.
     */
    public static List<CleaningRecord> getCleaningRecords(List<XrobotReport.CleanRecordReport> reports) {
        Map<String, StringBuilder> days = new LinkedHashMap<String, StringBuilder>();
        if (reports != null) {
            for (XrobotReport.CleanRecordReport report : reports) {
                String ymd = String.format(Locale.US, "%04d-%02d-%02d",
                        report.getStartYear(), report.getStartMonth(), report.getStartDay());
                String period = String.format(Locale.US, "%02d:%02d-%02d:%02d",
                        report.getStartHour(), report.getStartMinute(), report.getEndHour(), report.getEndMinute());
                StringBuilder periods = days.get(ymd);
                if (periods == null) {
                    days.put(ymd, new StringBuilder(period));
                } else {
                    periods.append('\n').append(period);
                }
            }
        }
        List<CleaningRecord> records = new ArrayList<CleaningRecord>();
        for (Map.Entry<String, StringBuilder> day : days.entrySet()) {
            records.add(new CleaningRecord(day.getKey(), day.getValue().toString()));
        }
        return records;
    }
}
