package com.zenlavex.homemate.data;

/**
 * 设备类型
 */
public class DeviceType {
    //Dimmer 00 调光灯
    public static final int DIMMER = 0x00;
    //LAMP 01 台灯
    public static final int LAMP = 0x01;
    //Outlet 02 通用插座
    public static final int OUTLET = 0x02;
    //切换器03
    public static final int SCREEN = 0x03;
    //Winshades 04 窗帘机
    public static final int WINDOW_SHADES = 0x04;
    //A/C 05 空调
    public static final int AC = 0x05;
    //TV 06
    public static final int TV = 0x06;
    //SPEAKER BOX 07
    public static final int SPEAKER_BOX = 0x07;
    //Curtain 08 针对wifi窗帘
    public static final int CURTAIN = 0x08;
    //CONTACT RELAY 09
    public static final int CONTACT_RELAY = 0x09;
    //SWITCH RELAY 0A 超级干接点继电器
    public static final int SWITCH_RELAY = 0x0A;
    //IR REPEATER 0B IR控制
    public static final int IR_REPEATER = 0x0B;
    //WIRELESS 0C RF转发
    public static final int WIRELESS = 0x0C;
    //SCENE MODE 0D 情景模式
    public static final int SCENE_MODE = 0x0D;
    //Camera 0E 摄像
    public static final int CAMERA = 0x0E;
    //SCENE KEYPAD 0F 情景面板
    public static final int SCENE_KEYPAD = 0x0F;
    //Remote 10 遥控器
    public static final int REMOTE = 0x10;
    //Repeater 11 中继器
    public static final int REPEATER = 0x11;
    //Luminance Sensor 12 光照传感器
    public static final int LUMINANCE_SENSOR = 0x12;
    //RGB 13
    public static final int RGB = 0x13;
    //VIDEO INTERCOM 14
    public static final int VIDEO_INTERCOM = 0x14;
    //LOCK 15
    public static final int LOCK = 0x15;
    //温度传感器 16
    public static final int TEMPERATURE_SENSOR = 0x16;
    //湿度传感器 17
    public static final int HUMIDITY_SENSOR = 0x17;
    //空气质量传感器 18
    public static final int AIR_PURITY_SENSOR = 0x18;
    //可燃气体传感器 19
    public static final int FLAMMABLE_GAS= 0x19;
    //人体感应传感器 1a
    public static final int INFRARED_SENSOR = 0x1a;
    //烟感传感器 1b
    public static final int SMOKE_SENSOR = 0x1b;
    //面板防盗器 1c
    public static final int PANALARM = 0x1c;
    //S20 1d
    public static final int S20 = 0x1d;
    //All One 1e
    public static final int ALLONE = 0x1e;
    //Kepler 1f
    public static final int KEPLER = 0x1f;
    //机顶盒 20
    public static final int STB = 0x20;
    //自定义红外设备 21
    public static final int SELF_DEFINE_IR = 0x21;
    //窗帘百分比 22
    public static final int CURTAIN_PERCENT = 0x22;
    //卷帘百分比 23
    public static final int ROLLER_SHADES_PERCENT = 0x23;
    //推窗器 25
    public static final int PUSH_WINDOW = 0x25;
    //调色温灯 26
    public static final int COLOR_TEMPERATURE_LAMP = 0x26;
    //卷闸门 27
    public static final int ROLLING_GATE = 0x27;
    //AC Panel 24
    public static final int AC_PANEL = 0x24;
    //卷帘门 2a
    public static final int ROLLER_SHUTTERS = 0x2A;
    //扫地机COCO 2B
    public static final int COCO = 0x2B;
    //万能网关VICENTER 2C
    public static final int VICENTER= 0x2C;
    //mini hub 2D
    public static final int MINIHUB= 0x2D;
    //门磁传感器 2E
    public static final int MAGNETIC = 0x2E;
    //窗磁传感器 2F
    public static final int MAGNETIC_WINDOW = 0x2F;
    //抽屉磁传感器 30
    public static final int MAGNETIC_DRAWER = 0x30;
    //其他磁传感器 31
    public static final int MAGNETIC_OTHER = 0x31;
    //五键情景键盘 32
    public static final int FIVE_KEY_SCENE_KEYPAD= 0x32;
    //七键情景键盘 33
    public static final int SEVEN_KEY_SCENE_KEYPAD= 0x33;
    //晾衣架 34
    public static final int CLOTHE_SHORSE = 0x34;
    //水浸传感器 36
    public static final int WATER_SENSOR = 0x36;
    //CO传感器 37
    public static final int CO_SENSOR = 0x37;
    //SOS传感器 38
    public static final int SOS_SENSOR = 0x38;
    //背景音乐 39
    public static final int BACK_MUSIC = 0x39;
    //风扇 3a
    public static final int FAN = 0x3a;
    //电视盒子 3b
    public static final int TV_BOX = 0x3b;
    // 投影仪 3c
    public static final int PROJECTOR= 0x3c;
    //配电箱 40
    public static final int DISTRIBUTION_BOX= 0x40;
    //甲醛检测仪 41
    public static final int FORMALIN_DETECTOR = 0x41;
    //CO检测仪 42
    public static final int CO_DETECTOR = 0x42;
    //RFHUB 0x43
    public static final int RF_HUB = 0x43;

    //RF开关 有状态 4d
    public static final int RF_SWITCH_STATUS= 0x4d;
    //RF开关 无状态 4e
    public static final int RF_SWITCH_NO_STATUS = 0x4e;


    /**
     * ----------------magic type------wifi-------
     */
    //微控插座
    public static final int XROBOT_I = 0x62;
    //微控开关
    public static final int XROBOT_K = 0x5e;
}
