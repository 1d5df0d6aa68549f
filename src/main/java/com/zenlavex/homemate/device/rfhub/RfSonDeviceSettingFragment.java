/*
 * Shows settings for an RF sub-device: the name of the device it belongs to, and a reminder switch
 * backed by a MessagePush record. The device comes from the "device" argument in onCreate.
 * initData runs once the view exists; it looks up the parent device and the push record, and
 * builds a default record when none is stored. Toggling the switch sends a TimerPush request for
 * the opposite of the current isPush value. The result callback then reloads the record from the
 * DAO or restores the previous switch state.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.model.TimerPush;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.SwitchButton;

public class RfSonDeviceSettingFragment extends BaseFragment implements DialogFragmentTwoButton.OnTwoButtonClickListener {

    /**
     * Arguments must carry a Device under "device", since initData dereferences it without a
     * check.
     */
    private Device device;
    /**
     * In-memory reminder record for this device; a successful toggle replaces it with the stored
     * row.
     */
    private MessagePush messagePush;
    private DeviceSettingItemView remindView;
    private DeviceSettingItemView belongDeviceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getArguments().getSerializable("device");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rf_son_setting, container, false);
        remindView = (DeviceSettingItemView) view.findViewById(R.id.remindView);
        belongDeviceView = (DeviceSettingItemView) view.findViewById(R.id.belongDeviceView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();

    }

    private void initData() {
        DeviceDao deviceDao = new DeviceDao();
        // The lookup gets the device model, the fixed value 67 and the uid; when nothing matches,
        // the label keeps its layout text.
        Device belongDevice = deviceDao.selBelongDevice(device.getModel(), 67, device.getUid());
        if (belongDevice != null){
            belongDeviceView.setRightNoArrowText(belongDevice.getDeviceName());
        }

        MessagePushDao dao = new MessagePushDao();
        messagePush = dao.selMessagePushByDeviceId(userId,device.getDeviceId());
        // With no stored record, a default is built with isPush 0, a zero start and end time, and
        // the device id as task id; it is not saved here.
        if (messagePush == null) {
            messagePush = new MessagePush();
            messagePush.setUid(device.getUid());
            messagePush.setTaskId(device.getDeviceId());
            messagePush.setIsPush(0);
            messagePush.setStartTime("00:00:00");
            messagePush.setEndTime("00:00:00");
        }
        // The type is forced to SINGLE_TIMER_TYPE whether the record was loaded or just built.
        messagePush.setType(MessagePushType.SINGLE_TIMER_TYPE);
        MessagePush allSetMessagePush = dao.selAllSetMessagePushByType(userId, MessagePushType.All_TIMER_TYPE);

        // An all-timer record with isPush 1 raises this device's flag to 1. This changes only the
        // in-memory copy and overrides a stored 0.
        if (allSetMessagePush != null) {
            int isPush = allSetMessagePush.getIsPush();
            if (isPush == 1) {
                messagePush.setIsPush(1);
            }
        }
        // The switch is shown checked exactly when isPush is 0; both callback branches reuse this
        // same mapping.
        remindView.setRightCheck(messagePush.getIsPush() == 0);

        remindView.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {

            @Override
            public void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean isOn) {
                // The progress dialog stays open until onTimerPushResult dismisses it.
                showDialog();
                TimerPush timerPush = new TimerPush(getActivity()) {
                    @Override
                    public void onTimerPushResult(int result) {
                        dismissDialog();
                        if (result == 0) {
                            MessagePushDao dao = new MessagePushDao();
                            // On result 0 the stored row is reloaded and used directly, so a row
                            // is expected to exist after a successful push.
                            messagePush = dao.selMessagePushByDeviceId(userId, device.getDeviceId());
                            remindView.setRightCheck(messagePush.getIsPush() == 0);
                        } else {
                            // On failure the switch is reset from the unchanged messagePush,
                            // undoing the user's toggle, and the error code is shown.
                            remindView.setRightCheck(messagePush.getIsPush() == 0);
                            ToastUtil.toastError(result);
                        }

                    }

                    @Override
                    public void onAllSetTimerPushResult(int result) {

                    }
                };
                // 当前开启则关闭，否则开启
                if (messagePush.getIsPush() == 1) {
                    timerPush.startTimerPush(device.getUid(), messagePush.getType(), messagePush.getTaskId(), 0);
                } else {
                    // Any value other than 1, including the default 0, requests 1.
                    timerPush.startTimerPush(device.getUid(), messagePush.getType(), messagePush.getTaskId(), 1);
                }
            }
        });

    }
}
