package com.velravik.video.sdk.helper;

import java.util.LinkedList;

/**
 * 帧率计算
 */
public class FrameRateCalculateHelper {

    public static final int DEFAULT_FRAME_RATE = 10;

    private LinkedList<Long> mCacheList;
    private int mTotalSize = -1;
    private int mFrameRate = -1;
    private int mChannel = -1;
    private int mDefaultRate = DEFAULT_FRAME_RATE;

    /**
     * @param channel      帧率的通道
     * @param cacheCount   每次设置帧率时间戳缓存数
     * @param default_rate 默认的帧率; 0 or less means unknown, and DEFAULT_FRAME_RATE is used
     */
    public FrameRateCalculateHelper(int channel, int cacheCount, int default_rate) {
        mTotalSize = cacheCount;
        mCacheList = new LinkedList<Long>();
        mChannel = channel;
        mDefaultRate = default_rate > 0 ? default_rate : DEFAULT_FRAME_RATE;
    }

    public int getChannel() {
        return mChannel;
    }

    /**
     * Keeps at most mTotalSize timestamps, each later than the one before; once the list is full,
     * later calls are ignored.
     */
    public synchronized void offer(long timestamp) {
        if (mCacheList != null) {
            if (mCacheList.size() >= mTotalSize) {
                //如果已经获得帧率，直接不进行计算
                return;
            }
            if (isUsefulTime(timestamp)) {
                if (mCacheList.size() < mTotalSize) {
                    //如果视频没有加载完毕，且时间比链表中可用时间大，直接添加
                    mCacheList.add(timestamp);
                } else {
                    //如果视频已经加载完毕，且时间晚于最后的时间，移除第一个元素，然后添加到链表尾部
                    mCacheList.removeFirst();
                    mCacheList.addLast(timestamp);
                }
            }
        }
    }

    public synchronized void clear() {
        if (mCacheList != null) {
            mCacheList.clear();
        }
        mFrameRate = -1;
        mChannel = -1;
        mTotalSize = -1;
    }

    /**
     * The first result is kept until clear(), even if more timestamps arrive later. This includes
     * the default rate given to the constructor when fewer than two timestamps were cached.
     */
    public synchronized int getFrameRate() {
        if (mFrameRate != -1) {
            return mFrameRate;
        }
        int frameRate = calculateFrameRate();
        mFrameRate = frameRate;
        return mFrameRate;
    }

    private int calculateFrameRate() {
        synchronized (this) {
            if (mCacheList != null && mCacheList.size() > 1) {
                int sum = 0;
                Long last = null;
                for (Long time : mCacheList) {
                    if (last == null) {
                        last = time;
                        continue;
                    }
                    sum = (int) (sum + (time - last));
                    last = time;
                }
                // The n-1 gaps are divided by n-1, e.g. 1000, 1100, 1200 ms: sum 200, 200 / 2 = 100,
                // 1000 / 100 = 10.
                return 1000 / (sum / (mCacheList.size() - 1));
            }
            return mDefaultRate;
        }
    }


    private synchronized boolean isUsefulTime(long timestamp) {

        if (mCacheList != null) {
            //如果没有元素或者添加的时间晚于尾部，返回真，其余为否
            return mCacheList.size() == 0 || mCacheList.getLast() < timestamp;
        }
        return false;
    }
}
