/*
 * Starts a native log listener on an IP and port and relays the lines it reports to a single
 * static listener. start launches the native side once, nativeOnReceiveDanaLog filters and
 * re-stamps each incoming line, and stop tears the native side down. Port searches are also
 * started through native code, and their reported results are only logged.
 */
package com.velravik.video.jni;

import com.velravik.video.sdk.utils.DanaLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 底层日志回调
 */
public class DanaLogTail {
    private static final int ACTION_TYPE_SUCCESS = 0; 		//回调获取sdk输出的log日志
    private static final int ACTION_TYPE_DISCONECT = 1;		//回调通知远程终端关闭连接

    /**
     * Set and cleared under the class lock in start and stop; the log callback also checks it and
     * drops lines once it is false.
     */
    private static boolean isStarted = false;

    public final static int DEFAULT_PORT = 35102;

    //本地IP 127.0.0.1
    public final static String LOCAL_IP = "127.0.0.1";

    //每次搜索端口15秒超时
    public final static int TIME_OUT = 15*1000000;

    public interface OnReceiveDanaLogListener {
        void onReceiveDanaLog(String log);
    }

    public interface OnSearchPortListener {
        void onSearchPort(String ip, String source, String port);
    }

    public static OnReceiveDanaLogListener mLoglistener;
    public static OnSearchPortListener mSearchPortListener;

    static {
        System.loadLibrary("VelravikEucVideo");
    }

    /**
     * Shared by the log callback; the builder is emptied after each use so lines do not
     * accumulate.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS");
    private static final StringBuilder builder = new StringBuilder();


    /**
     * These overloads fill in LOCAL_IP and DEFAULT_PORT; with no listener the native side still
     * starts but nothing is delivered.
     */
    public static void start() { start(LOCAL_IP, DEFAULT_PORT, null);}

    public static void start(OnReceiveDanaLogListener listener) {start(LOCAL_IP, DEFAULT_PORT, listener); }

    public static void start(int port, OnReceiveDanaLogListener listener) { start(LOCAL_IP, port, listener); }

    /**
     *
     * @param ip {@link #LOCAL_IP}
     * @param port {@link #DEFAULT_PORT}
     * @param listener
     */
    public static synchronized void start(final String ip, final int port, OnReceiveDanaLogListener listener){
        // The listener is swapped on every call, even when already started. isStarted is set only
        // when nativeStart succeeds, so a failed start is retried on the next call.
        mLoglistener = listener;
        if (!isStarted) {
            boolean result = nativeStart(ip, port);
            DanaLog.d("nativeStart:" + result + " " + ip + ":" + port);
            isStarted = result;
        }
    }

    public static synchronized void searchports(OnSearchPortListener listener) {
        mSearchPortListener = listener;
        nativeSearchports(TIME_OUT);
    }

    /**
     *
     * @param ip
     * @param identity identity for current device
     * @return always -1
     */
    public static synchronized int searchportBySpecifyInfo(String ip, String identity) {
        // Passes TIME_OUT as the search time and -1 as the extra argument; the native boolean
        // result is discarded.
        nativeSearchport(ip, identity, TIME_OUT, -1);
        return -1;
    }

    public static synchronized int searchportByMyDev(String identity) {
        // Same search aimed at LOCAL_IP.
        nativeSearchport(LOCAL_IP, identity, TIME_OUT, -1);
        return -1;
    }

    public static void setOnReceiveDanaLogListener(OnReceiveDanaLogListener listener) {
        mLoglistener = listener;
    }

    public static void setOnSearchPortListener(OnSearchPortListener listener) {
        mSearchPortListener = listener;
    }

    public static synchronized void stop() {
        mLoglistener = null;

        // nativeStop runs only after a successful start; the flag is reset in every case.
        if(isStarted) {
            nativeStop();
            DanaLog.d("nativeStop");
        }
        isStarted = false;
    }

    private static native boolean nativeStart(String listenIp, int listenPort);

    private static native void nativeStop();

    private static native boolean nativeSearchports(int searchTime);

    private static native boolean nativeSearchport(String targetIp, String identity, int searchTime, int extra);

    /**
     * 回调log日志,必须与jni层的函数签名一致
     * @param type type=0返回日志
     * @param log  检测日志
     */
    private static void nativeOnReceiveDanaLog(final int type, final String log) {
        // Lines arriving before a successful start or after stop are dropped.
        if (!isStarted) {
            return;
        }
        try{
            // Only type 0 carries log text; the disconnect notice (type 1) and other types are
            // ignored.
            if (type == ACTION_TYPE_SUCCESS) {
                String log2 = log;

                int index = 25;
                // A line longer than 25 characters has its first 25 replaced by the current local
                // time and a space. For example, a 30-character line becomes HH:mm:ss.SSS, a space
                // and its last 5 characters, while a line of 25 or fewer passes through unchanged.
                boolean hasTime = log.length() > index;
                if (hasTime) {
                    builder.append(format.format(new Date())).append(' ').append(log.substring(index));
                    log2 = builder.toString();
                    builder.delete(0, builder.length());
                }

                if (mLoglistener != null) {
                    mLoglistener.onReceiveDanaLog(log2);
                }
            }
        }catch(Exception e){
            // Caught here so exceptions from formatting or the listener do not propagate back into
            // the native caller.
            e.printStackTrace();
        }
    }

    private static void nativeOnSearchPort(String listenIp, String identity, int listenPort) {
        DanaLog.d("VelravikLogTail:search_port------identity = " + identity + " ; listenIp = " + listenIp + " ; listenPort = " + listenPort);
    }

}
