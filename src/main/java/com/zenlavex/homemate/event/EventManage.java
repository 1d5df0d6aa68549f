/*
 * Static helpers that wrap a LoadDataEvent in a MainEvent and post it on the default EventBus,
 * where any registered subscriber receives it.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.event.main.LoadDataEvent;
import com.zenlavex.homemate.model.main.MainEvent;

import de.greenrobot.event.EventBus;

public class EventManage {
    /**
     * 通知数据不存在
     */
    public static void noticeDataNotExist(String uid, boolean isLogin) {
        LoadDataEvent loadDataEvent = new LoadDataEvent(uid, isLogin);
        EventBus.getDefault().post(new MainEvent(loadDataEvent));
    }

    /**
     * Follows the same path as noticeDataNotExist, but passes true and 1 to the three-argument
     * LoadDataEvent constructor.
     */
    public static void noticeLoadData(String uid) {
        LoadDataEvent loadDataEvent = new LoadDataEvent(uid, true, 1);
        EventBus.getDefault().post(new MainEvent(loadDataEvent));
    }
}
