package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 对象列表的排序方式; SORT_BY_SYS 由 VelravikCloud 在本地排序, 其余按服务器返回的顺序
 */
public enum FileObjectSortMethod {

    SORT_BY_SYS(0), //系统排序: 特殊目录, 普通目录, 文件, 同类按时间新的在前
    SORT_BY_TIME_DSCE(1); //按时间降序

    private int num;

    FileObjectSortMethod(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
