/*
 * Keeps one room's device list on the home screen up to date and turns taps on that list into
 * device commands or screen launches. It loads the room's devices, a separate sorted "other" group
 * and a status map through the DAO classes, then hands them to the view. The status map is then
 * kept current from property reports, on/off reports, sensor events and robot data uploads. Each
 * device a command is sent to is added to a caller-owned controlling set, and is removed once a
 * report for it is handled. initDevices registers the listeners and fills the lists, and release
 * undoes those registrations and drops pending Handler messages.
 */
package com.zenlavex.homemate.device.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.kookong.app.data.IrData;
import com.kookong.app.data.IrDataList;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.OnDeviceDataUploadListener;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.MessagePushType;
import com.zenlavex.homemate.data.XrobotReport;
import com.zenlavex.homemate.device.control.CameraActivity;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.energysavingremind.EnergySavingRemindActivity;
import com.zenlavex.homemate.device.home.otherdevice.OtherDeviceActivity;
import com.zenlavex.homemate.device.rfhub.RfControlActivity;
import com.zenlavex.homemate.device.smartlock.LockRecordActivity;
import com.zenlavex.homemate.device.timing.ModeTimingListActivity;
import com.zenlavex.homemate.device.timing.TimingCountdownActivity;
import com.zenlavex.homemate.device.ys.YsCameraActivity;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.floor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.model.OOReport;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.DeviceSort;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.XrobotUtil;
import com.zenlavex.homemate.view.custom.ControlButton;
import com.zenlavex.homemate.view.custom.CurtainMiniView;
import com.zenlavex.homemate.view.custom.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * @see HomeDeviceContract
 */
public class HomeDevicePresenter implements HomeDeviceContract.Presenter, View.OnClickListener,
        SwitchButton.OnSwitchButtonOnOffListener, CurtainMiniView.OnCurtainClickListener,
        OnNewPropertyReportListener, OOReport.OnDeviceOOReportListener, Handler.Callback, OnDeviceDataUploadListener, LoadTable.OnLoadTableListener {

    private Context context;
    private String userId;
    private String mainUid;
    private Room room;
    /**
     * Main list shown for the room. It is rebuilt by every refresh, and a new list object is
     * assigned in the non-default room and again by the sort.
     */
    private List<Device> devices;
    /**
     * Devices for the grouped "other" entry, queried by the room's uid and room id whatever room
     * is shown.
     */
    private List<Device> otherDevices;
    /**
     * Robot devices of the default room. The list is cleared in place on each refresh and only
     * refilled for the default room, so in any other room it stays empty.
     */
    private List<Device> xRobotDevices;
    /**
     * Status per device id. refreshDeviceStatus replaces the whole map, while property reports and
     * delayed messages overwrite single entries.
     */
    private Map<String, DeviceStatus> deviceStatusMap;
    /**
     * Stays null until the first data upload arrives, so getXrobotStatusMap can return null before
     * that.
     */
    private Map<String, XrobotReport> xrobotStatusMap;
    /**
     * Null until setControlDevice is called. While it is null, switch and curtain taps send
     * nothing.
     */
    private ControlDevice controlDevice;
    private HomeDeviceContract.IDeviceView iDeviceView;
    private MessagePushDao messagePushDao;
    /**
     * Set owned and passed in by the caller, holding the ids of devices with a command in flight.
     * It may be null, and every use here checks for that.
     */
    private Set<String> controllingDevices;
    /**
     * Uses this presenter as its callback, so delayed messages arrive in handleMessage on the
     * looper of the thread that built the presenter.
     */
    private Handler handler;

    /**
     * Message codes for the delayed refreshes that handleMessage serves.
     */
    private static final int DELAY_REFRESH_RGBW_STATE = 1;
    private static final int DELAY_REFRESH_CURTAIN_STATE = 2;

    /**
     * Only stores its arguments and registers with EventBus. The isRegistered check keeps a second
     * registration of the same object from being attempted. Lists and statuses stay empty until
     * initDevices runs.
     */
    public HomeDevicePresenter(HomeDeviceContract.IDeviceView iDeviceView, Context context, Room room, String mainUid, String userId) {
        this.iDeviceView = iDeviceView;
        this.context = context;
        this.room = room;
        this.mainUid = mainUid;
        this.userId = userId;
        handler = new Handler(this);
        this.messagePushDao = new MessagePushDao();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initDevices() {
        // Listeners are registered before refresh runs. Reports handled later then write into the
        // map that refresh builds.
        OOReport.getInstance(context).registerOOReport(this);
        PropertyReport.getInstance(context).registerNewPropertyReport(this);
        DeviceApi.acceptDataUpload(this);
        // Paired with removeListener in release.
        LoadTable.getInstance(context).setOnLoadTableListener(this);
        refresh();
    }

    /**
     * 初始化控制按钮.也就是界面显示按钮
     *
     * @param controlButton 控制按钮
     * @param device        设备
     */
    public void initButton(ControlButton controlButton, Device device) {
        // Binds the button to the device's uid and device id so that its following onClick acts on
        // that device.
        controlButton.initStatus(device.getUid(), device.getDeviceId());
    }

    /**
     * 刷新界面显示
     */
    private void refresh() {
        MyLogger.aLog().d("Start to init devices.");
        long start = System.currentTimeMillis();
        DeviceDao deviceDao = new DeviceDao();
        String roomId = room.getRoomId();
        String uid = room.getUid();
        MyLogger.aLog().d("Show devices from " + room);
        // The devices list is only reused in the default-room branch. In the other branch and
        // after sorting, a new list object is assigned.
        if (devices != null) {
            devices.clear();
        } else {
            devices = new ArrayList<>();
        }
        if (xRobotDevices != null) {
            xRobotDevices.clear();
        } else {
            xRobotDevices = new ArrayList<>();
        }
        // In the default room the main list holds only the user's Wi-Fi robot devices, type K
        // first and then type I, and the same devices fill xRobotDevices for template loading.
        if (FloorAndRoomUtil.isDefaultRoom(room)) {
            List<Device> xrobotKDevices = deviceDao.selWifiDevices(userId, DeviceType.XROBOT_K);
            List<Device> xrobotIDevices = deviceDao.selWifiDevices(userId, DeviceType.XROBOT_I);

            devices.addAll(xrobotKDevices);
            devices.addAll(xrobotIDevices);

            xRobotDevices.addAll(xrobotKDevices);
            xRobotDevices.addAll(xrobotIDevices);

            // addAll has already copied the elements, so clearing the temporary query results
            // leaves devices and xRobotDevices filled.
            xrobotKDevices.clear();
            xrobotIDevices.clear();
        } else {
            this.devices = deviceDao.selDevicesByRoom(uid, roomId);
        }
        //收集常用设备
        this.devices = DeviceSort.sortHomeDevices(this.devices);
        this.otherDevices = deviceDao.selOtherDevicesByRoom(uid, roomId);
        MyLogger.aLog().d("other devices " + otherDevices);
        this.otherDevices = DeviceSort.sortOtherDevices(otherDevices);
        //刷新设备状态
        refreshDeviceStatus();
        iDeviceView.onDeviceInit(devices, otherDevices, deviceStatusMap);

        long diffTime = System.currentTimeMillis() - start;
        MyLogger.aLog().d("Finish to init device. cost " + diffTime + "ms");
        // The energy reminder and template loading run after the view already has its lists.
        refreshEnergyRemind();
        LoadAllTemplateData();
    }


    /**
     * 加载所有模版
     */
    private void LoadAllTemplateData() {

        // One template load starts per robot device, always with the fixed last argument "2".
        // Nothing is loaded when xRobotDevices is empty.
        for (Device item : xRobotDevices) {
            MyLogger.aLog().d("LoadAllTemplateData deviceId = " + item.getDeviceId() + "xRobotDevices.size() = " + xRobotDevices.size());
            XrobotUtil.startLoadTemplateData(userId, item.getUid(), item.getDeviceId(), "2");
        }

    }

    /**
     * Builds a fresh map, so devices no longer in the list lose their entries. Each device id maps
     * to whatever the lookups returned.
     */
    private void refreshDeviceStatus() {
        deviceStatusMap = new HashMap<>();
        DeviceDao deviceDao = new DeviceDao();
        DeviceStatusDao deviceStatusDao = new DeviceStatusDao();
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            DeviceStatus deviceStatus;
            // For Allone or RF hub devices the status is read with the Wi-Fi device of the same
            // uid rather than the sub-device itself.
            if (ProductManage.isAllonOrRfHubDevice(device)) {
                Device wifiDevice = deviceDao.selWifiDevice(device.getUid());
                deviceStatus = deviceStatusDao.selDeviceStatus(device.getUid(), wifiDevice);
            } else {
                deviceStatus = deviceStatusDao.selDeviceStatus(device.getUid(), device);
            }
            //RGBW灯需要取有开关的status表为主灯开关状态,作为灯的状态
            if (ProductManage.isSkyRGBW(device)) {
                // Replaces any status found above for RGBW lamps.
                deviceStatus = deviceStatusDao.getRgbwMainStatus(device);
            }
            // A null lookup result is stored as well. onSwitchButtonOnOff ignores taps on devices
            // whose status is null.
            deviceStatusMap.put(device.getDeviceId(), deviceStatus);
        }
    }

    private void refreshEnergyRemind() {
        MessagePush messagePush = messagePushDao.selAllSetMessagePushByType(userId, MessagePushType.All_ENERGY_REMIND_TYPE);
        // If the all-energy-remind push setting exists with isPush 1, the reminder count is forced
        // to 0 at any hour.
        if (messagePush != null && messagePush.getIsPush() == 1) {
            iDeviceView.onRefreshEnergyRemind(0);
            return;
        }
        //如果当前时间是10:00:00-15:59:59，展示Home页面的节能提醒
        int hour = Integer.parseInt(TimeUtil.getHour(System.currentTimeMillis()));
        if (hour >= 10 && hour <= 15) {
            // The count shown is the number of devices returned for the user and main uid. For
            // example, at 15:30 with three such devices the view gets 3, while at 16:05 it gets 0.
            List<Device> onDevices = DeviceUtil.getEnergyDevices(userId, mainUid);
            int size = onDevices.size();
            iDeviceView.onRefreshEnergyRemind(size);
        } else {
            iDeviceView.onRefreshEnergyRemind(0);
        }
    }

    @Override
    public void onSwitchButtonOnOff(SwitchButton switchButton, View v, boolean isOn) {
        Object object = v.getTag(R.id.device);
        if (object != null && controlDevice != null) {
            Device device = (Device) object;
            String uid = device.getUid();
            String deviceId = device.getDeviceId();
            DeviceStatus deviceStatus = deviceStatusMap.get(deviceId);
            if (deviceStatus != null) {
                if (deviceStatus.getValue1() == 0) {//开着
                    controlDevice.off(uid, deviceId);
                } else {//关着
                    controlDevice.on(uid, deviceId);
                }
                if (controllingDevices != null) {
                    controllingDevices.add(deviceId);
                }
                iDeviceView.onControlDevice(device);
            }
        }
    }

    @Override
    public void onCurtainClick(View v, View curtainView, int curtainControlCmd) {
        Object object = v.getTag(R.id.device);
        if (object != null && controlDevice != null) {
            Device device = (Device) object;
            String uid = device.getUid();
            String deviceId = device.getDeviceId();
            String userName = UserCache.getCurrentUserName(context);
            if (curtainControlCmd == CurtainMiniView.UP) {
                if (ProductManage.isRFDevice(device)) {
                    controlDevice.startControlDevice(userName, uid, deviceId, "rf control",
                            380000, 0, 0, 0, 0,
                            false, 1, 1);
                } else {
                    controlDevice.curtainOpen(uid, deviceId);
                }
                if (controllingDevices != null) {
                    controllingDevices.add(deviceId);
                }
                iDeviceView.onControlDevice(device);
            } else if (curtainControlCmd == CurtainMiniView.DOWN) {
                if (ProductManage.isRFDevice(device)) {
                    controlDevice.startControlDevice(userName, uid, deviceId, "rf control",
                            380001, 0, 0, 0, 0,
                            false, 1, 1);
                } else {
                    controlDevice.curtainClose(uid, deviceId);
                }
                if (controllingDevices != null) {
                    controllingDevices.add(deviceId);
                }
                iDeviceView.onControlDevice(device);
            } else if (curtainControlCmd == CurtainMiniView.STOP) {
                if (ProductManage.isRFDevice(device)) {
                    controlDevice.startControlDevice(userName, uid, deviceId, "rf control",
                            380002, 0, 0, 0, 0,
                            false, 1, 1);
                } else {
                    controlDevice.curtainStop(uid, deviceId);
                }
                if (controllingDevices != null) {
                    controllingDevices.add(deviceId);
                }
                iDeviceView.onControlDevice(device);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.energyRemindTextView) {
            Intent intent = new Intent(context, EnergySavingRemindActivity.class);
            context.startActivity(intent);
        } else {
            Object object = v.getTag(R.id.device);
            if (object instanceof Device) {
                Device device = (Device) object;
                MyLogger.aLog().d(device);
                if (id == R.id.home_device_item) {
                    // Allone or RF hub sub-devices need IR data before their screen opens, except
                    // learning devices and RF sub-devices other than remotes. Those two kinds,
                    // like every other device, go straight to jumpControl.
                    if (ProductManage.isAlloneOrRfHubSunDevice(device) && !ProductManage.isAlloneLearnDevice(device)
                            && !ProductManage.isRFSonExcludeRemote(device)) {
                        clickAlloneSunItem(device);
                    } else {
                        jumpControl(device);
                    }
                } else if (id == R.id.modeTextView) {
                    Intent intent = new Intent();
                    intent.putExtra("device", device);
                    intent.setClass(context, ModeTimingListActivity.class);
                    context.startActivity(intent);
                } else if (id == R.id.timingTextView) {
                    Intent intent = new Intent();
                    intent.putExtra("device", device);
                    intent.setClass(context, TimingCountdownActivity.class);
                    intent.putExtra("isSingle", true);
                    intent.putExtra("latestType", 0);
                    context.startActivity(intent);
                } else if (id == R.id.countdownTextView) {
                    Intent intent = new Intent();
                    intent.putExtra("device", device);
                    intent.setClass(context, TimingCountdownActivity.class);
                    intent.putExtra("isSingle", true);
                    intent.putExtra("latestType", 1);
                    context.startActivity(intent);
                } else if (id == R.id.arrowImageView) {
                    clickArrowItem(device);
                } else if (id == R.id.controlButtonAuto || id == R.id.controlTextViewAuto) {
                    // The button is fetched from the clicked view, bound to the device through
                    // initButton and then clicked, in the same order for the auto, charge and
                    // switch controls.
                    ControlButton controlButton = (ControlButton) v.findViewById(R.id.controlButtonAuto);
                    initButton(controlButton, device);
                    controlButton.onClick();
                } else if (id == R.id.controlButtonCharge || id == R.id.controlTextViewCharge) {
                    ControlButton controlButton = (ControlButton) v.findViewById(R.id.controlButtonCharge);
                    initButton(controlButton, device);
                    controlButton.onClick();
                } else if (id == R.id.controlButtonSwitch || id == R.id.controlTextViewSwitch) {
                    ControlButton controlButton = (ControlButton) v.findViewById(R.id.controlButtonSwitch);
                    // This reads the view's plain tag, not the R.id.device tag. Tag 2 sets control
                    // 1 and tag 1 sets control 2, so each tap flips the control value. Any other
                    // tag leaves the button's current control unchanged.
                    int tag = (int) v.getTag();
                    if (tag == 2) {
                        controlButton.setControl(1);
                    } else if (tag == 1) {
                        controlButton.setControl(2);
                    }
                    initButton(controlButton, device);
                    controlButton.onClick();
                }
            } else if (object instanceof List) {//其他分组
                Intent intent = new Intent(context, OtherDeviceActivity.class);
                intent.putExtra("room", room);
                context.startActivity(intent);
            }

        }
    }

    /**
     * 名称: clickArrowItem ,描述: 点击首页右侧小箭头跳转
     */
    private void clickArrowItem(Device device) {
        IrData irData = AlloneCache.getIrData(device.getDeviceId());
        if (irData == null) {
            loadIrData(device, new IRequestResult<IrDataList>() {
                @Override
                public void onSuccess(String s, IrDataList irDataList) {
                    iDeviceView.setProgressBarVisibility(View.GONE);
                    // Only the first entry of the returned list is cached under the device id. A
                    // later click then takes the cached path.
                    AlloneCache.saveIrData(irDataList.getIrDataList().get(0), device.getDeviceId());
                    toFastControlDevice(device);
                }

                @Override
                public void onFail(Integer integer, String s) {
                    iDeviceView.setProgressBarVisibility(View.GONE);
                    iDeviceView.onToast(context.getString(R.string.allone_error_data_tip));
                }
            });
        } else {
            //风扇&&风扇灯,直接进入<<风扇界面>>
            if (device.getDeviceType() == DeviceType.AC && irData.type == 1) {
                jumpControl(device);
            } else {
                //如果有缓存直接进入结果显示界面
                toFastControlDevice(device);
            }
        }
    }

    /**
     * 名称：clickAlloneSunItem ,描述: 不提供快捷控制的红外阳光版点击非右侧小箭头时需要跳转到详情界面
     *
     * @param device 设备
     */
    private void clickAlloneSunItem(Device device) {
        IrData irData = AlloneCache.getIrData(device.getDeviceId());
        if (irData == null) {
            loadIrData(device, new IRequestResult<IrDataList>() {
                @Override
                public void onSuccess(String s, IrDataList irDataList) {
                    iDeviceView.setProgressBarVisibility(View.GONE);
                    AlloneCache.saveIrData(irDataList.getIrDataList().get(0), device.getDeviceId());
                    jumpControl(device);
                }

                @Override
                public void onFail(Integer integer, String s) {
                    iDeviceView.setProgressBarVisibility(View.GONE);
                    iDeviceView.onToast(context.getString(R.string.allone_error_data_tip));
                }
            });
        } else {
            jumpControl(device);
        }
    }

    private void jumpControl(Device device) {
        // A null device or an empty device id opens nothing.
        if (null == device || StringUtil.isEmpty(device.getDeviceId())) {
            return;
        }
        String className = "";
        if (device.getDeviceType() == DeviceType.CAMERA) {
            CameraInfoDao dao = new CameraInfoDao();
            // The camera info is looked up by the device uid first, then by the device's extAddr
            // if nothing was found.
            CameraInfo cameraInfo = new CameraInfoDao().selCameraInfoByUid(device.getUid());
            if (cameraInfo == null){
                cameraInfo = dao.selCameraInfoByUid(device.getExtAddr());
            }
            // Type 0 opens CameraActivity and types -1, 1 and 2 open YsCameraActivity. Every other
            // type, including no camera info, falls through to the Velravik screen.
            if (cameraInfo != null && cameraInfo.getType() == 0) {
                className = CameraActivity.class.getName();
            } else if (cameraInfo != null && (cameraInfo.getType() == -1
                    || cameraInfo.getType() == 1 || cameraInfo.getType() == 2)) {
                className = YsCameraActivity.class.getName();
            } else {
                className = VelravikDeviceVideoActivity.class.getName();
            }
        } else if (ProductManage.isSmartLock(device)) {
            className = LockRecordActivity.class.getName();
        } else if (ProductManage.isRFSonExcludeRemote(device)) {
            className = RfControlActivity.class.getName();
        } else {
            className = DeviceTool.getControlActivityNameByDeviceType(device);
        }
        // An empty class name, for example from a device type the mapping does not know, only logs
        // an error. Otherwise the device and is_home_click true are passed to the chosen screen.
        if (!StringUtil.isEmpty(className)) {
            Intent intent = new Intent();
            intent.setClassName(context, className);
            intent.putExtra("device", device);
            intent.putExtra("is_home_click", true);
            context.startActivity(intent);
        } else {
            MyLogger.aLog().e("Could not found device view by " + device);
        }
    }

    /**
     * Only delegates to the view. The IR data must already be cached by the caller.
     */
    private void toFastControlDevice(final Device device) {
        iDeviceView.showFastControlView(device);
    }

    /**
     * Also switches on the controlling marks. Until this is called, taps send no commands and the
     * set is not touched.
     */
    public void setControlDevice(ControlDevice controlDevice, Set<String> controllingDevices) {
        this.controlDevice = controlDevice;
        this.controllingDevices = controllingDevices;
    }

    /**
     * Shows the progress bar. Hiding it is left to the callback, and both callbacks in this class
     * hide it on success and on failure.
     */
    public void loadIrData(final Device device, IRequestResult<IrDataList> iRequestResult) {
        iDeviceView.setProgressBarVisibility(View.VISIBLE);
        KookongSDK.getIRDataById(device.getIrDeviceId(), AlloneUtil.getKKDeviceType(device.getDeviceType()), iRequestResult);
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        // RGBW-W reports do not write the reported status. After 200 ms the main lamp's status is
        // read back from the database instead. Every report posts its own message, so a burst of
        // reports causes one reload each.
        if (ProductManage.isSkyRGBW_WDevice(device)) {
            Message message = handler.obtainMessage();
            message.obj = device;
            message.what = DELAY_REFRESH_RGBW_STATE;
            handler.sendMessageDelayed(message, 200);
        } else {
            // The reported status is stored as given, replacing any earlier entry for that device
            // id.
            deviceStatusMap.put(device.getDeviceId(), deviceStatus);
            // 窗帘需要先更新UI,再删除
            if (DeviceUtil.isCurtain(device.getDeviceType())) {
                // While a curtain message for the same device object is pending, later reports
                // only update the map. After 500 ms handleMessage clears the controlling mark and
                // refreshes the view once.
                if (!handler.hasMessages(DELAY_REFRESH_CURTAIN_STATE, device)) {
                    Message message = handler.obtainMessage();
                    message.obj = device;
                    message.what = DELAY_REFRESH_CURTAIN_STATE;
                    handler.sendMessageDelayed(message, 500);
                }
            } else {
                // All other devices have the controlling mark cleared and the view refreshed at
                // once. Lights also recompute the energy reminder, since their on state changes
                // the count.
                if (controllingDevices != null) {
                    controllingDevices.remove(device.getDeviceId());
                }
                iDeviceView.onRefreshDeviceStatus();
                //更新能量消耗
                if (ProductManage.getInstance().isLight(device.getDeviceType())) {
                    refreshEnergyRemind();
                }
            }
        }
    }

    @Override
    public void onDeviceOOReport(OOReportEvent event) {
        MyLogger.commLog().d("event:" + event);
        refreshDeviceStatus();
        iDeviceView.onRefreshDeviceStatus();
    }

    /**
     * EventBus calls this method on the main thread, matching its name, for each posted
     * SensorDataReportEvent. It only redraws and leaves the status map as it is.
     */
    public void onEventMainThread(SensorDataReportEvent event) {
        iDeviceView.onRefreshDeviceStatus();
    }

    public Room getRoom() {
        return room;
    }

    /**
     * Returns the presenter's own map, which refreshDeviceStatus replaces on each refresh and
     * reports update in place.
     */
    public Map<String, DeviceStatus> getDeviceStatusMap() {
        return deviceStatusMap;
    }

    /**
     * Null until the first data upload has arrived.
     */
    public Map<String, XrobotReport> getXrobotStatusMap() {
        return xrobotStatusMap;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public List<Device> getOtherDevices() {
        return otherDevices;
    }

    public List<Device> getXRobotDevices() {
        return xRobotDevices;
    }

    public Set<String> getControllingDevices() {
        return controllingDevices;
    }

    /**
     * Undoes the registrations made in initDevices and the constructor. Removing all Handler
     * messages keeps pending RGBW or curtain refreshes from running afterwards. Any exception from
     * EventBus unregister is ignored.
     */
    public void release() {
        unAcceptDataUpload();
        PropertyReport.getInstance(context).unregisterNewPropertyReport(this);
        OOReport.getInstance(context).removeOOReport(this);
        LoadTable.getInstance(context).removeListener(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * 不再接收数据
     */
    private void unAcceptDataUpload() {
        DeviceApi.unAcceptDataUpload(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The reported RGBW-W device is mapped to its main lamp. The main lamp's status is
            // stored under the main device id, and the controlling mark is cleared for that id,
            // the key the list row uses.
            case DELAY_REFRESH_RGBW_STATE: {
                Device device = (Device) msg.obj;
                DeviceDao deviceDao = new DeviceDao();
                String mainDeviceId = deviceDao.getRgbwMainDeviceId(device.getDeviceId());
                Device mainDevice = deviceDao.selDevice(mainDeviceId);

                DeviceStatusDao deviceStatusDao = new DeviceStatusDao();
                DeviceStatus deviceStatus = deviceStatusDao.getRgbwMainStatus(mainDevice);
                deviceStatusMap.put(mainDevice.getDeviceId(), deviceStatus);

                if (controllingDevices != null) {
                    controllingDevices.remove(mainDevice.getDeviceId());
                }
                iDeviceView.onRefreshDeviceStatus();
                //更新能量消耗
                if (ProductManage.getInstance().isLight(mainDevice.getDeviceType())) {
                    refreshEnergyRemind();
                }
                return true;
            }
            // Runs 500 ms after the first curtain report, so the controlling mark stays set until
            // then. The status was already stored in onNewPropertyReport.
            case DELAY_REFRESH_CURTAIN_STATE: {
                if (controllingDevices != null) {
                    Device device = (Device) msg.obj;
                    controllingDevices.remove(device.getDeviceId());
                }
                iDeviceView.onRefreshDeviceStatus();
                return true;
            }
        }
        // Unknown message codes return false, so Handler passes them on to its own handleMessage.
        return false;
    }

    @Override
    public void onDeviceDataUpload(String uid, String deviceId, int cmd, JSONObject payload) {
        // The map is created once and keeps the latest report of each device.
        if (xrobotStatusMap == null) {
            xrobotStatusMap = new HashMap<>();
        }
        XrobotReport reportData = XrobotUtil.getXrobotReport(payload);
        xrobotStatusMap.put(deviceId, reportData);
        if (XrobotUtil.isWorkPatternReport(payload)) {//工作模版Response报文处理
            MyLogger.commLog().d("onDeviceDataUpload()-payload:" + payload + ",uid:" + uid);
            XrobotUtil.setWorkPattertyReport(uid, payload);
            iDeviceView.onRefreshDeviceStatus();
        }
    }

    @Override
    public void onLoadTableFinish(LoadTarget loadTarget, int result) {
        MyLogger.commLog().d("onLoadTableFinish()-loadTarget:" + loadTarget + ",result:" + result);
    }
}
