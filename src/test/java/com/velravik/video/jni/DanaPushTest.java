/*
 * Sets account info, starts DanaPush, hands it twelve subscriptions, and collects what reaches the
 * shadowed nativeSubMsg. The calls arrive asynchronously, so the test polls the shared lists for
 * up to five seconds before checking them. tearDown stops DanaPush and clears the account so that
 * the static state does not carry into another test.
 */
package com.velravik.video.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Push subscriptions go to the native push client five at a time, once the push connection is
 * up. The native library is not here: instrumented, its calls do nothing; this test's shadow only
 * records the subscription calls that reach it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velravik.video.jni", shadows = DanaPushTest.NativeSubscriptions.class)
public class DanaPushTest {

    @After
    public void tearDown() {
        DanaPush.stop();
        DanaDevSession.setAccountInfo(null, null);
    }

    @Test
    public void subscriptionsGoOutInPagesOfFive() throws Exception {
        DanaDevSession.setAccountInfo("u1", "pwd");
        assertTrue(DanaPush.start(null, 60));
        List<DanaPush.SubInfo> subs = new ArrayList<DanaPush.SubInfo>();
        for (int i = 0; i < 12; i++) {
            DanaPush.SubInfo info = new DanaPush.SubInfo();
            info.pid = "CAM" + i;
            info.topic = DanaPush.SubInfo.TOPIC_ALERT;
            info.subAction = DanaPush.SubInfo.ACTION_SUB;
            subs.add(info);
        }

        DanaPush.cmdSubscribePush(subs);

        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms until all twelve pids have arrived or five seconds have passed.
        while (NativeSubscriptions.pids.size() < 12 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // The pages are copied and sorted so the check does not depend on their order of arrival:
        // twelve in pages of five gives 5, 5 and 2, which sorts to 2, 5, 5.
        List<Integer> pages = new ArrayList<Integer>(NativeSubscriptions.pages);
        Collections.sort(pages);
        assertEquals(Arrays.asList(2, 5, 5), pages);
        assertEquals(12, NativeSubscriptions.pids.size());
    }

    @Implements(value = DanaPush.class, isInAndroidSdk = false)
    public static class NativeSubscriptions {
        /**
         * Synchronized lists, because the shadowed call runs while the test thread reads them in
         * its polling loop.
         */
        static final List<Integer> pages = Collections.synchronizedList(new ArrayList<Integer>());
        static final List<String> pids = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected static int nativeSubMsg(int listSize, List<DanaPush.SubInfo> list) {
            pages.add(listSize);
            for (DanaPush.SubInfo info : list) {
                pids.add(info.pid);
            }
            return 0;
        }
    }
}
