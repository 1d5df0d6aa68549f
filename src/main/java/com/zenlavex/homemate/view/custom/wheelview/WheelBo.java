package com.zenlavex.homemate.view.custom.wheelview;

/**
 * One row of a wheel: the text it shows.
 */
public class WheelBo {

    private final String name;

    public WheelBo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
