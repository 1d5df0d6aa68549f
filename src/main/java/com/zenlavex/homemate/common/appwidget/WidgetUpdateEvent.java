package com.zenlavex.homemate.common.appwidget;

/**
 * Posted on the EventBus when what the home-screen widget shows has to be drawn again.
 */
public class WidgetUpdateEvent {

    /**
     * 0: after a log-in; 1: the widget's devices were chosen again.
     */
    private int type;

    public WidgetUpdateEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
