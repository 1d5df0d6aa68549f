/*
 * Keeps one shared, lazily built receiver of clothes-horse status report events and passes each
 * report to a set of registered listeners. getInstance creates the object on first use through
 * double-checked locking on a volatile static field. The constructor subscribes it to events, so
 * reports are received from the first getInstance call on. Listeners are added and removed under
 * the object's lock. Each ClotheShorseStatusReportEvent whose status has a non-empty uid is handed
 * to every non-null listener.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnClotheShorseStatusReportListener;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseStatusReportEvent;
import com.zenlavex.homemate.model.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 智能晾衣架状态上报
 */

public class ClotheShorseStatusReport extends BaseAppToGatewayOrServer {

    @SuppressWarnings("unused")
    private static final String TAG = ClotheShorseStatusReport.class.getSimpleName();
    /**
     * 继承BaseAppToGatewayOrServer类,调用getInstance()获取实例,这可以确保只有一个实例
     */
    private static volatile ClotheShorseStatusReport sClotheShorseStatusReport;
    /**
     * 用户用来获取结果的listener
     */
    private Set<OnClotheShorseStatusReportListener> mClotheShorseStatusReportListeners = new HashSet<>();

    /**
     * 构造函数，注册
     *
     * @param context 上下文
     */
    private ClotheShorseStatusReport(Context context) {
        // mContext is inherited. A null argument is accepted only when mContext already holds a
        // context; otherwise construction throws NullPointerException.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.Please call resetContext(Context " +
                    "context) first.");
        }
        // A non-null argument replaces any context already held.
        if (context != null) {
            mContext = context;
        }
        // The singleton stays subscribed for as long as it exists; nothing in this class
        // unregisters it.
        registerEvent(this);
    }

    /**
     * 获取智能晾衣架状态上报实例
     *
     * @param context 上下文
     * @return 智能晾衣架状态上报实例
     */
    public static ClotheShorseStatusReport getInstance(Context context) {
        return getObj(context);
    }

    /**
     * 获取智能晾衣架状态上报实例
     *
     * @param context 上下文
     * @return 返回晾衣架状态实例
     */
    private static ClotheShorseStatusReport getObj(Context context) {
        // The unsynchronized check skips the lock once the instance exists. Only the first
        // successful call's context is used; later contexts are ignored.
        if (sClotheShorseStatusReport == null) {
            initClotheShorseStatusReport(context);
        }
        return sClotheShorseStatusReport;
    }

    private static synchronized void initClotheShorseStatusReport(Context context) {
        // Checked again under the class lock, so two threads that both saw null cannot each build
        // an instance.
        if (sClotheShorseStatusReport == null) {
            sClotheShorseStatusReport = new ClotheShorseStatusReport(context);
        }
    }

    /**
     * 注册晾衣架状态上报监听
     *
     * @param onClotheShorseStatusReportListener 晾衣架状态上报回调
     */
    public void registerClotheShorseStatusReport(OnClotheShorseStatusReportListener
                                                         onClotheShorseStatusReportListener) {
        MyLogger.commLog().d("registerClotheShorseStatusReport()-listener:" +
                onClotheShorseStatusReportListener);
        synchronized (this) {
            // HashSet semantics: adding the same listener twice keeps one entry, so it is called
            // once per report. A null listener is stored but skipped during dispatch.
            mClotheShorseStatusReportListeners.add(onClotheShorseStatusReportListener);
        }
    }

    /**
     * 移除智能晾衣架状态上报监听
     *
     * @param onClotheShorseStatusReportListener 上报监听
     */
    public void unregisterClotheShorseStatusReport(OnClotheShorseStatusReportListener
                                                           onClotheShorseStatusReportListener) {
        // Removing a listener that was never added leaves the set unchanged.
        if (onClotheShorseStatusReportListener != null) {
            synchronized (this) {
                mClotheShorseStatusReportListeners.remove(onClotheShorseStatusReportListener);
            }
        }
    }


    /**
     * 回调
     *
     * @param clotheShorseStatusReportEvent 智能晾衣架状态上报事件
     */
    public final void onEventMainThread(ClotheShorseStatusReportEvent
                                                clotheShorseStatusReportEvent) {

        // Reports whose status has an empty uid are dropped without calling any listener.
        String uid = clotheShorseStatusReportEvent.getClotheShorseStatus().getUid();
        if (!StringUtil.isEmpty(uid)) {
            synchronized (this) {
                MyLogger.commLog().d("onEventMainThread()-mClotheShorseStatusReportListeners:" +
                        mClotheShorseStatusReportListeners);
                // Dispatch holds this object's lock, so register or unregister calls from other
                // threads wait until every listener has returned.
                for (OnClotheShorseStatusReportListener listener :
                        new HashSet<OnClotheShorseStatusReportListener>(mClotheShorseStatusReportListeners)) {
                    if (listener != null) {
                        // Listeners run over a copy of the set, so one may register or unregister
                        // from inside this callback.
                        listener.onClotheShorseStatusReport(clotheShorseStatusReportEvent.
                                getClotheShorseStatus());
                    }
                }
            }
        }

    }


}
