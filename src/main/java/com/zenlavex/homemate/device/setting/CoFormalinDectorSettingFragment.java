/*
 * Shows and edits the settings of a CO or formalin detector, given in the "device" argument, as
 * four setting rows whose labels and values depend on the device type. Each resume rebuilds the
 * row texts from the stored sensor event and, depending on the type, the security warning or push
 * setting and the mute status. Each row click opens a sub-activity. After any result the device
 * record is reloaded, so the next resume reads fresh data. A device of any other type, or one with
 * no stored sensor event, leaves the rows as the layout defines them.
 */
package com.zenlavex.homemate.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinSensorArmSetActivity;
import com.zenlavex.homemate.device.manage.DetectorWarningSetActivity;
import com.zenlavex.homemate.device.manage.FormalinFixActivity;
import com.zenlavex.homemate.device.manage.LightProgressAdjustActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.smartscene.manager.SecurityWarningActivity;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;

public class CoFormalinDectorSettingFragment extends BaseFragment {
    /**
     * Set once from the fragment arguments and replaced in onActivityResult; while it is null
     * every click and refresh does nothing.
     */
    private Device device;

    /**
     * Generic setting rows whose meaning is set per device type in freshCoOrFormalinText; view3 is
     * hidden for a CO detector.
     */
    private DeviceSettingItemView view1, view2, view3, view4;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments; a missing "device" entry leaves
        // device null.
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_formalin_setting, container, false);
        view1 = (DeviceSettingItemView) v.findViewById(R.id.view1);
        view2 = (DeviceSettingItemView) v.findViewById(R.id.view2);
        view3 = (DeviceSettingItemView) v.findViewById(R.id.view3);
        view4 = (DeviceSettingItemView) v.findViewById(R.id.view4);

        // The fragment itself is the listener for all four rows, so onClick dispatches on the row
        // id.
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreateView redraws the rows each time the user returns
        // from a setting screen.
        freshCoOrFormalinText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each of the four branches skips silently when device is null.
            case R.id.view1:
                if (device != null) {
                    Intent intent = new Intent(getActivity(), CoFormalinSensorArmSetActivity.class);
                    intent.putExtra("device", device);
                    intent.putExtra("deviceType", device.getDeviceType());
                    // Request code 0 is shared by every sub-activity; onActivityResult does not
                    // look at it.
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.view2:
                // A CO detector edits its alert style through the security warning screen, with
                // the device id used as the security id. A formalin detector gets the detector
                // warning screen instead, and any other type does nothing.
                if (device != null && device.getDeviceType() == DeviceType.CO_DETECTOR) {
                    Security security = new Security();
                    security.setSecurityId(device.getDeviceId());
                    Intent intent = new Intent(mAppContext, SecurityWarningActivity.class);
                    intent.putExtra("security", security);
                    startActivity(intent);
                } else if (device != null && device.getDeviceType() == DeviceType.FORMALIN_DETECTOR) {
                    Intent intent = new Intent(mAppContext, DetectorWarningSetActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
                break;
            case R.id.view3:
                if (device != null) {
                    // Only the device type is passed here, not the device itself.
                    Intent intent = new Intent(getActivity(), FormalinFixActivity.class);
                    intent.putExtra("deviceType", device.getDeviceType());
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.view4:
                if (device != null) {
                    Intent intent = new Intent(getActivity(), LightProgressAdjustActivity.class);
                    intent.putExtra("deviceType", device.getDeviceType());
                    intent.putExtra("device", device);
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (device != null) {
            // Reloads the device after any sub-activity, whatever the request or result code. This
            // runs before onResume, so the refresh there sees the reloaded record.
            device = new DeviceDao().selDevice(userId, device.getDeviceId());
        }
    }

    /**
     * Builds the row texts from the stored sensor event for the device uid. Alarm levels 3, 2 and
     * 1 pick the left, center and right label, and any other level leaves the status text empty.
     */
    private void freshCoOrFormalinText() {
        if (device != null) {
            SensorEventDao dao = new SensorEventDao();
            SensorEvent sensorEvent = dao.selSensorEventByUid(device.getUid());
            if (sensorEvent != null) {
                int level = sensorEvent.getAlarmLevel();
                int light = sensorEvent.getBrightness();
                int deviceType = device.getDeviceType();
                String status = "";
                String armStyle = "";
                // For a CO detector with alarm level 2, for example, the first row shows the
                // tab_name_center string.
                if (deviceType == DeviceType.CO_DETECTOR) {
                    if (level == 3) {
                        status = getString(R.string.tab_name_left);
                    } else if (level == 2) {
                        status = getString(R.string.tab_name_center);
                    } else if (level == 1) {
                        status = getString(R.string.tab_name_right);
                    }
                    SecurityWarningDao securityWarningDao = new SecurityWarningDao();
                    // Looked up with the cached current user id. No stored warning, or warning
                    // type 0, selects the app-only label; any other type selects the app-and-phone
                    // label.
                    SecurityWarning securityWarning = securityWarningDao.selSecurityWarning(UserCache.getCurrentUserId(mAppContext), device.getDeviceId());
                    if (securityWarning == null || securityWarning.getWarningType() == 0) {
                        armStyle = getResources().getString(R.string.security_warning_setting_app);
                    } else {
                        armStyle = getResources().getString(R.string.security_warning_setting_app_phone);
                    }
                    view1.setLeftText(getString(R.string.formalin_arm_title));
                    view2.setLeftText(getString(R.string.arm_style));
                    view4.setLeftText(getString(R.string.light_set));
                    view1.setRightText(status);
                    view2.setRightText(armStyle);
                    // The fix row has no CO counterpart, so it is hidden and gets no texts.
                    view3.setVisibility(View.GONE);
                    // Shows brightness as a whole percentage: the value from CoFormalinUtils is
                    // scaled by 100 and truncated by the int cast, so a returned 0.756 shows as
                    // "75%".
                    view4.setRightText(((int) (CoFormalinUtils.getLightAlpha(light) * 100)) + "%");
                } else if (device.getDeviceType() == DeviceType.FORMALIN_DETECTOR) {
                    if (level == 3) {
                        status = getString(R.string.formalin_tab_name_left);
                    } else if (level == 2) {
                        status = getString(R.string.formalin_tab_name_center);
                    } else if (level == 1) {
                        status = getString(R.string.formalin_tab_name_right);
                    }

                    // Push counts as on when no record exists for the remind type, or when the
                    // record's isPush flag is 0.
                    MessagePush messagePush = new MessagePushDao().getMessagePushByType(device.getDeviceId(), MessagePushType.CO_OR_FORMALIN_REMIND);
                    boolean app;
                    if (messagePush != null) {
                        app = messagePush.getIsPush() == 0;
                    } else {
                        app = true;
                    }
                    // sound is on unless a stored event reports mute status 0
                    SensorEvent muteEvent = new SensorEventDao().selSensorEventByUid(device.getUid());
                    boolean alarm = !(muteEvent != null && muteEvent.getMuteStatus() == 0);

                    // Push and sound both on gives the combined label, and exactly one on gives
                    // that one's label. With neither on, armStyle stays empty.
                    if (app && alarm) {
                        armStyle = getString(R.string.arm_push_and_sound);
                    } else if (app && !alarm) {
                        armStyle = getString(R.string.security_warning_setting_app);
                    } else if (!app && alarm) {
                        armStyle = getString(R.string.arm_sound);
                    }
                    view1.setLeftText(getString(R.string.formalin_arm_title));
                    view2.setLeftText(getString(R.string.arm_style));
                    // Unlike the CO branch, view3 is labelled here but its visibility is not set,
                    // so it keeps whatever the layout gives it.
                    view3.setLeftText(getString(R.string.formalin_fix_title));
                    view4.setLeftText(getString(R.string.light_set));
                    view1.setRightText(status);
                    view2.setRightText(armStyle);
                    // Uses the same truncated percentage as the CO branch.
                    view4.setRightText(((int) (CoFormalinUtils.getLightAlpha(light) * 100)) + "%");
                }
            }
        }
    }
}
