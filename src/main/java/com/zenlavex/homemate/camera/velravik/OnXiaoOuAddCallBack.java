/*
 * Reports whether adding the camera worked; neither method passes any detail.
 */
package com.zenlavex.homemate.camera.velravik;

/**
 * 小欧摄像头加入大拿平台的结果
 */
public interface OnXiaoOuAddCallBack {
    void addSuccess();

    void addFail();
}
