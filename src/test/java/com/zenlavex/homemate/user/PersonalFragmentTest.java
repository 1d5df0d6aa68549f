package com.zenlavex.homemate.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.dao.BaseDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.update.UpdataService;
import com.zenlavex.homemate.update.UpdateConstant;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import standin.platform.PlatformStandIn;

/**
 * The personal tab against the stand-in's web services: About asks the update server, which
 * reports a newer version; the update is offered and its package download starts, and the tab
 * marks the new version. The product guide leads to the guide pages, served by the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PersonalFragmentTest.MainProcessApp.class)
public class PersonalFragmentTest {

    /** The app in its own process (the host's process has no /proc/<pid>/cmdline to tell it). */
    public static class MainProcessApp extends ViHomeApplication {
        @Override
        protected boolean isHomeMateProcess() {
            return true;
        }
    }

    private PlatformStandIn standIn;
    private ActivityController<Activity> host;
    private PersonalFragment personal;

    @Before
    public void setUp() throws Exception {
        System.setProperty("standin.web.appVersion", "2");
        standIn = new PlatformStandIn();
        standIn.start(0);
        System.setProperty("homemate.web.url", standIn.url());
        System.setProperty(UpdateConstant.PROPERTY_UPDATE_URL, standIn.url() + "/standin/update");
        Context context = RuntimeEnvironment.getApplication();
        // The user is cached and marked current before AppTool.initApp runs.
        UserCache.saveUser(context, "demo", "62cc2d8b4bf2d8728120d052163a77df", true);
        UserCache.setCurrentUserId(context, "demo-id");
        AppTool.initApp(context);

        host = Robolectric.buildActivity(Activity.class).setup();
        personal = new PersonalFragment();
        // executePendingTransactions runs the commit immediately, so personal.getView() is
        // available to the tests.
        host.get().getFragmentManager().beginTransaction().add(android.R.id.content, personal).commit();
        host.get().getFragmentManager().executePendingTransactions();
    }

    @After
    public void tearDown() {
        standIn.stop();
        BaseDao.releaseDB();
        System.clearProperty("standin.web.appVersion");
        System.clearProperty("homemate.web.url");
        System.clearProperty(UpdateConstant.PROPERTY_UPDATE_URL);
    }

    @Test
    public void aboutFindsTheNewVersionOffersItAndStartsItsDownload() throws Exception {
        // Before About is visited, the dot must be hidden.
        View newVersionDot = personal.getView().findViewById(R.id.findNewVersion);
        assertEquals(View.GONE, newVersionDot.getVisibility());

        personal.getView().findViewById(R.id.about).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(host.get()).getNextStartedActivity())
                .setup().get();
        final TextView updateHas = (TextView) about.findViewById(R.id.updateHasTextView);
        final String hasUpdate = about.getString(R.string.about_update_has);
        // The update server's answer arrives asynchronously, so the text is polled while the main
        // looper is idled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return hasUpdate.contentEquals(updateHas.getText());
            }
        });

        about.findViewById(R.id.updateLinearLayout).performClick();
        about.getFragmentManager().executePendingTransactions();
        // The offer dialog is shown under the empty tag, which is why it is looked up by "".
        DialogFragmentTwoButton offer = (DialogFragmentTwoButton) about.getFragmentManager().findFragmentByTag("");
        // The right button accepts the offer.
        offer.getDialog().findViewById(R.id.right_tv).performClick();
        // The download runs as a started service whose "url" extra is the update URL followed by
        // /app.apk.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdataService.class.getName(), download.getComponent().getClassName());
        assertEquals(standIn.url() + "/standin/update/app.apk", download.getStringExtra("url"));

        // Pausing and resuming the host takes the fragment through resume again before the dot is
        // checked.
        host.pause().resume();
        assertEquals(View.VISIBLE, newVersionDot.getVisibility());
    }

    @Test
    public void productGuideOpensTheGuidePageOfTheStandIn() {
        personal.getView().findViewById(R.id.productGuide).performClick();
        Activity list = Robolectric.buildActivity(ProductGuideSecondListActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.xrobotGuideTextView).performClick();
        Activity guide = Robolectric.buildActivity(ProductGuideActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        guide.findViewById(R.id.troubleshootingRelativeLayout).performClick();
        Activity page = Robolectric.buildActivity(GuideWebViewActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();

        WebView webView = (WebView) page.findViewById(R.id.userGuide_wv);
        assertEquals(standIn.url() + "/app_oem_h5/partner/help/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Makes at most 500 rounds of a 20 ms sleep plus a main-looper idle, about 10 s. The idle
        // delivers results posted to the main thread, and the final assertion reports a timeout.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, condition.call());
    }
}
