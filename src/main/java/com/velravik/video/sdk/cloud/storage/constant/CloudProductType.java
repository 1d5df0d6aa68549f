package com.velravik.video.sdk.cloud.storage.constant;

/**
 * 使用云服务的产品类型
 */
public enum CloudProductType {

    CAMERA,   //摄像机
    DOORBELL; //门铃
}
