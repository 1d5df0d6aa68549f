package com.zenlavex.homemate.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.camera.CamObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The camera search of the device join: each start searches the LAN, also after a search that
 * was stopped while the phone had no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraSearchTest.LanSearch.class)
public class CameraSearchTest {

    /** The P2P camera library's LAN search, which is native: it counts the searches started. */
    @Implements(CamObj.class)
    public static class LanSearch {
        static int started;

        @Implementation
        protected static int initAPI() {
            return 0;
        }

        @Implementation
        protected static int deinitAPI() {
            return 0;
        }

        @Implementation
        protected static int startSearchInLAN() {
            started++;
            return 0;
        }

        @Implementation
        protected static int stopSearchInLAN() {
            return 0;
        }
    }

    @Test
    public void aSearchStoppedWithoutNetworkSearchesTheLanAgainOnTheNextStart() {
        Context app = RuntimeEnvironment.getApplication();
        Answers.wifi(app);
        CameraSearch search = new CameraSearch(app);
        search.startCameraSearch("gateway", true);
        // the Wi-Fi drops, and the search is stopped
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search.stopSearch();
        Answers.wifi(app);
        search.startCameraSearch("gateway", true);
        assertEquals(2, LanSearch.started);
    }
}
