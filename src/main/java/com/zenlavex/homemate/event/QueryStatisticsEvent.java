/*
 * Carries cmd, serial and result up to BaseEvent, together with a uid, a user name and a per-table
 * map of load statistics. All of these are set once in the constructor and are read only through
 * getters.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.core.load.TableLoadStatistics;

import java.util.concurrent.ConcurrentHashMap;

public class QueryStatisticsEvent extends BaseEvent {
    private String uid;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 表统计信息
     */
    private ConcurrentHashMap<String,TableLoadStatistics> tableLoadStatisticses;

    /**
     * The map is kept by reference, so getTableLoadStatisticses hands back the same
     * ConcurrentHashMap instance the producer passed in.
     */
    public QueryStatisticsEvent(String uid, String userName, int cmd, int serial, int result, ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatisticses) {
        // uid is not passed to the three-argument super constructor, so getUid returns the field
        // assigned below.
        super(cmd, serial, result);
        this.uid = uid;
        this.userName = userName;
        this.tableLoadStatisticses = tableLoadStatisticses;
    }

    public ConcurrentHashMap<String, TableLoadStatistics> getTableLoadStatisticses() {
        return tableLoadStatisticses;
    }

    /**
     * Gets uid.
     *
     * @return the uid
     */
    @Override
    public String getUid() {
        return uid;
    }

    /**
     * Gets user name.
     *
     * @return the user name
     */
    public String getUserName() {
        return userName;
    }
}
