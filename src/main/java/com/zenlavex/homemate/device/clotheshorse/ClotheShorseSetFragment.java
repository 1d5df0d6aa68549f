/*
 * Lets the user set four countdown times (lighting, sterilizing, heat drying, wind drying) for the
 * one device passed in the "device" argument, and sends each change through DeviceApi. onCreate
 * loads the stored countdown from ClotheShorseCountdownDao as oldTime and registers for time
 * reports, and initStatus turns its minute values into row labels. Tapping a row first checks the
 * stored status through isWorking, then either opens RacksTimeSetPopup or shows a toast. The
 * popup's timeResult turns the chosen time into minutes and sends only that field, and
 * onResultReturn closes the progress dialog. Reports for the same device id replace oldTime and
 * newTime and redraw the labels.
 */
package com.zenlavex.homemate.device.clotheshorse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnClotheShorseTimeReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.ClotheShorseCountdownDao;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseTimeReport;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.popup.RacksTimeSetPopup;

/**
 * @Description : 晾衣架时间设置
 */
public class ClotheShorseSetFragment extends BaseFragment implements View.OnClickListener, RacksTimeSetPopup.OnTimeResultListener, BaseResultListener, OnClotheShorseTimeReportListener {

    /**
     * The id of each tappable row is also the anchor view id that RacksTimeSetPopup hands back to
     * timeResult, which is how a picked time is routed to the right field; the TextView next to
     * each row shows the current value.
     */
    private LinearLayout itemLightingTime;
    private TextView itemLightingText;
    private LinearLayout itemSterilizingTime;
    private TextView itemSterilizingText;
    private LinearLayout itemHeatDryingTime;
    private TextView itemHeatDryingText;
    private LinearLayout itemWindDryingTime;
    private TextView itemWindDryingText;

    private ImageView imageView;

    private Device device;

    private RacksTimeSetPopup racksTimeSetPopup;// 定时弹框

    /**
     * Last countdown loaded from the database or reported for this device; while it is null,
     * timeResult treats every picked value as a change.
     */
    private ClotheShorseCountdown oldTime;
    /**
     * Copy of oldTime whose minute values seed the popup's starting time; it is replaced on each
     * matching report and not edited anywhere else here.
     */
    private ClotheShorseCountdown newTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment expects a Bundle holding a Serializable Device under "device"; if that key
        // is missing, device is null and no countdown is loaded.
        device = (Device) getArguments().getSerializable("device");
        if (device != null) {
            ClotheShorseCountdownDao dao = new ClotheShorseCountdownDao();
            oldTime = dao.selClotheShorseCountdown(device.getDeviceId());
        }
        // Paired with the unregister call in onDestroy, so this instance receives reports for its
        // whole lifetime.
        ClotheShorseTimeReport.getInstance(getActivity()).registerClotheShorseTimeReport(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_clothe_shorse_device_edit, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The popup's starting values are read from newTime, kept apart from the oldTime baseline.
        // With no countdown stored yet the popup starts at 00:00.
        newTime = oldTime != null ? oldTime.clone() : new ClotheShorseCountdown();
        itemLightingTime = view.findViewById(R.id.itemLightingTime);
        itemLightingTime.setOnClickListener(this);
        itemLightingText = view.findViewById(R.id.itemLightingText);
        itemSterilizingTime = view.findViewById(R.id.itemSterilizingTime);
        itemSterilizingTime.setOnClickListener(this);
        itemSterilizingText = view.findViewById(R.id.itemSterilizingText);
        itemHeatDryingTime = view.findViewById(R.id.itemHeatDryingTime);
        itemHeatDryingTime.setOnClickListener(this);
        itemHeatDryingText = view.findViewById(R.id.itemHeatDryingText);
        itemWindDryingTime = view.findViewById(R.id.itemWindDryingTime);
        itemWindDryingTime.setOnClickListener(this);
        itemWindDryingText = view.findViewById(R.id.itemWindDryingText);

        racksTimeSetPopup = new RacksTimeSetPopup(getActivity());
        racksTimeSetPopup.setOnTimeResultListener(this);
        // Labels come from the stored baseline; with no stored countdown the texts keep the
        // layout's defaults.
        initStatus(oldTime);

        imageView = view.findViewById(R.id.imageView);

        // These models hide all time settings
        if (device != null && !StringUtil.isEmpty(device.getModel())) {
            if (device.getModel().equals("68bb3f1a74284e2189227bc0259d3363") || device.getModel().equals("d4c7d528472e46edb694289300fa6fbb")) {
                itemLightingTime.setVisibility(View.GONE);
                itemSterilizingTime.setVisibility(View.GONE);
                itemHeatDryingTime.setVisibility(View.GONE);
                itemWindDryingTime.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each value is in minutes and goes through TimeUtil.getTimeByMin and then TimeUtil.getTime
     * for display; only lighting treats 0 specially, showing the daily-lighting string, while the
     * other three show zero as a time.
     */
    private void initStatus(ClotheShorseCountdown countdown) {
        if (countdown != null) {
            itemLightingText.setText(countdown.getLightingTime() == 0 ? getString(R.string.lighting_daily) : TimeUtil.getTime(TimeUtil.getTimeByMin(countdown.getLightingTime())));
            itemSterilizingText.setText(TimeUtil.getTime(TimeUtil.getTimeByMin(countdown.getSterilizingTime())));
            itemHeatDryingText.setText(TimeUtil.getTime(TimeUtil.getTimeByMin(countdown.getHeatDryingTime())));
            itemWindDryingText.setText(TimeUtil.getTime(TimeUtil.getTimeByMin(countdown.getWindDryingTime())));
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch refuses to open the popup while that function is running. The lighting
        // title has no "select" prefix, and the other three have one.
        switch (v.getId()) {
            case R.id.itemLightingTime:
                if (!isWorking(R.id.itemLightingTime)) {
                    racksTimeSetPopup.show(v, getString(R.string.item_lighting_time), TimeUtil.getTimeByMin(newTime.getLightingTime()));
                } else {
                    ToastUtil.showToast(getString(R.string.cth_time_change_tip));
                }
                break;
            case R.id.itemSterilizingTime:
                if (!isWorking(R.id.itemSterilizingTime)) {
                    racksTimeSetPopup.show(v, getString(R.string.select) + getString(R.string.item_sterilizing_time), TimeUtil.getTimeByMin(newTime.getSterilizingTime()));
                } else {
                    ToastUtil.showToast(getString(R.string.cth_time_change_tip));
                }
                break;
            case R.id.itemHeatDryingTime:
                if (!isWorking(R.id.itemHeatDryingTime)) {
                    racksTimeSetPopup.show(v, getString(R.string.select) + getString(R.string.item_heat_drying_time), TimeUtil.getTimeByMin(newTime.getHeatDryingTime()));
                } else {
                    ToastUtil.showToast(getString(R.string.cth_time_change_tip));
                }
                break;
            case R.id.itemWindDryingTime:
                if (!isWorking(R.id.itemWindDryingTime)) {
                    racksTimeSetPopup.show(v, getString(R.string.select) + getString(R.string.item_wind_drying_time), TimeUtil.getTimeByMin(newTime.getWindDryingTime()));
                } else {
                    ToastUtil.showToast(getString(R.string.cth_time_change_tip));
                }
                break;
        }
    }

    @Override
    public void timeResult(View anchorView, int hourOfDay, int minute) {
        // Converts the picker result to minutes, the same unit the countdown getters use; for
        // example 1 hour 30 minutes gives 90.
        int time = hourOfDay * 60 + minute;
        switch (anchorView.getId()) {
            case R.id.itemLightingTime:
                // The value is compared with oldTime, the last loaded or reported state. Picking
                // the value already set sends nothing and shows no dialog; with no countdown
                // stored yet any value is sent.
                if (oldTime == null || time != oldTime.getLightingTime()) {
                    showDialog();
                    // Only the chosen field's position carries the new value and the other three
                    // get -1. oldTime is not updated here, so the label changes only when a
                    // matching report arrives.
                    DeviceApi.clotheShorseTimeSet(UserCache.getCurrentUserName(getActivity()), device.getUid(), device.getDeviceId(), time, -1, -1, -1, this);
                }
                break;
            case R.id.itemSterilizingTime:
                if (oldTime == null || time != oldTime.getSterilizingTime()) {
                    showDialog();
                    DeviceApi.clotheShorseTimeSet(UserCache.getCurrentUserName(getActivity()), device.getUid(), device.getDeviceId(), -1, time, -1, -1, this);
                }
                break;
            case R.id.itemHeatDryingTime:
                if (oldTime == null || time != oldTime.getHeatDryingTime()) {
                    showDialog();
                    DeviceApi.clotheShorseTimeSet(UserCache.getCurrentUserName(getActivity()), device.getUid(), device.getDeviceId(), -1, -1, time, -1, this);
                }
                break;
            case R.id.itemWindDryingTime:
                if (oldTime == null || time != oldTime.getWindDryingTime()) {
                    showDialog();
                    DeviceApi.clotheShorseTimeSet(UserCache.getCurrentUserName(getActivity()), device.getUid(), device.getDeviceId(), -1, -1, -1, time, this);
                }
                break;
        }
    }

    @Override
    public void onClotheShorseTimeReport(ClotheShorseCountdown countdown) {
        // Reports are broadcast per device id; any report whose id differs from this fragment's
        // device, or that arrives with no device or an empty id, is ignored.
        if (device != null && !StringUtil.isEmpty(device.getDeviceId()) && countdown != null && device.getDeviceId().equals(countdown.getDeviceId())) {
            // Both baselines move to the reported state, so the next comparison in timeResult and
            // the next popup start value both use it.
            oldTime = countdown;
            newTime = oldTime.clone();
            initStatus(countdown);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so the report source no longer holds this fragment
        // once it is destroyed.
        ClotheShorseTimeReport.getInstance(getActivity()).unregisterClotheShorseTimeReport(this);
        super.onDestroy();
    }

    /**
     * 返回某个功能是否正在工作, 正在工作不能进行时间设置
     */
    public boolean isWorking(int id) {
        // Status is read from the database again on every tap. A function counts as working only
        // when its state string equals "on" exactly, and any other value allows editing.
        ClotheShorseStatusDao dao = new ClotheShorseStatusDao();
        ClotheShorseStatus status = dao.selClotheShorseStatus(device.getDeviceId());
        switch (id) {
            case R.id.itemLightingTime:
                if ("on".equals(status.getLightingState())) {
                    return true;
                }
                break;
            case R.id.itemSterilizingTime:
                if ("on".equals(status.getSterilizingState())) {
                    return true;
                }
                break;
            case R.id.itemHeatDryingTime:
                if ("on".equals(status.getHeatDryingState())) {
                    return true;
                }
                break;
            case R.id.itemWindDryingTime:
                if ("on".equals(status.getWindDryingState())) {
                    return true;
                }
                break;
        }
        // Ids other than the four rows fall through to false.
        return false;
    }

    @Override
    public void onResultReturn(BaseEvent result) {
        // The dialog shown in timeResult is closed on both success and failure. A nonzero result
        // code produces an error toast, and a success redraws nothing here, because the labels
        // wait for the device's time report.
        dismissDialog();
        if (result.getResult() != 0) {
            ToastUtil.toastError(result.getResult());
        }
    }
}
