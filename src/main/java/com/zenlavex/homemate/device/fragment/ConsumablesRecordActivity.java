/*
 * Shows the remaining life of four robot parts (battery, filter, middle brush and side brush),
 * each as a percentage and as an amount derived from a fixed maximum. Data comes in three ways:
 * the property report cached in XrobotUtil when the screen opens, a reload after template "3"
 * finishes loading for this uid, and property reports pushed live through DeviceApi for this uid.
 * Tapping a part opens ConsumablesResetActivity with the device and that part's type code. Without
 * a "device" extra, onCreate returns before binding any view or registering any listener.
 */
package com.zenlavex.homemate.device.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.OnDeviceDataUploadListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.data.XrobotReport;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.XrobotUtil;

import org.json.JSONObject;

public class ConsumablesRecordActivity extends BaseActivity implements LoadTable.OnLoadTableListener, View.OnClickListener, OnDeviceDataUploadListener {
    private TextView batteryLifeTimePercentTextView, batteryLifeTimeTextView;
    private TextView filterLifeTimePercentTextView, filterLifeTimeTextView;
    private TextView middleBrushLifeTimePercentTextView, middleBrushLifeTimeTextView;
    private TextView sideBrushLifeTimePercentTextView, sideBrushLifeTimeTextView;
    private RelativeLayout batteryRelativeLayout;//电池信息
    private RelativeLayout filterRelativeLayout;//滤网
    private RelativeLayout middleBrushRelativeLayout;//中扫刷
    private RelativeLayout sideBrushRelativeLayout;//边刷

    /**
     * Extra key under which onClick sends one of the type codes below to ConsumablesResetActivity.
     */
    public static String CONSUMABLES_TYPE = "consumables_type";//进入耗材重置界面区分重置的配件
    public static int BATTERY_TYPE = 1;//电池
    public static int FILTER_TYPE = 2;//滤网
    public static int MIDDLEBRUSHLIFE_TYPE = 3;//中扫刷
    public static int SIDEBRUSHLIFE_TYPE = 4;//边刷
    private Device device;
    private String uid;
    private XrobotReport.DevicePropertyReport devicePropertyReport;

    /**
     * Maximum life values that refresh multiplies by each part's reported percentage.
     */
    private static final int BATTERY_MAX_LIFE = 500;//电池最大寿命
    private static final int FILTER_MAX_LIFE = 200;//滤网最大寿命
    private static final int MIDDLE_BRUSH_MAX_LIFE = 300;//中扫刷最大寿命
    private static final int SIDE_BRUSH_MAX_LIFE = 200;//边刷最大寿命

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumables_record);
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device, nothing below runs, so no views are bound and no listeners are
        // registered.
        if (device == null) {
            return;
        }
        uid = device.getUid();
        batteryLifeTimeTextView = (TextView) findViewById(R.id.batteryLifeTimeTextView);
        batteryLifeTimePercentTextView = (TextView) findViewById(R.id.batteryLifeTimePercentTextView);
        filterLifeTimeTextView = (TextView) findViewById(R.id.filterLifeTimeTextView);
        filterLifeTimePercentTextView = (TextView) findViewById(R.id.filterLifeTimePercentTextView);
        middleBrushLifeTimeTextView = (TextView) findViewById(R.id.middleBrushLifeTimeTextView);
        middleBrushLifeTimePercentTextView = (TextView) findViewById(R.id.middleBrushLifeTimePercentTextView);
        sideBrushLifeTimeTextView = (TextView) findViewById(R.id.sideBrushLifeTimeTextView);
        sideBrushLifeTimePercentTextView = (TextView) findViewById(R.id.sideBrushLifeTimePercentTextView);
        batteryRelativeLayout = (RelativeLayout) findViewById(R.id.batteryRelativeLayout);
        filterRelativeLayout = (RelativeLayout) findViewById(R.id.filterRelativeLayout);
        middleBrushRelativeLayout = (RelativeLayout) findViewById(R.id.middleBrushRelativeLayout);
        sideBrushRelativeLayout = (RelativeLayout) findViewById(R.id.sideBrushRelativeLayout);
        // All four rows share this activity's onClick, which tells them apart by view id.
        batteryRelativeLayout.setOnClickListener(this);
        filterRelativeLayout.setOnClickListener(this);
        middleBrushRelativeLayout.setOnClickListener(this);
        sideBrushRelativeLayout.setOnClickListener(this);
        // Registered before loadTemplateData so that the completion callback is received; initData
        // then shows cached data right away.
        LoadTable.getInstance(mAppContext).setOnLoadTableListener(this);
        loadTemplateData();
        initData();
        acceptDataUpload();
    }

    private void initData() {
        // Reads the cached property report for this uid; refresh ignores it when it is null.
        devicePropertyReport = XrobotUtil.getDevicePropertyReport(device.getUid());
        refresh(devicePropertyReport);
    }

    private void refresh(XrobotReport.DevicePropertyReport devicePropertyReport) {
        // A null report leaves every field showing its previous text.
        if (devicePropertyReport != null) {
            // Format string that is filled with one whole-number life value per part.
            String s = getResources().getString(R.string.xrobot_part_life);
            // Dividing by 100d makes this floating-point division and the cast drops any fraction;
            // for example, battery life 80 gives 80 * 500 / 100 = 400.
            batteryLifeTimeTextView.setText(String.format(s, (int) (devicePropertyReport.getBatteryLife() * BATTERY_MAX_LIFE / 100d)));
            filterLifeTimeTextView.setText(String.format(s, (int) (devicePropertyReport.getFilterLife() * FILTER_MAX_LIFE / 100d)));
            middleBrushLifeTimeTextView.setText(String.format(s, (int) (devicePropertyReport.getMiddleBrushLife() * MIDDLE_BRUSH_MAX_LIFE / 100d)));
            sideBrushLifeTimeTextView.setText(String.format(s, (int) (devicePropertyReport.getSideBrushLife() * SIDE_BRUSH_MAX_LIFE / 100d)));
            // Percentages are shown as reported, with a percent sign added.
            batteryLifeTimePercentTextView.setText(devicePropertyReport.getBatteryLife() + "%");
            filterLifeTimePercentTextView.setText(devicePropertyReport.getFilterLife() + "%");
            middleBrushLifeTimePercentTextView.setText(devicePropertyReport.getMiddleBrushLife() + "%");
            sideBrushLifeTimePercentTextView.setText(devicePropertyReport.getSideBrushLife() + "%");
        }
    }

    /**
     * 加载统计信息(3)模版
     */
    private void loadTemplateData() {
        String deviceId = device.getDeviceId();
        // Loads only template "3", the value that onLoadTableFinish checks for.
        XrobotUtil.startLoadTemplateData(userId, device.getUid(), deviceId, "3");
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        MyLogger.commLog().d("onLoadTableFinish()-loadTarget:" + loadTarget + ",result:" + result);
        if (result == 0 && loadTarget != null) {
            // Reloads only when the completed load is template "3" for this screen's uid.
            if (loadTarget.tmpId != null && loadTarget.tmpId.equals("3") && loadTarget.uid != null && uid != null && loadTarget.uid.equals(uid)) {
                initData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every case builds the same Intent and differs only in the type code sent under
        // CONSUMABLES_TYPE.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.batteryRelativeLayout:
                intent = new Intent(this, ConsumablesResetActivity.class);
                intent.putExtra("device", device);
                intent.putExtra(CONSUMABLES_TYPE, BATTERY_TYPE);
                startActivity(intent);
                break;
            case R.id.filterRelativeLayout:
                intent = new Intent(this, ConsumablesResetActivity.class);
                intent.putExtra("device", device);
                intent.putExtra(CONSUMABLES_TYPE, FILTER_TYPE);
                startActivity(intent);
                break;
            case R.id.middleBrushRelativeLayout:
                intent = new Intent(this, ConsumablesResetActivity.class);
                intent.putExtra("device", device);
                intent.putExtra(CONSUMABLES_TYPE, MIDDLEBRUSHLIFE_TYPE);
                startActivity(intent);
                break;
            case R.id.sideBrushRelativeLayout:
                intent = new Intent(this, ConsumablesResetActivity.class);
                intent.putExtra("device", device);
                intent.putExtra(CONSUMABLES_TYPE, SIDEBRUSHLIFE_TYPE);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Registers for pushed device data; onDestroy unregisters through unAcceptDataUpload.
     */
    private void acceptDataUpload() {
        DeviceApi.acceptDataUpload(this);
    }

    private void unAcceptDataUpload() {
        DeviceApi.unAcceptDataUpload(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unAcceptDataUpload();
        LoadTable.getInstance(mAppContext).removeListener(this);
    }

    @Override
    public void onDeviceDataUpload(String reportUid, String deviceId, int cmd, JSONObject jsonObject) {
        // Only property reports are handled; other pushed data is ignored.
        if (XrobotUtil.isDevicePropertyReport(jsonObject)) {
            // Reports for other devices are skipped; the parsed report is drawn directly and is
            // not stored in the devicePropertyReport field.
            if (!StringUtil.isEmpty(uid) && uid.equals(reportUid)) {
                XrobotReport xrobotReport = XrobotUtil.getXrobotReport(jsonObject);
                XrobotReport.DevicePropertyReport devicePropertyReport = xrobotReport.getDevicePropertyReport();
                refresh(devicePropertyReport);
            }
        }
    }
}
