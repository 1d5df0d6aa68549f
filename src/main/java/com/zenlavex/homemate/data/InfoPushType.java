package com.zenlavex.homemate.data;

/**
* @Description: pushType字段此类别，用于区分执行活动窗或显示通知栏
动态调用新窗口，根据不同的pustype，加载对应的xml
*/
public class InfoPushType {
    /**
     * 定时推送pushtype
     */
    public static final int TIMER_PUSH_TYPE = 0;
    /**
     * 属性上报推送
     */
    public static final int PROPERTYREPORT_PUSH_TYPE = 1;
    /**
     * 网页推送
     */
    public static final int WEBPAGE_PUSH_TYPE = 2;

    /**
     * 设备定时激活
     */
    public static final int TIMER_ACTIVATE_PUSH_TYPE = 3;

    /**
     * 添加定时通知
     */
    public static final int DEVICE_TIMER_SET_PUSH_TYPE = 4;

    /**
     * 设备上线通知
     */
    public static final int DEVICE_ONLINE_TYPE = 5;
    
    /**
     * 邀请家人
     */
    public static final int INVITE_FAMILY_TYPE = 6;
    
    
    /**
     * 邀请家人结果通知
     */
    public static final int INVITE_FAMILY_RESULT_TYPE = 7;
    
    /**
     * 传感器设置通知
     */
    public static final int DEVICE_SENSOR_SET_PUSH_TYPE = 8;
    
    /**
     * 倒计时激活设备控制
     */
    public static final int COUNTDOWN_ACTIVATE_PUSH_TYPE = 10;

    /**
     * 倒计时通知
     */
    public static final int COUNTDOWN_PUSH_TYPE = 11;    
    
    /**
     * 门锁绑定结果通知
     */
    public static final int DEVICE_LOCK_PUSH_TYPE = 12;
    
    /**
     * 门锁已经被绑定过的结果通知
     */
    public static final int DEVICE_LOCKED_PUSH_TYPE = 13;

    /**
     * 月用电量通知
     */
    public static final int POWER_MONTH = 14;

    /**
     * 功率过大通知
     */
    public static final int POWER_TOO_LARGE =15;

    /**
     * 天网关更新通知
     */
    public static final int HUB_UPDATE = 16;

    /**
     * 智能摄像机预警
     */
    public static final int DEVICE_SMART_CAMERA_WARN = 17;
   /**
     * 一键请求订阅
     */
    public static final int ALLONE_SUBSCRIBE = 18;
    /**
     * 燃气报警通知
     */
    public static final int GAS_ALARM = 19;

    /**
     * 离家关电处理通知
     */
    public static final int OFF_POWER = 20;

    /**
     * 语音识别结果通知
     */
    public static final int VOICE = 23;

    /**
     * 安防暨关注统计
     */
    public static final int SECURITY_PUSH_TYPE = 24;

    /**
     * 待机耗电超过多少天结果通知
     */
    public static final int LOW_POWER_PUSH_TYPE = 25;

    /**
     * 电量使用情况提醒
     */
    public static final int ENERGY_REMIND_PUSH_TYPE = 22;
     /**
     * Xrobot用户上线
     */
   public static final int XROBOT_PUSH_TYPE = 37;
}
