/*
 * Groups the integer codes exchanged with a sweeping robot into nested constant classes: commands
 * and active reports, suction levels, control actions, queries, fault flags, work and sleep
 * states, template ids and an enable switch. Values repeat across groups and within them, so an
 * int only has meaning together with its group. Cmd uses 1 to 5 for outgoing commands and 1 to 6
 * for reports. Control uses 1 to 13 for movement and modes, reuses 1 to 4 for consumable resets
 * and uses 0 to 2 for timer actions. ErrorCode is the only group of bit flags; every other group
 * holds plain enumerated values.
 */
package com.zenlavex.homemate.data;

/**
 * xrobot 数据
 */
public class XrobotData {


    /**
     * 扫地机器人cmd指令
     */
    public static class Cmd {
        /**
         * 控制设备
         */
        public static final int CONTROL_DEVICE = 1;
        /**
         * 查询
         */
        public static final int QUERY_DEVICE_MESSAGE = 2;
        /**
         * 设置定时器
         */
        public static final int SET_TIMER = 3;
        /**
         * 复位
         */
        public static final int RESET_CONSUMABLE = 4;
        /**
         * 恢复出厂设置
         */
        public static final int FACTORY_RESET = 5;

        /**
         * 故障上报（主动上报）
         */
        public static final int FAULT_MESSAGE_REPORT = 1;
        /**
         * 工作模式上报（主动上报）
         */
        public static final int WORK_PATTERN_REPORT = 2;
        /**
         * 设备属性上报（主动上报）
         */
        public static final int DEVICE_PROPERTY_REPORT = 3;
        /**
         * 清扫定时器列表上报（主动上报）
         */
        public static final int CLEAN_TIMER_LIST_REPORT = 4;
        /**
         * 清扫记录上报（主动上报）
         */
        public static final int CLEAN_RECORD_REPORT = 5;

        /**
         * 操作反馈
         */
        public static final int OPERATION_FEEDBACK_REPORT = 6;
    }


    /**
     * 等级
     */
    public static class Level {
        /**
         * 弱
         */
        public static final int CONTROL_DEVICE_SUCTION_NONE = 1;
        /**
         * 中
         */
        public static final int CONTROL_DEVICE_SUCTION_NORMAL = 2;
        /**
         * 强
         */
        public static final int CONTROL_DEVICE_SUCTION_STRENGTHEN = 3;
    }

    /**
     * 操作
     */
    public static class Control {
        /**
         * 唤醒
         */
        public static final int CONTROL_DEVICE_WAKE_UP = 1;
        /**
         * 休眠
         */
        public static final int CONTROL_DEVICE_SLEEP = 2;
        /**
         * 停止
         */
        public static final int CONTROL_DEVICE_STOP = 3;
        /**
         * 拍BUTTON
         */
        public static final int CONTROL_DEVICE_BUTTON_UP = 4;
        /**
         * 前进
         */
        public static final int CONTROL_DEVICE_FORWARD = 5;
        /**
         * 后退
         */
        public static final int CONTROL_DEVICE_BACKWARDS = 6;
        /**
         * 左移
         */
        public static final int CONTROL_DEVICE_LEFT = 7;
        /**
         * 右移
         */
        public static final int CONTROL_DEVICE_RIGHT = 8;
        /**
         * 回充
         */
        public static final int CONTROL_DEVICE_RECHARGE = 9;

        /**
         * 自动
         */
        public static final int CONTROL_DEVICE_AUTO = 10;
        /**
         * 沿边
         */
        public static final int CONTROL_DEVICE_KEEP_TO_THE_SIDE = 11;
        /**
         * 定点
         */
        public static final int CONTROL_DEVICE_FIXED_POINT = 12;
        /**
         * 紫外线
         */
        public static final int CONTROL_DEVICE_UV = 13;

        /**
         * 电池
         */
        public static final int RESET_CONSUMABLE_BATTERY = 1;
        /**
         * 滤网
         */
        public static final int RESET_CONSUMABLE_FILTER = 2;
        /**
         * 中间毛刷
         */
        public static final int RESET_CONSUMABLE_MIDDLE_BRUSH = 3;
        /**
         * 边刷
         */
        public static final int RESET_CONSUMABLE_SIDE_BRUSH = 4;

        /**
         * 新建
         */
        public static final int SET_TIMER_CREATE = 0;
        /**
         * 删除
         */
        public static final int SET_TIMER_DELETE = 1;
        /**
         * 修改
         */
        public static final int SET_TIMER_MODIFY = 2;
    }

    /**
     * 查询 控制定时器上报
     */
    public static class Query {
        /**
         * 工作状态
         */
        public static final int QUERY_DEVICE_WORK_PATTERN = 1;
        /**
         * 设备属性
         */
        public static final int QUERY_DEVICE_PROPERTY = 2;
        /**
         * 清扫定时器列表
         */
        public static final int QUERY_DEVICE_CLEAN_TIMER_LIST = 3;
        /**
         * 故障信息
         */
        public static final int QUERY_DEVICE_FAULT_MESSAGE = 4;
    }

    /**
     * Each constant is a distinct single bit, so one fault value can carry several flags at once.
     * Combine them with | and test them with &. For example, 0x0041 has ERROR_FORWORD_HIT (0x0040)
     * and ERROR_LEFT_WHEEL (0x0001) set, and 0x0041 & ERROR_FAN gives 0.
     */
    public static class ErrorCode {
        /**
         * 错误代码
         */
        public static final int ERROR_LEFT_WHEEL = 0x0001;
        public static final int ERROR_RIGHT_WHEEL = 0x0002;
        public static final int ERROR_OFF_THE_GROUND = 0x0004;
        public static final int ERROR_FORWORD_WHEEL = 0x0008;

        public static final int ERROR_GROUND_CHECK = 0x0010;
        public static final int ERROR_CHARGING = 0x0020;
        public static final int ERROR_FORWORD_HIT = 0x0040;
        public static final int ERROR_MIDDLE_BRUSH = 0x0080;

        public static final int ERROR_SIDE_BRUSH = 0x0100;
        public static final int ERROR_WALL_CHECK = 0x0200;
        public static final int ERROR_FAN = 0x0400;
        public static final int ERROR_DUST_BOX_ERROR = 0x0800;

        public static final int ERROR_NO_WATER_TANK = 0x1000;
        /**
         * LOW_BATTERY_VOLTAGE is the highest of the fourteen bits, so all flags together make
         * 0x3FFF, which fits in 16 bits.
         */
        public static final int LOW_BATTERY_VOLTAGE = 0x2000;
    }

    /**
     * Plain values from 1 to 9, not bit flags, so compare them with == rather than masking; 0 has
     * no constant here.
     */
    public static class WorkStatus {
        /**
         * 故障
         */
        public static final int ERROR = 0x1;
        /**
         * 回充
         */
        public static final int BACK_TO_CHARGING = 0x2;
        /**
         * 充电
         */
        public static final int CHARGING = 0x3;
        /**
         * 测试状态
         */
        public static final int TEST = 0x4;
        /**
         * 待命
         */
        public static final int STANDING_BY = 0x5;
        /**
         * 自动
         */
        public static final int AUTO = 0x6;
        /**
         * 沿边
         */
        public static final int SIDE = 0x7;
        /**
         * 定点
         */
        public static final int FIXED_POINT = 0x8;
        /**
         * UV灯
         */
        public static final int UV = 0x9;
    }


    /**
     * Values from 1 to 3, holding one state at a time; 0 has no constant here.
     */
    public static class SleepStatus {
        /**
         * 唤醒
         */
        public static final int WAKE_UP = 0x01;
        /**
         * 休眠
         */
        public static final int SLEEP = 0x02;
        /**
         * 离线
         */
        public static final int OFFLINE = 0x03;
    }


    /**
     * Template ids match the Cmd values only for the five reports. CONTROL_DEVICE is Cmd 1 but
     * template 6, OPERATION_FEEDBACK_REPORT is Cmd 6 but template 10, and FACTORY_RESET is Cmd 5
     * but template 12. The value 11 has no constant.
     */
    public static class TempletId {
        /**
         * 故障消息主动上报
         */
        public static final int TEMPLETID_FAULT_MESSAGE_REPORT = 1;
        /**
         * 工作状态上报
         */
        public static final int TEMPLETID_WORK_PATTERN_REPORT = 2;

        /**
         * 设备属性主动上报
         */
        public static final int TEMPLETID_DEVICE_PROPERTY_REPORT = 3;

        /**
         * 清扫定时器上报
         */
        public static final int TEMPLETID_CLEAN_TIMER_LIST_REPORT = 4;

        /**
         * 清扫记录上报
         */
        public static final int TEMPLETID_CLEAN_RECORD_REPORT = 5;

        /**
         * 控制设备
         */
        public static final int TEMPLETID_CONTROL_DEVICE = 6;

        /**
         * 查询设备信息
         */
        public static final int TEMPLETID_QUERY_DEVICE_MESSAGE = 7;

        /**
         * 定时器设置
         */
        public static final int TEMPLETID_SET_TIMER = 8;
        /**
         * 消耗品复位
         */
        public static final int TEMPLETID_RESET_CONSUMABLE = 9;
        /**
         * 操作反馈
         */
        public static final int TEMPLETID_OPERATION_FEEDBACK_REPORT = 10;

        /**
         * 恢复出厂设置
         */
        public static final int TEMPLETID_FACTORY_RESET = 12;
    }

    /**
     * EFFECT is 0 and PAUSE is 1, so an int field left at its default 0 reads as EFFECT.
     */
    public static class Enable {
        /**
         * 生效
         */
        public static final int EFFECT = 0x0;
        /**
         * 暂停
         */
        public static final int PAUSE = 0x1;
    }
}
