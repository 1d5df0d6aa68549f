package com.zenlavex.homemate.camera.velravik;

import java.util.List;

/**
 * 局域网搜索小欧摄像头的结果: the ids of the cameras that can be added
 */
public interface OnXiaoOuSearchCallBack {
    void searchSuccess(List<String> deviceIds);

    void searchFail();
}
