package com.zenlavex.homemate.bo;

/**
 * An item of the scene or linkage lists: the scene or the linkage it shows.
 */
public class SmartScene {
    public Scene scene;
    public Linkage linkage;
}
