/*
 * Builds the settings screen for the door lock Device passed in the fragment arguments. onCreate
 * reads the Device, onCreateView finds three setting rows, and onViewCreated wires their handlers;
 * onResume re-reads the member count each time the fragment is shown. The member row opens
 * LockMemberListActivity with the stored door users. Only when ProductManage.isBLLock accepts the
 * device are the unlock-remind switch and the timed-lock row made visible and wired. The switch
 * mirrors the messagePush field, which is reloaded from MessagePushDao after each successful
 * change.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.model.SensorTimerPush;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 门锁设置Fragment
 */
public class LockSettingFragment extends BaseFragment implements DialogFragmentTwoButton.OnTwoButtonClickListener {
    private DeviceSettingItemView memberView;
    private DeviceSettingItemView unlockView;
    private DeviceSettingItemView lockedView;
    private Device device;
    /**
     * Cached unlock-remind push record for this device; isPush 0 is shown as the switch on. It
     * stays null unless the device passes the isBLLock check, and only that branch reads it.
     */
    private MessagePush messagePush;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a Device under the key "device"; every later handler dereferences
        // this field.
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock_setting, container, false);
        unlockView = (DeviceSettingItemView) view.findViewById(R.id.unlockView);
        memberView = (DeviceSettingItemView) view.findViewById(R.id.memberView);
        lockedView = (DeviceSettingItemView) view.findViewById(R.id.lockedView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the row fields are already set before listeners are attached
        // to them.
        initData();
    }

    private void initData() {
        memberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Read at click time rather than cached, so the member screen receives the rows
                // stored when it is opened.
                List list = DoorUserDao.getInstance().getDoorUserList(device.getDeviceId());
                intent.putExtra("doorUserData", (Serializable) list);
                intent.putExtra("device", device);
                ActivityJumpUtil.jumpAct(getActivity(), LockMemberListActivity.class, intent);
            }
        });
        //是否是蓝牙锁,蓝牙锁才有开锁提示和定时上锁功能
        if (ProductManage.isBLLock(device)) {
            unlockView.setVisibility(View.VISIBLE);
            lockedView.setVisibility(View.VISIBLE);
            //门锁定时上锁
            lockedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LockTimingActivity.class);
                    intent.putExtra("device", device);
                    startActivity(intent);
                }
            });
            //获取开锁提示推送
            MessagePushDao messagePushDao = new MessagePushDao();
            messagePush = messagePushDao.getMessagePushByType(device.getDeviceId(), MessagePushType.DEVICE_LOCK_OPEN_REMIND);
            // With no stored record a default with isPush 0 is used, so a lock that never had the
            // reminder set starts with the switch checked.
            if (messagePush == null) {
                messagePush = new MessagePush();
                messagePush.setUid(device.getUid());
                messagePush.setIsPush(0);
            }
            // Inverted mapping: isPush 0 checks the switch, isPush 1 unchecks it.
            unlockView.setRightCheck(messagePush.getIsPush() == 0);
            unlockView.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
                @Override
                public void onSwitchButtonOnOff(SwitchButton button, View v, boolean isOn) {
                    SensorTimerPush sensorTimerPush = new SensorTimerPush(getActivity()) {
                        @Override
                        public void onSensorTimerPushResult(int resultCode, int type) {
                            // On failure the record is not re-read, so messagePush keeps its
                            // previous state and the switch is set back to it.
                            if (resultCode != 0) {
                                unlockView.setRightCheck(messagePush.getIsPush() == 0);
                                ToastUtil.toastError(resultCode);
                            } else {
                                // On success the record is re-read from the DAO instead of
                                // flipping the cached value, so the switch shows what is stored; a
                                // missing record falls back to the same isPush 0 default as the
                                // first load.
                                messagePush = messagePushDao.getMessagePushByType(device.getDeviceId(), MessagePushType.DEVICE_LOCK_OPEN_REMIND);
                                if (messagePush == null) {
                                    messagePush = new MessagePush();
                                    messagePush.setUid(device.getUid());
                                    messagePush.setIsPush(0);
                                }
                                unlockView.setRightCheck(messagePush.getIsPush() == 0);
                            }
                            // Reached on both the failure and success paths, after the switch has
                            // been set.
                            stopProcessResult();
                        }

                        @Override
                        public void onAllSensorSetTimerPushResult(int result) {

                        }
                    };
                    // The request value comes from the cached record, not from isOn: cached 0
                    // sends 1, anything else sends 0. The switch is then corrected in the result
                    // callback.
                    if (messagePush.getIsPush() == 0) {
                        sensorTimerPush.startSetDeviceTimerPush(device.getDeviceId(), 1, null, MessagePushType.DEVICE_LOCK_OPEN_REMIND);
                    } else {
                        sensorTimerPush.startSetDeviceTimerPush(device.getDeviceId(), 0, null, MessagePushType.DEVICE_LOCK_OPEN_REMIND);
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        List list = DoorUserDao.getInstance().getDoorUserList(device.getDeviceId());
        // Refreshed on each resume, so the count is current after returning from the member list;
        // for example 3 users shows "3" followed by the common_unit string.
        memberView.setRightText(list.size() + getString(R.string.common_unit));
    }
}
