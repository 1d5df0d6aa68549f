/*
 * Two callbacks for scene binds: one for adding or modifying (isAdd tells which) that returns
 * SceneBind objects, and one for deletion that returns only ids; both carry BindFail entries.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * 场景绑定的结果上报
 */
public interface OnSceneBindFinishListener {
    void onSceneBindFinish(String uid, boolean isAdd, int result, List<SceneBind> sceneBinds, List<BindFail> bindFailList);

    void onDeleteSceneBindFinish(String uid, int result, List<String> sceneBindIds, List<BindFail> bindFailList);
}
