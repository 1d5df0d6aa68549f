package com.zenlavex.homemate.device.home;

import com.zenlavex.homemate.scenelinkage.SceneItemInfo;

import java.util.List;

/**
 * The view of a room's common scenes, filled by RoomScenePresenter.
 */
public interface RoomSceneView {
    void initRoomSceneView(List<SceneItemInfo> sceneItemInfos);
}
