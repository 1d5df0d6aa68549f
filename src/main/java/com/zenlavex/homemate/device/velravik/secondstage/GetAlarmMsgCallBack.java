package com.zenlavex.homemate.device.velravik.secondstage;

import com.zenlavex.homemate.device.velravik.FormatPushMsg;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Results of AlarmMsgBiz: the alarm messages grouped by day, newest day first.
 */
public interface GetAlarmMsgCallBack {
    void success(LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap, String loadType, PullListMaskController.ListViewState listViewState, boolean isRefresh);

    void fail(String errorMsg);
}
