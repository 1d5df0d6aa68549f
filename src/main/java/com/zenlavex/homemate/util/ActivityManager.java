/*
 * Keeps a process-wide registry of open Activities: one global stack that callers fill and drain
 * with push and pop, plus named page flows, each with its own stack, so a multi-screen flow can be
 * closed as a unit. A flow is opened with beginActivityPath, grown with pushActivityInPath and
 * closed with endActivityPath, which finishes every Activity in it. An Activity may sit in the
 * global stack and in a flow stack at once, and the two are tracked independently.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ActivityManager {

    private static volatile ActivityManager instance;

    private volatile Stack<Activity> activityStack = new Stack<>();

    /**
     * 页面流名称与其页面栈的映射
     */
    private volatile Map<String, Stack<Activity>> pathActivityStackMap = new HashMap<>();

    private ActivityManager() {

    }

    /**
     * Creates the single instance lazily on the first call; later calls return that same object.
     */
    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 将当前Activity推入栈中
     *
     * @param activity 待入栈的Activity
     */
    public void pushActivity(Activity activity) {
        MyLogger.aLog().d("pushActivity:" + activity);
        if (activity != null) {
            activityStack.add(activity);
        }
    }

    /**
     * 将指定Activity移出栈
     *
     * @param activity 待移出的Activity
     */
    public void popActivity(Activity activity) {
        MyLogger.aLog().d("popActivity:" + activity);
        if (activity != null) {
            // Stack.remove matches by equals and drops only the first occurrence, so an Activity
            // pushed twice needs two pops; removing one that is absent does nothing.
            activityStack.remove(activity);
        }
    }

    /**
     * 退出其它Activity
     *
     * @param currentActivity 保留的Activity
     */
    public void popOtherActivity(Activity currentActivity) {
        MyLogger.aLog().d("currentActivity:" + currentActivity);
        if (currentActivity == null) return;

        // Only finishes the other Activities; their entries stay in activityStack until
        // popActivity removes them.
        for (Activity activity : activityStack) {
            MyLogger.aLog().d("popOtherActivity activity:" + activity);
            if (activity != null && activity != currentActivity) {
                activity.finish();
            }
        }
    }

    /**
     * 退出栈中所有的Activity
     */
    public void popAllActivity() {
        for (Activity activity : activityStack) {
            MyLogger.aLog().d("popAllActivity activity:" + activity);
            activity.finish();
        }
        // Cleared after the loop, so later popActivity calls for these Activities find nothing and
        // do nothing.
        activityStack.clear();
    }


    /**
     * 开启一段页面流
     *
     * @param activityPath 页面流的名称
     * @param firstActivity 页面流的第一个页面
     */
    public void beginActivityPath(String activityPath, Activity firstActivity) {
        MyLogger.aLog().d("beginActivityPath: pathName:" + activityPath + " activity:" + firstActivity);
        Stack<Activity> pathActivityStack = pathActivityStackMap.get(activityPath);
        // Reusing a name clears its old stack without finishing those Activities, so a restarted
        // flow does not close screens from the earlier run.
        if (pathActivityStack == null) {
            pathActivityStack = new Stack<>();
            pathActivityStackMap.put(activityPath, pathActivityStack);
        } else {
            //清除历史数据
            pathActivityStack.clear();
        }
        if (firstActivity != null) {
            pathActivityStack.add(firstActivity);
        }
    }

    /**
     * 页面流中执行页面跳转
     *
     * @param activityPath 页面流的名称
     * @param activity 要推送的页面
     */
    public void pushActivityInPath(String activityPath, Activity activity) {
        MyLogger.aLog().d("pushActivityInPath:" + activity);
        if (activity != null) {
            Stack<Activity> pathActivityStack = pathActivityStackMap.get(activityPath);
            // A name whose flow was never begun is silently ignored.
            if (pathActivityStack != null) {
                pathActivityStack.add(activity);
            }
        }
    }

    /**
     * 页面流中执行页面关闭操作
     *
     * @param activityPath 页面流的名称
     * @param currentActivity 要退出的页面
     */
    public void popActivityFromPath(String activityPath, Activity currentActivity) {
        MyLogger.aLog().d("popActivityFromPath:" + currentActivity);
        if (currentActivity != null) {
            Stack<Activity> pathActivityStack = pathActivityStackMap.get(activityPath);
            if (pathActivityStack != null) {
                pathActivityStack.remove(currentActivity);
            }
        }
    }

    /**
     * 结束页面流
     * @param activityPath 页面流的名称
     */
    public void endActivityPath(String activityPath) {
        MyLogger.aLog().d("endActivityPath pathName:" + activityPath);
        Stack<Activity> pathActivityStack = pathActivityStackMap.get(activityPath);
        if (pathActivityStack != null) {
            for (Activity activity : pathActivityStack) {
                MyLogger.aLog().d("endActivityPath activity:" + activity);
                activity.finish();
            }
            // The emptied stack stays in the map, so the same name can be begun again and reuses
            // it.
            pathActivityStack.clear();
        }
    }

}
