package com.zenlavex.homemate.ap;

/**
 * The device's answer to the network it was given: 0 accepted.
 */
public class EntitySetWifiResult {

    private int result = -1;

    public int getResult() {
        return result;
    }
}
