/*
 * Gets the outcome of deleting scene bindings for uid: a result code, the deleted bindings as
 * strings and the failures.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

/**
 * 场景绑定删除的结果上报
 */
public interface OnSceneBindDeleteListener {
    void onDeleteSceneBindDeleteReport(String uid, int result, List<String> sceneBindDeleted, List<BindFail> sceneBindFailed);
}
