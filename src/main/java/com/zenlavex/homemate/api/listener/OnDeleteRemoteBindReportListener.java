/*
 * Single callback giving the uid, the result code, the removed bind ids and the BindFail entries
 * of a deletion.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

/**
 * 删除遥控器绑定的结果上报
 */
public interface OnDeleteRemoteBindReportListener {
    void onRemoteBindFinish(String uid, int result, List<String> bindIds, List<BindFail> bindFailList);
}
