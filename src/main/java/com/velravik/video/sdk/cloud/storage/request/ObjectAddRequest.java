package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 上传文件之后添加对象: VelravikCloud.objectAdd hands on what its callers pass, the cloud file
 * name, the OSS host and the site path (see getUploadObjectInfo); the folder is the object's own.
 */
public class ObjectAddRequest extends BaseRequest {

    private final String object_name;
    private final double object_size;
    private final int object_type;
    private final String flag;
    private final String cloud_object_name;
    private final String host_name;
    private final String site_path;
    private final String pre_dir_id;

    public ObjectAddRequest(int requestId, FileObject object, String cloudObjectName, String hostName, String sitePath) {
        super(PlatformCmd.objectAdd, requestId);
        this.object_name = object.getFileName();
        this.object_size = object.getFileSize();
        this.object_type = object.getFileType().getNum();
        this.flag = object.getSuffix();
        this.cloud_object_name = cloudObjectName;
        this.host_name = hostName;
        this.site_path = sitePath;
        this.pre_dir_id = object.getDirId();
    }
}
