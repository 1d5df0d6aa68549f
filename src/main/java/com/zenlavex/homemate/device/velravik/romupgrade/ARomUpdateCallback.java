package com.zenlavex.homemate.device.velravik.romupgrade;

/**
 * Receives state changes of one ROM update task; the user tag carries caller data back with each
 * callback without the task reading it.
 */
public abstract class ARomUpdateCallback {

	protected Object mUserTag;

	public void setUserTag(Object userTag) {
		this.mUserTag = userTag;
	}

	public Object getUserTag() {
		return mUserTag;
	}

	/**
	 * 
	 * @param owner : 设备归属人
	 * @param state : 状态
	 */
	public abstract void onSuccess(String owner, RomUpdateInfo.RomUpdateState state);

	/**
	 * 
	 * @param owner : 设备归属人
	 * @param state : 状态
	 * @param step : 当前执行状态的执行步骤
	 * @param total : 一个状态执行总的步骤数
	 */
	public abstract void onProgress(String owner, RomUpdateInfo.RomUpdateState state, long step, long total);

	/**
	 * 
	 * @param owner : 设备归属人
	 * @param state : 状态
	 * @param velravikError : 回调错误信息
	 */
	public abstract void onFailure(String owner, RomUpdateInfo.RomUpdateState state, RomUpdateException velravikError);
}
