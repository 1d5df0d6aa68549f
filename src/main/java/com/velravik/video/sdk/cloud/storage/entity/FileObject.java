/*
 * Mutable bean for one cloud space entry, either a file or a directory. The fields mirror one
 * entry of an object list. fileType and createTime are the values the system sort order uses.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;

/**
 * 云空间中的对象(文件或目录)
 */
public class FileObject {

    /**
     * Identifier of this object, used to refer to it in later requests.
     */
    private String id;
    private String fileName;
    /**
     * Identifier of the directory this object belongs to.
     */
    private String dirId;
    /**
     * The size is a double, so fractional values are kept as received.
     */
    private double fileSize;
    /**
     * This can be null when it comes from FileObjectType.getType with a number outside 0 to 2. In
     * the system sort, 2 (special directory) ranks above 1 (normal directory), which ranks above 0
     * (file).
     */
    private FileObjectType fileType;
    private String suffix;
    /**
     * The creation time as a long. Within a type, newer objects come first in the system sort.
     */
    private long createTime;
    /**
     * The name the object is stored under in the cloud, apart from fileName.
     */
    private String cloudObjectName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public double getFileSize() {
        return fileSize;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public FileObjectType getFileType() {
        return fileType;
    }

    public void setFileType(FileObjectType fileType) {
        this.fileType = fileType;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCloudObjectName() {
        return cloudObjectName;
    }

    public void setCloudObjectName(String cloudObjectName) {
        this.cloudObjectName = cloudObjectName;
    }
}
