/*
 * Carries one download between the file list and DownService. It holds where the object sits on
 * the cloud (site_url, site_path, cloud_file_name), where it goes locally, and its progress in
 * transfer_size and speed. The object is turned into JSON to be handed over, so a copy read back
 * has a null taskHandler until setTaskHandler is called. getFileType sorts a name into picture,
 * video or other for file_type.
 */
package com.velravik.cloud.domain;

import com.velravik.cloud.utils.FileUtils;
import com.velravik.oss.OssHttpClient;

/**
 * A file to download, handed to DownService as JSON. local_id is the file's row in the local
 * database, real_id its id on the cloud.
 */
public class DownEntity {

	private long local_id;
	private String real_id;
	private String site_url;
	private String site_path;
	private String local_path;
	private String cloud_file_name;
	private String file_name;
	private double file_size;
	private double transfer_size;
	private double speed;
	private int file_type;
	private String thumbUrl;
	private boolean selected;
	private boolean folder;
	/** Set once the download runs; not sent along with the JSON. */
	private transient OssHttpClient.Handler taskHandler;

	/**
	 * An empty constructor lets the object be built before its fields are filled, as a JSON reader
	 * does.
	 */
	public DownEntity() {
	}

	/**
	 * Sets every field, including the handler; pass null when no transfer is running yet.
	 */
	public DownEntity(long local_id, String real_id, String site_url, String site_path, String local_path,
			String cloud_file_name, String file_name, double file_size, double transfer_size, double speed,
			int file_type, String thumbUrl, boolean selected, boolean folder, OssHttpClient.Handler taskHandler) {
		this.local_id = local_id;
		this.real_id = real_id;
		this.site_url = site_url;
		this.site_path = site_path;
		this.local_path = local_path;
		this.cloud_file_name = cloud_file_name;
		this.file_name = file_name;
		this.file_size = file_size;
		this.transfer_size = transfer_size;
		this.speed = speed;
		this.file_type = file_type;
		this.thumbUrl = thumbUrl;
		this.selected = selected;
		this.folder = folder;
		this.taskHandler = taskHandler;
	}

	/**
	 * 1 for a picture, 2 for a video, 0 for any other file, judged by the name.
	 */
	public static int getFileType(String fileName) {
		// The image check comes first, so a name that both checks accept counts as a picture (1).
		if (FileUtils.fileIsImageByName(fileName)) {
			return 1;
		} else if (FileUtils.fileIsVideoByName(fileName)) {
			return 2;
		}
		return 0;
	}

	public long getLocal_id() {
		return local_id;
	}

	public void setLocal_id(long local_id) {
		this.local_id = local_id;
	}

	public String getReal_id() {
		return real_id;
	}

	public void setReal_id(String real_id) {
		this.real_id = real_id;
	}

	public String getSite_url() {
		return site_url;
	}

	public void setSite_url(String site_url) {
		this.site_url = site_url;
	}

	public String getSite_path() {
		return site_path;
	}

	public void setSite_path(String site_path) {
		this.site_path = site_path;
	}

	public String getLocal_path() {
		return local_path;
	}

	public void setLocal_path(String local_path) {
		this.local_path = local_path;
	}

	public String getCloud_file_name() {
		return cloud_file_name;
	}

	public void setCloud_file_name(String cloud_file_name) {
		this.cloud_file_name = cloud_file_name;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	/**
	 * file_size has no getter in this class; like speed, file_type, thumbUrl and selected, it
	 * leaves the object only through its serialized form.
	 */
	public void setFile_size(double file_size) {
		this.file_size = file_size;
	}

	public double getTransfer_size() {
		return transfer_size;
	}

	public void setTransfer_size(double transfer_size) {
		this.transfer_size = transfer_size;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public void setFile_type(int file_type) {
		this.file_type = file_type;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * folder marks a directory entry and is set separately from file_type, which getFileType
	 * derives from the name alone.
	 */
	public boolean isFolder() {
		return folder;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}

	public OssHttpClient.Handler getTaskHandler() {
		return taskHandler;
	}

	public void setTaskHandler(OssHttpClient.Handler taskHandler) {
		this.taskHandler = taskHandler;
	}
}
