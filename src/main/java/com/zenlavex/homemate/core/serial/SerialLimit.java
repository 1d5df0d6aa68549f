/*
 * Keeps a process-wide singleton that counts tries per serial number, plus a separate concurrent
 * set of serials. addCount reads the current count through getLoadedCount and stores count plus
 * one under the instance lock, so concurrent increments are not lost. isMaxTry and
 * isCanLoadAllData compare that count with the fixed limit of 3. Counts stay until cleared for one
 * serial or for all.
 */
package com.zenlavex.homemate.core.serial;

import com.zenlavex.homemate.util.MyLogger;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 序号管理。
 * 记录当前序号。
 * 记录当前序号重试的次数。
 */
public class SerialLimit {

    private static final String TAG = SerialLimit.class.getSimpleName();
    private ConcurrentHashMap<Integer, Integer> mSerialTryCounts = new ConcurrentHashMap<>();
    private ConcurrentHashSet<Integer> mSerials = new ConcurrentHashSet<>();


    /**
     * Holder class: the JVM creates the instance once, on the first getInstance call.
     */
    private static class LoadManageHolder {
        static SerialLimit sLoadManage = new SerialLimit();
    }

    public static SerialLimit getInstance() {
        return LoadManageHolder.sLoadManage;
    }

    public void addCount(int serial) {
        synchronized (this) {
            // A serial never seen counts as 0, so its first addCount stores 1.
            int count = getLoadedCount(serial) + 1;
            mSerialTryCounts.put(serial, count);
        }
    }

    public int getLoadedCount(int serial) {
        synchronized (this) {
            if (mSerialTryCounts.containsKey(serial)) {
                Integer count = mSerialTryCounts.get(serial);
                if (count != null) {
                    return count;
                }
            }
            return 0;
        }
    }

    /**
     * 是否到达最大加载次数（3次）
     */
    public boolean isMaxTry(int serial) {
        int count = getLoadedCount(serial);
        // True from the third recorded try on; counts 3, 4 and higher all qualify.
        boolean maxTry = count >= 3;
        if (maxTry) {
            MyLogger.commLog().e("isMaxLoad()-" + serial + " has been loaded " + count + " counts");
        }
        return maxTry;
    }

    /**
     * 最后一次加载数据
     */
    public boolean isCanLoadAllData(int serial) {
        int count = getLoadedCount(serial);
        // True only when the count is exactly 2, so the next try is the third and last.
        return count + 1 == 3;
    }


    /**
     * 清除
     */
    public void clearLoadedCount(int serial) {
        mSerialTryCounts.remove(serial);
    }

    /**
     * 清除
     */
    public void clearAllLoadedCount() {
        mSerialTryCounts.clear();
    }

    public void addSerial(int serial) {
        mSerials.add(serial);
    }

    public void removeSerial(int serial) {
        mSerials.remove(serial);
    }

    /**
     * Returns the live set held by this object, so callers see and change the same contents.
     */
    public ConcurrentHashSet<Integer> getAllSerials() {
        return mSerials;
    }

    public void clearSerials() {
        mSerials.clear();
    }
}
