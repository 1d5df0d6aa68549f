package com.velravik.cloud.domain;

import com.velravik.cloud.utils.StringUtils;
import com.velravik.oss.OssHttpClient;

/**
 * A local file to upload, handed to UploadService as JSON. local_id is 0 for a new upload and the
 * transfer's row id when an earlier upload is resumed.
 */
public class UploadEntity {

	private long local_id;
	private String file_name;
	private int file_size;
	private int file_type;
	private long last_modify_time;
	private boolean select;
	private String suffix;
	private String target_dir_id;
	private String user_name;
	/** path of the local file */
	private String url;
	private String cloud_file_name;
	private String site_path;
	private String site_url;
	/** Set once the upload runs; not sent along with the JSON. */
	private transient OssHttpClient.Handler taskHandler;

	/**
	 * 0 for a picture, 1 for a video, 2 for any other file, judged by the name.
	 */
	public static int getUploadFileType(String fileName) {
		if (StringUtils.isPhotoRes(fileName)) {
			return 0;
		} else if (StringUtils.isVideoRes(fileName)) {
			return 1;
		}
		return 2;
	}

	public long getLocal_id() {
		return local_id;
	}

	public void setLocal_id(long local_id) {
		this.local_id = local_id;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public int getFile_size() {
		return file_size;
	}

	public void setFile_size(int file_size) {
		this.file_size = file_size;
	}

	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}

	public long getLast_modify_time() {
		return last_modify_time;
	}

	public void setLast_modify_time(long last_modify_time) {
		this.last_modify_time = last_modify_time;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getTarget_dir_id() {
		return target_dir_id;
	}

	public void setTarget_dir_id(String target_dir_id) {
		this.target_dir_id = target_dir_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCloud_file_name() {
		return cloud_file_name;
	}

	public void setCloud_file_name(String cloud_file_name) {
		this.cloud_file_name = cloud_file_name;
	}

	public String getSite_path() {
		return site_path;
	}

	public void setSite_path(String site_path) {
		this.site_path = site_path;
	}

	public String getSite_url() {
		return site_url;
	}

	public void setSite_url(String site_url) {
		this.site_url = site_url;
	}

	public OssHttpClient.Handler getTaskHanlder() {
		return taskHandler;
	}

	public void setTaskHandler(OssHttpClient.Handler taskHandler) {
		this.taskHandler = taskHandler;
	}
}
