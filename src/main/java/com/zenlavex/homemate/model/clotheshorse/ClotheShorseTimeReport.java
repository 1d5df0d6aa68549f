/*
 * Keeps one shared, lazily built receiver of clothes-horse countdown report events and passes each
 * report to registered listeners. getInstance builds the instance on first use with double-checked
 * locking over the volatile sClotheShorseStatusReport field. The constructor subscribes the
 * instance to events, so countdown reports flow from the first getInstance call on. The listener
 * set is changed and read under the instance's lock. Each ClotheShorseTimeReportEvent whose
 * countdown data has a non-empty uid is given to every non-null listener.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnClotheShorseTimeReportListener;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseTimeReportEvent;
import com.zenlavex.homemate.model.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 智能晾衣架倒计时上报
 */

public class ClotheShorseTimeReport extends BaseAppToGatewayOrServer {

    @SuppressWarnings("unused")
    private static final String TAG = ClotheShorseTimeReport.class.getSimpleName();
    /**
     * 继承BaseAppToGatewayOrServer类,调用getInstance()获取实例,这可以确保只有一个实例
     */
    private static volatile ClotheShorseTimeReport sClotheShorseStatusReport;
    /**
     * 用户用来获取结果的listener
     */
    private Set<OnClotheShorseTimeReportListener> mClotheShorseTimeReportListeners = new
            HashSet<>();

    /**
     * 构造函数，注册
     *
     * @param context 上下文
     */
    private ClotheShorseTimeReport(Context context) {
        // Construction needs a context either as the argument or already in the inherited
        // mContext; with neither, it throws NullPointerException.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.Please call resetContext(Context " +
                    "context) first.");
        }
        // A non-null argument overwrites whatever context was already held.
        if (context != null) {
            mContext = context;
        }
        // Subscribes once, at creation; this class has no path that unsubscribes the singleton.
        registerEvent(this);
    }

    /**
     * 获取智能晾衣架倒计时上报实例
     *
     * @param context 上下文
     * @return 智能晾衣架倒计时上报实例
     */
    public static ClotheShorseTimeReport getInstance(Context context) {
        return getObj(context);
    }

    /**
     * 获取智能晾衣架倒计时上报实例
     *
     * @param context 上下文
     * @return 返回晾衣架倒计时上报实例
     */
    private static ClotheShorseTimeReport getObj(Context context) {
        // The fast path reads the volatile field without locking. The context passed on later
        // calls is ignored once the instance exists.
        if (sClotheShorseStatusReport == null) {
            initClotheShorseTimeReport(context);
        }
        return sClotheShorseStatusReport;
    }

    private static synchronized void initClotheShorseTimeReport(Context context) {
        // The second null check inside the synchronized method ensures that threads racing past
        // the first check still create only one instance.
        if (sClotheShorseStatusReport == null) {
            sClotheShorseStatusReport = new ClotheShorseTimeReport(context);
        }
    }

    /**
     * 注册晾衣架倒计时上报监听
     *
     * @param onClotheShorseTimeReportListener 晾衣架倒计时上报回调
     */
    public void registerClotheShorseTimeReport(OnClotheShorseTimeReportListener
                                                       onClotheShorseTimeReportListener) {
        MyLogger.commLog().d("registerClotheShorseTimeReport()-listener:" +
                onClotheShorseTimeReportListener);
        synchronized (this) {
            // Set semantics: registering the same listener again adds nothing, so it is still
            // called once per report. A null listener is kept but never called.
            mClotheShorseTimeReportListeners.add(onClotheShorseTimeReportListener);
        }
    }

    /**
     * 移除智能晾衣架倒计时上报监听
     *
     * @param onClotheShorseTimeReportListener 上报监听
     */
    public void unregisterClotheShorseTimeReport(OnClotheShorseTimeReportListener
                                                         onClotheShorseTimeReportListener) {
        // A listener that is not present is silently ignored.
        if (onClotheShorseTimeReportListener != null) {
            synchronized (this) {
                mClotheShorseTimeReportListeners.remove(onClotheShorseTimeReportListener);
            }
        }
    }


    /**
     * 回调
     *
     * @param clotheShorseTimeReportEvent 智能晾衣架倒计时上报事件
     */
    public final void onEventMainThread(ClotheShorseTimeReportEvent
                                                clotheShorseTimeReportEvent) {

        // Countdown data with an empty uid is discarded before any listener is reached.
        String uid = clotheShorseTimeReportEvent.getClotheShorseTime().getUid();
        if (!StringUtil.isEmpty(uid)) {
            synchronized (this) {
                MyLogger.commLog().d("onEventMainThread()-mClotheShorseTimeReportListeners:" +
                        mClotheShorseTimeReportListeners);
                // Listeners run under the lock over a copy of the set, so one may register or
                // unregister from inside this callback.
                for (OnClotheShorseTimeReportListener listener :
                        new HashSet<OnClotheShorseTimeReportListener>(mClotheShorseTimeReportListeners)) {
                    // Null entries are skipped rather than stopping the loop.
                    if (listener != null) {
                        listener.onClotheShorseTimeReport(clotheShorseTimeReportEvent.
                                getClotheShorseTime());
                    }
                }
            }
        }

    }


}
