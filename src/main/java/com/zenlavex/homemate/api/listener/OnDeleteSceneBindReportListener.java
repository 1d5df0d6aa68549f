/*
 * Single callback giving the uid, the result code, the ids of the deleted scene binds and the
 * BindFail entries that did not go through.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

/**
 * 删除场景绑定的结果上报
 */
public interface OnDeleteSceneBindReportListener {
    void onSceneBindFinish(String uid, int result, List<String> sceneBindDeleted, List<BindFail> sceneBindFailed);
}
