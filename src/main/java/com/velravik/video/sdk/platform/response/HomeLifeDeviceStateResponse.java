/*
 * Holds one device's state in flat public int fields, with center_device_id alongside. Nothing is
 * checked or scaled here.
 */
package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getHomeLifeDeviceInfo.
 */
public class HomeLifeDeviceStateResponse {

	public String device_id;
	public String center_device_id;
	public int status;
	public int work_status;
	public int link_status;
	public int device_status;
	public int has_battery;
	public int battery_flag;
	public int capacity;
	public long on_time;
	public int battery_capacity;
	public int abs_humidity;
	public int pha_humidity;
	public int air_quality;
	public int pm10;
	public int pm25;
	public int no2;
	public int so2;
	public int o3;
	public int co;
	public int switch_status;
	public int power;
	public int brightness;
	/**
	 * The colour is split into three ints, color_r, color_g and color_b, not one packed value.
	 */
	public int color_r;
	public int color_g;
	public int color_b;
}
