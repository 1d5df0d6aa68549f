/*
 * Counters and page numbers for added, modified and deleted messages, plus an overall count and an
 * overall page number, which the field comments say are not stored in the database. An instance is
 * built from six values, which leaves the overall pair at 0, from all eight values, or as a copy
 * of another instance. isTableNeedRead decides from the overall page number alone whether a table
 * has pages to read.
 */
package com.zenlavex.homemate.bo.table;

/**
 * 分页统计数据
 */
public class BaseStatistics {

    /**
     * 新增的消息统计
     */
    public int addNum ;
    /**
     * 新增的消息页码
     */
    public int addPageNum ;

    /**
     * 修改的消息的统计
     */
    public int modifyNum;
    /**
     * 修改的消息页码
     */
    public int modifyPageNum;

    /**
     * 删除的消息的统计
     */
    public int deleteNum ;
    /**
     * 删除的消息的页码
     */
    public int deletePageNum ;
    /**
     * 总消息数量，无保存到数据库中
     */
    public int allNum ;
    /**
     * 分页的页码，无保存到数据库中
     */
    public int allPageNum ;
    
    public BaseStatistics(int addNum, int addPageNum, int modifyNum,
            int modifyPageNum, int deleteNum, int deletePageNum) {
        super();
        this.addNum = addNum;
        this.addPageNum = addPageNum;
        this.modifyNum = modifyNum;
        this.modifyPageNum = modifyPageNum;
        this.deleteNum = deleteNum;
        this.deletePageNum = deletePageNum;
    }

    public BaseStatistics(int addNum, int addPageNum, int modifyNum,
            int modifyPageNum, int deleteNum, int deletePageNum, int allNum,
            int allPageNum) {
        // Chains to the six-value constructor so the shared fields are set in one place, then adds
        // the two overall values.
        this(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum);
        this.allNum = allNum;
        this.allPageNum = allPageNum;
    }

    /**
     * A null source leaves every field at 0, so isTableNeedRead on the copy returns false.
     */
    public BaseStatistics(BaseStatistics baseStatistics) {
        super();
        if (baseStatistics != null) {
            this.addNum = baseStatistics.addNum;
            this.addPageNum = baseStatistics.addPageNum;
            this.modifyNum = baseStatistics.modifyNum;
            this.modifyPageNum = baseStatistics.modifyPageNum;
            this.deleteNum = baseStatistics.deleteNum;
            this.deletePageNum = baseStatistics.deletePageNum;
            this.allNum = baseStatistics.allNum;
            this.allPageNum = baseStatistics.allPageNum;
        }
    }
    
    @Override
    public String toString() {
        // Only the two overall values are printed.
        return "BaseStatistics [allNum=" + allNum + ", allPageNum="
                + allPageNum + "]";
    }

    /**
     * True only for a non-null argument whose allPageNum is above zero. Null, or an allPageNum of
     * 0 or less, gives false whatever the add, modify or delete counts are.
     */
    public static boolean isTableNeedRead(BaseStatistics statistics) {
        return statistics != null && statistics.allPageNum > 0;
    }

}
