package com.zenlavex.homemate.core.load;

/**
 * 读表进度: one table read, the important tables read, all tables read
 */
public interface OnMultiLoadListener {
    void onTableLoadFinish(String uid, String tableName);

    void onImportantTablesLoadFinish(String uid);

    void onMultiLoadFinish(String uid, int result, boolean noneUpdate);
}
