package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Intent;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.magiccube.MagicCubeActivity;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 小方(红外遥控)相关
 */
public class AlloneUtil {
    /**
     * The code library's device types (Kookong): set-top box 1, TV 2, TV box 3, air conditioner 5,
     * projector 6, amplifier 7, fan 8.
     */
    private static final int KK_STB = 1;
    private static final int KK_TV = 2;
    private static final int KK_BOX = 3;
    private static final int KK_AC = 5;
    private static final int KK_PROJECTOR = 6;
    private static final int KK_AMPLIFIER = 7;
    private static final int KK_FAN = 8;

    /**
     * The code library's type of a remote's device type; 0 for a type it has none for.
     */
    public static int getKKDeviceType(int deviceType) {
        switch (deviceType) {
            case DeviceType.STB:
                return KK_STB;
            case DeviceType.TV:
                return KK_TV;
            case DeviceType.TV_BOX:
                return KK_BOX;
            case DeviceType.AC:
                return KK_AC;
            case DeviceType.PROJECTOR:
                return KK_PROJECTOR;
            case DeviceType.SPEAKER_BOX:
                return KK_AMPLIFIER;
            case DeviceType.FAN:
                return KK_FAN;
            default:
                return 0;
        }
    }

    /**
     * Handles a failed control: shows its error and returns true. A success returns false.
     */
    public static boolean dealControlResult(BaseEvent event) {
        int result = event.getResult();
        if (result == 0) {
            return false;
        }
        ToastUtil.toastError(result);
        return true;
    }

    /**
     * Whether the appliance behind a remote gets the on/off timing reminder.
     */
    public static boolean hasTiming(int deviceType) {
        return deviceType == DeviceType.AC || deviceType == DeviceType.TV || deviceType == DeviceType.FAN
                || deviceType == DeviceType.TV_BOX || deviceType == DeviceType.PROJECTOR
                || deviceType == DeviceType.SPEAKER_BOX;
    }

    /**
     * The label of a key that has no text of its own: its function id.
     */
    public static String getNameByFid(int fid) {
        return String.valueOf(fid);
    }

    /**
     * The default name of a new RF device of a type.
     */
    public static String getDeviceName(int deviceType) {
        switch (deviceType) {
            case DeviceType.CURTAIN_PERCENT:
                return "Curtain";
            case DeviceType.CLOTHE_SHORSE:
                return "Clothes horse";
            case DeviceType.RF_SWITCH_STATUS:
            case DeviceType.RF_SWITCH_NO_STATUS:
                return "Switch";
            case DeviceType.AC:
                return "Air conditioner";
            case DeviceType.TV:
                return "TV";
            case DeviceType.STB:
                return "Set-top box";
            case DeviceType.FAN:
                return "Fan";
            case DeviceType.TV_BOX:
                return "TV box";
            case DeviceType.PROJECTOR:
                return "Projector";
            case DeviceType.SPEAKER_BOX:
                return "Speaker";
            default:
                return "Device";
        }
    }

    /**
     * The screen that adds a remote of the type of the tapped row (ll_add_device_*), under the
     * device (hub) given: the magic cube's add screen with the remote's type as "deviceType" and the
     * hub's as "hubDeviceType".
     */
    public static Intent getAddIntent(int viewId, Activity activity, int hubDeviceType) {
        Intent intent = new Intent(activity, MagicCubeActivity.class);
        intent.putExtra("deviceType", getDeviceTypeByView(viewId));
        intent.putExtra("hubDeviceType", hubDeviceType);
        return intent;
    }

    private static int getDeviceTypeByView(int viewId) {
        if (viewId == R.id.ll_add_device_stb) {
            return DeviceType.STB;
        } else if (viewId == R.id.ll_add_device_ac) {
            return DeviceType.AC;
        } else if (viewId == R.id.ll_add_device_tv) {
            return DeviceType.TV;
        } else if (viewId == R.id.ll_add_device_fan) {
            return DeviceType.FAN;
        } else if (viewId == R.id.ll_add_device_tv_box) {
            return DeviceType.TV_BOX;
        } else if (viewId == R.id.ll_add_device_projection) {
            return DeviceType.PROJECTOR;
        } else if (viewId == R.id.ll_add_device_audio) {
            return DeviceType.SPEAKER_BOX;
        }
        return DeviceType.SELF_DEFINE_IR;
    }
}
