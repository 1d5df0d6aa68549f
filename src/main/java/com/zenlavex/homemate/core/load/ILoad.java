package com.zenlavex.homemate.core.load;

/**
 * 说明： 数据加载接口类
 */
public interface ILoad {

    /**
     * 加载{@link LoadTarget#target}的数据
     *
     * @param target {@link LoadTarget#target}
     */
    void load(String target);

    /**
     * {@link LoadTarget#target}是否正在加载
     *
     * @param target {@link LoadTarget#target}
     * @return true : {@link LoadTarget#target}正在加载
     */
    boolean isLoading(String target);

    /**
     * 第一站{@link LoadTarget#target}是否加载完毕
     *
     * @param target {@link LoadTarget#target}
     * @return true : 第一站{@link LoadTarget#target}加载完毕
     */
    boolean isLoadFinish(String target);

    /**
     * 一个表的数据是否加载完毕
     *
     * @param target    {@link LoadTarget#target}
     * @param tableName 表名
     * @return true :加载完毕
     */
    boolean isTableLoadFinish(String target, String tableName);

    /**
     * 取消目标为target的数据加载
     */
    void cancelLoad(String target);

    /**
     * 取消加载
     *
     * @see ILoad#cancelLoad(String)
     */
    void cancel();

    /**
     * 加载超时处理方法
     *
     * @param tableName 表名
     */
    void onLoadTimeout(String tableName);

    /**
     * Registers the listener for loads that cover several targets. This interface leaves open what
     * happens with a null listener and whether a later call replaces an earlier one.
     */
    void setOnMultiLoadListener(OnMultiLoadListener onMultiLoadListener);
}
