/*
 * Lists the controllers of one distribution box in a drag-sortable list. Tapping a row renames it,
 * tapping a row's search icon makes that controller identify itself, and the navigation bar's
 * right button saves the order. Ids come from DistributionBoxCache on first load. deviceDatas and
 * statusDatas map each id to its Device and DeviceStatus and are handed to ControllerSortAdapter.
 * Saving sends deviceIds to the server and, on success, posts a ControllerSortEvent on EventBus
 * and finishes. An identify reply starts the tapped row's animation, and a handler message stops
 * it 30 seconds later.
 */
package com.zenlavex.homemate.device.distributionbox.controller;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxUtil;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ControllerSortEvent;
import com.zenlavex.homemate.sharedPreferences.DistributionBoxCache;
import com.zenlavex.homemate.util.DialogUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dragsortlistview.DragSortListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description: 控电器排序页
 * @ClassPath com.zenlavex.homemate.device.distributionbox.controller.ControllerSortActivity
 */
public class ControllerSortActivity extends BaseControlActivity implements BaseResultListener {
    /**
     * This order is what onBarRightClick sends to the server.
     */
    private List<String> deviceIds = new ArrayList<>();
    /**
     * Keyed by device id; putting an id again on reload replaces its entry and keeps its original
     * position.
     */
    private LinkedHashMap<String, DeviceStatus> statusDatas = new LinkedHashMap<>();
    private LinkedHashMap<String, Device> deviceDatas = new LinkedHashMap<>();
    private NavigationBar navigationBar;
    private DeviceStatusDao deviceStatusDao;
    private DragSortListView controllerList;
    private ControllerSortAdapter controllerAdapter;
    /**
     * A drop onto the same position is ignored. Otherwise the item at "from" is removed and its id
     * is inserted at "to".
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                Device temp = controllerAdapter.getItem(from);
                controllerAdapter.remove(from);
                controllerAdapter.insert(temp.getDeviceId(), to);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller_sort);
        deviceStatusDao = new DeviceStatusDao();
        initView();
        initData();
    }

    private void initView() {
        controllerList = (DragSortListView) findViewById(R.id.controllerList);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        isShowPopu = false;
    }

    private void initData() {
        if (device != null) {
            //查询下级分类数据
            DeviceStatusDao deviceStatusDao = new DeviceStatusDao();
            DeviceDao deviceDao = new DeviceDao();
            // On first load, ids come from the cache kept for this distribution box; later loads keep
            // the current order. The loop variable below shadows the deviceId field.
            if (controllerAdapter == null) {
                deviceIds = DistributionBoxCache.getDistributionDataShow(deviceId);
            }
            List<DeviceSetting> datas = new ArrayList<>();
            // Loads each id's status and Device from the DAOs into the shared maps; the DAO's
            // results are stored as returned.
            for (String deviceId : deviceIds) {
                DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(deviceId);
                DeviceSetting sortDevice = DeviceSettingDao.getInstance().getSingleData(deviceId, "sort_weight");
                if (sortDevice != null) {
                    datas.add(sortDevice);
                }
                deviceDatas.put(deviceId, deviceDao.selDevice(deviceId));
                statusDatas.put(deviceId, deviceStatus);
            }
            // The first call builds the adapter, attaches the drop listener and enables dragging.
            // Later calls, made after a successful rename, only push fresh status data.
            if (controllerAdapter == null) {
                controllerList.setDropListener(onDrop);
                controllerAdapter = new ControllerSortAdapter(deviceIds, deviceDatas, statusDatas, this);
                controllerList.setAdapter(controllerAdapter);
                controllerList.setDragEnabled(true);
            } else {
                controllerAdapter.setData(deviceIds, statusDatas);
            }
            // Reattached on each call. A row tap opens a rename dialog prefilled with the current
            // name.
            controllerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    final Device device = controllerAdapter.getItem(position);
                    final DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
                    dialogFragmentTwoButton.setTitle(mContext.getString(R.string.device_name_change));
                    dialogFragmentTwoButton.setEditText(device.getDeviceName(), 32);
                    dialogFragmentTwoButton.setLeftButtonText(mContext.getString(R.string.cancel));
                    dialogFragmentTwoButton.setRightButtonText(mContext.getString(R.string.confirm));
                    dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
                        @Override
                        public void onLeftButtonClick(View v) {
                        }

                        @Override
                        public void onRightButtonClick(View v) {
                            // An empty name sends nothing. Otherwise the device is modified with
                            // its type, room and IR id unchanged. The reply reaches the
                            // non-identify branch of onResultReturn, which reloads the list on
                            // success.
                            if (!TextUtils.isEmpty(dialogFragmentTwoButton.getEditTextWithCompound())) {
                                showDialog();
                                DeviceApi.modifyDevice(userName, uid, device.getDeviceId(), dialogFragmentTwoButton.getEditTextWithCompound(),
                                        device.getDeviceType(), device.getRoomId(), device.getIrDeviceId(), null, ControllerSortActivity.this);
                            }
                        }
                    });
                    dialogFragmentTwoButton.show(getFragmentManager(), "");
                }
            });
        }

    }

    @Override
    public void onResume() {
        // Re-sorts the ids with DistributionBoxUtil before each display. This relies on initData
        // having created controllerAdapter in onCreate.
        deviceIds = DistributionBoxUtil.getSortDeviceIds(deviceIds);
        controllerAdapter.setData(deviceIds);
        super.onResume();
    }

    /**
     * The message that stops the identify animation after its delay.
     */
    private static final int MSG_ANIMATION_DRAWABLE = 1;
    private ImageView searchView;
    private AnimationDrawable drawable;
    /**
     * The last tapped device, used so repeated taps on the same row are ignored while its
     * animation runs.
     */
    private Device oldDevice;
    private Device searchDevice;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchView:
                searchView = (ImageView) v;
                searchDevice = (Device) v.getTag(R.id.tag_device);
                if (oldDevice == null) {
                    oldDevice = searchDevice;
                } else {
                    // Same device with its animation still running: the tap is dropped. A
                    // different device becomes the new oldDevice.
                    if (oldDevice.getDeviceId().equalsIgnoreCase(searchDevice.getDeviceId())) {
                        if (drawable != null && drawable.isRunning())
                            return;
                    } else {
                        oldDevice = searchDevice;
                    }
                }
                // Stops the previous animation and cancels its pending stop message, so the later
                // delayed stop applies only to the new row.
                if (drawable != null) {
                    drawable.stop();
                }
                myHandler.removeMessages(MSG_ANIMATION_DRAWABLE);
                // The animation is only captured here; it starts when the identify reply succeeds.
                drawable = (AnimationDrawable) searchView.getDrawable();
                searchDevice();
                break;
            default:
                break;
        }
    }

    /**
     * Created with the activity, so it handles messages on the main thread, where the drawable may
     * be stopped.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_ANIMATION_DRAWABLE) {
                if (drawable != null) {
                    drawable.stop();
                }
            }
        }
    };

    @Override
    public void onPropertyReport(String uid, String deviceId, int deviceType, int appDeviceId, int statusType, int value1,
                                 int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
        // Applies only when the DAO holds a status for the reporting device; that entry is
        // replaced and the adapter is refreshed.
        DeviceStatus mDeviceStatus = deviceStatusDao.selDeviceStatus(deviceId);
        if (mDeviceStatus != null) {
            statusDatas.put(deviceId, mDeviceStatus);
            controllerAdapter.setData(deviceIds, statusDatas);
        }
    }

    private void searchDevice() {
        if (searchDevice != null) {
            showDialog();
            DeviceControlApi.identify(uid, searchDevice.getDeviceId(), this);
        }
    }

    @Override
    public void onLeftButtonClick(View v) {
        // Records for this uid that the identify warning was answered with its left button;
        // onResultReturn checks isFindDevice before showing the warning again.
        DistributionBoxCache.setFindDevice(uid);
    }

    @Override
    public void onRightButtonClick(View view) {

    }

    @Override
    public void onBarRightClick(View v) {
        showDialog();
        // With no ids, nothing is sent and the activity just closes.
        if (!deviceIds.isEmpty()) {
            DeviceApi.sortController(deviceIds, new BaseResultListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    dismissDialog();
                    if (baseEvent.isSuccess()) {
                        // The event copies the reply's cmd, serial, uid and result. The activity
                        // closes only on success; on failure it stays open and shows a toast.
                        EventBus.getDefault().post(new ControllerSortEvent(baseEvent.getCmd(), baseEvent.getSerial(), baseEvent.getUid(), baseEvent.getResult()));
                        finish();
                    } else {
                        ToastUtil.toastError(baseEvent.getResult());
                    }
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        dismissDialog();
        // 15: 设备识别
        if (baseEvent.getCmd() == 15) {
            // On success, the row's animation starts and the warning dialog appears unless the
            // cache says it was already answered for this uid.
            if (baseEvent.isSuccess()) {
                if (drawable != null) {
                    drawable.start();
                }
                if (!DistributionBoxCache.isFindDevice(uid)) {
                    DialogUtil.showWarningDialog(getFragmentManager(),
                            getString(R.string.controller_search_content),
                            getString(R.string.subscribe_success_never),
                            getString(R.string.device_set_find_btn), ControllerSortActivity.this);
                }
            }
            // The stop is scheduled 30000 ms after every identify reply, whether it succeeded or
            // not.
            myHandler.sendEmptyMessageDelayed(MSG_ANIMATION_DRAWABLE, 30000);
        } else {
            // Other replies here come from renames; success reloads the list data.
            if (baseEvent.isSuccess()) {
                initData();
            }
        }
        // Any failed reply, including an identify reply, shows its error as a toast.
        if (!baseEvent.isSuccess()) {
            ToastUtil.toastError(baseEvent.getResult());
        }
    }
}
