/*
 * Tracks which message serials were sent and which were answered, each with the millisecond time
 * it was recorded. An incoming message is handled only when its serial was sent and no answer was
 * stored yet. The singleton is built on the first getInstance call, and both maps are static but
 * created in the private constructor. Reads and writes hold one shared string lock.
 * remove3MinSerials purges entries older than TIME_LIVE from both maps; no method in this class
 * calls it.
 */
package com.zenlavex.homemate.core.serial;

import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 序号管理，判断接收的协议是否需要处理
 */
public class SerialManage {
    private static final String TAG = SerialManage.class.getSimpleName();
    private static SerialManage sSerialManage;
    /**
     * Maps serial to the time it was sent, in milliseconds.
     */
    private static ConcurrentHashMap<Integer, Long> sSendSerialToTimes;//存储是否已经发送的序号
    /**
     * Maps serial to the time its answer arrived, in milliseconds.
     */
    private static ConcurrentHashMap<Integer, Long> sReturnSerialToTimes;//存储是否已经返回的序号
    /**
     * 序号在内存中存活时间，1分钟等于60*1000
     */
    private static final int TIME_LIVE = 60 * 1000;
    private static final String LOCK = "serialLock";
    private static final String LOCK_DEVICE_CONTROL = "deviceControlLock";

    public static SerialManage getInstance() {
        // First check without a lock; initObj repeats it under locks so only one instance is made.
        if (sSerialManage == null) {
            initObj();
        }
        return sSerialManage;
    }

    /**
     * 利用synchronized(LOCK)和（sSerialManage == null）双重检查创建单例
     */
    private static synchronized void initObj() {
        synchronized (LOCK) {
            if (sSerialManage == null) {
                sSerialManage = new SerialManage();
            }
        }
    }

    /**
     * 单例模式
     */
    private SerialManage() {
        // The maps are static but assigned here, so they exist only once the singleton has been
        // built.
        sSendSerialToTimes = new ConcurrentHashMap<Integer, Long>();
        sReturnSerialToTimes = new ConcurrentHashMap<Integer, Long>();
    }

    public void putSendSerial(int serial) {
        synchronized (LOCK) {
            if (sSendSerialToTimes != null) {
                // Sending the same serial again overwrites its time and restarts its one-minute
                // life.
                sSendSerialToTimes.put(serial, currentTime());
            }
            MyLogger.commLog().d("putSendSerial()-sSendSerialToTimes:" + sSendSerialToTimes);
        }
    }

    /**
     * Records that an answer for serial arrived; from then on isNeedProcessed returns false for
     * it.
     */
    public void putRetrunSerial(int serial) {
        synchronized (LOCK) {
            if (sReturnSerialToTimes != null) {
                sReturnSerialToTimes.put(serial, currentTime());
            }
        }
    }

    /**
     * 是否包含该序号
     */
    public boolean isContain(int serial) {
        synchronized (LOCK) {
            if (sSendSerialToTimes == null) {
                return false;
            }
            return sSendSerialToTimes.containsKey(serial);
        }
    }

    public boolean isNeedProcessed(int serial) {
        synchronized (LOCK) {
            // Example: serial 12 sent with no answer yet gives true; after putRetrunSerial(12) it
            // gives false; a serial never sent gives false.
            return sSendSerialToTimes.containsKey(serial) && !sReturnSerialToTimes.containsKey(serial);
        }
    }


    /**
     * 清除存储时间超过TIME_LIVE的序号
     */
    public void remove3MinSerials() {
        remove(sSendSerialToTimes);
        remove(sReturnSerialToTimes);
    }

    /**
     * 清除hashSerialToTimes中存储时间超过TIME_LIVE的序号
     */
    private void remove(ConcurrentHashMap<Integer, Long> hashSerialToTimes) {
        if (hashSerialToTimes == null || hashSerialToTimes.isEmpty()) {
            return;
        }
        //当前系统时间
        long currentTime = currentTime();
        // Expired keys are collected first and removed in a second loop, not removed during
        // iteration.
        List<Integer> searialList = new ArrayList<Integer>();
        synchronized (LOCK) {
            for (Map.Entry<Integer, Long> getSerialToTime : hashSerialToTimes.entrySet()) {
                //序号存储的时间
                long serialTime = getSerialToTime.getValue();
                //时间大于TIME_LIVE
                if (currentTime - serialTime > TIME_LIVE) {
                    int serial = getSerialToTime.getKey();
                    searialList.add(serial);
                }
            }
            for (Integer serial : searialList) {
                hashSerialToTimes.remove(serial);
            }
        }
    }

    /**
     * 当前系统时间
     */
    private long currentTime() {
        return System.currentTimeMillis();
    }

}
