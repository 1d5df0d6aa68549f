/*
 * Classifies table names and orders table lists using the TableName constants: IMPORTANT_TABLES
 * for the importance tests and SORT_TABLES for ordering.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.data.TableName;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :表的工具类
 */
public class TableUtil {


    public static boolean isOnlyDevice(String tableName){
       // True for every name except "message" and "messageCommon", including null.
       return !"message".equals(tableName)&&!"messageCommon".equals(tableName);
    }

    public static boolean isImportantTable(String tableName){
        return TableName.IMPORTANT_TABLES.contains(tableName);
    }

    /**
     * 是否包含经常或者较多改变的表
     * @param tableList
     * @return
     */
    public static boolean isContainImportantTable(List<String> tableList){
        // Null or empty lists return false; one shared name is enough for true.
        if (tableList != null && !tableList.isEmpty()) {
            for (String tableName:TableName.IMPORTANT_TABLES){
                if (tableList.contains(tableName)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按SORT_TABLES的顺序排列表，其余表排在后面
     * @param tables
     * @return
     */
    public static List<String> sortTables(List<String> tables){
        if (tables!=null&&!tables.isEmpty()){
            List<String> sortList=new ArrayList<>();
            // Names from SORT_TABLES come first in that list's order, then the remaining names in
            // their input order, and a name already placed is not added again, e.g. input [c, b,
            // a] with SORT_TABLES ordering a before b gives [a, b, c].
            for (String tableName:TableName.SORT_TABLES){
                if (tables.contains(tableName)){
                    sortList.add(tableName);
                }
            }

            for (String tableName:tables){
                if (!sortList.contains(tableName)){
                    sortList.add(tableName);
                }

            }
            tables=sortList;
        }
        // Logs in every case; null or empty input is returned unchanged.
        MyLogger.kLog().i("tables:"+tables);
        return tables;
    }
}
