/*
 * Holds the command names used as device operations: power and open/close orders, curtain
 * positioning and stepping, alarm, lighting level and colour, scene keypad, IR and RF,
 * air-conditioner settings, security modes, door lock and group membership. Each value is a
 * lowercase string whose words are separated by spaces. All the values are distinct, so callers
 * should compare against these constants with equals rather than retype the text.
 */
package com.zenlavex.homemate.data;

/**
 * 设备操作命令
 */
public class DeviceOrder {
    /**
     * on and off
     */
    public static final String ON = "on";
    /**
     * OFF is the string "off", while DeviceStatusConstant.OFF is the int 1; the two are not
     * interchangeable.
     */
    public static final String OFF = "off";

    /**
     * open and close
     */
    public static final String OPEN = "open";
    public static final String CLOSE = "close";

    /**
     * upper position, stop, lower position
     */
    public static final String CURTAIN_UPPER_POSITION = "upper position";
    /**
     * CURTAIN_STOP_TUNING is "stop tuning", a different string from the plain STOP order below.
     */
    public static final String CURTAIN_STOP_TUNING = "stop tuning";
    public static final String CURTAIN_LOWER_POSITION = "lower position";

    /**
     * curtain up or down
     */
    public static final String CURTAIN_COARSE_TUNE_UPPER = "coarse tune upper";
    public static final String CURTAIN_FINE_TUNE_UPPER = "fine tune upper";
    public static final String CURTAIN_COARSE_TUNE_LOWER = "coarse tune lower";
    public static final String CURTAIN_FINE_TUNE_LOWER = "fine tune lower";
    public static final String CURTAIN_PAGE_UP = "page up";
    public static final String CURTAIN_PAGE_DOWN = "page down";

    /**
     * identify and alarm
     */
    public static final String IDENTIFY = "identify";
    public static final String ALARM = "alarm";
    /**
     * ALL_ALARM and ALL_DISALARM reuse these words with an "all " prefix.
     */
    public static final String DISALARM = "disalarm";

    /**
     * stop
     */
    public static final String STOP = "stop";


    public static final String COLOR_TEMPERATURE = "color temperature";
    /**
     * move to level
     */
    public static final String MOVE_TO_LEVEL = "move to level";
    /**
     * color control
     */
    public static final String COLOR_CONTROL = "color control";
    public static final String MOVE_HUE_AND_SATURATION = "move hue and saturation";
    public static final String MOVE_TO_HUE = "move to hue";
    public static final String MOVE_TO_SATURATION = "move to saturation";


    /**
     * scene keypad order
     */
    public static final String SCENE_CONTROL = "scene control";
    /**
     * The string "toggle" here is unrelated to the int DeviceStatusConstant.TOGGLE, which is 2.
     */
    public static final String TOGGLE = "toggle";
    public static final String ALL_ALARM = "all alarm";
    public static final String ALL_DISALARM = "all disalarm";


    /**
     * ir control
     */
    public static final String IR_CONTROL = "ir control";
    /**
     * rf control
     */
    public static final String RF_CONTROL = "rf control";
    public static final String MUTE = "mute";

    /**
     * ac order
     */
    public static final String AC_CTRL = "ac control";
    public static final String AC_POWER_SETTING = "power setting";
    public static final String AC_MODE_SETTING = "mode setting";
    public static final String AC_TEMPERATURE_SETTING = "temperature setting";
    public static final String AC_WIND_SETTING = "wind setting";
    /**
     * The value reads "locked setting", not "lock setting", so matching must go through the
     * constant.
     */
    public static final String AC_LOCK_SETTING = "locked setting";

    /**
     * The security strings do not follow their constant names: SECURITY_INHOME is "inside
     * security" and SECURITY_DISARM is "cancel security".
     */
    public static final String SECURITY_OUTSIDE = "outside security";
    public static final String SECURITY_INHOME = "inside security";
    public static final String SECURITY_DISARM = "cancel security";
    public static final String SECURITY_NO_SET = "no set security";

    public static final String UNLOCK_DOOR = "unlock door";
    /**
     * "lock door" differs from DeviceDescDBHelper.LOCK, which is the single word "lock".
     */
    public static final String LOCK_DOOR = "lock door";


    /**
     * add device to group
     */
    public static final String ADD_GROUP = "add group";
    public static final String DELETE_GROUP = "delete group";

}
