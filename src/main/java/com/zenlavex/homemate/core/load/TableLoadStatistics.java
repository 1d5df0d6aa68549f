/*
 * Records the loading progress of one table: how many pages it must load, which page indexes have
 * finished, and its state. The state starts IDLE and is set to DONE once the saved pages reach the
 * total. The finished-page list is only touched under LOCK, and getLoadedPages hands out a copy.
 */
package com.zenlavex.homemate.core.load;

import java.util.ArrayList;

/**
 * 说明： 数据加载表的信息统计类
 */
public class TableLoadStatistics {
    private final Object LOCK = new Object();
    /**
     * 拥有者uid
     */
    public String uid;
    /**
     * 表名
     */
    public String tableName;
    /**
     * 表需加载的总页数
     */
    public int totalPage;

    /**
     * 分页的索引
     */
    public int totalIndex;

    /**
     * 注意加锁访问
     */
    private ArrayList<Integer> mLoadedPages = new ArrayList<>();

    /**
     * Volatile so that a state set on one thread is seen by threads that poll it.
     */
    public volatile LoadState loadState;

    public volatile int checkLoseWhat = -1;
    public volatile int checkTimeoutWhat = -1;

    public TableLoadStatistics(String uid, String tableName, int totalPage, int totalIndex) {
        this.uid = uid;
        this.tableName = tableName;
        this.totalPage = totalPage;
        this.totalIndex = totalIndex;
        synchronized (LOCK) {
            mLoadedPages.clear();
        }
        this.loadState = LoadState.IDLE;
    }

    /**
     * 该页码是否已经处理过
     *
     * @param pageIndex 页码
     * @return true : 已处理完毕
     */
    public boolean isPageProcessed(int pageIndex) {
        synchronized (LOCK) {
            return mLoadedPages.contains(pageIndex);
        }
    }

    /**
     * 该表是否处理完毕
     *
     * @return true :该表加载完毕
     */
    public boolean isTableLoadFinish() {
        synchronized (LOCK) {
            // Finished when no pages are due, or when the number of distinct saved pages equals
            // the total. For example, totalPage 3 with pages 0, 2 and 1 saved is finished. Indexes
            // are not range-checked, so any three distinct indexes count.
            return totalPage == 0 || totalPage == mLoadedPages.size();
        }
    }

    /**
     * 有数据需要更新但一页都未加载完成
     */
    public boolean isAllPagesLosed() {
        synchronized (LOCK) {
            // False when totalPage is 0, since nothing was due.
            return isHaveDataToUpdate() && mLoadedPages.size() == 0;
        }
    }

    public boolean isHaveDataToUpdate() {
        return totalPage > 0;
    }

    /**
     * 保存已完成的分页下标
     *
     * @param pageIndex 下标
     */
    public void saveLoadFinishPage(int pageIndex) {
        synchronized (LOCK) {
            // Duplicates are skipped, so a repeated page cannot push the count past totalPage.
            if (!mLoadedPages.contains(pageIndex)) {
                mLoadedPages.add(pageIndex);
            }
        }
        // Runs after the lock is released; isTableLoadFinish takes the lock again itself.
        if (isTableLoadFinish()) {
            this.loadState = LoadState.DONE;
        }
    }

    public ArrayList<Integer> getLoadedPages() {
        synchronized (LOCK) {
            return (ArrayList<Integer>) mLoadedPages.clone();
        }
    }

    @Override
    public String toString() {
        return "TableLoadStatistics{" +
                "uid='" + uid + '\'' +
                ", tableName='" + tableName + '\'' +
                ", totalPage=" + totalPage +
                ", totalIndex=" + totalIndex +
                ", mLoadedPages=" + getLoadedPages() +
                ", loadState=" + loadState +
                ", checkLoseWhat=" + checkLoseWhat +
                '}';
    }
}
