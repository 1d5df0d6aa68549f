/*
 * Describes where and how one recorded stretch is stored, as public fields with no methods or
 * checks.
 */
package com.velravik.video.sdk.cloud.storage.response;

/**
 * One entry of the answer to VelravikCloud.getCloudRecordPlayInfo.
 */
public class UserDeviceGetRecordInfoResponse {

	public int save_site;
	public String save_path;
	/**
	 * A long, so offsets past the int range fit.
	 */
	public long pos_offset;
	public int record_version;
	public int audio_type;
	public int video_type;
	public String bucket;
	public String host_name;
	public int file_index;
	public long start_time;
	public int time_len;
}
