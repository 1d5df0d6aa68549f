/*
 * Process-wide singleton that counts, per request serial, how many times a load has been
 * attempted, and that also tracks a set of serials. addLoadCount raises the count, isMaxLoad and
 * isCanLoadAllData compare it against LoadConstant.LOAD_MAX_COUNT, and the clear methods reset it.
 * Both collections are concurrent, so callers on different threads update them without extra
 * locking.
 */
package com.zenlavex.homemate.core.load;

import com.zenlavex.homemate.util.MyLogger;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * Description:用于管理指定的一组{@link LoadParam}同步时的请求数量
 */
public class LoadManage {

    private static final String TAG = LoadManage.class.getSimpleName();
    private ConcurrentHashMap<Integer, Integer> mLoadedCounts = new ConcurrentHashMap<>();
    private ConcurrentHashSet<Integer> mSerials = new ConcurrentHashSet<>();

    /**
     * The holder class is only initialized on the first getInstance call, and class initialization
     * creates the instance exactly once.
     */
    private static class LoadManageHolder{
        static LoadManage sLoadManage = new LoadManage();
    }

    public static LoadManage getInstance() {
        return LoadManageHolder.sLoadManage;
    }

    /**
     * The count is raised atomically, retrying until it succeeds. The first call for a serial stores 1.
     */
    public void addLoadCount(final int serial) {
        Integer loadedCount;
        // For example, with a stored count of 2, replace(serial, 2, 3) fails if another thread has
        // already written 3. The next pass then reads 3 and writes 4.
        do {
            loadedCount = mLoadedCounts.putIfAbsent(serial, 1);
            if (loadedCount == null) {
                return;
            }
        } while (!mLoadedCounts.replace(serial, loadedCount, loadedCount + 1));
    }

    /**
     * @see LoadConstant#LOAD_MAX_COUNT
     */
    public int getLoadedCount(final int serial) {
        // A clearLoadedCount between containsKey and get leaves get returning null, and that case
        // also yields 0.
        if (mLoadedCounts.containsKey(serial)) {
            final Integer count = mLoadedCounts.get(serial);
            if (count != null) {
                return count;
            }
        }
        return 0;
    }

    /**
     * @return 超过或等于最大加载数量
     */
    public boolean isMaxLoad(final int serial) {
        final int loadedCount = getLoadedCount(serial);
        final boolean maxLoad = loadedCount >= LoadConstant.LOAD_MAX_COUNT;
        if (maxLoad) {
            MyLogger.commLog().e(serial + " has been loaded "+loadedCount+" counts");
        }
        return maxLoad;
    }

    /**
     * 是否可以加载所有数据
     */
    public boolean isCanLoadAllData(final int serial) {
        final int loadedCount = getLoadedCount(serial);
        MyLogger.kLog().d("loadedCount:"+loadedCount+",serial:"+serial);
        // True only when one more attempt would reach the limit. With LOAD_MAX_COUNT 3, a count of
        // 2 gives true, while 0, 1 or 3 give false.
        return (loadedCount + 1) == LoadConstant.LOAD_MAX_COUNT;
    }


    /**
     * 清除指定serial的加载次数
     */
    public void clearLoadedCount(final int serial) {
        mLoadedCounts.remove(serial);
    }

    /**
     * 清除所有serial的加载次数
     */
    public void clearAllLoadedCount() {
        mLoadedCounts.clear();
    }

    public boolean hasSerial(int serial) {
        return mSerials.contains(serial);
    }

    public void addSerial(int serial) {
        mSerials.add(serial);
    }

    public void removeSerial(int serial) {
        mSerials.remove(serial);
    }

    /**
     * Returns the set field itself, so any change the caller makes affects this manager.
     */
    public ConcurrentHashSet<Integer> getAllSerials() {
        return mSerials;
    }

    public void clearSerials() {
        mSerials.clear();
    }
}
