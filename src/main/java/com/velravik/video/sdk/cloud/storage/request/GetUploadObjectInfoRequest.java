/*
 * Asks for upload information for a set of files, one page at a time. Each FileObject is copied,
 * in list order, into an UploadObject that holds only its name, size and suffix. The paging values
 * pass through unchecked.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;
import java.util.ArrayList;
import java.util.List;

/**
 * 取上传信息
 */
public class GetUploadObjectInfoRequest extends BaseRequest {

    private final List<UploadObject> objects;
    private final int page_no;
    private final int page_size;

    public GetUploadObjectInfoRequest(int requestId, List<FileObject> objects, int pageNum, int pageSize) {
        super(PlatformCmd.getUploadObjectInfo, requestId);
        this.objects = UploadObject.of(objects);
        this.page_no = pageNum;
        this.page_size = pageSize;
    }

    /**
     * 请求中要上传的一个文件
     */
    static class UploadObject {
        private final String object_name;
        /**
         * object_size is the double taken from getFileSize, and the file suffix goes out in the
         * field named flag.
         */
        private final double object_size;
        private final String flag;

        UploadObject(FileObject object) {
            this.object_name = object.getFileName();
            this.object_size = object.getFileSize();
            this.flag = object.getSuffix();
        }

        /**
         * An empty list gives an empty objects list; a null list or a null element throws
         * NullPointerException.
         */
        static List<UploadObject> of(List<FileObject> objects) {
            List<UploadObject> list = new ArrayList<UploadObject>();
            for (FileObject object : objects) {
                list.add(new UploadObject(object));
            }
            return list;
        }
    }
}
