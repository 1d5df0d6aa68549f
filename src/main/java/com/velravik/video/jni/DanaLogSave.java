/*
 * Provides a lazily created singleton plus value types for a native log store. LogType, LogLevel
 * and ReadAction map to the int or string codes taken by the native write and read calls, and each
 * has a lookup that falls back to a default for unknown codes. LogMsg carries a type code, tag and
 * message, with a long handle field matching the native free call.
 */
package com.velravik.video.jni;

public class DanaLogSave {

    public enum LogType {
        LOG_COMM(0, ""),
        LOG_CONN(1, ""),
        LOG_VIDEO(2, ""),
        LOG_APP_INFO(3, ""),
        LOG_APP_ERR(4, "");

        private int type;
        private String tag;
        LogType(int type, String tag) {
            this.type = type;
            this.tag = tag;
        }

        public int getType() {
            return this.type;
        }

        public String getTag() {
            return this.tag;
        }

        /**
         * Unknown codes fall back to LOG_APP_ERR; for example getLogType(9) returns LOG_APP_ERR,
         * the same as getLogType(4).
         */
        public static LogType getLogType(int type) {
            if (LOG_COMM.type == type) {
                return LOG_COMM;
            } else if (LOG_CONN.type == type) {
                return LOG_CONN;
            } else if (LOG_VIDEO.type == type) {
                return LOG_VIDEO;
            } else if (LOG_APP_INFO.type == type) {
                return LOG_APP_INFO;
            } else if (LOG_APP_ERR.type == type) {
                return LOG_APP_ERR;
            } else {
                return LOG_APP_ERR;
            }
        }
    }

    public enum LogLevel {
        LOG_TRACE("trace"),
        LOG_DEBUG("debug"),
        LOG_INFO("info"),
        LOG_WARN("warn"),
        LOG_ERROR("error"),
        LOG_FATAL("fatal");

        private String level;
        LogLevel(String level) {
            this.level = level;
        }

        public String getLevel() {
            return this.level;
        }

        /**
         * Matching is exact and case-sensitive, so "Debug" or null falls through to LOG_ERROR.
         */
        public static LogLevel getLogLevel(String level) {
            if (LOG_TRACE.level.equals(level)) {
                return LOG_TRACE;
            } else if (LOG_DEBUG.level.equals(level)) {
                return LOG_DEBUG;
            } else if (LOG_INFO.level.equals(level)) {
                return LOG_INFO;
            } else if (LOG_WARN.level.equals(level)) {
                return LOG_WARN;
            } else if (LOG_ERROR.level.equals(level)) {
                return LOG_ERROR;
            } else if (LOG_FATAL.level.equals(level)) {
                return LOG_FATAL;
            } else {
                return LOG_ERROR;
            }
        }
    }

    public enum ReadAction {
        READ_RETAIN(0),
        READ_ERASE(1);

        private int action;
        ReadAction(int action) {
            this.action = action;
        }

        public int getAction() {
            return action;
        }

        /**
         * Any value other than 0 or 1 maps to READ_RETAIN, so an unknown action does not select
         * erasing.
         */
        public static ReadAction getReadAction(int action) {
            if (READ_RETAIN.action == action) {
                return READ_RETAIN;
            } else if (READ_ERASE.action == action) {
                return READ_ERASE;
            } else {
                return READ_RETAIN;
            }
        }
    }

    private volatile static DanaLogSave mInstance;

    /**
     * 3 × 1024 × 1024 = 3,145,728 bytes.
     */
    private final static int CACHE_DEFAULT_SIZE = 1024 * 1024 * 3;

    private boolean mHasInit;

    private int mCahceSize;

    /**
     * Private constructor, so getInstance is the only way to obtain an instance.
     */
    private DanaLogSave() { }

    /**
     * Double-checked locking; mInstance is volatile so another thread cannot see a partly built
     * instance.
     */
    public static DanaLogSave getInstance() {
        if (mInstance == null) {
            synchronized (DanaLogSave.class) {
                if (mInstance == null) {
                    mInstance = new DanaLogSave();
                }
            }
        }
        return mInstance;
    }

    /**
     * JNI函数 -> 底层日志模块初始化
     */
    private native boolean nativeLogInit();

    /**
     * JNI函数 -> 底层日志模块反初始化
     */
    private native boolean nativeLogUninit();

    /**
     * JNI函数 -> 底层日志模块写日志
     */
    private native boolean nativeLogWrite(int type, String level, String msg);

    /**
     * JNI函数 -> 底层日志模块读日志
     */
    private native LogMsg nativeLogRead(int type, String level, int action);

    /**
     * JNI函数 -> 释放read函数返回的LogMsg变量
     */
    private native void nativeFreeLog(long handler);

    /**
     * JNI函数 -> 修改底层日志缓冲区大小
     */
    private native void nativeLogCacheSize(int size);

    public static class LogMsg {
        /**
         * Not set by either constructor; nativeFreeLog takes a long handle for releasing what
         * nativeLogRead returns.
         */
        private long logHandler;
        private int logType;
        private String logTag;
        private String logMsg;

        /**
         * The no-argument form is private, leaving the three-argument constructor for outside
         * callers.
         */
        private LogMsg() { }

        /**
         * Stores the enum's int code, so getLogType later rebuilds the enum through
         * LogType.getLogType.
         */
        public LogMsg(LogType type, String logTag, String logMsg) {
            this.logType = type.getType();
            this.logTag = logTag;
            this.logMsg = logMsg;
        }

        public String getMsg() {
            return logMsg;
        }

        public LogType getLogType() {
            return LogType.getLogType(logType);
        }

        public String getTag() {
            return logTag;
        }
    }

}
