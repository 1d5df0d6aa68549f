/*
 * Setter-filled bean with where to fetch one cloud space object: host name, bucket, site path and
 * object name.
 */
package com.velravik.video.sdk.cloud.storage.entity;

/**
 * 下载一个云空间对象所需的信息
 */
public class DownLoadObjectInfo {

    private String objectId;
    private String hostName;
    /**
     * The bucket that holds the object on hostName.
     */
    private String bucket;
    /**
     * The path under the bucket that leads to the object.
     */
    private String sitePath;
    /**
     * The object's name in cloud storage, as distinct from its display name.
     */
    private String cloudObjectName;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getSitePath() {
        return sitePath;
    }

    public void setSitePath(String sitePath) {
        this.sitePath = sitePath;
    }

    public String getCloudObjectName() {
        return cloudObjectName;
    }

    public void setCloudObjectName(String cloudObjectName) {
        this.cloudObjectName = cloudObjectName;
    }
}
