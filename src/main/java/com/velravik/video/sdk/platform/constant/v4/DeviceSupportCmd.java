package com.velravik.video.sdk.platform.constant.v4;

/**
 * 设备支持的控制命令类别, 平台用 device_cmd 下发(逗号分隔)
 */
public enum DeviceSupportCmd {

    SWITCH("1"),      //开关
    BRIGHTNESS("2"),  //亮度
    COLOR("3"),       //颜色
    CURTAIN("4"),     //窗帘位置
    TEMPERATURE("5"), //温度控制
    TIMER("6");       //定时任务

    private String cmd;

    DeviceSupportCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    /**
     * 获取 device_cmd 中的命令值对应的 DeviceSupportCmd
     *
     * @return 无效值返回 null
     */
    public static DeviceSupportCmd getDeviceSupportCmd(String cmd) {
        for (DeviceSupportCmd supportCmd : values()) {
            if (supportCmd.cmd.equals(cmd)) {
                return supportCmd;
            }
        }
        return null;
    }
}
