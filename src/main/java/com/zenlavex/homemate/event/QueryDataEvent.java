package com.zenlavex.homemate.event;

import com.zenlavex.homemate.core.load.ReadDataResult;

import org.json.JSONArray;

/**
 * One page of data read back for a table. It comes in two shapes: the raw fields from the long
 * constructor, or a single ReadDataResult.
 */
public class QueryDataEvent extends BaseEvent {

    /**
     * 用户Id
     */
    private String uid;
    /**
     * 表名
     */
    private String tableName;
    /**
     * 页码
     */
    private int pageIndex;
    /**
     * 总页码
     */
    private int tPage;
    /**
     * 该表第一次查询pageIndex == 1的所有数据
     */
    private JSONArray allJsonArray;
    /**
     * 该表第一次查询pageIndex != 1时添加的数据
     */
    private JSONArray addJsonArray;
    /**
     * 该表第一次查询pageIndex != 1时修改的数据
     */
    private JSONArray modifyJsonArray;
    /**
     * 该表第一次查询pageIndex != 1时删除的数据
     */
    private JSONArray deleteJsonArray;
    /**
     * 之前保存的数据的更新时间不存在数据库中，但是又把所有的更新时间都保存到sharedPreference里面；服务器上没有，
     * 但是数据库中存在更新时间，则认为是未同步,这是该表的数据更新时间另外进行保存。
     */
    private String dataType;
    private ReadDataResult readDataResult;

    /**
     * From wifi instantiates a new Query data result.
     *
     * @param uid         the uid
     * @param tableName   the table name
     * @param pageIndex   the page index
     * @param tPage       the t page
     * @param cmd         the cmd
     * @param serial      the serial
     * @param result      the result
     * @param dataType    the data type
     * @param allJsonArray the all json array
     * @param addJsonArray the add json array
     * @param modifyJsonArray the modify json array
     * @param deleteJsonArray the delete json array
     */
    public QueryDataEvent(String uid, String tableName, int pageIndex, int tPage, int cmd, int serial, int result, String dataType, JSONArray allJsonArray, JSONArray addJsonArray, JSONArray modifyJsonArray, JSONArray deleteJsonArray) {
        // uid is not passed to super here; getUid returns the local field.
        super(cmd, serial, result);
        this.uid = uid;
        this.tableName = tableName;
        this.pageIndex = pageIndex;
        this.tPage = tPage;
        this.dataType = dataType;
        this.allJsonArray = allJsonArray;
        this.addJsonArray = addJsonArray;
        this.modifyJsonArray = modifyJsonArray;
        this.deleteJsonArray = deleteJsonArray;
    }

    /**
     * Only readDataResult and uid are set here. Table name, page numbers, dataType and the four arrays stay
     * null or 0. readDataResult must be non-null,
     * because its fields are read at once.
     */
    public QueryDataEvent(ReadDataResult readDataResult) {
        super(readDataResult.cmd, readDataResult.serial, readDataResult.uid, readDataResult.result);
        this.uid = readDataResult.uid;
        this.readDataResult = readDataResult;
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
     * Gets table name.
     *
     * @return the table name
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Gets page index.
     *
     * @return the page index
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Gets t page.
     *
     * @return the t page
     */
    public int gettPage() {
        return tPage;
    }

    public JSONArray getAllJsonArray() {
        return allJsonArray;
    }

    /**
     * Gets add json array.
     *
     * @return the add json array
     */
    public JSONArray getAddJsonArray() {
        return addJsonArray;
    }

    /**
     * Gets modify json array.
     *
     * @return the modify json array
     */
    public JSONArray getModifyJsonArray() {
        return modifyJsonArray;
    }

    /**
     * Gets delete json array.
     *
     * @return the delete json array
     */
    public JSONArray getDeleteJsonArray() {
        return deleteJsonArray;
    }

    /**
     * Gets data type.
     *
     * @return the data type
     */
    public String getDataType() {
        return dataType;
    }

    public ReadDataResult getReadDataResult() {
        return readDataResult;
    }

    /**
     * Prints only readDataResult and the base fields, so events built with the long constructor
     * show null here.
     */
    @Override
    public String toString() {
        return "QueryDataEvent{" +
                "readDataResult=" + readDataResult +
                "} " + super.toString();
    }
}
