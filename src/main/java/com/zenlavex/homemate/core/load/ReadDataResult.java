/*
 * Result of reading one page of a table during a load. It carries the table, that table's latest
 * update time, the data type, this page's index and the total count of changed pages, added to the
 * base result fields.
 */
package com.zenlavex.homemate.core.load;

import com.zenlavex.homemate.model.base.BaseResult;

import java.io.Serializable;

public class ReadDataResult extends BaseResult implements Serializable {
    /**
     * 表名
     */
    public String tableName;

    /**
     * 表更新时间
     */
    public long latestTableUpdateTime;

    /**
     * 数据类型
     */
    public String dataType;

    /**
     * 页码
     */
    public int pageIndex;

    /**
     * 发生变动的总页数
     */
    public int tPage;

    @Override
    public String toString() {
        return "ReadDataResult{" +
                "tableName='" + tableName + '\'' +
                ", latestTableUpdateTime=" + latestTableUpdateTime +
                ", dataType='" + dataType + '\'' +
                ", pageIndex=" + pageIndex +
                ", tPage=" + tPage +
                "} " + super.toString();
    }
}
