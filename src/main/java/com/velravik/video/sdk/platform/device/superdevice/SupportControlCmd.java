package com.velravik.video.sdk.platform.device.superdevice;

/**
 * 平台智能设备支持的命令. A command is identified by its type (the group) and its id within the
 * group, as the platform lists a device's commands; getCmd() is the code sent as the cmd of
 * iotRunCmd and as the data type of getDeviceReportData, where reading a value uses the same
 * command that sets it.
 */
public enum SupportControlCmd {

    // 超级设备通用: 电源, 时间, 网络, 夜间模式, SN
    OBTAIN_POWER_SITUATION(1, 1),
    OBTAIN_CURRENT_POWER(1, 2),
    OBTAIN_POWER_AVAILABLE_TIME(1, 3),
    OBTAIN_TOTAL_POWER(1, 4),
    OBTAIN_WIFI_STRENGTH(1, 5),
    SET_DEVICE_TIME(1, 6),
    SET_DEVICE_TIME_ZONE(1, 7),
    OBTAIN_CONNECT_MODE(1, 8),
    SET_TIME_SEASON(1, 9),
    OBTAIN_NIGHT_MODE(1, 10),
    CONTROL_NIGHT_MODE(1, 11),
    OBTAIN_NIGHT_MODE_TIME(1, 12),
    CONTROL_NIGHT_MODE_TIME(1, 13),
    OBTAIN_NIGHT_MODE_FREQUENCY(1, 14),
    CONTROL_NIGHT_MODE_FREQUENCY(1, 15),
    OBTAIN_SN(1, 16),

    // 集线器
    OBTAIN_MAKE_PAIR_STATE(2, 1),
    CONTROL_MAKE_PAIR(2, 2),
    DELETE_SUB_DEVICE(2, 3),
    OBTAIN_ALERT_MODE(2, 4),
    CONTROL_ALERT_MODE(2, 5),

    // 插座, 开关
    CONTROL_ON_OFF(3, 1),
    CONTROL_SMARTSOCKET_DEFINITE_TIME(3, 2),
    OBTAIN_SWITCH_STATE(3, 3),
    CONTROL_SWITCH_STATE(3, 4),

    // 智能灯
    CONTROL_SMART_LIGHT_SWITCH(4, 1),
    CONTROL_SMART_LIGHT_BRIGHTNESS(4, 2),
    CONTROL_SMART_LIGHT_COLORS(4, 3),

    // 窗帘
    CONTROL_MOTOR_INIT(5, 1),
    OBTAIN_CURTAIN_STATE(5, 2),
    CONTROL_CURTAIN_STATE(5, 3),

    // 传感器
    OBTAIN_SENSER_TEMPERATURE(6, 1),
    OBTAIN_SENSER_HUMIDITY(6, 2),
    OBTAIN_SENSER_AIR_QUALITY(6, 3),

    // 温控器 (云空调)
    OBTAIN_INDOOR_TEMPERATURE(7, 1),
    OBTAIN_OUTDOOR_TEMPERATURE(7, 2),
    OBTAIN_HUMIDITY(7, 3),
    OBTAIN_AIR_QUALITY(7, 4),
    OBTAIN_AIR_CONDITION_POWER(7, 5),
    SCREEN_DISPLAY(7, 6),
    OBTAIN_TEMPERATURE_CONTROLLER_SWITCH(7, 7),
    CONTROL_TEMPERATURE_CONTROLLER_SWITCH(7, 8),
    OBTAIN_TEMPERATURE(7, 9),
    CONTROL_TEMPERATURE(7, 10),
    OBTAIN_WIND_SPEED(7, 11),
    CONTROL_WIND_SPEED(7, 12),
    OBTAIN_MODE_SELECTION(7, 13),
    CONTROL_MODE_SELECTION(7, 14),
    CONTROL_TEMPERATURE_MODE(7, 15),
    TIME_FUNCTION(7, 16),
    OBTAIN_VALVE_STATE(7, 17),
    OBTAIN_MODE_WORK_STATE(7, 18),
    OBTAIN_FAN_STATE(7, 19),
    CONTROL_LOCK_MODE(7, 20),
    SET_LOW_PROTECT_TEMPERATURE(7, 21),
    SET_HIGH_PROTECT_TEMPERATURE(7, 22),
    CONTROL_TEMPERATURE_UNIT(7, 23),
    OBTAIN_TEMPERATURE_UNIT(7, 24),
    OBTAIN_AUTOMODE_TEMPERATURE(7, 25),
    CONTROL_AUTOMODE_TEMPERATURE(7, 26),
    CONTROL_SCENE_MODE(7, 27);

    private int cmdType;
    private int cmdId;

    SupportControlCmd(int cmdType, int cmdId) {
        this.cmdType = cmdType;
        this.cmdId = cmdId;
    }

    /**
     * type and id joined by an underscore, for example "3_1".
     */
    public String getCmd() {
        return cmdType + "_" + cmdId;
    }

    /**
     * Returns null for a pair this SDK does not know.
     */
    public static SupportControlCmd getSupportControlCmd(int cmdType, int cmdId) {
        for (SupportControlCmd cmd : values()) {
            if (cmd.cmdType == cmdType && cmd.cmdId == cmdId) {
                return cmd;
            }
        }
        return null;
    }
}
