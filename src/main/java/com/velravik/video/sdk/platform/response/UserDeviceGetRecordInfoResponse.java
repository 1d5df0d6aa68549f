/*
 * Holds where one cloud record is stored, its audio and video type, and the bucket, secret and url
 * values, as public fields with no methods.
 */
package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getCloudRecordPlayInfo.
 */
public class UserDeviceGetRecordInfoResponse {

	public int save_site;
	public String save_path;
	public int pos_offset;
	public int record_version;
	public int audio_type;
	public int video_type;
	public String bucket;
	public String secret_id;
	public String secret_key;
	public String url;
}
