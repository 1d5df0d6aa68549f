/*
 * Holds a grid layout: row and column counts, two capability flags and a flat value array.
 * getIrregularLayoutInfo reshapes the flat array into rows and columns in row-major order.
 */
package com.velravik.video.sdk.device.entity;

public class IrregularLayoutInfo {
    private int rowNum;
    private int columnNum;
    private boolean supportLayoutChange;
    private boolean supportChannelChange;
    private int[] layoutInofs;

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public boolean isSupportLayoutChange() {
        return supportLayoutChange;
    }

    public void setSupportLayoutChange(boolean supportLayoutChange) {
        this.supportLayoutChange = supportLayoutChange;
    }

    public boolean isSupportChannelChange() {
        return supportChannelChange;
    }

    public void setSupportChannelChange(boolean supportChannelChange) {
        this.supportChannelChange = supportChannelChange;
    }

    public void setLayoutInofs(int[] layoutInofs) {
        this.layoutInofs = layoutInofs;
    }

    /**
     * Needs setLayoutInofs with at least rowNum × columnNum entries; zero rows or columns returns
     * an empty grid without reading the array.
     */
    public int[][] getIrregularLayoutInfo() {
        // A new array is built on each call, so changing the result does not alter the stored flat
        // array.
        int[][] returnArray = new int[rowNum][columnNum];
        for (int i = 0; i < rowNum; i++) {
            for (int j = 0; j < columnNum; j++) {
                // Flat offset is i * columnNum + j; with columnNum 3, element [1][2] comes from index 5.
                returnArray[i][j] = layoutInofs[i * columnNum + j];
            }
        }
        return returnArray;
    }
    
}
