package com.zenlavex.homemate.data;

public class RequestCode {
    /**
     * Request code: select a device / select an action.
     */
    public static final int SELECT_ACTION = 2;
    /**
     * Keep these values distinct (4 is unused) so a result handler can tell the requests apart.
     */
    public static final int SELECT_DEVICE = 3;
    public static final int SELECT_SCENE = 5;
    public static final int SELECT_GROUP = 6;
}
