package com.zenlavex.homemate.core.load.loadtable;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The table loader's saved update times when a gateway is cleared (GatewayTool.clearGateway), so
 * that a gateway added again loads its tables from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadTableCacheTest {

    @Test
    public void clearingAGatewayForgetsItsTableTimesOnly() {
        Context context = RuntimeEnvironment.getApplication();
        LoadTableCache.saveTableLatestUpdateTime(context, "hub1", "timing", 100);
        LoadTableCache.saveTableLatestUpdateTime(context, "hub2", "timing", 200);
        LoadTableCache.clearTableLatestUpdateTime(context, "hub1");
        assertEquals(-1, LoadTableCache.getTableLatestUpdateTime(context, "hub1", "timing"));
        assertEquals(200, LoadTableCache.getTableLatestUpdateTime(context, "hub2", "timing"));
    }
}
