/*
 * Gets the outcome of adding scene bindings for uid: a result code, the bindings added and the
 * failures.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * 场景绑定添加的结果上报
 */
public interface OnSceneBindAddListener {
    void onSceneBindAddReport(String uid, int result, List<SceneBind> sceneBindAdded, List<BindFail> sceneBindFail);
}
