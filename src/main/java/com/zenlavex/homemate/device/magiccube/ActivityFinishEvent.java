package com.zenlavex.homemate.device.magiccube;

/**
 * Asks the open screens to close (posted before the login screen is shown); type 1 closes all.
 */
public class ActivityFinishEvent {
    private int type;

    public ActivityFinishEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
