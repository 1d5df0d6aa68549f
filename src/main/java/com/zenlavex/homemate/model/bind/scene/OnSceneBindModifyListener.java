/*
 * Gets the outcome of changing scene bindings for uid: a result code, the bindings changed and the
 * ones that failed.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

/**
 * 场景绑定修改的结果上报
 */
public interface OnSceneBindModifyListener {
    void onSceneBindModifyReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList);
}
