/*
 * Requests weather for a longitude and latitude and passes the result to the abstract
 * onQueryWeatherResult, then to eventDataListener. The context is the application context. Real
 * replies and failures posted by onAsyncException both arrive in onEventMainThread. It drops any
 * whose serial is not accepted or when this object is no longer registered on EventBus.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CmdManage;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.WeatherInfo;
import com.zenlavex.homemate.event.QueryWeatherEvent;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

/**
 * @Description: 查询天气类
 * @类名：QueryWeather.java
 */
public abstract class QueryWeather extends BaseRequest {
    private static final String TAG = QueryWeather.class.getSimpleName();

    private Context mContext;

    public QueryWeather() {
        mContext = ViHomeApplication.getAppContext();
    }

    public void startQueryWeather(String uid, double longitude, double latitude) {
        Command cmd = CmdManage.queryWeatherCmd(mContext, uid, longitude, latitude);
        doRequestAsync(mContext, this, cmd);
    }

    public final void onEventMainThread(QueryWeatherEvent event) {
        int resSerial = event.getSerial();
        // Unlike the other requests this checks EventBus registration instead of a command code,
        // so a reply after unregisterEvent is ignored.
        if (!needProcess(resSerial) || !EventBus.getDefault().isRegistered(this)) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + resSerial + ",serial:" + mSerials);
            return;
        }
        stopRequest(resSerial);
        unregisterEvent(this);
        // The subclass callback runs before the listener; weatherInfo is null for failures built
        // in onAsyncException.
        onQueryWeatherResult(event.getResult(), event.getWeatherInfo());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        MyLogger.commLog().e("onAsyncException()-uid:" + uid + ",errorCode:" + result);
        // 发送失败的错误码转换为天气请求失败的错误码
        if (result == ErrorCode.TIMEOUT) {
            result = 353;
        }
        EventBus.getDefault().post(new QueryWeatherEvent(8, serial, result, null));
    }

    public abstract void onQueryWeatherResult(int result, WeatherInfo weatherInfo);
}
