/*
 * Tracks one table load for LoadTable. It records which page numbers, counted from 1, have
 * arrived, the page count the server reported, the highest update time seen and how many data-loss
 * checks have run. LoadTable also stores the load's start time and its two Handler codes here. A
 * totalPage of -1 means no count is known yet, and 0 means an empty table that counts as finished.
 * The page set and the check counter are guarded by one static lock shared by all instances.
 */
package com.zenlavex.homemate.core.load.loadtable;

import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 加载表格
 *
 */
public class LoadTableStatistics {
    /**
     * A static string lock, so every instance synchronizes on the same monitor.
     */
    private static final String LOCK = "LoadTableStateLOCK";
    public LoadTarget loadTarget;
    public String uid;
    public String deviceId;
    public String tableName;
    public int totalPage = -1;
    /**
     * A set, so a page reported twice is stored once.
     */
    private Set<Integer> readPages = new HashSet<>();
    /**
     * 更新时间秒
     */
    public long updateTime;
    /**
     * 最后一次更新时间秒
     */
    public long latestUpdateTime;
    /**
     * 已检查丢数据的次数
     */
    public int checkedDataLoseCount;
    /**
     * 判断load是否丢表
     */
    public int msgWhat;
    /**
     * 判断load是否超时
     */
    public int msgTimeoutWhat;
    public long startLoadTime;

    public LoadTableStatistics() {
    }

    /**
     * Copies only uid, deviceId and tableName from the target. The read starts with no pages and
     * no checks.
     */
    public LoadTableStatistics(LoadTarget loadTarget, long updateTime) {
        this.uid = loadTarget.uid;
        this.deviceId = loadTarget.deviceId;
        this.tableName = loadTarget.tableName;

        this.updateTime = updateTime;
        this.totalPage = -1;
        this.checkedDataLoseCount=0;
        synchronized (LOCK) {
            this.readPages.clear();
        }
    }

    public final void addFinishPage(int pageIndex) {
        synchronized (LOCK) {
            readPages.add(pageIndex);
        }
    }

    public boolean isReadPage(int pageIndex) {
        synchronized (LOCK) {
            return readPages.contains(pageIndex);
        }
    }

    /**
     * Lists the numbers from 1 to totalPage that have not arrived. For example, totalPage 4 with
     * pages {1,3} gives [2,4]. With totalPage 0 or -1, the list is empty. Recorded numbers outside
     * that range are ignored.
     */
    public List<Integer> getNoReadPages() {
        List<Integer> noReadPages = new ArrayList<>();
        if (totalPage > 0) {
            synchronized (LOCK) {
                int pageCount = totalPage + 1;
                for (int i = 1; i < pageCount; i++) {
                    if (readPages.contains(i)) {
                        continue;
                    } else {
                        noReadPages.add(i);
                    }
                }
            }
        }
        return noReadPages;
    }

    /**
     * 是否完成
     */
    public boolean isTableFinish() {
        List<Integer> hasReadPage = getNoReadPages();
        MyLogger.kLog().d("totalPage:" + totalPage + ",hasReadPages:" + hasReadPage);
        // A totalPage of -1 is never finished, even though its missing list is empty.
        return totalPage == 0 || (totalPage > 0 && hasReadPage.isEmpty());
    }

    public void setLatestUpdateTime(long latestUpdateTime) {
        // Keeps the largest time passed in so far, starting from 0.
        this.latestUpdateTime = Math.max(this.latestUpdateTime, latestUpdateTime);
    }

    public void addCheckDataLoseCount() {
        synchronized (LOCK) {
            this.checkedDataLoseCount++;
        }
    }

    /**
     * 是否已达到最大检查丢数据次数
     */
    public boolean isMaxCheckDataLose() {
        synchronized (LOCK) {
            // The limit comes from LoadConf.CHECK_LOSE_TOTAL_COUNT, and the count rises once per
            // round in checkLoseDataSync.
            return checkedDataLoseCount >= LoadConf.CHECK_LOSE_TOTAL_COUNT;
        }
    }

    public boolean isReadNonePage() {
        // True when no count is known yet, or when all pages are missing. For example, totalPage 3
        // with no recorded pages gives 3 missing pages, which equals 3.
        return totalPage == -1 || totalPage == getNoReadPages().size();
    }

    @Override
    public String toString() {
        synchronized (LOCK) {
            return "LoadTableStatistics{" +
                    "uid='" + uid + '\'' +
                    "deviceId='" + deviceId + '\'' +
                    ", tableName='" + tableName + '\'' +
                    ", totalPage=" + totalPage +
                    ", updateTime=" + updateTime +
                    ", latestUpdateTime=" + latestUpdateTime +
                    ", checkedDataLoseCount=" + checkedDataLoseCount +
                    ", msgWhat=" + msgWhat +
                    ", msgTimeoutWhat=" + msgTimeoutWhat +
                    ", readPages=" + readPages +
                    '}';
        }
    }
}
