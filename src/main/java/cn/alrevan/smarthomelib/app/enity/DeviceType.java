/*
 * Integer codes for device categories, grouped as gateway, motors, lights, media, switches and
 * security sensors. Codes 0x01 through 0x1C are each used exactly once, and the gateway is 0xF0.
 * The fields are static but not final.
 */
package cn.alrevan.smarthomelib.app.enity;

/**
 * <p>class: DeviceType</p>
 * <p>Description: 存放设备类型的常量信息</p>
 */
public class DeviceType {

	/**
	 * SmartHost has no initializer, so it is 0 unless assigned elsewhere, a value no other code in
	 * this class uses.
	 */
	public static int SmartHost;

	// 网关设备
	public static int Gateway = 0xF0;

	// 电机设备
	public static int ElectricMotor_Curtain = 0X01;
	public static int ElectricMotor_Curtain_E = 0X02;
	public static int ElectricMotor_Shutter = 0X03;
	public static int ElectricMotor_Shutter_E = 0X04;
	public static int ElectricMotor_Blind = 0X05;
	public static int ElectricMotor_Blind_E = 0X06;
	public static int ElectricMotor_Sliding = 0X07; // 左右滑动窗户
	public static int ElectricMotor_Sliding_Angle = 0X08; // 左右滑动窗户带角度

	// 灯设备
	public static int Light_Normal = 0X09;
	public static int Light_Efficient_Lightbulb = 0X0A;// 高效灯泡
	public static int Light_Daylight_Lamp = 0X0B; // 日光灯

	// 多媒体设备
	public static int Media_TV = 0x0C;
	public static int Media_DVD = 0x0D;
	public static int Media_SmartSocket = 0x0E;// 智能插座
	public static int Media_SoundBox = 0x0F;
	public static int Media_Projector = 0x10;// 投影仪
	public static int Media_VideaMeeting = 0x11; // 视频会议设备

	// 情景
	public static int Switch_Sence = 0x12; 
	// 电动窗帘 
	public static int Switch_Curtain = 0x13; 
	// 灯光开关 
	public static int Switch_Light = 0x14; 

	// 安防
	public static int SaftyCheck_Gas = 0x15;
	public static int SaftyCheck_Water = 0x16;
	/**
	 * Water sap is 0x18 while infrared below it is 0x17, so the codes do not follow declaration
	 * order; look them up by name rather than by position.
	 */
	public static int SaftyCheck_WaterSap = 0x18;
	public static int SaftyCheck_Infrared = 0x17;
	public static int SaftyCheck_DoorSensor = 0x19;
	public static int SaftyCheck_Smoke = 0x1a;
	public static int SaftyCheck_DoorLocker = 0x1b;
	public static int SaftyCheck_WaterValve = 0x1c;
}
