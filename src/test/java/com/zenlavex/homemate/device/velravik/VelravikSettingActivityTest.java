package com.zenlavex.homemate.device.velravik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.platform.constant.GetType;
import com.zenlavex.homemate.HomeStandIn;
import com.zenlavex.homemate.MainScreen;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.Answers;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.common.main.MainConstant;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.manage.edit.DeviceNameActivity;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateDao;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateInfo.RomUpdateState;
import com.zenlavex.homemate.start.StartApp;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.concurrent.Callable;

/**
 * The camera's settings screen shows what the camera reports; its rotation and picture
 * quality pages change the camera, and the settings screen then shows the new values. The
 * motion detection page changes the camera's motion detection level in the same way. The
 * screen also finds the platform's newer firmware; starting the upgrade downloads and checks the
 * image and hands it to the native uploader (DanaRomUpdate), which can't run here, so the
 * upgrade ends as failed; a second try runs again as far as the upload.
 */
@RunWith(RobolectricTestRunner.class)
public class VelravikSettingActivityTest {

    private final CameraStandIn standIn = new CameraStandIn();
    private com.zenlavex.homemate.bo.Device device;

    @Before
    public void setUp() throws Exception {
        standIn.start();
        device = standIn.openCamera(CameraStandIn.CAMERA);
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private VelravikSettingActivity settings() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikSettingActivity.class);
        intent.putExtra("fragment_name", VelravikSettingFragment.class.getSimpleName());
        intent.putExtra("device", device);
        final VelravikSettingActivity activity = Robolectric.buildActivity(VelravikSettingActivity.class, intent).setup().get();
        // the camera's settings are read one after the other; the motion detection level comes second
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_motion_detect_value).length() > 0;
            }
        });
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the page the row leads to, taps the choice and waits until the page has closed. */
    private static void choose(Activity settings, int row, final int choice) throws Exception {
        settings.findViewById(row).performClick();
        ShadowActivity.IntentForResult next = shadowOf(settings).getNextStartedActivityForResult();
        final Activity page = Robolectric.buildActivity(VelravikSettingActivity.class, next.intent).setup().get();
        page.findViewById(choice).performClick();
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void rotationAndPictureQualityChangeTheCamera() throws Exception {
        VelravikSettingActivity activity = settings();
        assertEquals(activity.getString(R.string.positive_position), text(activity, R.id.tv_picture_rotation_value));
        assertEquals(activity.getString(R.string.alarm_low), text(activity, R.id.tv_motion_detect_value));

        choose(activity, R.id.ll_picture_rotation, R.id.tv_rotation_180);
        choose(activity, R.id.ll_picture_frame, R.id.rb_detect_high);
        assertEquals(90, VelravikSharePreference.getPictureFrame(activity, CameraStandIn.CAMERA));

        VelravikSettingActivity again = settings();
        assertEquals(activity.getString(R.string.rotation_180), text(again, R.id.tv_picture_rotation_value));
        assertEquals(activity.getString(R.string.alarm_high), text(again, R.id.tv_picture_frame_value));
    }

    /** A rotation recreates the screen: it keeps showing the one settings page it restored. */
    @Test
    public void recreatedScreenShowsOneSettingsPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VelravikSettingActivity.class);
        intent.putExtra("fragment_name", VelravikSettingFragment.class.getSimpleName());
        intent.putExtra("device", device);
        VelravikSettingActivity activity = Robolectric.buildActivity(VelravikSettingActivity.class, intent).setup().recreate().get();
        activity.getFragmentManager().executePendingTransactions();
        int pages = 0;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            pages += fragment instanceof VelravikSettingFragment ? 1 : 0;
        }
        assertEquals(1, pages);
    }

    @Test
    public void motionDetectionLevelChangesTheCamera() throws Exception {
        VelravikSettingActivity activity = settings();
        choose(activity, R.id.ll_motion_detect, R.id.rb_detect_high);
        assertEquals(activity.getString(R.string.alarm_high), text(settings(), R.id.tv_motion_detect_value));
    }

    @Test
    public void firmwareUpgradeDownloadsTheNewImageAsFarAsTheUpload() throws Exception {
        // the phone is on the camera's Wi-Fi, which the upgrade asks for
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("standin-wifi");
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        final VelravikSettingActivity activity = settings();
        final Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.container);
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_firmware_upgrade_value).equals(activity.getString(R.string.find_new_rom_version))
                        && ReflectionHelpers.getField(fragment, "connectWifiSSid") != null;
            }
        });

        activity.findViewById(R.id.ll_firmware_upgrade).performClick();
        activity.getFragmentManager().executePendingTransactions();
        DialogFragmentTwoButton dialog = (DialogFragmentTwoButton) activity.getFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(R.id.right_tv).performClick();
        Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VelravikFirmWareUpgradeService.class.getName(), upgrade.getComponent().getClassName());
        Robolectric.buildService(VelravikFirmWareUpgradeService.class, upgrade).create().startCommand(0, 1);

        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_firmware_upgrade_value).equals(activity.getString(R.string.firmware_upgrade_fail));
            }
        });
        String[] images = Environment.getExternalStorageDirectory().list();
        assertTrue(Arrays.toString(images), Arrays.toString(images).contains("1.0.1_"));

        // The second try: the upgrade runs again (not cancelled as soon as it is handed on).
        final List<RomUpdateState> states = new ArrayList<RomUpdateState>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add((RomUpdateState) intent.getSerializableExtra(VelravikIntentKey.FIRMWARE_UPGRADE_PROGRESS));
            }
        }, new IntentFilter(VelravikIntentKey.FIRMWARE_UPGRADE_ACTION));
        activity.findViewById(R.id.ll_firmware_upgrade).performClick();
        activity.getFragmentManager().executePendingTransactions();
        ((DialogFragmentTwoButton) activity.getFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.right_tv).performClick();
        upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(VelravikFirmWareUpgradeService.class, upgrade).create().startCommand(0, 2);
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return states.contains(RomUpdateState.UPLOAD_ERROR);
            }
        });
    }

    /**
     * An upgrade's record, saved again after its state, download address and checksum changed,
     * reads back with them, as the upgrade finds it after a relaunch.
     */
    @Test
    public void savedUpgradeRecordKeepsItsNewStateAddressAndChecksum() {
        RomUpdateInfo info = new RomUpdateInfo();
        info.ownerId = "standin-owner";
        info.deviceId = CameraStandIn.CAMERA;
        info.newestRomVersion = "1.0.1";
        info.downUrl = "http://127.0.0.1/old.pk2";
        info.fileMd5 = "0123";
        new RomUpdateDao(RuntimeEnvironment.getApplication()).saveOrUpdate(info);
        info.romUpdateState = RomUpdateState.UPLOAD_ERROR;
        info.downUrl = "http://127.0.0.1/new.pk2";
        info.fileMd5 = "4567";
        new RomUpdateDao(RuntimeEnvironment.getApplication()).saveOrUpdate(info);

        RomUpdateInfo stored = new RomUpdateDao(RuntimeEnvironment.getApplication()).findAll("standin-owner").get(0);
        assertEquals(RomUpdateState.UPLOAD_ERROR, stored.romUpdateState);
        assertEquals("http://127.0.0.1/new.pk2", stored.downUrl);
        assertEquals("4567", stored.fileMd5);
    }

    /**
     * The cloud service row of a camera that never had the service leads to the page that
     * opens one for that camera.
     */
    @Test
    public void cloudServiceRowOfANeverPaidCameraOpensItsOrderPage() throws Exception {
        final VelravikSettingActivity activity = settings();
        activity.findViewById(R.id.ll_cloud_service).performClick();
        CameraStandIn.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailWebViewActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(OrderDetailWebViewActivity.ORDER_TYPE_ADD_SERVICE_CONVENIENT,
                order.getIntExtra(OrderDetailWebViewActivity.EXTRA_ORDER_TYPE, 0));
        assertEquals(CameraStandIn.CAMERA, order.getStringExtra(OrderDetailWebViewActivity.EXTRA_DEVICE_ID));
    }

    /**
     * Deleting the camera: the platform drops it, the home server unbinds it from the account
     * (the camera is a gateway of its own there), and the app goes back to the main screen,
     * whose security page no longer lists it.
     */
    @Test
    @Config(qualifiers = "h2000dp", shadows = {StartApp.PlainTabHost.class, StartApp.PlainTabSpec.class})
    public void deletingTheCameraUnbindsItAndGoesBackToTheMainScreen() throws Exception {
        HomeStandIn home = HomeStandIn.start();
        try {
            Answers.forgetLastHome(home);
            assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
            final VelravikSettingActivity activity = settings();
            activity.findViewById(R.id.deleteButton).performClick();
            activity.getFragmentManager().executePendingTransactions();
            DialogFragmentTwoButton dialog = (DialogFragmentTwoButton) activity.getFragmentManager().findFragmentByTag("");
            dialog.getDialog().findViewById(R.id.left_tv).performClick();
            home.await("the main screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // the security page (tall enough to show all its rows) lists the other camera, not this one
            MainScreen screen = new MainScreen(home);
            View page = screen.tab(MainConstant.Tab.SECURITY);
            screen.await("the cameras listed", () -> MainScreen.find(page, "Door camera") != null);
            assertNull(MainScreen.find(page, "Living room camera"));
        } finally {
            home.stop();
        }
    }

    /**
     * Renaming the camera: the home server and the camera platform rename it, and the settings
     * show the new name.
     */
    @Test
    public void renamingTheCameraShowsTheNewName() throws Exception {
        HomeStandIn home = HomeStandIn.start();
        try {
            Answers.forgetLastHome(home);
            assertEquals(0, home.login(HomeStandIn.USER, HomeStandIn.PASSWORD));
            device = new DeviceDao().selWifiDevice(CameraStandIn.CAMERA);
            VelravikSettingActivity activity = settings();
            activity.findViewById(R.id.deviceName).performClick();
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            final DeviceNameActivity rename = Robolectric.buildActivity(DeviceNameActivity.class, next.intent).setup().get();
            ((EditText) rename.findViewById(R.id.etDeviceName)).setText("Hall camera");
            rename.onBarRightClick(null);
            home.await("the renamed camera", () -> rename.isFinishing());
            shadowOf(activity).receiveResult(next.intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
            assertEquals("Hall camera", text(activity, R.id.deviceNameTextView));
            CameraStandIn.await(() -> Velravik.getSession().getDeviceList(GetType.MINE, 1, 30).getDeviceList().stream()
                    .anyMatch(c -> c.getDeviceId().equals(CameraStandIn.CAMERA) && "Hall camera".equals(c.getAlias())));
        } finally {
            home.stop();
        }
    }
}
