/*
 * Reports how a deletion ended: deleteSuccess passes the uid, and deleteFail passes nothing.
 */
package com.zenlavex.homemate.camera.velravik;

/**
 * 删除小欧摄像头的结果
 */
public interface OnDeleteXiaoOuCallBack {
    void deleteSuccess(String uid);

    void deleteFail();
}
