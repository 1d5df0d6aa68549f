package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 上传文件之后添加对象
 */
public class ObjectAddRequest extends BaseRequest {

    private final String object_name;
    private final double object_size;
    private final int object_type;
    private final String flag;
    private final String site_path;
    private final String cloud_object_name;
    private final String pre_dir_id;

    public ObjectAddRequest(int requestId, FileObject object, String sitePath, String cloudObjectName, String preDirId) {
        super(PlatformCmd.objectAdd, requestId);
        this.object_name = object.getFileName();
        this.object_size = object.getFileSize();
        this.object_type = object.getFileType().getNum();
        this.flag = object.getSuffix();
        this.site_path = sitePath;
        this.cloud_object_name = cloudObjectName;
        this.pre_dir_id = preDirId;
    }
}
