/*
 * Message-push settings screen that shows each settings entry only when the logged-in user has
 * devices it applies to. On every resume and every refresh event, refreshMessageSetting queries
 * DeviceDao. The timing entry appears when the user has timing-setting devices, and the energy
 * entry appears when the current main uid has at least one Zigbee lamp. The whole group is hidden
 * when neither applies. A click on an entry opens its settings screen, and leaving by the bar
 * button or by system back records an analytics event first. init must run before any refresh,
 * since it finds the views and creates deviceDao.
 */
package com.zenlavex.homemate.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.UserManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.energysavingremind.EnergySavingRemindSettingActivity;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.tencent.stat.StatService;

import java.util.List;

/**
 * 消息推送设置
 */
public class MessageSettingActivity extends BaseActivity {

    private View timingMessageSettingItem;
    private View energyRemindSettingItem;
    private View allMessageSetting;
    private DeviceDao deviceDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_setting_activity);
        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        allMessageSetting = findViewById(R.id.allMessageSetting);
        timingMessageSettingItem = findViewById(R.id.timingMessageSettingItem);
        timingMessageSettingItem.setOnClickListener(this);
        energyRemindSettingItem = findViewById(R.id.energyRemindSettingItem);
        energyRemindSettingItem.setOnClickListener(this);
        deviceDao=new DeviceDao();
    }

    @Override
    protected void onResume() {
        // Visibility is recomputed on each return to this screen, so changes made in the child
        // settings screens show up here.
        refreshMessageSetting();
        super.onResume();
    }

    /**
     * 刷新消息设置列表
     */
    public void refreshMessageSetting() {
        boolean isLogin = UserManage.getInstance(mAppContext).isLogined();
        MyLogger.aLog().d("refreshMessageSetting isLogin"+isLogin);
        if(isLogin) {
            // userId and currentMainUid are inherited fields.
            List<Device> devices = deviceDao.selTimingMessageSettingDevicesByUserId(userId);
            if(devices.isEmpty()){
                timingMessageSettingItem.setVisibility(View.GONE);
            }else{
                timingMessageSettingItem.setVisibility(View.VISIBLE);
            }
            int zigbeeLampCount=deviceDao.selZigbeeLampCount(currentMainUid);
            if(zigbeeLampCount<1){
                energyRemindSettingItem.setVisibility(View.GONE);
            }else{
                energyRemindSettingItem.setVisibility(View.VISIBLE);
            }
            // Example: zero timing devices and zero lamps hide the whole section; if either is
            // present, the section stays visible.
            if(devices.isEmpty() && zigbeeLampCount<1){
                allMessageSetting.setVisibility(View.GONE);
            }else {
                allMessageSetting.setVisibility(View.VISIBLE);
            }
        }else {
            // When logged out, only a toast appears, and the items keep whatever visibility they
            // had before.
            ToastUtil.showToast(R.string.NOT_LOGIN_ERROR);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timingMessageSettingItem://定时
                Intent intent = new Intent(MessageSettingActivity.this, TimingMessageSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.energyRemindSettingItem://节能提醒
                Intent intent1 = new Intent(MessageSettingActivity.this, EnergySavingRemindSettingActivity.class);
                startActivity(intent1);
                break;
            default:
                // Ids not handled here go to the base activity's click handling.
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onBarLeftClick(View view) {
        // The bar button goes through onBackPressed, so both ways of leaving record the same
        // analytics event.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        StatService.trackCustomKVEvent(mAppContext,getString(R.string.MTAClick_AllMessage_Settings_Back),null);
        super.onBackPressed();
    }


    @Override
    protected void onRefresh(ViewEvent viewEvent) {
        super.onRefresh(viewEvent);
        // A view event re-runs the same device queries as a resume.
        refreshMessageSetting();
    }
}
