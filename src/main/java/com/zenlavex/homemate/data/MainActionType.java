package com.zenlavex.homemate.data;

/**
 * Created to do some actions in MainActivity.
 */
public class MainActionType {

	/**
	 * 初始化主界面
	 */
	public static final int INIT_MAIN_TAB = 1;
	
	/**
	 * 加载数据
	 */
	public static final int LOAD_DATA = 2;
	
	/**
	 * Exit application.
	 */
	public static final int EXIT_APP = 3;
	
	/**
	 * Hub upgrade.
	 */
	public static final int HUB_UPGRADE = 4;

	/**
	 * location(定位地区)
	 */
	public static final int LOCATION = 5;

	/**
	 * 刷新界面
	 */
	public static final int REFRESH_DATA = 6;

	/**
	 * Actions are numbered 1 to 10 without gaps, so a new action would take 11.
	 */
	public static final int REFRESH_LATEST_MESSAGE_DATA = 7;

	public static final int EXIT_ACCOUNT = 8;

	/**
	 * SHOW (9) and HIDE (10) are a pair. A view shown by one is expected to be hidden by the
	 * other.
	 */
	public static final int SHOW_HOME_PROGRESS_VIEW = 9;
	public static final int HIDE_HOME_PROGRESS_VIEW = 10;
}
