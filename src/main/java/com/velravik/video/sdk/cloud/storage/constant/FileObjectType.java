package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 云空间对象的类型; 值大的在系统排序中排在前面
 */
public enum FileObjectType {

    USER_UPLOAD_FILE(0), //用户上传的文件
    NORMAL_DIR(1), //普通目录
    SPECIAL_DIR(2); //特殊(系统)目录

    private int num;

    FileObjectType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * 获取 object_type 值对应的 FileObjectType
     *
     * @return 无效值返回 null
     */
    public static FileObjectType getType(int num) {
        for (FileObjectType value : values()) {
            if (value.num == num) {
                return value;
            }
        }
        return null;
    }
}
