/*
 * Modifies several objects in one request. Each FileObject is reduced, in list order, to a
 * ModifyObject holding its id, name and directory id. operation and uploadFlag are raw ints stored
 * unchecked.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改对象列表
 */
public class ObjectModifyRequest extends BaseRequest {

    private final List<ModifyObject> objects;
    private final int operation;
    private final int upload_flag;

    public ObjectModifyRequest(int requestId, List<FileObject> objects, int operation, int uploadFlag) {
        super(PlatformCmd.objectModify, requestId);
        this.objects = ModifyObject.of(objects);
        this.operation = operation;
        this.upload_flag = uploadFlag;
    }

    /**
     * 请求中要修改的一个对象
     */
    static class ModifyObject {
        private final String object_id;
        private final String object_name;
        private final String pre_dir_id;

        /**
         * Only the id, name and directory id are copied. Other FileObject values, such as size or
         * suffix, are not carried by this request.
         */
        ModifyObject(FileObject object) {
            this.object_id = object.getId();
            this.object_name = object.getFileName();
            this.pre_dir_id = object.getDirId();
        }

        /**
         * Empty input gives an empty list; a null list or a null element throws
         * NullPointerException.
         */
        static List<ModifyObject> of(List<FileObject> objects) {
            List<ModifyObject> list = new ArrayList<ModifyObject>();
            for (FileObject object : objects) {
                list.add(new ModifyObject(object));
            }
            return list;
        }
    }
}
