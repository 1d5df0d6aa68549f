/*
 * Logging facade: one instance per tag is created when the class loads, and the static accessors
 * hand out these shared instances. Each level method passes its message through format, which
 * walks the current thread's stack trace to prefix the caller. An instance holds only its final
 * tag, so shared use carries no changing state.
 */
package com.zenlavex.homemate.util;

import android.util.Log;

/**
 * 日志工具. Each logger writes through android.util.Log under its own tag, with the calling
 * class, method and line in front of the message.
 */
public class MyLogger {
    /**
     * Logcat filters match tags by case, so "hlog", "llog", "wlog" and "wulog" must be searched in
     * lower case.
     */
    private static final MyLogger sCommLog = new MyLogger("commLog");
    private static final MyLogger sKLog = new MyLogger("kLog");
    private static final MyLogger sJLog = new MyLogger("jLog");
    private static final MyLogger sALog = new MyLogger("aLog");
    private static final MyLogger sBLog = new MyLogger("bLog");
    private static final MyLogger sHLog = new MyLogger("hlog");
    private static final MyLogger sLLog = new MyLogger("llog");
    private static final MyLogger sSLog = new MyLogger("sLog");
    private static final MyLogger sWLog = new MyLogger("wlog");
    private static final MyLogger sWuLog = new MyLogger("wulog");

    private final String mTag;

    private MyLogger(String tag) {
        mTag = tag;
    }

    public static MyLogger commLog() {
        return sCommLog;
    }

    public static MyLogger kLog() {
        return sKLog;
    }

    public static MyLogger jLog() {
        return sJLog;
    }

    public static MyLogger aLog() {
        return sALog;
    }

    public static MyLogger bLog() {
        return sBLog;
    }

    public static MyLogger hlog() {
        return sHLog;
    }

    public static MyLogger llog() {
        return sLLog;
    }

    public static MyLogger sLog() {
        return sSLog;
    }

    public static MyLogger wlog() {
        return sWLog;
    }

    public static MyLogger wulog() {
        return sWuLog;
    }

    public void v(Object msg) {
        Log.v(mTag, format(msg));
    }

    /**
     * Logs only where it is called from.
     */
    public void d() {
        Log.d(mTag, format(""));
    }

    public void d(Object msg) {
        Log.d(mTag, format(msg));
    }

    public void i(Object msg) {
        Log.i(mTag, format(msg));
    }

    public void w(Object msg) {
        Log.w(mTag, format(msg));
    }

    public void e(Object msg) {
        // A Throwable is logged with its stack trace as well, and its toString also goes into the
        // message text.
        if (msg instanceof Throwable) {
            Log.e(mTag, format(msg), (Throwable) msg);
        } else {
            Log.e(mTag, format(msg));
        }
    }

    /**
     * "[Class.method():line] msg", the caller being the first frame outside this class.
     */
    private String format(Object msg) {
        // A full stack trace is built on every log call, so each line costs more than a plain Log
        // call.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String self = MyLogger.class.getName();
        for (StackTraceElement element : trace) {
            String className = element.getClassName();
            if (className.equals(self) || className.startsWith("java.lang.Thread")
                    || className.startsWith("dalvik.")) {
                continue;
            }
            // Only the part after the last dot is kept, so a nested class shows as Outer$Inner.
            String simpleName = className.substring(className.lastIndexOf('.') + 1);
            return "[" + simpleName + "." + element.getMethodName() + "():" + element.getLineNumber() + "] " + msg;
        }
        // If no frame is left, only the message is logged; a null msg gives "null" on both paths.
        return String.valueOf(msg);
    }
}
