/*
 * Maps a device, or a device type, to the class name of its control screen, a name string, and an
 * icon, and reads device lists through DeviceDao. Every icon method funnels into
 * getIconByDeviceType, which picks one of three drawables; getDrawable then loads the Drawable
 * through the application context. getSecuritySensor merges two DAO queries into one list that has
 * no repeated deviceId. The class keeps no state, and each query uses a new DeviceDao.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceOrder;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.HopeMusic.MusicActivity;
import com.zenlavex.homemate.device.XrobotControlActivity;
import com.zenlavex.homemate.device.control.Curtain2HalvesActivity;
import com.zenlavex.homemate.device.control.CurtainOldActivity;
import com.zenlavex.homemate.device.control.CurtainWindowShadesActivity;
import com.zenlavex.homemate.device.control.LightSensorActivity;
import com.zenlavex.homemate.device.control.SocketStatusActivity;
import com.zenlavex.homemate.device.control.TemperatureAndHumidityActivity;
import com.zenlavex.homemate.device.control.coAndFormalin.CoFormalinSensorStatus;
import com.zenlavex.homemate.device.clotheshorse.ClotheShorseActivity;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxActivity;
import com.zenlavex.homemate.device.light.MultipleLightActivity;
import com.zenlavex.homemate.device.light.SingleLightActivity;
import com.zenlavex.homemate.device.magiccube.MagicCubeActivity;
import com.zenlavex.homemate.device.magiccube.RemoteControlActivity;
import com.zenlavex.homemate.device.manage.DeviceSetFiveKeySceneActivity;
import com.zenlavex.homemate.device.manage.DeviceSetSevenKeySceneActivity;
import com.zenlavex.homemate.device.rfhub.RfControlActivity;
import com.zenlavex.homemate.device.rfhub.RfHubControlActivity;
import com.zenlavex.homemate.device.setting.BaseDeviceSettingActivity;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.message.SensorStatusRecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备相关: the screen, name and icon of a device type (types in DeviceType).
 * <p>
 * The app's resources hold no icon per device type, so every device shows the common device icon,
 * except the types that have one of their own (camera, robot cleaner).
 */
public class DeviceTool {

    /**
     * The class name of the screen that controls a device; "" for a type without one.
     */
    public static String getControlActivityNameByDeviceType(Device device) {
        // A null device gets the same "" as an unmapped type, so callers check a single empty
        // case.
        if (device == null) {
            return "";
        }
        // These checks come before the type switch and override it: a device that
        // isRFSonExcludeRemote accepts opens RfControlActivity even if its type is
        // CURTAIN_PERCENT.
        if (ProductManage.isRFSonExcludeRemote(device)) {
            return RfControlActivity.class.getName();
        }
        // Matching on the model catches Xrobot devices whose type is neither XROBOT_I nor
        // XROBOT_K; those two types are also handled in the switch.
        if (ProductManage.getInstance().isXrobot(device.getModel())) {
            return XrobotControlActivity.class.getName();
        }
        int deviceType = device.getDeviceType();
        switch (deviceType) {
            case DeviceType.DIMMER:
            case DeviceType.RGB:
            case DeviceType.COLOR_TEMPERATURE_LAMP:
                // For all three light types, isSkyRGBW decides between the multiple-light screen
                // and the single-light screen.
                return ProductManage.isSkyRGBW(device) ? MultipleLightActivity.class.getName()
                        : SingleLightActivity.class.getName();
            case DeviceType.LAMP:
            case DeviceType.OUTLET:
            case DeviceType.CONTACT_RELAY:
            case DeviceType.SWITCH_RELAY:
            case DeviceType.S20:
            case DeviceType.COCO:
                // Devices that are only switched on and off share the socket status screen.
                return SocketStatusActivity.class.getName();
            case DeviceType.CURTAIN_PERCENT:
                // Curtains come in three families: percent curtains, percent shades and shutters,
                // and the older open/close/stop kinds.
                return Curtain2HalvesActivity.class.getName();
            case DeviceType.ROLLER_SHADES_PERCENT:
            case DeviceType.ROLLER_SHUTTERS:
                return CurtainWindowShadesActivity.class.getName();
            case DeviceType.SCREEN:
            case DeviceType.WINDOW_SHADES:
            case DeviceType.CURTAIN:
            case DeviceType.PUSH_WINDOW:
            case DeviceType.ROLLING_GATE:
                return CurtainOldActivity.class.getName();
            case DeviceType.TEMPERATURE_SENSOR:
            case DeviceType.HUMIDITY_SENSOR:
                return TemperatureAndHumidityActivity.class.getName();
            case DeviceType.LUMINANCE_SENSOR:
                return LightSensorActivity.class.getName();
            case DeviceType.FLAMMABLE_GAS:
            case DeviceType.INFRARED_SENSOR:
            case DeviceType.SMOKE_SENSOR:
            case DeviceType.MAGNETIC:
            case DeviceType.MAGNETIC_WINDOW:
            case DeviceType.MAGNETIC_DRAWER:
            case DeviceType.MAGNETIC_OTHER:
            case DeviceType.WATER_SENSOR:
            case DeviceType.CO_SENSOR:
            case DeviceType.SOS_SENSOR:
                // Event sensors open their record of past states rather than a control.
                return SensorStatusRecordActivity.class.getName();
            case DeviceType.FORMALIN_DETECTOR:
            case DeviceType.CO_DETECTOR:
                return CoFormalinSensorStatus.class.getName();
            case DeviceType.AC:
            case DeviceType.TV:
            case DeviceType.SPEAKER_BOX:
            case DeviceType.STB:
            case DeviceType.SELF_DEFINE_IR:
            case DeviceType.FAN:
            case DeviceType.TV_BOX:
            case DeviceType.PROJECTOR:
                // Every IR appliance type shares one remote screen; the IR hub itself (ALLONE)
                // opens MagicCubeActivity.
                return RemoteControlActivity.class.getName();
            case DeviceType.ALLONE:
                return MagicCubeActivity.class.getName();
            case DeviceType.RF_HUB:
                return RfHubControlActivity.class.getName();
            case DeviceType.CLOTHE_SHORSE:
                return ClotheShorseActivity.class.getName();
            case DeviceType.DISTRIBUTION_BOX:
                return DistributionBoxActivity.class.getName();
            case DeviceType.BACK_MUSIC:
                return MusicActivity.class.getName();
            case DeviceType.CAMERA:
                return VelravikDeviceVideoActivity.class.getName();
            case DeviceType.XROBOT_I:
            case DeviceType.XROBOT_K:
                return XrobotControlActivity.class.getName();
            case DeviceType.FIVE_KEY_SCENE_KEYPAD:
                return DeviceSetFiveKeySceneActivity.class.getName();
            case DeviceType.SEVEN_KEY_SCENE_KEYPAD:
                return DeviceSetSevenKeySceneActivity.class.getName();
            case DeviceType.LOCK:
                return BaseDeviceSettingActivity.class.getName();
            default:
                // Any other type gets "", which means the device has no control screen.
                return "";
        }
    }

    /**
     * The name of a device type, for the types the app names; the others are "other device".
     */
    public static int getDeviceTypeNameResId(int deviceType) {
        switch (deviceType) {
            case DeviceType.LOCK:
                return R.string.device_type_LOCK_21;
            case DeviceType.REMOTE:
                return R.string.device_type_REMOTE_16;
            case DeviceType.CAMERA:
                return R.string.device_add_camera;
            case DeviceType.COCO:
                return R.string.device_add_coco;
            case DeviceType.INFRARED_SENSOR:
                return R.string.device_add_human_body_sensor;
            case DeviceType.SMOKE_SENSOR:
                return R.string.device_add_smoke_sensor;
            case DeviceType.FLAMMABLE_GAS:
                return R.string.device_add_flammable_gas_sensor;
            case DeviceType.WATER_SENSOR:
                return R.string.device_add_flooding_detector;
            case DeviceType.CO_SENSOR:
                return R.string.device_add_co_sensor;
            case DeviceType.SOS_SENSOR:
                return R.string.device_add_emergency_button;
            // The four magnetic variants share one name.
            case DeviceType.MAGNETIC:
            case DeviceType.MAGNETIC_WINDOW:
            case DeviceType.MAGNETIC_DRAWER:
            case DeviceType.MAGNETIC_OTHER:
                return R.string.device_add_magnetometer;
            case DeviceType.FORMALIN_DETECTOR:
                return R.string.device_add_formalin;
            case DeviceType.CO_DETECTOR:
                return R.string.device_add_co;
            default:
                return R.string.device_other;
        }
    }

    /**
     * The icon of a device in a list. The flags pick the security list's icon (security) and its
     * large form (big); the icons used here are the same for both.
     */
    public static int getDeviceIcon(Device device, boolean security, boolean big) {
        // A null device gets the common icon, the same one most types get.
        if (device == null) {
            return R.drawable.home_icon_equipment;
        }
        return getIconByDeviceType(device.getDeviceType(), device.getModel());
    }

    private static int getIconByDeviceType(int deviceType, String model) {
        // The camera test comes first, so a camera never gets the robot icon.
        if (deviceType == DeviceType.CAMERA) {
            return R.drawable.device_500_xiaoou2;
        }
        // The type-only callers below pass null as the model.
        if (deviceType == DeviceType.XROBOT_I || deviceType == DeviceType.XROBOT_K
                || ProductManage.getInstance().isXrobot(model)) {
            return R.drawable.icon_sweeper_n;
        }
        return R.drawable.home_icon_equipment;
    }

    public static Drawable getDeviceDrawable(Device device, boolean security) {
        // Uses the small form and loads it as a Drawable, which is null before the application
        // context exists.
        return getDrawable(getDeviceIcon(device, security, false));
    }

    /**
     * The icon beside a push message of the device.
     */
    public static Drawable getPushDeviceDrawable(Device device) {
        return getDrawable(getDeviceIcon(device, false, false));
    }

    /**
     * The small icon of a sensor type in a linkage's condition list.
     */
    public static int getSensorDeviceIconResIdByDeviceType2UnsecurityVersion2(int deviceType) {
        // Only the type is passed, with no model, so a robot is recognised here only by type
        // XROBOT_I or XROBOT_K.
        return getIconByDeviceType(deviceType, null);
    }

    /**
     * The icon of a security record of a device type.
     */
    public static int getSecurityRecordIconByType(int deviceType) {
        return getIconByDeviceType(deviceType, null);
    }

    @SuppressWarnings("deprecation")
    private static Drawable getDrawable(int resId) {
        Context context = ViHomeApplication.getAppContext();
        // Returns null with no application context, so callers of the Drawable methods must allow
        // for null.
        return context == null ? null : context.getResources().getDrawable(resId);
    }

    /**
     * The text of an action (or timer): on, off, open, close or stop in words, otherwise its key
     * name or, without one, its command.
     */
    public static String getActionName(Context context, Action action) {
        // A null action is shown as "".
        if (action == null) {
            return "";
        }
        String command = action.getCommand();
        // Calling equals on the constant lets a null command pass through every test without
        // throwing and end at the key name.
        if (DeviceOrder.ON.equals(command)) {
            return context.getString(R.string.device_on);
        } else if (DeviceOrder.OFF.equals(command)) {
            return context.getString(R.string.device_off);
        } else if (DeviceOrder.OPEN.equals(command)) {
            return context.getString(R.string.device_open);
        } else if (DeviceOrder.CLOSE.equals(command)) {
            return context.getString(R.string.device_close);
        } else if (DeviceOrder.STOP.equals(command)) {
            return context.getString(R.string.device_stop);
        }
        // An empty key name counts as none and falls through to the command.
        if (!StringUtil.isEmpty(action.getKeyName())) {
            return action.getKeyName();
        }
        return command == null ? "" : command;
    }

    /**
     * The security devices of the current home: its cameras and the devices of the security types
     * under the main gateway, and the user's wifi cameras.
     */
    public static List<Device> getSecuritySensor(Context context, String userId, String userName, String mainUid) {
        List<Device> devices = new ArrayList<Device>();
        DeviceDao deviceDao = new DeviceDao();
        // Without a main gateway uid the gateway query is skipped, and only the wifi cameras can
        // be returned.
        if (!StringUtil.isEmpty(mainUid)) {
            String types = join(DeviceUtil.getSecurityTypes());
            // The camera type is put in front of the security types. With types "a,b" the list is
            // "CAMERA,a,b", and an empty list gives the camera type alone, with no trailing comma.
            String typeSQL = types.length() == 0 ? String.valueOf(DeviceType.CAMERA) : DeviceType.CAMERA + "," + types;
            List<Device> list = deviceDao.selDevicesByDeviceTypes(mainUid, typeSQL, null);
            if (list != null) {
                devices.addAll(list);
            }
        }
        // Wifi cameras are added after the gateway's devices, and any whose deviceId is already in
        // the list is skipped, so a camera found by both queries appears once.
        if (!StringUtil.isEmpty(userId)) {
            List<Device> cameras = deviceDao.selWifiDevices(userId, DeviceType.CAMERA);
            if (cameras != null) {
                for (Device camera : cameras) {
                    if (!contains(devices, camera)) {
                        devices.add(camera);
                    }
                }
            }
        }
        return devices;
    }

    /**
     * Adds a comma before every element except the first: {3, 5} gives "3,5", and an empty array
     * gives "".
     */
    private static String join(int[] types) {
        StringBuilder builder = new StringBuilder();
        for (int type : types) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(type);
        }
        return builder.toString();
    }

    /**
     * Matches by deviceId through StringUtil.isEqual, not by object identity, because the two
     * queries return separate objects.
     */
    private static boolean contains(List<Device> devices, Device device) {
        for (Device d : devices) {
            if (StringUtil.isEqual(d.getDeviceId(), device.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The number of controllable devices of a gateway that are in no room, so that show in its
     * default room.
     */
    public static int defaultRoomDeviceCount(Context context, String uid) {
        // A null result counts as 0 devices.
        List<Device> devices = new DeviceDao().selNoRoomControlDevices(uid);
        return devices == null ? 0 : devices.size();
    }
}
