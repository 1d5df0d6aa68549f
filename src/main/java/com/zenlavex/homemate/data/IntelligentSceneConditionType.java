/*
 * Int codes for what triggers an intelligent scene, from a manual click to sensor alarms and their
 * release. All twenty values are distinct and run from 0 to 20 with 2 unused. They are declared
 * out of numeric order, so a new code must be checked against the whole list.
 */
package com.zenlavex.homemate.data;

/**
 * Created to record the type of intelligent scene condition.
 */
public class IntelligentSceneConditionType{

	/**
	 * 点击触发
	 */
	public static final int CLICKED=0;
	
	/**
	 * 门锁打开
	 */
	public static final int LOCK_OPENED=1;
	
	/**
	 * 门禁传感器报警
	 */
	public static final int DOOR_SENSOR_OPENED=3;

    /**
     * 门禁传感器解除预警
     */
    public static final int DOOR_SENSOR_CLOSED=4;

    /**
     * 人体传感器报警
     */
    public static final int HUMAN_BODY_SENSOR_TRIGGERED = 5;

	/**
	 * 其他
	 */
	public static final int OTHER=6;

	/**
	 * 烟雾预警
	 */
	public static final int SMOKE_SENSOR_ARM = 12;

	/**
	 * SMOKE解除
	 */
	public static final int SMOKE_SENSOR_DISARM = 13;

	/**
	 * Each alarm code pairs with a release code one higher: water 16 and 17, smoke 12 and 13,
	 * flammable gas 14 and 15, CO 10 and 11.
	 */
	public static final int WATER_SENSOR_ARM =16;

	public static final int WATER_SENSOR_DISARM = 17;

	/**
	 * 光照与人体联动
	 */
	public static final int BODY_AND_LUMINANCE_SENSOR=20;

	/**
	 * 可燃气体
	 */
	public static final int FLAMMABLE_GAS_SENSOR_ARM = 14;

	public static final int FLAMMABLE_GAS_SENSOR_DISARM =15;

    /**
     * 一键报警
     */
    public static final int CLICK_ALLONE = 9;

    public static final int LUMINANCE_SENSOR = 19;

    public static final int SOS = 18;

	public static final int TEMPERATURE_SENSOR = 8;

	public static final int HUMIDITY_SENSOR = 7;

	public static final int CO_ARM = 10;

	public static final int CO_DISARM = 11;
}
