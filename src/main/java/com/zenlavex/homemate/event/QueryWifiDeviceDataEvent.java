package com.zenlavex.homemate.event;

import java.util.List;

/**
 * Paged reply carrying a user id, page position, last update time and a list of table names.
 */
public class QueryWifiDeviceDataEvent extends BaseEvent {
    private String userId;
    private int pageIndex;
    private int tPage;
    private long lastUpdateTime;
    private List<String> tableNames;

    /**
     * Instantiates a new Query device data event.
     *
     * @param cmd            the cmd
     * @param serial         the serial
     * @param result         the result
     * @param userId         the user id
     * @param tPage          the t page
     * @param pageIndex      the page index
     * @param lastUpdateTime the last update time
     * @param tableNames      the table names
     */
    public QueryWifiDeviceDataEvent(int cmd, int serial, int result, String userId, int tPage, int pageIndex, long lastUpdateTime, List<String> tableNames) {
        // tPage comes before pageIndex in the parameters, the reverse of the field order, so
        // swapping the arguments gives wrong paging without any error. userId is not passed to
        // super.
        super(cmd, serial, result);
        this.userId = userId;
        this.tPage = tPage;
        this.pageIndex = pageIndex;
        this.lastUpdateTime = lastUpdateTime;
        this.tableNames = tableNames;
    }

    public String getUserId() {
        return userId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int gettPage() {
        return tPage;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<String> getTableNames() {
        return tableNames;
    }

    /**
     * Appends super.toString(), so cmd, serial and result are printed too.
     */
    @Override
    public String toString() {
        return "QueryWifiDeviceDataEvent{" +
                "userId='" + userId + '\'' +
                ", pageIndex=" + pageIndex +
                ", tPage=" + tPage +
                ", lastUpdateTime=" + lastUpdateTime +
                ", tableNames=" + tableNames +
                "} " + super.toString();
    }
}
