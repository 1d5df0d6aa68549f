package com.velravik.cloud.constant;

/**
 * Intent actions and extra keys shared by the cloud screens and the upload and download services.
 */
public class Constants {

	/** Broadcast: the number of running transfers changed. */
	public static final String ACTION_LOAD_COUNT_CHANGE = "com.velravik.cloud.ACTION_LOAD_COUNT_CHANGE";
	/** Broadcast: an upload finished; carries "local_id". */
	public static final String ACITON_LOAD_COMPLETE = "com.velravik.cloud.ACITON_LOAD_COMPLETE";

	public static final String ACTION_UPLOAD_LIST = "com.velravik.cloud.ACTION_UPLOAD_LIST";
	public static final String ACTION_UPLOAD_CANCEL_TASK = "com.velravik.cloud.ACTION_UPLOAD_CANCEL_TASK";
	public static final String ACTION_UPLOAD_CANCEL_ALL_TASK = "com.velravik.cloud.ACTION_UPLOAD_CANCEL_ALL_TASK";
	public static final String ACTION_DOWNLOAD_CANCEL_ALL_TASK = "com.velravik.cloud.ACTION_DOWNLOAD_CANCEL_ALL_TASK";
	/** Marks transfers left unfinished by an earlier run of the process. */
	public static final String ACTION_HANDLE_UNPLANNED_OUTAGES_TASKS = "com.velravik.cloud.ACTION_HANDLE_UNPLANNED_OUTAGES_TASKS";

	public static final String EXTRA_UPLOAD_LOCAL_ID = "EXTRA_UPLOAD_LOCAL_ID";
	public static final String EXTRA_SERVICE_TYPE = "EXTRA_SERVICE_TYPE";
	public static final String EXTRA_DEVICE_NAME = "EXTRA_DEVICE_NAME";
	public static final String EXTRA_DEVICE_CLASS_CODE = "EXTRA_DEVICE_CLASS_CODE";
	public static final String EXTRA_CLOUD_BIND_INFO = "EXTRA_CLOUD_BIND_INFO";
	public static final String EXTRA_USER_CLOUD_INFO = "EXTRA_USER_CLOUD_INFO";
}
