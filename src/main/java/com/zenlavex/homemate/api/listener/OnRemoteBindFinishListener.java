/*
 * Single callback for adding or modifying remote binds; isAddRemoteBinds tells which, alongside
 * the RemoteBind list that succeeded and the BindFail entries.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;

import java.util.List;

/**
 * 遥控器绑定添加或修改的结果上报
 */
public interface OnRemoteBindFinishListener {
    void onRemoteBindFinish(String uid, boolean isAddRemoteBinds, int result, List<RemoteBind> successBinds, List<BindFail> failBinds);
}
