/*
 * Tracks how far one user's table has been loaded, page by page. addFinishPage(int) records each
 * loaded page number in readPages, and isReadTableFinish compares them with statistics.allPageNum,
 * so setStatistics must be called first. Separately, addFinishPage(String) and addFinishCount bump
 * per-operation counters for add, modify, delete and all. The page set and page count are guarded
 * by the LOCK_READ monitor, the counter arrays by the instance monitor.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.bo.table.BaseStatistics;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 加载表统计信息类.<br/>
 * 缓存每个表的加载顺序(页码).
 * 多线程操作加锁
 */

public class LoadTableStatistics implements Serializable {
    private static final long serialVersionUID = 4091964003904689296L;
    private String uid;
    private String tableName;
    private long updateTime;
    private BaseStatistics statistics;
    private static final String TAG = "LoadTableStatistics";
    /**
     * LOCK_READ is a string literal, which Java interns, so every instance locks the same object
     * rather than one per table.
     */
    public static final String LOCK_READ = "readLock";
    private static final int ADD = 0;
    private static final int MODIFY = 1;
    private static final int DELETE = 2;
    private static final int ALL = 3;
    /**
     * The length is ALL + 1, one slot for each index getPosition can return.
     */
    private int[] finishPageArray = new int[3 + 1];//add,modify,delete,all
    private int[] finishCountArray = new int[3 + 1];//add,modify,delete,all
    /**
     * volatile covers only the reference. The HashSet itself is read and changed under LOCK_READ
     * in every method of this class that touches it.
     */
    private volatile Set<Integer> readPages = new HashSet<>();
    private volatile int pageIndexCount = 0;//分页数，最后一页的页码

    /**
     * pageIndexCount is stored and read under LOCK_READ but is not used by isReadTableFinish,
     * which relies on statistics.allPageNum instead.
     */
    public void setPageIndexCount(int pageIndexCount) {
        synchronized (LOCK_READ) {
            this.pageIndexCount = pageIndexCount;
        }
    }

    public int getPageIndexCount() {
        synchronized (LOCK_READ) {
            return pageIndexCount;
        }
    }

    public void addFinishPage(int pageIndex) {
        synchronized (LOCK_READ) {
            readPages.add(pageIndex);
        }
    }

    /**
     * Returns the live set, not a copy, so later addFinishPage calls still show through it after
     * the lock is released.
     */
    public Set<Integer> getReadPages(){
        synchronized (LOCK_READ) {
            return readPages;
        }
    }

    /**
     * 检查已读页码是否覆盖1到statistics.allPageNum的全部页码.
     *
     * @return true表示读取分页已经全部结束；false表示尚未完成数据加载.
     */
    public boolean isReadTableFinish() {
        synchronized (LOCK_READ) {
            if (statistics == null) {
                throw new NullPointerException("Please set the BaseStatistics by LoadTableStatistics#setStatistics(BaseStatistics statistics)");
            }
            boolean finish = false;
            if (statistics.allPageNum == 0||statistics.allPageNum==0) {// 表中无数据
                finish = true;
            }
            if (!finish) {
                // Example: with allPageNum 3, readPages {1, 3, 7} stops at i = 2 and returns
                // false, while {1, 2, 3, 7} returns true because pages above allPageNum are
                // ignored. A negative allPageNum skips the loop and counts as finished.
                int nextNum = statistics.allPageNum;
                finish = true;
                for (int i = 1; i <= nextNum; i++) {// 已读页码
                    if (!readPages.contains(i)) {
                        finish = false;
                        break;
                    }
                }
            }
            if (!finish) {
                // A log line is written only when loading is unfinished.
                MyLogger.commLog().d("isReadTableFinish()-" + uid + "'s " + tableName + " isn't load finish.statistics:"+statistics);
            }
            return finish;
        }
    }

    /**
     * Reports finished when no statistics are set, which avoids the NullPointerException
     * isReadTableFinish would throw. It takes the instance monitor first, then LOCK_READ inside
     * isReadTableFinish.
     */
    public synchronized boolean isReadTableFinishOrNull() {
        return statistics == null || isReadTableFinish();
    }

    /**
     * Holds the instance monitor and then LOCK_READ, the same order isReadTableFinishOrNull uses.
     */
    public synchronized boolean isReadPageIndex(int pageIndex) {
        synchronized (LOCK_READ) {
            return readPages.contains(pageIndex);
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public BaseStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(BaseStatistics statistics) {
        this.statistics = statistics;
    }

    /**
     * Returns the array itself, so writes through it change the stored counters.
     */
    public int[] getFinishPageArray() {
        return finishPageArray;
    }

    public int getFinishAddPage() {
        return finishPageArray[ADD];
    }

    public int getFinishModifyPage() {
        return finishPageArray[MODIFY];
    }

    public int getFinishDeletePage() {
        return finishPageArray[DELETE];
    }

    /**
     * operate must be "add", "modify", "delete" or "all". An operate that StringUtil.isEmpty
     * reports as empty returns without counting. Any other text makes getPosition return -1, and
     * the array access throws ArrayIndexOutOfBoundsException.
     */
    public void addFinishPage(String operate) {
        if (StringUtil.isEmpty(operate)) {
            return;
        }
        synchronized (this) {
            int position = getPosition(operate);
            // The read, increment and write happen under the instance monitor, so concurrent calls
            // on one object cannot lose an increment.
            int count = finishPageArray[position];
            count++;
            finishPageArray[position] = count;
        }
    }

    public int[] getFinishCountArray() {
        return finishCountArray;
    }

    /**
     * Adds changePageSize rather than 1. For example, addFinishCount("add", 20) twice leaves
     * finishCountArray[ADD] at 40, and a negative size lowers the total. Unknown operate text
     * fails the same way as in addFinishPage(String).
     */
    public void addFinishCount(String operate, int changePageSize) {
        if (StringUtil.isEmpty(operate)) {
            return;
        }
        synchronized (this) {
            int position = getPosition(operate);
            int count = finishCountArray[position];
            count += changePageSize;
            finishCountArray[position] = count;
        }
    }

    /**
     * The match is exact and case-sensitive, so "Add" or " add" returns -1.
     */
    private int getPosition(String operate) {
        int position = -1;
        if (operate.equals("add")) {
            position = ADD;
        } else if (operate.equals("modify")) {
            position = MODIFY;
        } else if (operate.equals("delete")) {
            position = DELETE;
        } else if (operate.equals("all")) {
            position = ALL;
        }
        return position;
    }

    /**
     * Prints readPages and pageIndexCount under LOCK_READ. statistics and the two counter arrays
     * are not included.
     */
    @Override
    public String toString() {
        synchronized (LOCK_READ) {
            return "LoadTableStatistics{" +
                    "uid='" + uid + '\'' +
                    ", tableName='" + tableName + '\'' +
                    ", updateTime=" + updateTime +
                    ", readPages=" + readPages +
                    ", pageIndexCount=" + pageIndexCount +
                    '}';
        }
    }
}
