/*
 * Holds one device's firmware update record: fields copied from an SDK RomCheckInfo, the owner
 * account, a progress pair and the current RomUpdateState, plus the table and column names that
 * RomUpdateHelper and RomUpdateDao use. progress, totalProgress and handler live only in memory;
 * the other fields map onto table columns. Each RomUpdateState carries the numeric code that is
 * stored, and getType turns a stored code back into a state.
 */
package com.zenlavex.homemate.device.velravik.romupgrade;

import com.velravik.video.sdk.platform.entity.RomCheckInfo;

public class RomUpdateInfo {
	
	public static final String TABLE_NAME = "RomUpdateInfo";
	public static final String ID_ = "id_";
	public static final String OWNERID = "ownerId";
	public static final String DEVICEID = "deviceId";
	public static final String HASUPDATE = "hasUpdate";
	public static final String NEWESTROMVERSION = "newestRomVersion";
	public static final String CURRENTROMVERSION = "currentRomVersion";
	public static final String CREATETIME = "createTime";
	public static final String CHANGELOG = "changeLog";
	public static final String DOWNURL = "downUrl";
	public static final String FILEMD5 = "fileMd5";
	public static final String ROMUPDATESTATE = "romUpdateState";
	
	
	/**
	 * -1 marks a record not yet inserted; saveOrUpdate inserts when id_ < 0 and then fills in the
	 * generated key.
	 */
	public int id_ = -1;
	public String ownerId;//-升级设备的归属账号
	/**
	 * Not stored by RomUpdateDao, so these are 0 on records read from the table.
	 */
	public long progress, totalProgress;//-设备的升级进度
	public String deviceId;//-设备Id
	public boolean hasUpdate;//-是否有新的ROM
	public String newestRomVersion;//-最新ROM版本号
	public String currentRomVersion;//-当前ROM版本号
	public long createTime; // 发布时间
	public String changeLog;//    更新日志
	public String downUrl;//   下载地址
	public String fileMd5; //本地文件md5
	/**
	 * Starts as NONE so that saving a fresh record stores -1 instead of dereferencing a null
	 * state.
	 */
	public RomUpdateState romUpdateState = RomUpdateState.NONE;//--升级状态
	
	/**
	 * Not stored; toString includes it in the DAO log lines.
	 */
	public RomUpdateHandler handler;

	/**
	 * Download states use the 100s, upload states the 200s and update states the 300s;
	 * ROMUPDATE_SUCCESS is 100, and UPDATE_SUCCESS is 300, below WAITING_FOR_UPDATE at 301. The
	 * table holds these codes, so changing one makes stored rows map to a different state.
	 */
	public enum RomUpdateState {
		NONE(-1), ROMUPDATE_SUCCESS(100), WAITING_FOR_DOWNLOAD(101), DOWNLOAD_ING(102), DOWNLOAD_COMPLETE(103), DOWNLOAD_ERROR(104), DOWNLOAD_FAIL(
				105), WAITING_FOR_UPLOAD(201), UPLOAD_ING(202), UPLOAD_COMPLETE(203), UPLOAD_ERROR(204), UPLOAD_FAIL(205), WAITING_FOR_UPDATE(
				301), UPDATE_SUCCESS(300), UPDATE_TIMEOUT(304);

		private int state;

		private RomUpdateState(int state) {
			this.state = state;
		}

		public int getValue() {
			return state;
		}

		/**
		 * Compares the code against each constant except NONE in turn; any unlisted code,
		 * including -1, gives NONE, e.g. 103 gives DOWNLOAD_COMPLETE and 999 gives NONE.
		 */
		public static RomUpdateState getType(final int state) {
			if (state == ROMUPDATE_SUCCESS.getValue()) {
				return ROMUPDATE_SUCCESS;
			} else if (state == WAITING_FOR_DOWNLOAD.getValue()) {
				return WAITING_FOR_DOWNLOAD;
			} else if (state == DOWNLOAD_ING.getValue()) {
				return DOWNLOAD_ING;
			} else if (state == DOWNLOAD_COMPLETE.getValue()) {
				return DOWNLOAD_COMPLETE;
			} else if (state == DOWNLOAD_ERROR.getValue()) {
				return DOWNLOAD_ERROR;
			} else if (state == DOWNLOAD_FAIL.getValue()) {
				return DOWNLOAD_FAIL;
			} else if (state == WAITING_FOR_UPLOAD.getValue()) {
				return WAITING_FOR_UPLOAD;
			} else if (state == UPLOAD_ING.getValue()) {
				return UPLOAD_ING;
			} else if (state == UPLOAD_COMPLETE.getValue()) {
				return UPLOAD_COMPLETE;
			} else if (state == UPLOAD_ERROR.getValue()) {
				return UPLOAD_ERROR;
			} else if (state == UPLOAD_FAIL.getValue()) {
				return UPLOAD_FAIL;
			} else if (state == WAITING_FOR_UPDATE.getValue()) {
				return WAITING_FOR_UPDATE;
			} else if (state == UPDATE_SUCCESS.getValue()) {
				return UPDATE_SUCCESS;
			} else if (state == UPDATE_TIMEOUT.getValue()) {
				return UPDATE_TIMEOUT;
			} else {
				return NONE;
			}
		}
	}
	
	public RomUpdateInfo() {
		
	}
	
	/**
	 * Copies every stored column except id_ and romUpdateState, which keep -1 and NONE.
	 */
	public RomUpdateInfo(String ownerId, RomCheckInfo romCheckInfo) {
		this.ownerId = ownerId;
		this.deviceId = romCheckInfo.getDeviceId();
		this.hasUpdate = romCheckInfo.isHasUpdate();
		this.newestRomVersion = romCheckInfo.getNewestRomVersion();
		this.currentRomVersion = romCheckInfo.getCurrentRomVersion();
		this.createTime = romCheckInfo.getCreateTime();
		this.changeLog = romCheckInfo.getChangeLog();
		this.downUrl = romCheckInfo.getDownloadUrl();
		this.fileMd5 = romCheckInfo.getFileMd5();
	}

	@Override
	public String toString() {
		return "RomUpdateInfo [handler=" + handler + ", id_=" + id_ + ", ownerId=" + ownerId + ", progress=" + progress + ", totalProgress=" + totalProgress + ", deviceId=" + deviceId
				+ ", hasUpdate=" + hasUpdate + ", newestRomVersion=" + newestRomVersion + ", currentRomVersion=" + currentRomVersion + ", createTime=" + createTime + ", changeLog=" + changeLog
				+ ", downUrl=" + downUrl + ", fileMd5=" + fileMd5 + ", romUpdateState=" + romUpdateState + "]";
	}

	/**
	 * Refreshes the record from a newer check result, keeping ownerId, id_, progress and state,
	 * and returns this.
	 */
	public RomUpdateInfo updateInfo(RomCheckInfo romCheckInfo) {
		this.deviceId = romCheckInfo.getDeviceId();
		this.hasUpdate = romCheckInfo.isHasUpdate();
		this.newestRomVersion = romCheckInfo.getNewestRomVersion();
		this.currentRomVersion = romCheckInfo.getCurrentRomVersion();
		this.createTime = romCheckInfo.getCreateTime();
		this.changeLog = romCheckInfo.getChangeLog();
		this.downUrl = romCheckInfo.getDownloadUrl();
		this.fileMd5 = romCheckInfo.getFileMd5();
		return this;
	}
}
