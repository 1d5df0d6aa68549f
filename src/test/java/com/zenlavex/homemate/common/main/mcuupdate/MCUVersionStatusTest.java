/*
 * One test sets a fresh current user id with nothing else stored. It checks that
 * checkFirmwareVersion calls its listener with NEEDLESS_UPDATE and an empty list.
 */
package com.zenlavex.homemate.common.main.mcuupdate;

import android.content.Context;

import com.zenlavex.homemate.model.firmwareupgrade.FirmwareUpGrateInfo;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The firmware check of the user's robot cleaners.
 */
@RunWith(RobolectricTestRunner.class)
public class MCUVersionStatusTest {

    @Test
    public void aUserWithoutRobotsHearsThatNothingNeedsAnUpdate() {
        Context context = RuntimeEnvironment.getApplication();
        UserCache.setCurrentUserId(context, "user1");
        final List<Integer> results = new ArrayList<>();
        MCUVersionStatus status = new MCUVersionStatus();
        status.setIQueryFirmwareVersion(new MCUVersionStatus.IQueryFirmwareVersion() {
            @Override
            public void onQueryFirmwareVersion(int result, List<FirmwareUpGrateInfo> needFirmwareUpGrateInfos) {
                // The result and then the list size go into one list, so the expected string
                // "[NEEDLESS_UPDATE, 0]" checks both in order. There is no wait before the
                // assertion, so the listener must run exactly once before checkFirmwareVersion
                // returns. A second call would lengthen the list and fail the check.
                results.add(result);
                results.add(needFirmwareUpGrateInfos.size());
            }
        });
        status.checkFirmwareVersion(context);
        assertEquals("[" + MCUVersionStatus.NEEDLESS_UPDATE + ", 0]", results.toString());
    }
}
