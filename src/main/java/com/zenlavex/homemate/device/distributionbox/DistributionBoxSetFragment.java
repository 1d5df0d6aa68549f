/*
 * Settings page for one distribution box, with a link to the controller sort screen, a switch for
 * the box's push reminder, and a reminder-type row that is shown only while the switch is checked.
 * onCreate reads the "device" argument and builds a Security carrying the device id for the
 * warning screen. Once the views exist, onViewCreated loads the push record and wires up the
 * switch, and onResume refreshes the reminder row. A tap on the switch sends the opposite push
 * state through SensorTimerPush. On success the reply re-reads the record from MessagePushDao; on
 * failure it puts the checkbox back.
 */
package com.zenlavex.homemate.device.distributionbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.device.distributionbox.controller.ControllerSortActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.SensorTimerPush;
import com.zenlavex.homemate.smartscene.manager.SecurityWarningActivity;
import com.zenlavex.homemate.util.ToastUtil;

public class DistributionBoxSetFragment extends BaseFragment implements View.OnClickListener, BaseResultListener {

    private Context mContext;
    private TextView controllerSort;
    private CheckBox onOff;
    private RelativeLayout switchView;
    private TextView remindType;
    private LinearLayout remindTypeView;
    private Device device;
    private String deviceId;
    private Security security;
    private SecurityWarningDao securityWarningDao;
    private MessagePush messagePush;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ViHomeProApp.getContext();
        // The fragment must be created with a serializable "device" argument; without one the next
        // line dereferences null.
        device = (Device) getArguments().getSerializable("device");
        deviceId = device.getDeviceId();
        // Only the id is set; it is what SecurityWarningActivity receives when the reminder-type
        // row is tapped.
        security = new Security();
        security.setSecurityId(deviceId);
        securityWarningDao = new SecurityWarningDao();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distribution_box_set, container, false);
        controllerSort = (TextView) view.findViewById(R.id.controllerSort);
        remindTypeView = (LinearLayout) view.findViewById(R.id.remindTypeView);
        remindType = (TextView) view.findViewById(R.id.remindType);
        switchView = (RelativeLayout) view.findViewById(R.id.onOffView);
        onOff = (CheckBox) view.findViewById(R.id.onOff);
        controllerSort.setOnClickListener(this);
        remindTypeView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView because initErrorTipCheck reads and wires onOff, which only
        // exists once the layout is inflated.
        initData();
    }

    private void initData() {
        initErrorTipCheck();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.controllerSort:
                Intent intent = new Intent(getActivity(), ControllerSortActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
                break;
            case R.id.remindTypeView:
                Intent intent1 = new Intent(getActivity(), SecurityWarningActivity.class);
                intent1.putExtra("security", security);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Reloads the push state before reporting any error, so the switch matches stored data either
     * way.
     */
    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        dismissDialog();
        initData();
        if (!baseEvent.isSuccess()) {
            ToastUtil.toastError(baseEvent.getResult());
        }
    }

    private void initErrorTipCheck() {
        MessagePushDao dao = new MessagePushDao();
        // The lookup is keyed by the inherited userId and this device's id.
        messagePush = dao.selMessagePushByDeviceId(userId, device.getDeviceId());
        // With no stored record, a default is built in memory only: push flag 0, a 00:00:00 to
        // 00:00:00 window and the distribution-box reminder type. That default shows the switch as
        // checked.
        if (messagePush == null) {
            messagePush = new MessagePush();
            messagePush.setUid(device.getUid());
            messagePush.setTaskId(device.getDeviceId());
            messagePush.setIsPush(0);
            messagePush.setStartTime("00:00:00");
            messagePush.setEndTime("00:00:00");
            messagePush.setType(MessagePushType.DISTRIBUTION_BOX_REMIND);
        }
        // The flag is inverted for display: isPush 0 shows checked, and 1 shows unchecked.
        onOff.setChecked(messagePush.getIsPush() == 0);
        // A CheckBox toggles itself before this listener runs, so the request asks for the flipped
        // stored value. For example, stored 1 (unchecked) sends 0, and stored 0 sends 1.
        onOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                // Only the per-device callback is used here; the all-sensors callback does
                // nothing.
                SensorTimerPush timerPush = new SensorTimerPush(mContext) {
                    @Override
                    public void onAllSensorSetTimerPushResult(int result) {
                    }

                    @Override
                    public void onSensorTimerPushResult(int result, int type) {
                        dismissDialog();
                        // Result 0 is success: the record is read again from the database so the
                        // checkbox and reminder row show what was actually saved.
                        if (result == 0) {
                            MessagePushDao dao = new MessagePushDao();
                            messagePush = dao.selMessagePushByDeviceId(userId, device.getDeviceId());
                            onOff.setChecked(messagePush.getIsPush() == 0);
                            updateView();
                        } else {
                            // On failure the checkbox goes back to the stored state, undoing the
                            // toggle the click already made, and the error code is shown as a
                            // toast.
                            onOff.setChecked(messagePush.getIsPush() == 0);
                            ToastUtil.toastError(result);
                        }
                        stopProcessResult();
                    }
                };
                if (messagePush.getIsPush() == 1) {
                    timerPush.startSetDeviceTimerPush(deviceId, 0, messagePush.getStartTime(), messagePush.getType());
                } else {
                    timerPush.startSetDeviceTimerPush(deviceId, 1, messagePush.getStartTime(), messagePush.getType());
                }
            }
        });
    }

    /**
     * Shows the reminder-type row only while the switch is checked. warningType 1 picks the
     * security_warning_setting_app_phone text, and any other value picks
     * security_warning_setting_app. With no warning record, the earlier text stays.
     */
    private void updateView() {
        remindTypeView.setVisibility(onOff.isChecked() ? View.VISIBLE : View.GONE);
        // 刷新显示报警提醒类型
        if (onOff.isChecked()) {
            SecurityWarning securityWarning = securityWarningDao.selSecurityWarning(userId, deviceId);
            if (securityWarning != null) {
                remindType.setText(getString(securityWarning.getWarningType() == 1
                        ? R.string.security_warning_setting_app_phone
                        : R.string.security_warning_setting_app));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the warning record whenever the page comes back to the foreground, for example
        // after SecurityWarningActivity closes, and also after the first onViewCreated has set the
        // switch.
        updateView();
    }
}
