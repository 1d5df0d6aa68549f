/*
 * Shows the home screen's devices as RecyclerView rows, with one trailing "other devices" row when
 * that list is non-empty. Each time it is called, it reads the device list, other-devices list,
 * status map and controlling set from the HomeDevicePresenter instead of keeping copies.
 * getItemViewType picks a layout per position from device type and cached IR data.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills in its icon, name,
 * status text, switch state or xrobot animation. Each holder makes the presenter its click
 * listener, and bind tags clickable views with the Device under R.id.device so the presenter can
 * tell which device a click belongs to.
 */
package com.zenlavex.homemate.device.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.RotateDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hzy.tvmao.KKACManagerV2;
import com.kookong.app.data.IrData;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.XrobotReport;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.sharedPreferences.CommonCache;
import com.zenlavex.homemate.sharedPreferences.GatewayOnlineCache;
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.MathUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.XrobotUtil;
import com.zenlavex.homemate.view.custom.ArcProgressBar;
import com.zenlavex.homemate.view.custom.ControlButton;
import com.zenlavex.homemate.view.custom.CurtainMiniView;
import com.zenlavex.homemate.view.custom.OfflineView;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder must cast each holder to the
 * class created for its view type.
 */
public class HomeDeviceAdapter extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders; they only need to be distinct.
     */
    private static final int ONE_ITEM = 0;
    private static final int TEXT_ITEM = 1;
    private static final int ON_OFF_ITEM = 2;
    private static final int ON_OFF_STOP_ITEM = 3;
    private static final int ARROW_ITEM = 4;
    private static final int OTHER_ITEM = 5;
    private  static final int XROBOT_ITEM = 6;

    private Context context;
    /**
     * Supplies all list data on each call and is the click or switch listener set in every
     * holder's constructor.
     */
    private HomeDevicePresenter homeDevicePresenter;

    /**
     * One instance is shared by all AC arrow rows; each bind reloads it with that row's IR data
     * and cached state before reading power and temperature.
     */
    private KKACManagerV2 mKKACManager = new KKACManagerV2();
    /**
     * Queried during bind for the latest sensor record of formalin and CO detectors.
     */
    private SensorDataDao mSensorDataDao = new SensorDataDao();

    /**
     * These two hold only the drawable of the most recently bound xrobot row and are overwritten
     * on every such bind; the per-row rotation animator lives in the holder instead.
     */
    private RotateDrawable rotateanim;
    private AnimationDrawable anim;

    public HomeDeviceAdapter(Context context, HomeDevicePresenter homeDevicePresenter) {
        this.context = context;
        this.homeDevicePresenter = homeDevicePresenter;
    }

    @Override
    public int getItemViewType(int position) {
        List<Device> otherDevices = homeDevicePresenter.getOtherDevices();
        // This check comes first because the last position is one past the end of the device list
        // when the other row exists, so devices.get(position) would throw there.
        if (otherDevices != null && !otherDevices.isEmpty() && position == getItemCount() - 1) {
            return OTHER_ITEM;
        }
        // Any xrobot device turns every row except the trailing other-devices row into
        // XROBOT_ITEM, so this check must stay ahead of the per-type rules.
        List<Device> xRobotDevices = homeDevicePresenter.getXRobotDevices();
        if (xRobotDevices != null && !xRobotDevices.isEmpty()){
            return XROBOT_ITEM;
        }
        List<Device> devices = homeDevicePresenter.getDevices();
        if (devices != null) {
            // ONE_ITEM needs exactly one device, a wifi on/off product, and an other-devices list
            // that is non-null and empty; a null list sends the device to the per-type rules
            // instead.
            if (devices.size() == 1 && ProductManage.getInstance().isWifiOnOffDevice(devices.get(0)) && otherDevices != null && otherDevices.isEmpty()) {
                return ONE_ITEM;
            }
            // Position is a valid device index here because the extra trailing row was handled
            // above.
            Device device = devices.get(position);
            int deviceType = device.getDeviceType();
            switch (deviceType) {
                case DeviceType.DIMMER:
                case DeviceType.LAMP:
                case DeviceType.OUTLET:
                case DeviceType.SWITCH_RELAY:
                case DeviceType.RGB:
                case DeviceType.COLOR_TEMPERATURE_LAMP:
                case DeviceType.COCO:
                    return ON_OFF_ITEM;
                case DeviceType.CAMERA:
                case DeviceType.LUMINANCE_SENSOR:
                case DeviceType.TEMPERATURE_SENSOR:
                case DeviceType.HUMIDITY_SENSOR:
                case DeviceType.CLOTHE_SHORSE:
                case DeviceType.BACK_MUSIC:
                case DeviceType.FORMALIN_DETECTOR:
                case DeviceType.CO_DETECTOR:
                    return TEXT_ITEM;

                default:
                    // Unlisted types are tried in order: curtain, Allone or RF hub device, IR or
                    // wifi AC or IR repeater, wifi on/off product, and finally plain text.
                    if (DeviceUtil.isCurtain(deviceType)) {
                        return ON_OFF_STOP_ITEM;
                    } else if (ProductManage.isAllonOrRfHubDevice(device)) {
                        // IrData may be null; an AC with no cached data then skips the next test
                        // and gets ARROW_ITEM.
                        IrData irData = AlloneCache.getIrData(device.getDeviceId());
                        if (deviceType == DeviceType.AC
                                && irData != null && irData.type == 1) {
                            return TEXT_ITEM;
                        }
                        if (deviceType == DeviceType.AC
                                || deviceType == DeviceType.FAN) {
                            return ARROW_ITEM;//带箭头,不带开关
                        }
                        return TEXT_ITEM;//不带箭头,不带开关
                    } else if (DeviceUtil.isIrOrWifiAC(device) || deviceType == DeviceType.IR_REPEATER) {
                        return TEXT_ITEM;
                    } else if (ProductManage.getInstance().isWifiOnOffDevice(device)) {
                        return ON_OFF_ITEM;
                    } else {
                        return TEXT_ITEM;
                    }
            }
        } else {
            return TEXT_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the device count plus one for the other-devices row. For example, 3 devices
        // and 2 other devices give 4 rows; a null device list counts as zero.
        List<Device> devices = homeDevicePresenter.getDevices();
        List<Device> otherDevices = homeDevicePresenter.getOtherDevices();
        int itemCount = 0;
        if (devices != null) {
            itemCount += devices.size();
        }
        if (otherDevices != null && !otherDevices.isEmpty()) {
            itemCount += 1;
        }
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The other row reuses the text layout and holder, which is what lets onBindViewHolder
        // cast it to TextItemViewHolder.
        if (viewType == OTHER_ITEM) {
            // Inflating with a null root means the layout's root layout_* attributes are not
            // resolved against the RecyclerView.
            View view = View.inflate(parent.getContext(), R.layout.home_device_text_item, null);
            TextItemViewHolder textItemViewHolder = new TextItemViewHolder(view);
            return textItemViewHolder;
        }
        switch (viewType) {
            case ONE_ITEM: {
                View view = View.inflate(parent.getContext(), R.layout.home_device_one_item, null);
                OneItemViewHolder oneItemViewHolder = new OneItemViewHolder(view);
                return oneItemViewHolder;
            }
            case TEXT_ITEM: {
                View view = View.inflate(parent.getContext(), R.layout.home_device_text_item, null);
                TextItemViewHolder textItemViewHolder = new TextItemViewHolder(view);
                return textItemViewHolder;
            }
            case ON_OFF_ITEM: {
                View view = View.inflate(parent.getContext(), R.layout.home_device_on_off_item, null);
                OnOffItemViewHolder onOffItemViewHolder = new OnOffItemViewHolder(view);
                return onOffItemViewHolder;
            }
            case ON_OFF_STOP_ITEM: {
                View view = View.inflate(parent.getContext(), R.layout.home_device_on_off_stop_item, null);
                OnOffStopItemViewHolder onOffStopItemViewHolder = new OnOffStopItemViewHolder(view);
                return onOffStopItemViewHolder;
            }
            case ARROW_ITEM: {
                View view = View.inflate(parent.getContext(), R.layout.home_device_arrow_item, null);
                ArrowItemViewHolder arrowItemViewHolder = new ArrowItemViewHolder(view);
                return arrowItemViewHolder;
            }
            case XROBOT_ITEM:{
                View view = View.inflate(parent.getContext(), R.layout.home_device_xrobot_item, null);
                XRobotItemViewHolder xRobotItemViewHolder = new XRobotItemViewHolder(view);
                return xRobotItemViewHolder;
            }
        }
        // getItemViewType only returns the seven codes above, each handled here.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from current presenter data rather than taken from the
        // holder, so the casts below hold only if that data still matches what it was when the
        // holder was created for this position.
        int itemViewType = getItemViewType(position);
        if (itemViewType == OTHER_ITEM) {
            TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
            textItemViewHolder.iconImageView.setImageResource(R.drawable.home_icon_equipment);
            textItemViewHolder.nameTextView.setText(R.string.device_other);
            textItemViewHolder.statusTextView.setText("");
            List<Device> otherDevices = homeDevicePresenter.getOtherDevices();
            // This row's tag is the whole other-devices List rather than one Device, so code
            // reading R.id.device from a row must handle both.
            textItemViewHolder.itemView.setTag(R.id.device,otherDevices);
            textItemViewHolder.itemView.setContentDescription(context.getString(R.string.device_other));
            return;
        }

        // Non-other rows exist only when the device list is non-null and long enough, so this
        // index is in range.
        Device device = homeDevicePresenter.getDevices().get(position);
        String deviceId = device.getDeviceId();
        Map<String, DeviceStatus> deviceStatusMap = homeDevicePresenter.getDeviceStatusMap();
        DeviceStatus deviceStatus = null;
        if (deviceStatusMap != null) {
            deviceStatus = deviceStatusMap.get(deviceId);
        }
        int icon = DeviceTool.getDeviceIcon(device, false, false);
        String deviceName = device.getDeviceName();
        int deviceType = device.getDeviceType();
        // A device counts as online unless its status says otherwise; with no status, Allone or RF
        // hub devices use the cached gateway state keyed by uid, and any other device stays
        // online.
        boolean isOnline = true;
        if (deviceStatus != null) {
            isOnline = deviceStatus.isOnline();//设备是否在线
        } else if (ProductManage.isAllonOrRfHubDevice(device)) {
            isOnline = GatewayOnlineCache.isOnline(context, device.getUid());
        }
        Set<String> controllingDevices = homeDevicePresenter.getControllingDevices();
        switch (itemViewType) {
            case ONE_ITEM: {
                OneItemViewHolder oneItemViewHolder = (OneItemViewHolder) holder;
                oneItemViewHolder.iconImageView.setImageResource(icon);
                oneItemViewHolder.nameTextView.setText(deviceName);
                oneItemViewHolder.onOffButton.setTag(R.id.device, device);
                // While the device id is in the controlling set, the switch is not set from
                // status; the status value is applied only otherwise.
                if (controllingDevices != null && controllingDevices.contains(deviceId)) {
                } else if (deviceStatus != null) {
                    int value1 = deviceStatus.getValue1();
                    // The value is inverted: value1 0 means on, so 0 gives isOn true and 1 gives
                    // false.
                    boolean isOn = value1 == 0;//获取开关状态
                    oneItemViewHolder.onOffButton.setIsOn(isOn);
                }
                oneItemViewHolder.modeTextView.setTag(R.id.device, device);
                oneItemViewHolder.timingTextView.setTag(R.id.device, device);
                oneItemViewHolder.countdownTextView.setTag(R.id.device, device);

                oneItemViewHolder.itemView.setTag(R.id.device, device);
                // The content description is the numeric type as text, for example type 1 becomes
                // "1".
                oneItemViewHolder.itemView.setContentDescription(deviceType + "");
                break;
            }
            case TEXT_ITEM: {
                TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
                textItemViewHolder.iconImageView.setImageResource(icon);
                textItemViewHolder.nameTextView.setText(deviceName);
                // Reset to gray on every bind because the alarm branch turns the text red and
                // holders are reused.
                textItemViewHolder.statusTextView.setTextColor(context.getResources().getColor(R.color.gray));
                if (deviceStatus != null) {
                    if (deviceType == DeviceType.HUMIDITY_SENSOR) {
                        // Humidity is read from value2, while temperature and luminance come from
                        // value1.
                        textItemViewHolder.statusTextView.setText(MathUtil.getRoundData(deviceStatus.getValue2()) + "%");
                    } else if (deviceType == DeviceType.TEMPERATURE_SENSOR) {
                        if (!CommonCache.isCelsius()) {
                            // For Fahrenheit, the Celsius value is rounded first and then
                            // converted.
                            textItemViewHolder.statusTextView.setText(MathUtil.geFahrenheitData(MathUtil.getRoundData(deviceStatus.getValue1())) + CommonCache.getTemperatureUnit());
                        } else {
                            textItemViewHolder.statusTextView.setText(MathUtil.getRoundData(deviceStatus.getValue1()) + CommonCache.getTemperatureUnit());
                        }
                    } else if (deviceType == DeviceType.FORMALIN_DETECTOR || deviceType == DeviceType.CO_DETECTOR) {
                        if(!isOnline){
                            textItemViewHolder.statusTextView.setText(R.string.offline);
                        }else{
                            // Detector text comes from the locally stored sensor record for the
                            // uid, not from the status map.
                            SensorData sensorData = mSensorDataDao.selSensorDataByUid(device.getUid());
                            if(sensorData!=null){
                                int alarmStatus = sensorData.getAlarmStatus();
                                // Any nonzero alarm status shows the red alarm text; otherwise
                                // mode 1 (CO) or 2 (formalin) selects which reading
                                // CoFormalinUtils formats.
                                if (alarmStatus != 0) {
                                    String tagString = context.getString(R.string.sensor_alarming);
                                    textItemViewHolder.statusTextView.setTextColor(context.getResources().getColor(R.color.arm_red));
                                    textItemViewHolder.statusTextView.setText(tagString);
                                } else {
                                    int mode = deviceType == DeviceType.CO_DETECTOR ? 1 : 2;
                                    textItemViewHolder.statusTextView.setText(CoFormalinUtils.getRecodeByType(mode, sensorData));
                                }
                            }else{
                                textItemViewHolder.statusTextView.setText("");
                            }

                        }
                    } else if (deviceType == DeviceType.LUMINANCE_SENSOR) {
                        textItemViewHolder.statusTextView.setText(ArcProgressBar.getLightIntensityText(context, deviceStatus.getValue1()));
                    } else if (ProductManage.isAllonOrRfHubDevice(device)
                            || deviceType == DeviceType.CLOTHE_SHORSE) {
                        // Allone, RF hub and clothes-horse rows show only the offline text or
                        // nothing.
                        if (!isOnline) {
                            textItemViewHolder.statusTextView.setText(R.string.offline);
                        } else {
                            textItemViewHolder.statusTextView.setText("");
                        }
                    } else if (deviceType == DeviceType.CAMERA
                            || deviceType == DeviceType.BACK_MUSIC || DeviceUtil.isIrOrWifiAC(device)
                            || deviceType == DeviceType.IR_REPEATER) {
                        textItemViewHolder.statusTextView.setText("");
                    } else {
                        textItemViewHolder.statusTextView.setText("");
                    }
                } else {
                    // Without a status, the row can only show offline or nothing, since no value
                    // is known.
                    if (!isOnline) {
                        textItemViewHolder.statusTextView.setText(R.string.offline);
                    } else {
                        textItemViewHolder.statusTextView.setText("");
                    }
                }
                textItemViewHolder.itemView.setTag(R.id.device, device);
                textItemViewHolder.itemView.setContentDescription(deviceType + "");
                break;
            }
            case ON_OFF_ITEM: {
                OnOffItemViewHolder onOffItemViewHolder = (OnOffItemViewHolder) holder;
                onOffItemViewHolder.iconImageView.setImageResource(icon);
                onOffItemViewHolder.nameTextView.setText(deviceName);
                onOffItemViewHolder.onOffButton.setTag(R.id.device, device);
                if (controllingDevices != null && controllingDevices.contains(deviceId)) {
                } else if (deviceStatus != null) {
                    int value1 = deviceStatus.getValue1();
                    boolean isOn = value1 == 0;//获取开关状态
                    onOffItemViewHolder.onOffButton.setIsOn(isOn);
                    // The offline text applies only to wifi on/off products; other offline devices
                    // fall to the else branch and still show on or off. For example, an online
                    // lamp with value1 0 shows device_on.
                    if (!isOnline && ProductManage.getInstance().isWifiOnOffDevice(device)) {
                        if (ProductManage.getInstance().isWifiOnOffDevice(device)) {
                            onOffItemViewHolder.statusTextView.setText(R.string.offline);
                        }
                    } else {
                        onOffItemViewHolder.statusTextView.setText(isOn ? R.string.device_on : R.string.device_off);
                    }
                } else {
                    onOffItemViewHolder.statusTextView.setText("");
                }

                onOffItemViewHolder.itemView.setTag(R.id.device, device);
                onOffItemViewHolder.itemView.setContentDescription(deviceType + "");
                break;
            }
            case ON_OFF_STOP_ITEM: {
                OnOffStopItemViewHolder onOffStopItemViewHolder = (OnOffStopItemViewHolder) holder;
                onOffStopItemViewHolder.iconImageView.setImageResource(icon);
                onOffStopItemViewHolder.nameTextView.setText(deviceName);
                onOffStopItemViewHolder.onOffStopView.setTag(R.id.device, device);
                if (controllingDevices != null && controllingDevices.contains(deviceId)) {
                } else if (deviceStatus != null && !ProductManage.isRFDevice(device)) {
                    int value1 = deviceStatus.getValue1();
                    // Position thresholds: 98 or more disables the first button and shows open
                    // (close for a SCREEN); 2 or less disables the third and shows close (open for
                    // a SCREEN). For example, 99 on a curtain gives (false, true, true) and
                    // device_open, and 50 enables all three and shows device_stop.
                    if (value1 >= 98) {
                        onOffStopItemViewHolder.onOffStopView.setButtonEnable(false, true, true);
                        if (deviceType == DeviceType.SCREEN) {
                            onOffStopItemViewHolder.statusTextView.setText(R.string.device_close);
                        } else {
                            onOffStopItemViewHolder.statusTextView.setText(R.string.device_open);
                        }
                    } else if (value1 <= 2) {
                        onOffStopItemViewHolder.onOffStopView.setButtonEnable(true, true, false);
                        if (deviceType == DeviceType.SCREEN) {
                            onOffStopItemViewHolder.statusTextView.setText(R.string.device_open);
                        } else {
                            onOffStopItemViewHolder.statusTextView.setText(R.string.device_close);
                        }
                    } else {
                        onOffStopItemViewHolder.onOffStopView.setButtonEnable(true, true, true);
                        onOffStopItemViewHolder.statusTextView.setText(R.string.device_stop);
                    }
                } else {
                    onOffStopItemViewHolder.onOffStopView.setButtonEnable(true, true, true);
                    onOffStopItemViewHolder.statusTextView.setText("");
                }
                onOffStopItemViewHolder.itemView.setTag(R.id.device, device);
                onOffStopItemViewHolder.itemView.setContentDescription(deviceType + "");
                break;
            }
            case ARROW_ITEM:{
                ArrowItemViewHolder arrowItemViewHolder = (ArrowItemViewHolder) holder;
                arrowItemViewHolder.iconImageView.setImageResource(icon);
                arrowItemViewHolder.nameTextView.setText(deviceName);
                // Offline wins over everything; only an online AC can show a temperature, and fans
                // or other arrow rows stay blank.
                if (!isOnline){
                    arrowItemViewHolder.statusTextView.setText(R.string.offline);
                }else if(deviceType == DeviceType.AC){
                    IrData irData = AlloneCache.getIrData(deviceId);
                    if (irData != null) {
                        // Init with IR data and then the state string must happen in this order,
                        // so the power and temperature reads reflect this row's AC and not the one
                        // bound last.
                        mKKACManager.initIRData(irData.rid, irData.exts, null);
                        String acState = AlloneCache.getAcState(deviceId);
                        mKKACManager.setACStateV2FromString(acState);
                        if(mKKACManager.getPowerState() == 1 || !mKKACManager.isTempCanControl()){//关机或者不可调温，不显示
                            arrowItemViewHolder.statusTextView.setText("");
                        }else {
                            arrowItemViewHolder.statusTextView.setText(mKKACManager.getCurTemp()+context.getString(R.string.conditioner_temperature_unit));
                        }
                    }else {
                        MyLogger.aLog().d("获取不到空调数据");
                        arrowItemViewHolder.statusTextView.setText("");
                    }
                } else {
                    arrowItemViewHolder.statusTextView.setText("");
                }
                arrowItemViewHolder.arrowImageView.setTag(R.id.device, device);
                arrowItemViewHolder.itemView.setTag(R.id.device,device);
                arrowItemViewHolder.itemView.setContentDescription(deviceType + "");
                break;
            }
            case XROBOT_ITEM:{
                XRobotItemViewHolder xRobotItemViewHolder = (XRobotItemViewHolder) holder;
                // A reused holder may still run the rotation started for its previous device, so
                // it is stopped before the new state is drawn.
                if (xRobotItemViewHolder.objectAnimator != null) {
                    xRobotItemViewHolder.objectAnimator.cancel();
                    xRobotItemViewHolder.objectAnimator = null;
                }
                xRobotItemViewHolder.iconImageView.setImageResource(icon);
                xRobotItemViewHolder.nameTextView.setText(deviceName);
                xRobotItemViewHolder.controlButtonSwitch.setTag(R.id.device,device);
                xRobotItemViewHolder.controlButtonAuto.setTag(R.id.device,device);
                xRobotItemViewHolder.controlButtonCharge.setTag(R.id.device,device);
                xRobotItemViewHolder.itemView.setTag(R.id.device, device);
                xRobotItemViewHolder.itemView.setContentDescription(deviceType + "");

                int icon_work = R.drawable.icon_xrobot_home_work_anim;
                int icon_charge = R.drawable.icon_xrobot_home_charging_anim;
                int icon_sleep = R.drawable.icon_xrobot_home_sleep_anim;
                int icon_electricize_n = R.drawable.icon_electricize_n;
                int icon_service_n = R.drawable.icon_service_n;
                int icon_sweeper_d = R.drawable.icon_sweeper_d;
                int icon_sweeper_n = R.drawable.icon_sweeper_n;
                int icon_wakes_n = R.drawable.icon_wakes_n;

                // Defaults used when no work-pattern report exists: sleepStatus 2 sends the row to
                // the standby branch below.
                int workStatus = 5;
                int sleepStatus = 2;
                XrobotReport.WorkPatternReport workPatternReport = XrobotUtil.getWorkPatternReport(device.getUid());
                MyLogger.sLog().d("workPatternReport = " + workPatternReport);
                if (workPatternReport != null) {
                    workStatus = workPatternReport.getWorkStatus();    //设备的工作状态
                    sleepStatus = workPatternReport.getSleepStatus();  //设备的开关机状态
                }
                boolean online = true;
                if (deviceStatus != null) {
                    // Online here comes from getOnline() being nonzero, unlike the isOnline() used
                    // by other row types; no status means online.
                    online = deviceStatus.getOnline() != 0;
                }
                if (!online) {
                    // Offline overrides whatever the report said and forces the offline branch.
                    sleepStatus = 3;
                }
                if (sleepStatus == 1) {    //工作状态
                    // The switch gets control value 2 while awake and 1 while asleep; the offline
                    // branch leaves it unchanged.
                    xRobotItemViewHolder.controlButtonSwitch.setControl(2);
                    xRobotItemViewHolder.statusImageView.setVisibility(View.VISIBLE);
                    xRobotItemViewHolder.statusTextView.setVisibility(View.VISIBLE);
                    xRobotItemViewHolder.offlineView.setVisibility(View.GONE);

                    // Work statuses 6, 7, 8 and 9 all show the rotating icon; values not listed in
                    // this chain leave the icon from the top of this case and the status image and
                    // text from an earlier bind.
                    if (workStatus == 6 || workStatus == 8 || workStatus == 9 || workStatus == 7) {    //扫地状态
                        xRobotItemViewHolder.iconImageView.setImageResource(icon_work);
                        // The cast needs icon_work to be a rotate drawable, and the later casts
                        // need animation-list resources, or a ClassCastException is thrown.
                        rotateanim = (RotateDrawable) xRobotItemViewHolder.iconImageView.getDrawable();
                        // A RotateDrawable maps level 0 to 10000 across its full rotation range,
                        // so this turns once per second; a repeat count of -1 is
                        // ValueAnimator.INFINITE.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(rotateanim, "level", 0, 10000);
                        objectAnimator.setDuration(1000);
                        objectAnimator.setRepeatCount(-1);
                        objectAnimator.start();
                        // Kept in the holder so the next bind or onViewRecycled can cancel the
                        // endless animation.
                        xRobotItemViewHolder.objectAnimator = objectAnimator;
                        xRobotItemViewHolder.statusImageView.setImageResource(icon_service_n);
                        xRobotItemViewHolder.statusTextView.setText(R.string.xrobot_device_status_working);
                    } else if (workStatus == 4) {//测试状态
                        xRobotItemViewHolder.iconImageView.setImageResource(icon_sweeper_n);

                        xRobotItemViewHolder.statusImageView.setImageResource(icon_service_n);
                        xRobotItemViewHolder.statusTextView.setText(R.string.xrobot_device_status_test);
                    } else if (workStatus == 3) {  //充电状态
                        xRobotItemViewHolder.iconImageView.setImageResource(icon_charge);
                        anim = (AnimationDrawable) xRobotItemViewHolder.iconImageView.getDrawable();
                        anim.start();

                        xRobotItemViewHolder.statusImageView.setImageResource(icon_electricize_n);
                        xRobotItemViewHolder.statusTextView.setText(R.string.xrobot_device_status_charging);
                    } else if (workStatus == 2) {  //回充状态
                        xRobotItemViewHolder.iconImageView.setImageResource(icon_charge);
                        anim = (AnimationDrawable) xRobotItemViewHolder.iconImageView.getDrawable();
                        anim.start();

                        xRobotItemViewHolder.statusImageView.setImageResource(icon_electricize_n);
                        xRobotItemViewHolder.statusTextView.setText(R.string.xrobot_device_status_recharging);
                    } else if (workStatus == 5) { //休眠状态
                        xRobotItemViewHolder.iconImageView.setImageResource(icon_sleep);
                        anim = (AnimationDrawable) xRobotItemViewHolder.iconImageView.getDrawable();
                        anim.start();

                        xRobotItemViewHolder.statusImageView.setImageResource(icon_wakes_n);
                        xRobotItemViewHolder.statusTextView.setText(R.string.xrobot_device_status_standby);
                    }
                } else if (sleepStatus == 2) {//休眠状态
                    xRobotItemViewHolder.controlButtonSwitch.setControl(1);
                    xRobotItemViewHolder.statusImageView.setVisibility(View.VISIBLE);
                    xRobotItemViewHolder.statusTextView.setVisibility(View.VISIBLE);
                    xRobotItemViewHolder.offlineView.setVisibility(View.GONE);

                    xRobotItemViewHolder.iconImageView.setImageResource(icon_sleep);
                    anim = (AnimationDrawable) xRobotItemViewHolder.iconImageView.getDrawable();
                    anim.start();
                    xRobotItemViewHolder.statusImageView.setImageResource(icon_wakes_n);
                    xRobotItemViewHolder.statusTextView.setText(R.string.xrobot_device_status_standby);
                } else if (sleepStatus == 3) {//离线状态
                    // Offline hides the status image and shows the offline view, while the status
                    // text stays visible with the offline string.
                    xRobotItemViewHolder.statusImageView.setVisibility(View.GONE);
                    xRobotItemViewHolder.statusTextView.setVisibility(View.VISIBLE);
                    xRobotItemViewHolder.statusTextView.setText(R.string.xrobot_device_status_offline);
                    xRobotItemViewHolder.offlineView.setVisibility(View.VISIBLE);

                    xRobotItemViewHolder.iconImageView.setImageResource(icon_sweeper_d);
                }
                // The keyless tag stores sleepStatus (1, 2, 3 or the reported value) next to the
                // Device stored under R.id.device, so a click handler can read both from the
                // switch.
                xRobotItemViewHolder.controlButtonSwitch.setTag(sleepStatus);
                break;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot in the list, not a particular device.
        return position;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancelling here stops a repeat-forever rotation on a row that has left the screen; the
        // started AnimationDrawables are not tracked or stopped.
        if (holder instanceof XRobotItemViewHolder && ((XRobotItemViewHolder) holder).objectAnimator != null) {
            ((XRobotItemViewHolder) holder).objectAnimator.cancel();
            ((XRobotItemViewHolder) holder).objectAnimator = null;
        }
    }

    /**
     * Inherits the icon, name, status and on/off switch, and adds mode, timing and countdown views
     * whose clicks go to the presenter with the Device tag set during bind.
     */
    class OneItemViewHolder extends OnOffItemViewHolder {
        TextView modeTextView;
        TextView timingTextView;
        TextView countdownTextView;

        public OneItemViewHolder(View itemView) {
            super(itemView);
            modeTextView = (TextView) itemView.findViewById(R.id.modeTextView);
            modeTextView.setOnClickListener(homeDevicePresenter);
            timingTextView = (TextView) itemView.findViewById(R.id.timingTextView);
            timingTextView.setOnClickListener(homeDevicePresenter);
            countdownTextView = (TextView) itemView.findViewById(R.id.countdownTextView);
            countdownTextView.setOnClickListener(homeDevicePresenter);
        }
    }

    /**
     * Used for switchable devices; switch changes go to the presenter through its on/off listener.
     */
    class OnOffItemViewHolder extends TextItemViewHolder {
        SwitchButton onOffButton;

        public OnOffItemViewHolder(View itemView) {
            super(itemView);
            onOffButton = (SwitchButton) itemView.findViewById(R.id.onOffButton);
            onOffButton.setOnSwitchButtonOnOffListener(homeDevicePresenter);
        }
    }

    /**
     * Used for curtains; clicks on the mini curtain control go to the presenter, which reads the
     * Device tag.
     */
    class OnOffStopItemViewHolder extends TextItemViewHolder {
        CurtainMiniView onOffStopView;

        public OnOffStopItemViewHolder(View itemView) {
            super(itemView);
            onOffStopView = (CurtainMiniView) itemView.findViewById(R.id.onOffStopView);
            onOffStopView.setOnCurtainClickListener(homeDevicePresenter);
        }
    }

    /**
     * Base holder for every row type: it finds the shared views and routes row clicks to the
     * presenter.
     */
    class TextItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iconImageView;
        TextView nameTextView;
        TextView statusTextView;
        ImageView statusImageView;

        public TextItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Every row gets the same id, which the shared listener can use to tell a row click
            // apart from a click on one of its inner controls.
            this.itemView.setId(R.id.home_device_item);
            this.itemView.setOnClickListener(homeDevicePresenter);
            iconImageView = (ImageView) itemView.findViewById(R.id.iconImageView);
            nameTextView = (TextView) itemView.findViewById(R.id.nameTextView);
            statusTextView = (TextView) itemView.findViewById(R.id.statusTextView);
            // Among row types, only xrobot rows use this view during bind.
            statusImageView = (ImageView) itemView.findViewById(R.id.statusImageView);
        }
    }

    /**
     * Used for Allone or RF hub ACs and fans; the arrow has its own click listener and Device tag,
     * apart from the row's.
     */
    class ArrowItemViewHolder extends TextItemViewHolder{
        ImageView arrowImageView;
        public ArrowItemViewHolder(View itemView) {
            super(itemView);
            arrowImageView = (ImageView) itemView.findViewById(R.id.arrowImageView);
            arrowImageView.setOnClickListener(homeDevicePresenter);
        }
    }

    public void refreshXrobotStatus(){

    }
    /**
     * The objectAnimator field belongs to this holder alone and is set only while the
     * working-state rotation runs.
     */
    class XRobotItemViewHolder extends TextItemViewHolder{
        ControlButton controlButtonSwitch;
        ControlButton controlButtonAuto;
        ControlButton controlButtonCharge;
        OfflineView offlineView;
        ObjectAnimator objectAnimator;

        public XRobotItemViewHolder(View itemView) {
            super(itemView);
            controlButtonSwitch = (ControlButton) itemView.findViewById(R.id.controlButtonSwitch);
            controlButtonSwitch .setOnClickListener(homeDevicePresenter);
            controlButtonAuto = (ControlButton) itemView.findViewById(R.id.controlButtonAuto);
            controlButtonAuto .setOnClickListener(homeDevicePresenter);
            controlButtonCharge = (ControlButton) itemView.findViewById(R.id.controlButtonCharge);
            offlineView = (OfflineView) itemView.findViewById(R.id.offline_view);
            controlButtonCharge .setOnClickListener(homeDevicePresenter);
        }
    }

}
