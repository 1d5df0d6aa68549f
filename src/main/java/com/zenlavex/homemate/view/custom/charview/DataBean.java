package com.zenlavex.homemate.view.custom.charview;

/**
 * One point of the curve with its neighbours; a missing neighbour (at either end) is null.
 */
public class DataBean {
    private Float preData;
    private Float currentData;
    private Float nextData;

    public Float getPreData() {
        return preData;
    }

    public void setPreData(Float preData) {
        this.preData = preData;
    }

    public Float getCurrentData() {
        return currentData;
    }

    public void setCurrentData(Float currentData) {
        this.currentData = currentData;
    }

    public Float getNextData() {
        return nextData;
    }

    public void setNextData(Float nextData) {
        this.nextData = nextData;
    }
}
