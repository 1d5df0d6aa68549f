package com.velravik.video.sdk.platform.constant;

/**
 * 分享操作. 服务器只接收 ADD_PRIVATE_SHARE 和 CANCEL_SHARE, 其余操作由 Session 转换
 */
public enum ShareActionType {

    ADD_PRIVATE_SHARE(1),   //添加私有分享
    CANCEL_SHARE(2),        //取消分享
    SET_PUBLIC_SHARE(3),    //设为公开分享
    CANCEL_PUBLIC_SHARE(4), //取消公开分享
    CANCEL_ALL_SHARE(5);    //取消全部分享

    private int num;

    ShareActionType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
