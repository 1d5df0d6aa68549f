/*
 * Lists the faults a robot reports, each with a name and a suggested solution, in a ListView
 * backed by one shared list. Tapping the check row asks an online device for its fault message.
 * The answer is not taken from that request's callback; it arrives later as a pushed fault report
 * in onDeviceDataUpload. That method clears the list, decodes the report's error code bit by bit
 * through bitIndex and refreshFaultDetection, and notifies the adapter. An empty view is shown
 * while no fault is listed, and a report with no set bits switches its text to a second tip. The
 * upload listener registered in onCreate is removed in onDestroy.
 */
package com.zenlavex.homemate.device.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.XrobotApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnDeviceDataUploadListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.FaultDetection;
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
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.xrobot.FaultDetectionAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FaultDetectionActivity extends BaseActivity implements LoadTable.OnLoadTableListener, OnDeviceDataUploadListener {
    private ListView faultDetectionListView;
    private RelativeLayout checkRelativeLayout;
    private Device device;
    private String uid;
    private FaultDetectionAdapter faultDetectionAdapter;
    private View emptyView = null;
    private TextView emptyTextView;
    /**
     * Single list shared with the adapter; it is cleared and refilled in place, never replaced, so
     * notifyDataSetChanged picks up the new rows.
     */
    private List<FaultDetection> faultDetections = new ArrayList<>();
    private XrobotReport.FaultMessageReport faultMessageReport;
    private NavigationBar navigationBar;

    /**
     * 返回num中为1的位的下标
     */
    public static List<Integer> bitIndex(int num) {
        // Indexes come out in ascending order, starting at 0 for the lowest bit; e.g. 10 (binary
        // 1010) gives [1, 3]. Zero gives an empty list, and so does any negative number, because
        // the loop runs only while num is above 0.
        List<Integer> rst = new ArrayList<>();
        int index = 0;
        while (num > 0) {
            //取最低位
            int bit = num & 1;
            if (bit == 1) {
                rst.add(index);
            }
            //右移一位
            num = num >> 1;
            index++;
        }
        return rst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_detection);
        // Device passed in the "device" extra; its uid filters pushed reports, and it is used for
        // the online check and the query.
        device = (Device) getIntent().getSerializableExtra("device");
        if (device != null) {
            uid = device.getUid();
        }
        faultDetectionListView = (ListView) findViewById(R.id.faultDetectionListView);
        checkRelativeLayout = (RelativeLayout) findViewById(R.id.checkRelativeLayout);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // The adapter is given the same list object that refreshFaultDetection fills later.
        faultDetectionAdapter = new FaultDetectionAdapter(mContext, faultDetections);
        faultDetectionListView.setAdapter(faultDetectionAdapter);

        // Inflated without a parent; the code below places it next to the ListView so the ListView
        // can switch to it while the list is empty.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_fault_detection_view, null);
        emptyTextView = (TextView) emptyView.findViewById(R.id.emptyTextView);

        // The list is still empty here, so this branch attaches the empty view; removing it first
        // avoids adding it to the parent twice.
        if (faultDetections == null || faultDetections.size() == 0) {
            ((ViewGroup) faultDetectionListView.getParent()).removeView(emptyView);
            ((ViewGroup) faultDetectionListView.getParent()).addView(emptyView);
            faultDetectionListView.setEmptyView(emptyView);
        } else {
            if (emptyView != null) {
                ((ViewGroup) faultDetectionListView.getParent()).removeView(emptyView);
            }
        }
        // Wires the check row, then subscribes to pushed reports, which carry the check's answer.
        initListener();
        acceptDataUpload();
    }

    /**
     * Appends one FaultDetection for each set bit of the report's error code to the given list
     * without clearing it; the caller clears the list first.
     */
    private void refreshFaultDetection(List<FaultDetection> faultDetections, XrobotReport.FaultMessageReport faultMessageReport) {
        //错误码中每个置位的下标对应一种故障
        List<Integer> faultCodeList = bitIndex(faultMessageReport.getErrorCode());
        FaultDetection faultDetection;
        for (int faultCode : faultCodeList) {
            faultDetection = new FaultDetection();
            // Bit indexes 1 to 14 pick fixed string pairs, and the resource suffix does not follow
            // the index: bit 6 uses the _15 strings and bit 14 the _7 strings, while bits 1 to 5
            // and 7 to 13 use the index plus one. Bit 0 and bits above 14 fall to the unknown
            // pair; e.g. an error code of 3 gives an unknown row for bit 0 and the _2 row for bit
            // 1.
            switch (faultCode) {
                case 1:
                   faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_2));
                   faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_2));
                    break;
                case 2:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_3));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_3));
                    break;
                case 3:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_4));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_4));
                    break;
                case 4:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_5));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_5));
                    break;
                case 5:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_6));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_6));
                    break;
                case 6:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_15));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_15));
                    break;
                case 7:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_8));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_8));
                    break;
                case 8:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_9));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_9));
                    break;
                case 9:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_10));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_10));
                    break;
                case 10:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_11));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_11));
                    break;
                case 11:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_12));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_12));
                    break;
                case 12:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_13));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_13));
                    break;
                case 13:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_14));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_14));
                    break;
                case 14:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_7));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_7));
                    break;
                default:
                    faultDetection.setFaultName(getResources().getString(R.string.xrobot_fault_name_unknow));
                    faultDetection.setFaultSolution(getResources().getString(R.string.xrobot_fault_solution_unknow));
                    break;
            }
            // Each set bit adds exactly one row, including the unknown ones.
            faultDetections.add(faultDetection);
        }
    }

    private void initListener() {
        checkRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline device gets a toast and no query, and the spinner starts only when a
                // query is sent.
                boolean isOnline = XrobotUtil.isOnline(device);
                if (isOnline) {
                    navigationBar.showLoadProgressBar();
                    queryData(device);
                } else {
                    ToastUtil.showToast(ErrorMessage.getError(mAppContext, ErrorCode.DEVICE_OFFLINE), 1, 0);
                }
            }
        });
    }

    private void acceptDataUpload() {
        DeviceApi.acceptDataUpload(this);
    }

    private void queryData(Device device) {
        // Sends query 4 for the device; the rows and the end of the spinner come from the pushed
        // fault report handled in onDeviceDataUpload, not from this callback.
        XrobotApi.queryDeviceMessage(device.getDeviceId(), device.getUid(), 4, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent result) {
                result.getResult();
            }
        });
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        // Only logs the completion; this screen does not re-render on template loads.
        MyLogger.commLog().d("onLoadTableFinish()-loadTarget:" + loadTarget + ",result:" + result);
    }

    @Override
    public void onDeviceDataUpload(String uid, String deviceId, int cmd, JSONObject originalData) {
        // Handles only fault reports for this device's uid; an empty uid matches nothing.
        if (XrobotUtil.isFaultMessageReport(originalData) && !StringUtil.isEmpty(this.uid) && this.uid.equals(uid)) {
            navigationBar.cancelLoadProgressBar();
            // Cleared before rebuilding so each report replaces the previous rows instead of
            // adding to them.
            faultDetections.clear();
            XrobotReport.FaultMessageReport faultMessageReport = XrobotUtil.getFaultMessageReport(originalData);
            refreshFaultDetection(faultDetections, faultMessageReport);
            // The adapter holds this same list, so notifying it shows the new rows; while the list
            // stays empty, the ListView shows the empty view instead.
            faultDetectionAdapter.notifyDataSetChanged();
            // A report with no set bits leaves the list empty, so the empty view's text changes to
            // the second tip.
            if (faultDetections == null || faultDetections.size() == 0) {
                if (emptyTextView != null) {
                    emptyTextView.setText(getResources().getString(R.string.xrobot_fault_detection_tip2));
                }
            }
        }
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
        // Stops pushed reports from reaching this activity after it is destroyed.
        unAcceptDataUpload();
    }
}
