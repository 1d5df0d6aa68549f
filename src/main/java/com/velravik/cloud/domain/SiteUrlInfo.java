package com.velravik.cloud.domain;

/**
 * Where the user's cloud files live and the temporary credentials to reach them. The site fields
 * come from the user's cloud info (OssManager.init) and the credentials from the cloud token.
 */
public class SiteUrlInfo {
	/** bucket of the user's files */
	public String cloud_buket;
	/** OSS host of the files */
	public String host_name;
	/** host that serves pictures and thumbnails */
	public String photo_url;
	/** folder of the user's objects inside the bucket, starting with "/" */
	public String site_path;
	public String access_id;
	public String access_key;
	public String token;
	/** expiry of the credentials */
	public long expireTime;
}
