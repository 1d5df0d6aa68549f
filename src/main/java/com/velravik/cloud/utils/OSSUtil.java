package com.velravik.cloud.utils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.oss.manager.OssManager;

/**
 * OSS util.
 * Convenient to get specified OSS url, including photo url, photo thumbnail url and video url.
 */

public class OSSUtil {

    /**
     * return photo url or photo thumbnail url.
     *
     * @param picName photo name
     * @param isThumb flag of determining show thumbnail or not.
     * @return photo url or photo thumbnail url.
     */
    public static String getPhotoUrl(String picName, boolean isThumb) {
        // Both branches build the same key path. The thumbnail only appends "@50h" to the object
        // name.
        String pic_url = "";
        if (isThumb) {
            pic_url = getCloudUrl(picName + "@50h", true);
            LogUtil.i("OSSUtil", "pic_url = " + pic_url);
            return pic_url;
        } else {
            pic_url = getCloudUrl(picName, true);
            LogUtil.i("OSSUtil", "pic_url = " + pic_url);
            return pic_url;
        }
    }


    /**
     * return video url.
     *
     * @param objName video name
     * @return video url
     */
    public static String getVideoUrl(String objName) {
        String video_url = getCloudUrl(objName, false);
        LogUtil.i("OSSUtil", "video_url = " + video_url);
        return video_url;
    }

    /**
     * Generate photo and video url.
     *
     * @param filename name of photo/video
     * @param isPic    flag which determine that the name is photo or not.
     *                 if true, the photo site is used.
     *                 if false, the cloud host is used.
     * @return pic or video url, or null on failure.
     */
    private static String getCloudUrl(String filename, boolean isPic) {
        // Returns null while no site info is available, so callers of getPhotoUrl and getVideoUrl
        // must accept null.
        SiteUrlInfo info = VelravikCloudModule.getInstance().getSiteUrlInfo();

        if (info == null) {
            return null;
        }

        String cloud_bucket = info.cloud_buket;
        String dstSite;
        // Pictures are signed against photo_url and everything else against host_name. The object
        // key is built the same way in both cases.
        if (isPic) {
            dstSite = info.photo_url;
        } else {
            dstSite = info.host_name;
        }
        String accessID = info.access_id;
        String accessKey = info.access_key;
        String securityToken = info.token;
        long expireTime = info.expireTime;

        OSSClient ossClient = OssManager.getInstance().getOssClient
                (VelravikCloudModule.getContext(), accessID,
                        accessKey, securityToken, expireTime, dstSite);
        // Drops the first character of site_path, e.g. "/dir/" becomes "dir/", which is then
        // prefixed to the file name. An empty site_path makes substring throw.
        String site_path = info.site_path.substring(1);
        String obj;
        if (isPic) {
            obj = site_path + filename;
        } else {
            obj = site_path + filename;
        }
        String ret;
        try {
            // The same expireTime is passed both to the client credentials and as the URL
            // validity. Any exception while signing yields null.
            ret = ossClient.presignConstrainedObjectURL(cloud_bucket, obj, expireTime);
        } catch (Exception e) {
            ret = null;
            e.printStackTrace();
        }
        return ret;
    }
}
