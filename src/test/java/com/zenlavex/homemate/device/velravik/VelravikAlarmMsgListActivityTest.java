package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.zenlavex.homemate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * For a camera without cloud recording the alarm screen lists the camera's alarm
 * messages from the platform, by day.
 */
@RunWith(RobolectricTestRunner.class)
public class VelravikAlarmMsgListActivityTest {

    private final CameraStandIn standIn = new CameraStandIn();

    @Before
    public void setUp() throws Exception {
        // Only starts the platform; each test logs in through openCamera.
        standIn.start();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    @Test
    public void listsTheCamerasAlarmMessages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikAlarmMsgListActivity.class);
        // openCamera logs in and sets the camera on the application before the activity exists;
        // the extra is the app's Device record from device(uid).
        intent.putExtra("device", standIn.openCamera(CameraStandIn.CAMERA));
        ActivityController<VelravikAlarmMsgListActivity> controller = Robolectric.buildActivity(VelravikAlarmMsgListActivity.class, intent).setup();
        final VelravikAlarmMsgListActivity activity = controller.get();
        final List<PushMsgType> shown = new ArrayList<PushMsgType>();
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) activity.findViewById(R.id.prv_pushmsg_list);
                // Cleared on every poll so that a partly filled earlier pass adds no duplicates.
                shown.clear();
                // Until the list view is there the condition is false, and await idles the looper
                // and tries again.
                if (list == null) {
                    return false;
                }
                // the pull-to-refresh list wraps the days' adapter with its header and footer
                ListAdapter days = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
                for (int day = 0; day < days.getCount(); day++) {
                    // Each day's item is itself a list of messages, read here as FormatPushMsg.
                    for (Object msg : (List<?>) days.getItem(day)) {
                        shown.add(((FormatPushMsg) msg).getPushMsg().getMsgType());
                    }
                }
                // Any message ends the wait; if none comes within 8 s, await throws
                // AssertionError.
                return !shown.isEmpty();
            }
        });
        // the living room camera's two alarms of the last hour, newest first
        assertEquals("[SOUND, MOTION]", shown.toString());
        // Ends the activity's lifecycle within the test.
        controller.pause().stop().destroy();
    }

    /** Opened again, the screen asks for the camera's cloud state anew and then shows one list, not two. */
    @Test
    public void openedAgainShowsOneList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikAlarmMsgListActivity.class);
        intent.putExtra("device", standIn.openCamera(CameraStandIn.CAMERA));
        ActivityController<VelravikAlarmMsgListActivity> controller = Robolectric.buildActivity(VelravikAlarmMsgListActivity.class, intent).setup();
        final VelravikAlarmMsgListActivity activity = controller.get();
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !lists(activity).isEmpty();
            }
        });
        // Kept so the next wait can tell whether reopening replaced this fragment.
        final Fragment first = lists(activity).get(0);
        // Delivers the same intent again, as when the screen is opened once more.
        controller.newIntent(intent);
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ends the wait once a second list appears or the first one is replaced; the
                // assertion below then fails if two lists are present.
                return lists(activity).size() > 1 || !lists(activity).contains(first);
            }
        });
        assertEquals(1, lists(activity).size());
        controller.pause().stop().destroy();
    }

    /**
     * A camera with no alarms yet: the user leaves its alarm list before the platform's empty
     * answer to the list's first page comes, and the app goes on.
     */
    @Test
    public void leavingBeforeAnEmptyAlarmListAnswers() throws Exception {
        standIn.openCamera(CameraStandIn.CAMERA);
        // A second camera, added below, so the account holds a camera with no alarms.
        final String garage = "STANDINCAM000009";
        final List<String> answers = new ArrayList<String>();
        // Uses the session that openCamera logged in.
        Session.getSession().userDeviceAddV4(0, garage, "Garage camera", null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                answers.add("added");
            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {
                answers.add("code " + errorCode);
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException e) {
                answers.add("failed");
            }
        });
        // Any of the three callbacks ends the wait; only a success passes the assertion.
        CameraStandIn.await(() -> !answers.isEmpty());
        assertEquals("[added]", answers.toString());
        // A bare host activity for the fragment, without the alarm screen around it.
        Activity host = Robolectric.buildActivity(VelravikNeedLoginBaseActivity.class).setup().get();
        VelravikSecurityVideoListFragment list = new VelravikSecurityVideoListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", CameraStandIn.device(garage));
        list.setArguments(arguments);
        // the list asks for its first page when its view is made, and is gone before the answer
        host.getFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        host.getFragmentManager().beginTransaction().remove(list).commitNow();

        // Idles the main looper for 1.5 s so that the late answer reaches the removed fragment;
        // the test passes if nothing throws, since it makes no assertion.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Only fragments that are VelravikBaseFragment are counted.
     */
    private static List<Fragment> lists(Activity activity) {
        List<Fragment> lists = new ArrayList<Fragment>();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof VelravikBaseFragment) {
                lists.add(fragment);
            }
        }
        return lists;
    }
}
