/*
 * Holds the state of one page-by-page load. It records which page indexes were read, the table
 * names reported, the page total and the update times sent and received. totalPage is -1 while
 * unknown and 0 when the server reports no pages; otherwise pages are numbered 1 to totalPage. A
 * static lock, shared by all instances, guards the page set, the table list and the retry count.
 */
package com.zenlavex.homemate.core.load.loadserver;

import com.zenlavex.homemate.core.load.loadtable.LoadConf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * LoadServerStatistics
 * Description:记录本次读表操作具体信息,包括读取的表名和已读取的page
 */
public class LoadServerStatistics {
    /**
     * -1 means no response with a page total has been recorded yet.
     */
    public int totalPage = -1;
    public long updateTime;//本次事务提交的updateTime
    public long latestUpdateTime;//本次事务返回的最新的updateTime
    public int checkedDataLoseCount;//判断数据丢失的次数，丢失超过指定次数认为出错
    public int msgWhat;//具体消息动作what
    public int msgTimeoutWhat;//超时的消息what值
    public long startLoadTime;
    /**
     * Page 0, the initial request, is never counted as missing, because getNoReadPages scans only
     * from 1.
     */
    private Set<Integer> readPages = new HashSet<>();
    private List<String> mTableNames = new ArrayList<>();
    private static final String LOCK = "LoadTableStateLOCK";

    public LoadServerStatistics() {
    }

    public LoadServerStatistics(long updateTime) {
        this.updateTime = updateTime;
        this.totalPage = -1;
        this.checkedDataLoseCount = 0;
        synchronized (LOCK) {
            readPages.clear();
            mTableNames.clear();
        }
    }

    /**
     * 添加已读取的page
     */
    public final void addFinishPage(int pageIndex) {
        synchronized (LOCK) {
            readPages.add(pageIndex);
        }
    }

    /**
     * 该page是否已经读过数据.可用于判断该page是否形成数据丢失
     */
    public boolean isReadPage(int pageIndex) {
        synchronized (LOCK) {
            return readPages.contains(pageIndex);
        }
    }

    /**
     * 获取尚未读取的page
     */
    public List<Integer> getNoReadPages() {
        List<Integer> noReadPages = new ArrayList<>();
        if (totalPage > 0) {
            synchronized (LOCK) {
                for (int i = 1; i < totalPage + 1; i++) {
                    if (!readPages.contains(i)) {
                        noReadPages.add(i);
                    }
                }
            }
        }
        return noReadPages;
    }

    /**
     * 表数据是否读取完成
     */
    public boolean isTableFinish() {
        // A total of -1 is never finished; for example, a total of 3 with pages {1, 2, 3} read is
        // finished.
        return totalPage == 0 || (totalPage > 0 && getNoReadPages().isEmpty());
    }

    /**
     * 设置本次事务最新的更新时间.
     */
    public void setLatestUpdateTime(long time) {
        // Keeps the maximum, so pages arriving out of order cannot lower it; 100 followed by 80
        // stays 100.
        this.latestUpdateTime = Math.max(this.latestUpdateTime, time);
    }

    /**
     * 记录已经进行了判断数据丢失的次数
     */
    public void addCheckDataLoseCount() {
        synchronized (LOCK) {
            checkedDataLoseCount++;
        }
    }

    /**
     * 重读表次数是否已达到最大.
     */
    public boolean isMaxCheckDataLose() {
        synchronized (LOCK) {
            return checkedDataLoseCount >= LoadConf.CHECK_LOSE_TOTAL_COUNT;
        }
    }

    /**
     * 是否还未读取任何page
     */
    public boolean isReadNonePage() {
        // For example, a total of 3 with no page read gives 3 missing pages, which equals the
        // total.
        return totalPage == -1 || totalPage == getNoReadPages().size();
    }

    /**
     * 添加新的表名,记录表名列表
     */
    public void addTables(List<String> tableNames) {
        // Names are kept in first-seen order without duplicates.
        if (tableNames != null) {
            synchronized (LOCK) {
                for (String tableName : tableNames) {
                    if (!mTableNames.contains(tableName)) {
                        mTableNames.add(tableName);
                    }
                }
            }
        }
    }

    public List<String> getTableNames() {
        synchronized (LOCK) {
            // Returns the internal list itself, not a copy, so the caller sees later additions.
            return mTableNames;
        }
    }

    @Override
    public String toString() {
        synchronized (LOCK) {
            return "LoadTableStatistics{" +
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
