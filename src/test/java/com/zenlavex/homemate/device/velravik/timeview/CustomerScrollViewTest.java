/*
 * Builds the view with two recordings, one at 01:00 for ten minutes and one at 05:00 for five, and
 * records each play callback and each outside callback in lists. Each test scrolls to a time given
 * as an offset from midnight. It then checks the offset played and whether the nearest-recording
 * callback fired. The last test checks how TimeAreaInfo clips a recording that crosses midnight.
 */
package com.zenlavex.homemate.device.velravik.timeview;

import static org.junit.Assert.assertEquals;

import com.velravik.video.sdk.device.constant.RecordType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The time line of a day's recordings: a time without a recording moves to the nearest one and
 * plays from there; the user is told of the nearest recording only when he chose the time.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerScrollViewTest {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private CustomerScrollView view;
    private final List<Long> played = new ArrayList<>();
    private final List<Long> outside = new ArrayList<>();
    private long midnight;

    @Before
    public void setUp() {
        // Today's midnight in the default time zone. The recordings take absolute times built from
        // it, while scrollToTime, onPlayVideo and getSelectNowTime work in offsets from it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        midnight = calendar.getTimeInMillis();
        view = new CustomerScrollView(RuntimeEnvironment.getApplication());
        view.setOnControllListener(new OnControllListener() {
            @Override
            public void onPlayVideo(long time) {
                played.add(time);
            }

            @Override
            public void onStopVideo() {
            }
        });
        view.setOutSideScrollListener(new CustomerScrollView.OutSideScrollListener() {
            @Override
            public void outSideScrollCallBack(long nearstTime) {
                outside.add(nearstTime);
            }
        });
        ArrayList<CloudRecordInfo> records = new ArrayList<>();
        records.add(new CloudRecordInfo("dev", 1, midnight + HOUR, 10 * MINUTE, RecordType.PLAN));
        records.add(new CloudRecordInfo("dev", 1, midnight + 5 * HOUR, 5 * MINUTE, RecordType.ALARM));
        view.setRecordInfoList(records);
    }

    @Test
    public void startOfDayPlaysFromFirstRecording() {
        // 1 ms after midnight lies before every recording, so playing moves to 01:00. false marks
        // the time as not chosen by the user, so outside stays empty.
        view.scrollToTime(1, false);

        assertEquals(1, played.size());
        assertEquals(HOUR, (long) played.get(0));
        assertEquals(HOUR, view.getSelectNowTime());
        assertEquals(0, outside.size());
    }

    @Test
    public void timeInsideRecordingPlaysFromThatTime() {
        // 01:03 lies inside 01:00 to 01:10, so it plays as given.
        view.scrollToTime(HOUR + 3 * MINUTE, true);

        assertEquals(HOUR + 3 * MINUTE, (long) played.get(0));
        assertEquals(0, outside.size());
    }

    @Test
    public void userTimeBetweenRecordingsGoesToNearestAndSaysSo() {
        // 04:50 is nearer the start of the 05:00 recording than the end of the 01:00 one.
        view.scrollToTime(4 * HOUR + 50 * MINUTE, true);

        // From 04:50, the first recording's end at 01:10 is 3 h 40 min away and the 05:00 start is
        // ten minutes away. So 05:00 is both played and reported.
        assertEquals(5 * HOUR, (long) played.get(0));
        assertEquals(1, outside.size());
        assertEquals(5 * HOUR, (long) outside.get(0));
    }

    @Test
    public void recordingPastMidnightEndsWithTheDay() {
        TimeAreaInfo area = new TimeAreaInfo(new CloudRecordInfo("dev", 1, midnight + 23 * HOUR + 50 * MINUTE,
                20 * MINUTE, RecordType.PLAN));

        assertEquals(23 * HOUR + 50 * MINUTE, area.getStartOffset());
        // 23:50 plus 20 minutes would end at 00:10 the next day; the end offset stops at
        // DAY_MILLIS instead.
        assertEquals(TimeAreaInfo.DAY_MILLIS, area.getEndOffset());
    }
}
