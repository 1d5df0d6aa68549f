/*
 * Backs a device settings page that has a reminder switch and three rows, each opening another
 * screen for the device passed in the "device" argument. initData runs once the view exists. It
 * builds the reminder state from the stored push record for this device and from the global
 * do-not-disturb record, then sets the switch. Toggles are sent through TimerPush, and the stored
 * record is read again on success. The record rows forward the same Device to their activities
 * under the "device" extra.
 */
package com.zenlavex.homemate.device.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.model.TimerPush;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.SwitchButton;

public class XrobotSettingFragment extends BaseFragment {
    private Device device;
    private int deviceType;

    private MessagePush messagePush;

    private DeviceSettingItemView remindView;
    private DeviceSettingItemView faultDetectionView;
    private DeviceSettingItemView consumablesRecordView;
    private DeviceSettingItemView cleaningRecordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Device comes from the "device" argument; deviceType is set only when that argument is
        // present.
        device = (Device) getArguments().getSerializable("device");
        if (device != null) {
            deviceType = device.getDeviceType();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xrobot_setting, container,false);
        remindView = (DeviceSettingItemView) view.findViewById(R.id.remindView);
        faultDetectionView = (DeviceSettingItemView) view.findViewById(R.id.faultDetectionView);
        consumablesRecordView = (DeviceSettingItemView) view.findViewById(R.id.consumablesRecordView);
        cleaningRecordView = (DeviceSettingItemView) view.findViewById(R.id.cleaningRecordView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }
    private void initData() {
        MessagePushDao dao = new MessagePushDao();
        // Stored push record for this device; when none exists, a default is built in memory only,
        // with isPush 0 (pushes on) and both times set to "00:00:00".
        messagePush = dao.selMessagePushByDeviceId(userId, device.getDeviceId());
        if (messagePush == null) {
            messagePush = new MessagePush();
            messagePush.setUid(device.getUid());
            messagePush.setTaskId(device.getDeviceId());
            messagePush.setIsPush(0);
            messagePush.setStartTime("00:00:00");
            messagePush.setEndTime("00:00:00");
        }
        // The type is forced to the single-device timer type whether the record was loaded or
        // built, so toggles go out as single-device requests.
        messagePush.setType(MessagePushType.SINGLE_TIMER_TYPE);

        // When the global do-not-disturb record is on, this device is shown as muted too,
        // overriding its own record in memory only.
        MessagePush allMessagePush = dao.selAllSetMessagePushByType(userId, MessagePushType.All_TIMER_TYPE);
        if (allMessagePush != null && allMessagePush.getIsPush() == 1) {//0：所有消息免打扰关闭，表示有推送 1：所有消息免打扰已开启，表示没有推送
            messagePush.setIsPush(1);
        }
        // The switch is on while isPush is 0, that is, while reminders are pushed.
        remindView.setRightCheck(messagePush.getIsPush() == 0);
        remindView.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
            @Override
            public void onSwitchButtonOnOff(SwitchButton buttonView, View view, boolean isOn) {
                // The isOn value is not read; the requested state is derived from messagePush
                // below, and the progress dialog stays up until onTimerPushResult.
                showDialog();
                TimerPush timerPush = new TimerPush(getActivity()) {
                    @Override
                    public void onTimerPushResult(int result) {
                        dismissDialog();
                        if (result == 0) {
                            // On success the record is read again from the store, so the switch
                            // follows what was saved.
                            messagePush = new MessagePushDao().selMessagePushByDeviceId(userId, device.getDeviceId());
                            remindView.setRightCheck(messagePush.getIsPush() == 0);
                        } else {
                            // On failure the switch is set back from the unchanged in-memory
                            // record and the error is shown.
                            remindView.setRightCheck(messagePush.getIsPush() == 0);
                            ToastUtil.toastError(result);
                        }
                    }

                    // Only the single-device result is handled; this callback does nothing.
                    @Override
                    public void onAllSetTimerPushResult(int result) {
                    }
                };
                // Asks for the opposite of the current isPush.
                timerPush.startTimerPush(device.getUid(), messagePush.getType(), messagePush.getTaskId(),
                        messagePush.getIsPush() == 1 ? 0 : 1);
            }
        });

        // Each record row opens its screen with the same Device under the "device" extra, which
        // FaultDetectionActivity reads back with getSerializableExtra.
        consumablesRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ConsumablesRecordActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
            }
        });
        cleaningRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        CleaningRecordActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
            }
        });
        faultDetectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        FaultDetectionActivity.class);
                intent.putExtra("device", device);
                startActivity(intent);
            }
        });
    }
}
