/*
 * Drives the message-reminder switch and the FAQ row for socket and switch devices passed in the
 * "device" argument. refresh derives isPush from MessagePushDao and sets the switch checked when
 * isPush is 0. Flipping the switch calls control, which shows the activity's progress bar and asks
 * TimerPush to store the opposite value. onTimerPushResult hides the bar; on result 0 it reloads
 * through refresh, and otherwise it resets the switch to the stored state. messagePushDao and
 * timerPush are created in onViewCreated, after onCreateView has attached the switch listener that
 * uses them.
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
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.manage.CocoFAQActivity;
import com.zenlavex.homemate.model.TimerPush;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.view.custom.DeviceSettingItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.SwitchButton;

public class SocketAndSwitchSettingFragment extends BaseFragment implements DialogFragmentTwoButton.OnTwoButtonClickListener {
    private DeviceSettingItemView remindView,faq;

    private Device device;
    private MessagePushDao messagePushDao;
    private TimerPush timerPush;

    //本地定时推送
    private MessagePush messagePush;
    /**
     * Holds 0 or 1 as read by refresh; the switch shows checked for 0, and control sends the other
     * value.
     */
    private int isPush;
    private NavigationBar navigationBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_socket_switch_setting, container, false);
        faq = (DeviceSettingItemView) view.findViewById(R.id.faq);
        faq.setOnClickListener(this);
        remindView = (DeviceSettingItemView) view.findViewById(R.id.remindView);
        // The progress bar lives in the host activity's layout under nbTitle, not in this
        // fragment's view.
        navigationBar= (NavigationBar) getActivity().findViewById(R.id.nbTitle);
        // Only the two device types tested here show the reminder row. The FAQ row also needs
        // ProductManage to report the device as COCO and a model that equals one of two fixed ids
        // or starts with "E10".
        if(device.getDeviceType()==DeviceType.COCO||device.getDeviceType()==DeviceType.S20){
            //插座和开关
            remindView.setVisibility(View.VISIBLE);
            //COCO设备且型号为以下之一时显示FAQ
            String model = device.getModel();
           if(ProductManage.getInstance().isCOCO(device) && ("7f831d28984a456698dce9372964caf3".equals(model) ||
                    "2a9131f335684966a86c54ca784520d7".equals(model) || model.startsWith("E10"))){
                   faq.setVisibility(View.VISIBLE);
           }
        }
        remindView.setOnRightCheckListener(new SwitchButton.OnSwitchButtonOnOffListener() {
            @Override
            public void onSwitchButtonOnOff(SwitchButton switchButton, View view, boolean on) {
                control();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        messagePushDao = new MessagePushDao();
        initTimerPush();
        refresh();
    }

    public void initTimerPush() {
        timerPush = new TimerPush(getActivity()) {
            @Override
            public void onAllSetTimerPushResult(int result) {

            }

            @Override
            public void onTimerPushResult(int result) {
                navigationBar.cancelLoadProgressBar();
                if (result == 0) {
                    refresh();
                } else {
                    // When the request fails, the switch is set back to match isPush, which was
                    // not changed.
                    remindView.setRightCheck(isPush == 0);
                }
            }
        };
    }

    private void refresh() {
        //本地定时推送问题，优先判断一键推送，设备推送为无时才判断是否已禁用本地推送
        messagePush = messagePushDao.selMessagePushByDeviceId(userId, device.getDeviceId());
        MessagePush allSetMessagePush = messagePushDao.
                selAllSetMessagePushByType(UserCache.getCurrentUserId(mAppContext), 0);
        if (allSetMessagePush != null && allSetMessagePush.getIsPush() == 1) {
            isPush = 1;
        } else {
            if (messagePush == null) {
                isPush = 0;
            } else {
                isPush = messagePush.getIsPush();
            }
        }

        remindView.setRightCheck(isPush == 0);
    }

    public void control() {
        navigationBar.showLoadProgressBar();
        // Sends 1 when isPush is 0 and 0 when it is 1; any other value sends no request.
        if (isPush == 0) {
            timerPush.startSetDeviceTimerPush(device.getUid(), device.getDeviceId(), 1);
        } else if (isPush == 1) {
            timerPush.startSetDeviceTimerPush(device.getUid(), device.getDeviceId(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.faq:
                Intent intent=new Intent(getActivity(), CocoFAQActivity.class);
                startActivity(intent);
                break;
        }
    }
}
