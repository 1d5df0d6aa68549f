/*
 * Shows a cleaning robot's total run time, total run count and cleaning records for the Device
 * passed in the intent extra "device". onCreate registers with LoadTable, starts loading templates
 * "5,3", and then immediately shows whatever XrobotUtil already holds for the device's uid. When a
 * load for the same templates and uid succeeds, initData runs again to redraw, and the listener is
 * removed in onDestroy.
 */
package com.zenlavex.homemate.device.fragment;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.data.XrobotReport;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.XrobotTool;
import com.zenlavex.homemate.util.XrobotUtil;
import com.zenlavex.homemate.xrobot.CleaningRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 清扫记录界面
 */

public class CleaningRecordActivity extends BaseActivity implements LoadTable.OnLoadTableListener {

    /**
     * Replaced by the list read from XrobotUtil each time initData runs.
     */
    private List<XrobotReport.CleanRecordReport> cleanRecordReports = new ArrayList<>();

    private ListView cleaningRecordListView;
    private CleaningRecordAdapter cleaningRecordAdapter;
    private TextView totalTime, totalCount;
    private Device device;
    private String uid;
    private XrobotReport.CleanRecordReport cleanRecordReport;
    private XrobotReport.DevicePropertyReport devicePropertyReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_record);

        device = (Device) getIntent().getSerializableExtra("device");
        if (device != null) {
            // uid is kept so that onLoadTableFinish can match completed loads to this device.
            uid = device.getUid();
        }
        cleaningRecordListView = (ListView) findViewById(R.id.cleaningRecordListView);
        totalTime = (TextView) findViewById(R.id.totalTime);
        totalCount = (TextView) findViewById(R.id.totalCount);
        // Registered before the load starts so that its completion callback reaches this screen.
        LoadTable.getInstance(mAppContext).setOnLoadTableListener(this);
        loadTemplateData();
        // Shows cached data at once; the callback redraws it when the load finishes.
        initData();
        initListener();

    }


    private void initListener() {

    }

    /**
     * Reads the property report and clean records for the device's uid; the totals are only
     * updated when a property report exists.
     */
    private void initData() {
        devicePropertyReport = XrobotUtil.getDevicePropertyReport(device.getUid());
        cleanRecordReports = XrobotUtil.getCleanRecordReport(device.getUid());
        if (devicePropertyReport != null) {
            totalTime.setText(devicePropertyReport.getTotalRunTime() + "");
            totalCount.setText(devicePropertyReport.getTotalRunCount() + "");
        }

        // The first call creates and attaches the adapter, and later calls hand the new records to
        // refresh.
        if (cleaningRecordAdapter == null) {
            cleaningRecordAdapter = new CleaningRecordAdapter(mContext, XrobotTool.getCleaningRecords(cleanRecordReports));
            cleaningRecordListView.setAdapter(cleaningRecordAdapter);
            cleaningRecordAdapter.notifyDataSetChanged();
        } else {
            cleaningRecordAdapter.refresh(XrobotTool.getCleaningRecords(cleanRecordReports));
        }


    }

    /**
     * 加载清扫记录(5)和统计信息(3)模版
     */
    private void loadTemplateData() {
        String deviceId = device.getDeviceId();
        // This id string must match the one checked in onLoadTableFinish, or the reload is
        // ignored.
        String tmpId = "5,3";
        XrobotUtil.startLoadTemplateData(userId, device.getUid(), deviceId, tmpId);
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        MyLogger.commLog().d("onLoadTableFinish()-loadTarget:" + loadTarget + ",result:" + result);
        // result 0 means success; loads for other template ids or other device uids are ignored.
        if (result == 0 && loadTarget != null) {
            if (loadTarget.tmpId != null && loadTarget.tmpId.equals("5,3") && loadTarget.uid != null && uid != null && loadTarget.uid.equals(uid)) {
                initData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so LoadTable stops calling back into this destroyed screen.
        LoadTable.getInstance(mAppContext).removeListener(this);
    }
}
