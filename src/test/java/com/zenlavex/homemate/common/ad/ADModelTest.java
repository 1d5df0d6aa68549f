/*
 * Two Robolectric tests drive the launch-ad code against a PlatformStandIn web server. The first
 * queries the ad for this phone's image size and waits until ADCache holds it for the current
 * user. It then checks the cached image URL, the show flag and the store item, and that
 * StoreActivity loads the ad's page. The second installs a package and checks that the store's web
 * view client hands a custom-scheme link to a started activity. setUp starts the server and points
 * the "homemate.web.url" property at it, and tearDown undoes both, so each test runs against its
 * own server.
 */
package com.zenlavex.homemate.common.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.store.StoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.platform.PlatformStandIn;

/**
 * The launch ad against the stand-in's ad service: the main screen's query caches the user's ad
 * info (for this phone's image size), which shows the store item and whose page opens in the
 * store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN", application = ADModelTest.MainProcessApp.class)
public class ADModelTest {

    /** The app in its own process (the host's process has no /proc/<pid>/cmdline to tell it). */
    public static class MainProcessApp extends ViHomeApplication {
        @Override
        protected boolean isHomeMateProcess() {
            return true;
        }
    }

    private PlatformStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new PlatformStandIn();
        standIn.start(0);
        // Both tests build their expected URLs from standIn.url(), so the app must read this same
        // address. Clearing it in tearDown keeps it from reaching later test classes in the same
        // JVM.
        System.setProperty("homemate.web.url", standIn.url());
    }

    @After
    public void tearDown() {
        standIn.stop();
        System.clearProperty("homemate.web.url");
    }

    @Test
    public void theUsersAdIsCachedAndItsPageOpensInTheStore() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The ad is cached under the current user id, so "demo-id" is also the key passed to
        // ADCache.getADInfo below.
        UserCache.setCurrentUserId(context, "demo-id");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected image path carries this number: a size of N gives
        // "/standin/img/launch_N.png".
        int imageSize = ImageSize.getPhoneImageSize(main);

        new ADModel(context).queryADInfo(imageSize);
        // The query answers asynchronously. The loop waits up to 500 rounds of 20 ms, about 10
        // seconds, and idles the main looper each round so posted callbacks run. If nothing is
        // cached by then, adInfo is null and the next assertion throws.
        for (int i = 0; i < 500 && ADCache.getADInfo(context, "demo-id") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ADInfo adInfo = ADCache.getADInfo(context, "demo-id");
        assertEquals(standIn.url() + "/standin/img/launch_" + imageSize + ".png", adInfo.getImage());
        assertTrue(adInfo.isShowAdv());
        assertTrue(ADModel.showStoreItem(context));

        Activity store = Robolectric.buildActivity(StoreActivity.class,
                new Intent(context, StoreActivity.class).putExtra("adInfo", adInfo)).setup().get();
        WebView page = (WebView) store.findViewById(R.id.wv_store);
        assertEquals(standIn.url() + "/standin/store.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aTaobaoLinkInTheStoreOpensTheInstalledApp() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(context.getPackageManager()).installPackage(taobao);

        Activity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        WebView page = (WebView) store.findViewById(R.id.wv_store);
        String link = "taobao://item.taobao.com/item.htm?id=1";
        // A true return means the web view leaves the link alone instead of loading it itself.
        assertTrue("the page leaves the link to the app", shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        // The link goes out unchanged as the data of the activity the store starts.
        assertEquals(link, shadowOf(store).getNextStartedActivity().getDataString());
    }
}
