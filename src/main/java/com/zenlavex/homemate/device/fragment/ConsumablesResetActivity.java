/*
 * Shows how much life one robot consumable has left, as a percentage and a circular wave. The
 * consumable is chosen by an integer intent extra, and the screen also lets the user reset that
 * consumable's counter. The value comes from three places that all end in the same rendering: the
 * cached property report read in initData, a reload of template "3" whose completion re-runs
 * initData, and live property reports pushed through onDeviceDataUpload into refresh. A reset is
 * sent only when the device is online, and on success it starts the template reload so the screen
 * redraws from fresh data. Both listeners registered in onCreate are removed in onDestroy.
 */
package com.zenlavex.homemate.device.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.XrobotApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnDeviceDataUploadListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.data.XrobotReport;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.XrobotUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.waveview.WaveHelper;
import com.zenlavex.homemate.view.custom.waveview.WaveView2;

import org.json.JSONObject;

/**
 * @ClassName ConsumablesResetActivity
 * @Description 耗材
 */
public class ConsumablesResetActivity extends BaseActivity implements LoadTable.OnLoadTableListener, View.OnClickListener, OnDeviceDataUploadListener {

    /**
     * Type codes 1 to 4 are compared with the CONSUMABLES_TYPE extra, and resetConsumable sends
     * the same number as the reset operation.
     */
    public static final int BATTERY_TYPE = 1;//电池

    public static final int FILTER_TYPE = 2;//集尘袋

    public static final int MIDDLEBRUSHLIFE_TYPE = 3;//中毛刷

    public static final int SIDEBRUSHLIFE_TYPE = 4;//侧毛刷

    /**
     * Intent extra key under which callers pass one of the type codes above; onCreate reads it
     * with -1 as the default.
     */
    public static String CONSUMABLES_TYPE = "consumables_type";

    private WaveView2 waveView;

    private WaveHelper mWaveHelper;

    /**
     * Border settings reapplied to the wave view on every render; the width of 0 is passed along
     * with this color.
     */
    private int mBorderColor = Color.parseColor("#44FFFFFF");

    private int mBorderWidth = 0;

    /**
     * Device passed in the "device" extra; its uid filters template and upload callbacks, and its
     * device id addresses the reset request.
     */
    private Device device;

    private NavigationBar navigationBar;

    private Button resetButton;

    private TextView remainingTextView;

    private XrobotReport.DevicePropertyReport devicePropertyReport;

    private String uid;

    /**
     * Stays -1 if the extra is absent; -1 or any value outside 1 to 4 matches no case, so the
     * title and percentage stay unset and a reset sends operation -1.
     */
    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumables_reset);
        device = (Device) getIntent().getSerializableExtra("device");
        if (device != null) {
            uid = device.getUid();
        }
        type = getIntent().getIntExtra(CONSUMABLES_TYPE, -1);
        waveView = (WaveView2) findViewById(R.id.waveView);
        remainingTextView = (TextView) findViewById(R.id.remainingTextView);
        resetButton = (Button) findViewById(R.id.resetButton);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);

        resetButton.setOnClickListener(this);
        // Both listeners are registered before loadTemplateData starts a load, so its completion
        // and any pushed reports reach this activity; onDestroy removes both.
        LoadTable.getInstance(mAppContext).setOnLoadTableListener(this);
        acceptDataUpload();
        loadTemplateData();
        // Renders the cached report at once, without waiting for the template load to finish.
        initData();
    }

    private void initData() {
        // Cached report for this device; when it is null, only the wave setup below runs and
        // nothing is shown until a reload or a pushed report arrives.
        devicePropertyReport = XrobotUtil.getDevicePropertyReport(device.getUid());
        waveView.setBorder(mBorderWidth, mBorderColor);
        waveView.setWaveColor(this.getResources().getColor(R.color.green),
                this.getResources().getColor(R.color.green));
        // A new helper is built on each render; refresh does the same.
        mWaveHelper = new WaveHelper(waveView);
        waveView.setShapeType(WaveView2.ShapeType.CIRCLE);
        if (null != devicePropertyReport) {
            // Each branch sets the title, shows the chosen life value with a percent sign and
            // passes the same number to the wave helper; e.g. a battery life of 80 shows "80%" and
            // starts the wave with 80.
            switch (type) {
                case BATTERY_TYPE:
                    navigationBar.setCenterTitleText(getResources().getString(R.string.xrobot_battery));
                    remainingTextView.setText(devicePropertyReport.getBatteryLife() + "%");
                    mWaveHelper.start(devicePropertyReport.getBatteryLife());
                    break;
                case FILTER_TYPE:
                    navigationBar.setCenterTitleText(getResources().getString(R.string.xrobot_filter));
                    remainingTextView.setText(devicePropertyReport.getFilterLife() + "%");
                    mWaveHelper.start(devicePropertyReport.getFilterLife());
                    break;
                case MIDDLEBRUSHLIFE_TYPE:
                    navigationBar.setCenterTitleText(getResources().getString(R.string.xrobot_middle_brush));
                    remainingTextView.setText(devicePropertyReport.getMiddleBrushLife() + "%");
                    mWaveHelper.start(devicePropertyReport.getMiddleBrushLife());
                    break;
                case SIDEBRUSHLIFE_TYPE:
                    navigationBar.setCenterTitleText(getResources().getString(R.string.xrobot_side_brush));
                    remainingTextView.setText(devicePropertyReport.getSideBrushLife() + "%");
                    mWaveHelper.start(devicePropertyReport.getSideBrushLife());
                    break;
            }
        }
    }

    private void loadTemplateData() {
        // Requests template "3" for this device; completion arrives in onLoadTableFinish, which
        // reacts only to that template id.
        XrobotUtil.startLoadTemplateData(userId, device.getUid(), device.getDeviceId(), "3");
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        MyLogger.commLog().d("onLoadTableFinish()-loadTarget:" + loadTarget + ",result:" + result);
        // The bar is cleared on every completion, success or not, which ends the spinner started
        // by resetConsumable.
        navigationBar.cancelLoadProgressBar();
        if (result == 0) {//模版更新成功
            // Only a successful load of template "3" for this device's uid re-renders; loads for
            // other devices or templates reported through the LoadTable instance are ignored.
            if (loadTarget != null && loadTarget.tmpId != null && loadTarget.tmpId.equals("3")) {
                if (loadTarget.uid != null && uid != null && loadTarget.uid.equals(uid)) {
                    initData();
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetButton:
                // Asks for confirmation before resetting; only the right button sends the reset.
                DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
                dialogFragmentTwoButton.setTitle(getString(R.string.floor_tip));
                dialogFragmentTwoButton.setContent(getString(R.string.xrobot_reset_consumables));
                dialogFragmentTwoButton.setRightButtonText(getString(R.string.xrobot_recount));
                dialogFragmentTwoButton.setLeftButtonText(getString(R.string.cancel));
                dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View view) {
                        // Cancel finishes the activity, leaving this screen rather than just
                        // declining the reset.
                        finish();
                    }

                    @Override
                    public void onRightButtonClick(View view) {
                        resetConsumable(device);
                    }
                });
                dialogFragmentTwoButton.show(getFragmentManager(), "");
                break;
        }
    }

    private void resetConsumable(Device device) {
        // An offline device gets a toast and no request is sent.
        boolean isOnline = XrobotUtil.isOnline(device);
        if (isOnline) {
            int operation;
            // Maps the screen's type to the reset operation, and each code equals its type
            // constant; e.g. FILTER_TYPE (2) sends 2.
            switch (type) {
                case FILTER_TYPE:
                    operation = 2;
                    break;
                case MIDDLEBRUSHLIFE_TYPE:
                    operation = 3;
                    break;
                case SIDEBRUSHLIFE_TYPE:
                    operation = 4;
                    break;
                case BATTERY_TYPE:
                    operation = 1;
                    break;
                default:
                    operation = -1;
            }
            // The spinner stays up until the reload completes in onLoadTableFinish or the request
            // fails.
            navigationBar.showLoadProgressBar();
            XrobotApi.resetConsumable(device.getDeviceId(), device.getUid(), operation, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent result) {
                    int resultCode = result.getResult();
                    // A result of 0 means the reset succeeded; the counter is then reread by
                    // reloading template "3", whose completion re-runs initData.
                    if (resultCode == 0) {
                        //重置成功
                        loadTemplateData();
                    } else {
                        navigationBar.cancelLoadProgressBar();
                        // On failure no reload follows, so the spinner is cleared here and the
                        // message mapped from the result code is shown.
                        ToastUtil.showToast(ErrorMessage.getError(mContext, resultCode), 3, 0);
                    }
                }
            });
        } else {
            //设备不在线暂不支持操作
            ToastUtil.showToast(ErrorMessage.getError(mAppContext, ErrorCode.DEVICE_OFFLINE), 1, 0);
        }
    }

    @Override
    public void onDeviceDataUpload(String uid, String deviceId, int cmd, JSONObject originalData) {
        // Handles only property reports for this device's uid; the empty check keeps a missing uid
        // from matching anything.
        if (XrobotUtil.isDevicePropertyReport(originalData) && !StringUtil.isEmpty(this.uid) && this.uid.equals(uid)) {
            refresh(XrobotUtil.getXrobotReport(originalData).getDevicePropertyReport());
        }
    }

    /**
     * Renders a pushed report the same way initData renders the cached one; a null report changes
     * nothing.
     */
    private void refresh(XrobotReport.DevicePropertyReport report) {
        if (report != null) {
            waveView.setBorder(mBorderWidth, mBorderColor);
            waveView.setWaveColor(this.getResources().getColor(R.color.green),
                    this.getResources().getColor(R.color.green));
            mWaveHelper = new WaveHelper(waveView);
            waveView.setShapeType(WaveView2.ShapeType.CIRCLE);
            if (null != report) {
                switch (type) {
                    case BATTERY_TYPE:
                        navigationBar.setCenterTitleText(getResources().getString(R.string.xrobot_battery));
                        remainingTextView.setText(report.getBatteryLife() + "%");
                        mWaveHelper.start(report.getBatteryLife());
                        break;
                    case FILTER_TYPE:
                        navigationBar.setCenterTitleText(getResources().getString(R.string.xrobot_filter));
                        remainingTextView.setText(report.getFilterLife() + "%");
                        mWaveHelper.start(report.getFilterLife());
                        break;
                    case MIDDLEBRUSHLIFE_TYPE:
                        navigationBar.setCenterTitleText(getResources().getString(R.string.xrobot_middle_brush));
                        remainingTextView.setText(report.getMiddleBrushLife() + "%");
                        mWaveHelper.start(report.getMiddleBrushLife());
                        break;
                    case SIDEBRUSHLIFE_TYPE:
                        navigationBar.setCenterTitleText(getResources().getString(R.string.xrobot_side_brush));
                        remainingTextView.setText(report.getSideBrushLife() + "%");
                        mWaveHelper.start(report.getSideBrushLife());
                        break;
                }
            }
        }
    }

    /**
     * 接收数据上报
     */
    private void acceptDataUpload() {
        // Registers this activity for device data reports, which arrive in onDeviceDataUpload.
        DeviceApi.acceptDataUpload(this);
    }

    /**
     * 取消接收数据上报
     */
    private void unAcceptDataUpload() {
        DeviceApi.unAcceptDataUpload(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both callbacks so reports and load completions stop reaching the destroyed
        // activity.
        unAcceptDataUpload();
        LoadTable.getInstance(mAppContext).removeListener(this);
    }
}
