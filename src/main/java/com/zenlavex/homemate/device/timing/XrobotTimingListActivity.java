/*
 * Lists the cleaning timers of one device, toggles them on or off, and opens the create screen to
 * add or edit one. onCreate reads the Device from the intent and registers for device data
 * uploads. Each onResume empties the shared xrobotTimings list and asks the device for its timers.
 * The timers then arrive one per report in onDeviceDataUpload, are gathered into that list, and
 * the adapter is redrawn once the gathered count equals the count the device reports. Switching a
 * row sends setTimer at once and reverts the row if the call fails.
 */
package com.zenlavex.homemate.device.timing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.XrobotApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnDeviceDataUploadListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.XrobotTiming;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorMessage;
import com.zenlavex.homemate.data.XrobotReport;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.util.JudgeLocationUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.XrobotUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.popup.ConfirmAndCancelPopup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XrobotTimingListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnDeviceDataUploadListener {
    private static final String TAG = XrobotTimingListActivity.class.getSimpleName();
    private static final int WHAT_LOAD_TIMER = 1;

    private ListView lvTiming;
    private NavigationBar nb_title;
    private XrobotTimingAdapter xrobotTimingAdapter;
    private View emptyView = null;
    private ToastPopup toastPopup;
    private XrobotTiming xrobotTiming;
    private int enable;
    private String deviceId;
    private String uid;
    /**
     * The one list the adapter is built on; it is cleared on each resume and refilled from device
     * reports.
     */
    private List<XrobotTiming> xrobotTimings = new ArrayList<>();
    private Context mContext;
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_timing_list);
        mContext = this;
        // The intent must carry a Device under "device"; without it the getDeviceId call below
        // throws.
        device = (Device) getIntent().getSerializableExtra("device");
        deviceId = device.getDeviceId();
        uid = device.getUid();
        init();
        acceptDataUpload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared and redrawn empty before querying, so rows from an earlier visit are not shown
        // while the new reports come in.
        xrobotTimings.clear();
        refreshDeviceList(xrobotTimings);
        getTimingData();
        locationPosition();
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        // Only events for this activity's device uid redraw the list.
        if (event != null && !StringUtil.isEmpty(event.uid) && event.uid.equals(uid)) {
            refreshDeviceList(xrobotTimings);
        }
    }

    //初始化数据
    private void init() {
        initView();
        initListener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        lvTiming = (ListView) findViewById(R.id.lvTiming);
        nb_title = (NavigationBar) findViewById(R.id.nbTitle);
        emptyView = findViewById(R.id.layout_empty);
        View xrobotTimingEmpty = findViewById(R.id.tvAddTimer);
        xrobotTimingEmpty.setVisibility(View.GONE);
        lvTiming.setEmptyView(emptyView);
        toastPopup = new ToastPopup();
    }

    private void initListener() {
        nb_title.setBarRightListener(addTimerListener);
        lvTiming.setOnItemClickListener(this);
    }

    /**
     * 监听设备数据变化通知
     */
    private void acceptDataUpload() {
        DeviceApi.acceptDataUpload(this);
    }

    /**
     * 用户停留在定时页面时开启
     */
    public void locationPosition() {
        // When the service is not already uploading, the activity subscribes to EventBus and
        // starts the local service. The isRegistered check is needed because EventBus refuses a
        // second registration of the same subscriber on later resumes.
        boolean isUploading = JudgeLocationUtil.checkServiceUploadFlag(userId);//服务是否还在上传
        if (!isUploading) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            JudgeLocationUtil.startLocalService();
        }
    }

    @Override
    public void onBarRightClick(View v) {
        toSetTiming();
    }

    private void toSetTiming() {
        // Opens the create screen only when the callback reports the location state as ok;
        // otherwise nothing happens here.
        JudgeLocationUtil.checkLocalUploadState(this, userId, new JudgeLocationUtil.LocalStateCallBack() {
            @Override
            public void LocalStateOk() {
                toTiming();
            }
        });
    }

    /**
     * 跳转界面请求LocationService返回结果后回调
     */
    public final void onEventMainThread(LocationResultEvent event) {
        // EventBus calls this on the main thread with the location service's result, after the
        // subscription made in locationPosition.
        if (event != null) {
            JudgeLocationUtil.startLocalServiceResult(event, userName, userId);
        }
    }

    /**
     * 获取定时列表数据
     */
    private void getTimingData() {
        if (device != null) {
            queryData(device);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Any exception, such as a position that no longer matches the list, is printed and no
            // screen opens.
            xrobotTiming = xrobotTimings.get(position);
            Intent intent = new Intent(mContext, XrobotTimingCreateActivity.class);
            intent.putExtra("device", device);
            // Unlike toTiming, which passes only the device, the chosen timer is passed too.
            intent.putExtra("timing", xrobotTiming);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到设置定时界面
     */
    private void toTiming() {
        Intent intent = new Intent(mContext, XrobotTimingCreateActivity.class);
        intent.putExtra("device", device);
        startActivity(intent);
    }

    private void refreshDeviceList(List<XrobotTiming> xrobotTimings) {
        // The adapter is built lazily on the first call, from onResume, and later calls refresh it
        // in place.
        if (xrobotTimingAdapter == null) {
            xrobotTimingAdapter = new XrobotTimingAdapter(mContext, xrobotTimings, clickListener, device, null);
            lvTiming = (ListView) findViewById(R.id.lvTiming);
            lvTiming.setOnItemClickListener(this);
            lvTiming.setAdapter(xrobotTimingAdapter);
        } else {
            xrobotTimingAdapter.refresh(xrobotTimings);
        }
    }

    /**
     * Each row's switch carries its XrobotTiming as the view tag. The enable value is flipped
     * locally before the request, so 1 becomes 0 and 0 becomes 1. Any other value sends nothing,
     * although control is still set to 2.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            xrobotTiming = (XrobotTiming) v.getTag();
            enable = xrobotTiming.getEnable();
            xrobotTiming.setControl(2);
            if (enable == 0) {
                xrobotTiming.setEnable(1);
                enableTimer(xrobotTiming);
            } else if (enable == 1) {
                xrobotTiming.setEnable(0);
                enableTimer(xrobotTiming);
            }
        }
    };

    private View.OnClickListener addTimerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toSetTiming();
        }
    };

    /**
     * Confirm only dismisses the popup.
     */
    private class ToastPopup extends ConfirmAndCancelPopup {
        @Override
        public void confirm() {
            dismiss();
        }
    }

    /**
     * 取消监听设备数据变化通知
     */
    private void unAcceptDataUpload() {
        DeviceApi.unAcceptDataUpload(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops upload callbacks from reaching this activity after it is destroyed.
        unAcceptDataUpload();
    }

    /**
     * 操作定时，开启或关闭定时
     */
    private void enableTimer(final XrobotTiming timing) {
        timing.setDeviceId(deviceId);
        // The value that was sent is kept so a failed call can restore the opposite one. For
        // example, sending 0 and failing sets the timer back to 1.
        final int sentEnable = timing.getEnable();
        XrobotApi.setTimer(timing, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                int result = event.getResult();
                if (result == 0) {
                    // On success the list shows the flipped enable value; on failure the flip is
                    // undone and the list redrawn.
                    refreshDeviceList(xrobotTimings);
                } else {
                    timing.setEnable(sentEnable == 0 ? 1 : 0);
                    refreshDeviceList(xrobotTimings);
                    ToastUtil.showToast(ErrorMessage.getError(mContext, result), 3, 0);
                }
            }

        });
    }

    /**
     * 查询定时列表
     */
    private void queryData(Device device) {
        // The listener here only reports a failed request. The timers themselves come back later
        // through onDeviceDataUpload.
        XrobotApi.queryDeviceMessage(device.getDeviceId(), device.getUid(), 3, new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                int result = event.getResult();
                if (result != 0) {
                    ToastUtil.showToast(ErrorMessage.getError(mContext, result), 3, 0);
                }
            }
        });
    }

    @Override
    public void onDeviceDataUpload(String uid, String deviceId, int cmd, JSONObject operation) {
        // Reports for other devices are ignored.
        if (!StringUtil.isEmpty(this.uid) && this.uid.equals(uid)) {
            // Stays -1 when templetId is missing or unreadable, which matches neither branch, so
            // such reports are dropped.
            int templetId = -1;

            try {
                if (!operation.isNull("templetId")) {
                    templetId = operation.getInt("templetId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Each report of this kind carries one timer plus the device's total timer count.
            if (templetId == 4) {
                MyLogger.sLog().d("收到定时列表查询结果：" + operation.toString());
                // The device id comes from the stored wifi device for this uid. If none is found,
                // the deviceId argument of this callback is used instead, not the field.
                Device device = new DeviceDao().selWifiDevice(uid);
                XrobotReport.CleanTimerListReport cleanTimerListReport = XrobotUtil.getXrobotReport(operation)
                        .getCleanTimerListReport();
                XrobotTiming xrobotTiming = new XrobotTiming();
                xrobotTiming.setDeviceId(device != null ? device.getDeviceId() : deviceId);
                xrobotTiming.setUid(uid);
                xrobotTiming.setHour(cleanTimerListReport.getHour());
                xrobotTiming.setMinute(cleanTimerListReport.getMinute());
                xrobotTiming.setTaskId(cleanTimerListReport.getTaskId());
                xrobotTiming.setWeek(cleanTimerListReport.getWeek());
                xrobotTiming.setEnable(cleanTimerListReport.getEnable());
                // Duplicates are judged by XrobotTiming.equals. A task count of 0 means the device
                // has no timers, so nothing is added.
                if (!xrobotTimings.contains(xrobotTiming) && cleanTimerListReport.getTaskCount() != 0) {
                    MyLogger.sLog().d("定时列表不存在：添加定时" + xrobotTiming);
                    xrobotTimings.add(xrobotTiming);
                }

                //定时全部下发才刷新
                if (cleanTimerListReport.getTaskCount() == xrobotTimings.size()) {
                    refreshDeviceList(xrobotTimings);
                }

            } else if (templetId == 10) {//客户端下发查询指令反馈
                // A feedback of 2 is shown as the timer count maximum error; other values are
                // ignored.
                int feedback = XrobotUtil.getOperationFeedbackReport(operation).getFeedback();
                if (feedback == 2) {
                    ToastUtil.showToast(ErrorMessage.getError(mContext, ErrorCode.WIFI_TIMING_COUNT_MAX_ERROR), 3, 0);
                }
            }
        }
    }
}
