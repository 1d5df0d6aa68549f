/*
 * Builds the Action that a linkage binds to a device, from the device type and its last known
 * status. The three-argument getDefaultAction picks, per device family, either the state the
 * device is already in or its opposite, as BindActionType.isOppositeAction decides. It writes the
 * command and values onto an Action copied from that status. Without a status it defers to the
 * one-argument getDefaultAction, which gives a fixed preset per type, or null when the type has no
 * default command. isMulAction separately classifies action type codes.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Acpanel;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.core.product.ProductManage;
import com.zenlavex.homemate.data.BindActionType;
import com.zenlavex.homemate.data.DeviceType;

public class BindTool {

    private static final String TAG = BindTool.class.getSimpleName();

    /**
     * 根据设备状态获取反向和默认的设备状态。
     *
     * @param device       设备。
     * @param deviceStatus 历史设备状态。
     * @return 反向和默认命令。空，表示不能创建相应的联动。
     */
    public static Action getDefaultAction(Device device, DeviceStatus deviceStatus, int actionType) {
        if (device == null) {
            return null;
        }
        int deviceType = device.getDeviceType();
        // value1 starts at 0 and is the value sent with the command. The other values start at -1
        // and are replaced from the status when there is one. on holds the status value1 and stays
        // -1 without a status.
        int value1 = 0, value2 = -1, value3 = -1, value4 = -1;
        int on = -1;
        String command = null;
        String model = device.getModel();
        if (deviceStatus != null) {
            on = deviceStatus.getValue1();
            value2 = deviceStatus.getValue2();
            value3 = deviceStatus.getValue3();
            value4 = deviceStatus.getValue4();
        } else {
            MyLogger.commLog().e("getDefaultAction()-deviceStatus is null.");
        }

        switch (deviceType) {
            case DeviceType.WINDOW_SHADES:
            case DeviceType.CURTAIN:
            case DeviceType.PUSH_WINDOW:
            case DeviceType.ROLLING_GATE:
            case DeviceType.ROLLER_SHUTTERS:
                // For these shades a status value1 of 0 reads as closed: the opposite action opens
                // to 100 and the same action closes. Any other value gives the reverse. Example:
                // status 0 with an opposite action gives open with value1 100.
                if (BindActionType.isOppositeAction(actionType)) {
                    if (on == 0) {
                        command = "open";
                        value1 = 100;
                    } else {
                        command = "close";
                    }
                } else {
                    if (on == 0) {
                        command = "close";
                    } else {
                        command = "open";
                        value1 = 100;
                    }
                }
                break;
            case DeviceType.DIMMER:
                // A status value1 of 1 gets move to level as its opposite, with a brightness
                // value2 of 0 or less raised to 128; otherwise the opposite is off with value1 1.
                // The same action mirrors this, and its move to level keeps value2 from the status
                // unchanged.
                if (BindActionType.isOppositeAction(actionType)) {
                    if (on == 1) {
                        command = "move to level";
                        if (value2 <= 0) {
                            value2 = 128;
                        }
                    } else {
                        command = "off";
                        value1 = 1;
                    }
                } else {
                    if (on == 1) {
                        command = "off";
                        value1 = 1;
                    } else {
                        command = value2 == 255 ? "move to level" : "move to level";
                    }
                }
                break;
            case DeviceType.LAMP:
            case DeviceType.OUTLET:
            case DeviceType.SWITCH_RELAY:
            case DeviceType.S20:
            case DeviceType.COCO:
            case DeviceType.DISTRIBUTION_BOX:
                // Here a status value1 of 0 pairs with command on. The same action repeats on, and
                // the opposite sends off with value1 1; every other value is handled the other way
                // round.
                if (BindActionType.isOppositeAction(actionType)) {
                    if (on == 0) {
                        command = "off";
                        value1 = 1;
                    } else {
                        command = "on";
                    }
                } else {
                    if (on == 0) {
                        command = "on";
                    } else {
                        command = "off";
                        value1 = 1;
                    }
                }
                break;
            case DeviceType.SCREEN:
                // The screen is compared with 100 instead of 0. A status of 100 gets close as its
                // opposite and open at 100 as its same action. Any other value, such as 40, gets
                // open at 100 as the opposite and close as the same action.
                if (BindActionType.isOppositeAction(actionType)) {
                    if (on == 100) {
                        command = "close";
                    } else {
                        command = "open";
                        value1 = 100;
                    }
                } else {
                    if (on == 100) {
                        command = "open";
                        value1 = 100;
                    } else {
                        command = "close";
                    }
                }
                break;
            case DeviceType.RGB:
                // Follows the dimmer pattern with color control as the on command. value2 is
                // raised to 128 when 0 or less, and value3 and value4 keep the status color
                // values.
                if (BindActionType.isOppositeAction(actionType)) {
                    if (on == 1) {
                        command = "color control";
                        if (value2 <= 0) {
                            value2 = 128;
                        }
                    } else {
                        command = "off";
                        value1 = 1;
                    }
                } else {
                    if (on == 1) {
                        command = "off";
                        value1 = 1;
                    } else {
                        command = "color control";
                    }
                }
                break;
            case DeviceType.COLOR_TEMPERATURE_LAMP:
                // Before sending color temperature it also raises value3 to 154 when 0 or less,
                // along with value2 to 128; the off branches send value1 1.
                if (BindActionType.isOppositeAction(actionType)) {
                    if (on == 1) {
                        command = "color temperature";
                        if (value2 <= 0) {
                            value2 = 128;
                        }
                        if (value3 <= 0) {
                            value3 = 154;
                        }
                    } else {
                        command = "off";
                        value1 = 1;
                    }
                } else {
                    if (on == 1) {
                        command = "off";
                        value1 = 1;
                    } else {
                        command = "color temperature";
                    }
                }
                break;
            case DeviceType.AC:
                // A command is set only for the one model id compared here. For any other AC model
                // the command stays null, while value1 still copies the status value1.
                if (!StringUtil.isEmpty(model) && model.equals("81dc0561b6dc496781b6cf69971a96c8")) {
                    command = "ac control";
                }
                value1 = on;
                break;
            case DeviceType.AC_PANEL:
                // The Acpanel carries all four status values so ByteUtil can read the on/off bit
                // from value1. For the opposite action that bit is flipped with setOnoff, and
                // value1 is then read back from the Acpanel rather than from on. The same action
                // keeps value1 unchanged and only names the current state as on or off.
                Acpanel acpanel = new Acpanel();
                acpanel.setValue1(on);
                acpanel.setValue2(value2);
                acpanel.setValue3(value3);
                acpanel.setValue4(value4);
                int onoff = ByteUtil.fromValue1getOnOffStatus(on);
                if (BindActionType.isOppositeAction(actionType)) {
                    if (onoff == 0) {
                        acpanel.setOnoff(1);
                        command = "on";
                    } else {
                        command = "off";
                        acpanel.setOnoff(0);
                    }
                    value1 = acpanel.getValue1();
                } else {
                    if (onoff == 0) {//整个状态是关闭的。
                        command = "off";
                    } else {
                        command = "on";
                    }
                    value1 = on;
                }
                break;
            case DeviceType.CLOTHE_SHORSE:
                // RF child devices get rf control with the fixed value1 381001; others keep the
                // status value1 and get no command.
                if (ProductManage.isRFSonDevice(device)) {//判断是否是挂在rf上的设备。
                    command = "rf control";
                    value1 = 381001;
                } else {
                    value1 = on;
                }
                break;
            case DeviceType.CURTAIN_PERCENT:
                // RF child curtains send rf control with the fixed value1 380000 and leave the
                // switch here. Any other curtain falls through to the percent shade handling
                // below.
                if (ProductManage.isRFSonDevice(device)) {//判断是否是挂在rf上的设备。
                    command = "rf control";
                    value1 = 380000;
                    break;
                }
                // 非rf设备按百分比处理
            case DeviceType.ROLLER_SHADES_PERCENT:
                // Opposite actions toggle between fully closed and open at 100. The same action
                // keeps a partial position, so a status of 40 becomes open with value1 40, while 0
                // and 100 map to close and to open at 100.
                if (BindActionType.isOppositeAction(actionType)) {
                    if (on == 0) {
                        command = "open";
                        value1 = 100;
                    } else {
                        command = "close";
                    }
                } else {
                    if (on == 0) {
                        command = "close";
                    } else if (on == 100) {
                        command = "open";
                        value1 = 100;
                    } else {
                        command = "open";
                        value1 = on;
                    }
                }
                break;
            // Both RF switch types send rf control; the stateful one keeps value1 0 and the
            // stateless one sends 2.
            case DeviceType.RF_SWITCH_STATUS:
                command = "rf control";
                break;
            case DeviceType.RF_SWITCH_NO_STATUS:
                command = "rf control";
                value1 = 2;
                break;
            default:
                // Unlisted types copy the status value1 and get no command.
                value1 = on;
                break;
        }
        // Without a status the values worked out above are discarded, and the status-free preset
        // is returned, which may be null.
        if (deviceStatus == null) {
            MyLogger.commLog().e("getDefaultAction()-获取不到设备状态，使用默认状态" + device);
            return getDefaultAction(device);
        } else {
            // The Action starts from the status through Action.getAction, then its command and all
            // four values are overwritten. The command can still be null here for the AC,
            // CLOTHE_SHORSE and default branches.
            Action action = Action.getAction(deviceStatus);
            action.setCommand(command);
            action.setValue1(value1);
            action.setValue2(value2);
            action.setValue3(value3);
            action.setValue4(value4);
            return action;
        }
    }

    /**
     * 获取默认动作。没有反向动作的设备，不能创建反向触发的联动。
     *
     * @param device 设备。
     * @return 默认命令。空，表示不能创建相应的联动。
     */
    public static Action getDefaultAction(Device device) {
        // device must be non-null, since its id, type and model are read at once. Each listed type
        // gets a fixed preset, such as brightness 255 for move to level or value3 154 for color
        // temperature; sensors get alarm with all values 0.
        String command = null;
        String deviceId = device.getDeviceId();
        int deviceType = device.getDeviceType();
        int value1 = 0, value2 = 0, value3 = 0, value4 = 0;
        String model = device.getModel();

        switch (deviceType) {
            case DeviceType.RGB:
                command = "color control";
                value1 = 0;
                value2 = 255;
                value3 = 255;
                value4 = 255;
                break;
            case DeviceType.DIMMER:
                command = "move to level";
                value1 = 0;
                value2 = 255;
                value3 = 0;
                value4 = 0;
                break;
            case DeviceType.SCREEN:
            case DeviceType.CURTAIN:
            case DeviceType.CURTAIN_PERCENT:
            case DeviceType.ROLLER_SHADES_PERCENT:
            case DeviceType.PUSH_WINDOW:
                command = "open";
                value1 = 100;
                value2 = 0;
                value3 = 0;
                value4 = 0;
                break;
            case DeviceType.LAMP:
            case DeviceType.OUTLET:
            case DeviceType.SWITCH_RELAY:
                command = "on";
                value1 = 0;
                value2 = 0;
                value3 = 0;
                value4 = 0;
                break;
            case DeviceType.COLOR_TEMPERATURE_LAMP:
                command = "color temperature";
                value1 = 0;
                value2 = 255;
                value3 = 154;
                value4 = 0;
                break;
            case DeviceType.TEMPERATURE_SENSOR:
            case DeviceType.HUMIDITY_SENSOR:
            case DeviceType.AIR_PURITY_SENSOR:
            case DeviceType.FLAMMABLE_GAS:
            case DeviceType.INFRARED_SENSOR:
            case DeviceType.SMOKE_SENSOR:
            case DeviceType.PANALARM:
                command = "alarm";
                value1 = 0;
                value2 = 0;
                value3 = 0;
                value4 = 0;
                break;
            case DeviceType.AC:
                if (!StringUtil.isEmpty(model) && model.equals("81dc0561b6dc496781b6cf69971a96c8")) {
                    command = "ac control";
                }
                value1 = 0;
                value2 = 0;
                value3 = 0;
                value4 = 0;
                break;
            default:
                // Unlisted types leave command null, so no linkage action can be built for them.
                value1 = 0;
                value2 = 0;
                value3 = 0;
                value4 = 0;
        }
        // Only a set command yields an Action, built with a null last argument; AC devices of
        // other models and unlisted types return null.
        if (command != null) {
            return new Action(deviceId, command, value1, value2, value3, value4, null);
        }
        return null;
    }

    public static boolean isMulAction(int actionType) {
        // True only for the action type codes 5, 6, 7, 32 and 33; every other code, including 0,
        // gives false.
        if (actionType == 6
                || actionType == 5
                || actionType == 7
                || actionType == 32
                || actionType == 33) {
            return true;
        }
        return false;
    }

}
