/*
 * Turns a CloudRecordInfo into offsets within the local day of its start, as used by the time line
 * for drawing, hit tests and nearest-time search.
 */
package com.zenlavex.homemate.device.velravik.timeview;

import com.velravik.video.sdk.device.constant.RecordType;

import java.util.Calendar;

/**
 * A recording as a stretch of its day: start and end as milliseconds from that day's local
 * midnight, cut at the day's end.
 */
public class TimeAreaInfo {
    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private long startOffset;
    private long endOffset;
    private RecordType recordType;

    /**
     * Midnight is found by zeroing the start's time fields in the default time zone; a start of
     * 23:30 with length 2 h gives start 84,600,000 and end min(86,400,000, 91,800,000) =
     * 86,400,000, so the part after midnight is dropped.
     */
    public TimeAreaInfo(CloudRecordInfo cloudRecordInfo) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(cloudRecordInfo.getStartTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startOffset = cloudRecordInfo.getStartTime() - calendar.getTimeInMillis();
        endOffset = Math.min(DAY_MILLIS, startOffset + cloudRecordInfo.getLength());
        recordType = cloudRecordInfo.getRecordType();
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    /**
     * Half-open: the start is inside, the end is not, so a zero-length stretch contains nothing.
     */
    public boolean contains(long offset) {
        return offset >= startOffset && offset < endOffset;
    }
}
