/*
 * Tracks the progress of one sync across tables. A map from table name to TableLoadStatistics
 * records each table's pages and state, and this class answers whether all tables, or only the
 * important ones, are finished. It picks the next idle table in a fixed priority order and keeps
 * the highest update time seen. Request serials are kept in a list under a separate lock. Tables
 * absent from the map count as finished, so an empty map means the sync is finished.
 */
package com.zenlavex.homemate.core.load;

import com.zenlavex.homemate.data.TableName;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.TableUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 说明： 数据加载统计类
 */
public class LoadStatistics {
    /**
     * Guards mSerials only; the table map is a concurrent map and is not locked.
     */
    private final Object mLock = new Object();
    /**
     * 表加载数据统计，key：tableName
     *
     * @see TableLoadStatistics
     */
    private ConcurrentHashMap<String, TableLoadStatistics> mTableLoadStatistics = new ConcurrentHashMap<>();
    /**
     * Request serials of this sync, read and written only while holding mLock.
     */
    private ArrayList<Integer> mSerials = new ArrayList<>();
    private Set<String> mLoadingTables = new HashSet<>();

    /**
     * Highest update time reported so far; setLatestUpdateTime only ever raises it.
     */
    private volatile long mLatestUpdateTime = 0;

    public volatile long appLatestUpdateTime = 0;

    public volatile int timeoutWhat = -1;

    public long startLoadTime;

    /**
     * Replaces the whole map, so later queries see only the tables in the new map.
     */
    public void setLoadStatistics(ConcurrentHashMap<String, TableLoadStatistics> loadStatistics) {
        this.mTableLoadStatistics = loadStatistics;
    }

    public TableLoadStatistics getTableLoadStatistics(String tableName) {
        // ConcurrentHashMap throws on a null key, so a null name is answered here instead.
        if (tableName == null) {
            return null;
        }
        return mTableLoadStatistics.get(tableName);
    }

    /**
     * 所有的表是否加载完毕
     *
     * @return true，已全部加载
     */
    public boolean isLoadFinish() {
        boolean isLoadFinish = true;
        Set<Map.Entry<String, TableLoadStatistics>> entrySet = mTableLoadStatistics.entrySet();
        for (Map.Entry<String, TableLoadStatistics> entry : entrySet) {
            TableLoadStatistics tls = entry.getValue();
            if (tls == null) {
                continue;
            }
            if (tls.isTableLoadFinish()) {
                continue;
            }
            // A single unfinished table stops the scan and makes the result false.
            isLoadFinish = false;
            break;
        }
        if (isLoadFinish){
            MyLogger.commLog().i("isLoadFinish()-mTableLoadStatistics:"+ mTableLoadStatistics);
        }
        return isLoadFinish;
    }

    /**
     * 保存加载完成的页码
     *
     * @param tableName
     * @param pageIndex
     * @return 成功时返回true
     */
    public boolean saveLoadFinishPage(String tableName, int pageIndex) {
        // An untracked table returns false, so its finished pages are not recorded.
        if (!mTableLoadStatistics.containsKey(tableName)) {
            return false;
        }
        final TableLoadStatistics tls = mTableLoadStatistics.get(tableName);
        if (tls != null) {
            tls.saveLoadFinishPage(pageIndex);
            return true;
        }
        return false;
    }

    /**
     * 获取LOAD_MAX_TABLES数量的表
     */
    public List<String> getFirstLoadTables() {
        // Stays null, not empty, when no table is tracked, so callers must check for null.
        List<String> doingTables = null;
        final List<String> needLoadTables = getNeedLoadTables();
        if (needLoadTables != null && !needLoadTables.isEmpty()) {
            doingTables = new ArrayList<>();
            // The tables are sorted first, then the first LOAD_MAX_TABLES are taken. With the
            // limit at 1 and three tracked tables, only the first sorted table is returned,
            // whatever its state.
            final List<String> sortedTables = TableUtil.sortTables(needLoadTables);
            int tableCount = sortedTables.size();
            String tableName;
            for (int i = 0; i < LoadConstant.LOAD_MAX_TABLES; i++) {
                if (tableCount > i) {
                    tableName = sortedTables.get(i);
                    doingTables.add(tableName);
                } else {
                    break;
                }
            }
        }
        return doingTables;
    }

    public List<String> getNeedLoadTables() {
        // Lists every tracked table regardless of state, including finished ones. Returns null
        // when the map is empty.
        List<String> needLoadTables = null;
        if (mTableLoadStatistics != null && !mTableLoadStatistics.isEmpty()) {
            needLoadTables = new ArrayList<>();
            Set<Map.Entry<String, TableLoadStatistics>> entrySet = mTableLoadStatistics.entrySet();
            for (Map.Entry<String, TableLoadStatistics> entry : entrySet) {
                needLoadTables.add(entry.getKey());
            }
        }
        return needLoadTables;
    }

    /**
     * 获取需要加载的表
     *
     * @return table
     */
    public String getNeedLoadIdelTable() {
        String needLoadIdelTable = null;
        if (mTableLoadStatistics != null && !mTableLoadStatistics.isEmpty()) {

            // The first pass follows the order of TableName.SORT_TABLES, so those tables are
            // picked first. The second pass catches idle tables that list does not name, in map
            // iteration order, and null means no table is idle.
            for (String getTableName: TableName.SORT_TABLES) {
                if (mTableLoadStatistics.containsKey(getTableName)) {
                    TableLoadStatistics tls = mTableLoadStatistics.get(getTableName);
                    if (tls!=null&&tls.loadState == LoadState.IDLE) {
                        return getTableName;
                    }
                }
            }

            Set<Map.Entry<String, TableLoadStatistics>> entrySet = mTableLoadStatistics.entrySet();
            for (Map.Entry<String, TableLoadStatistics> entry : entrySet) {
                TableLoadStatistics tls = entry.getValue();
                if (tls == null) {
                    continue;
                }
                if (tls.loadState == LoadState.IDLE) {
                    needLoadIdelTable = entry.getKey();
                    break;
                }
            }
        }
        return needLoadIdelTable;
    }

    public ArrayList<String> getAllNeedLoadImportantTables() {
        ArrayList<String> getImportantTables = null;

        // Never null: an empty list comes back when no important table is tracked.
        getImportantTables = new ArrayList<>();
        for (String impotentTable : TableName.IMPORTANT_TABLES) {
            if (mTableLoadStatistics.containsKey(impotentTable)) {
                getImportantTables.add(impotentTable);
            }
        }
        return getImportantTables;
    }

    public boolean isImportantTablesLoadFinish() {
        boolean isImportantFinish = true;
        List<String> importantTables = getAllNeedLoadImportantTables();
        // With no important tables tracked the loop never runs and the result is true.
        for (String importantTable : importantTables) {
            if (!isTableLoadFinish(importantTable)) {//有一张表未加载完成
                isImportantFinish = false;
                break;
            }
        }
        return isImportantFinish;
    }

    /**
     * 判断单个表是否加载完毕
     *
     * @param tableName 表名
     * @return true ： 已加载完毕
     */
    public boolean isTableLoadFinish(String tableName) {
        if (!mTableLoadStatistics.containsKey(tableName)) {//未统计表，忽略
            return true;
        }
        TableLoadStatistics tls = mTableLoadStatistics.get(tableName);
        if (tls != null) {
            return tls.isTableLoadFinish();
        }
        return true;
    }

    /**
     * 取得该同步的最后更新时间
     */
    public long getLatestUpdateTime() {
        return mLatestUpdateTime;
    }

    /**
     * 对比当前同步的最后更新时间（大时则更新）
     *
     * @param lastupdatetime
     */
    public void setLatestUpdateTime(long lastupdatetime) {
        // Only a larger value is kept; for example, setting 100 and then 50 leaves 100.
        if (lastupdatetime > mLatestUpdateTime) {
            mLatestUpdateTime = lastupdatetime;
        }
    }

    /**
     * 保存请求的标识
     *
     * @param serial
     */
    public void saveRequestSerial(int serial) {
        synchronized (mLock) {
            mSerials.add(serial);
        }
    }

    /**
     * 获取所有请求标识
     */
    public ArrayList<Integer> getRequestSerials() {
        synchronized (mLock) {
            // Returns a copy made under the lock, so callers can iterate it while other threads
            // add serials.
            return (ArrayList<Integer>) mSerials.clone();
        }
    }

    public void clearAllRequestSerials() {
        synchronized (mLock) {
            mSerials.clear();
        }
    }

    @Override
    public String toString() {
        return "LoadStatistics{" +
                "mTableLoadStatistics=" + mTableLoadStatistics +
                ", mLoadingTables=" + mLoadingTables +
                ", mLatestUpdateTime=" + mLatestUpdateTime +
                ", appLatestUpdateTime=" + appLatestUpdateTime +
                ", timeoutWhat=" + timeoutWhat +
                '}';
    }
}
