/*
 * Setter-filled bean with where one local file goes when uploaded: the cloud file name, site path,
 * bucket and host name.
 */
package com.velravik.video.sdk.cloud.storage.entity;

/**
 * 上传一个文件所需的信息
 */
public class FileObjectInfo {

    private String fileName;
    /**
     * The name in cloud storage. It can differ from fileName.
     */
    private String cloudFileName;
    /**
     * The path under the bucket where the upload is placed.
     */
    private String sitePath;
    private String bucket;
    private String hostName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCloudFileName() {
        return cloudFileName;
    }

    public void setCloudFileName(String cloudFileName) {
        this.cloudFileName = cloudFileName;
    }

    public String getSitePath() {
        return sitePath;
    }

    public void setSitePath(String sitePath) {
        this.sitePath = sitePath;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }
}
