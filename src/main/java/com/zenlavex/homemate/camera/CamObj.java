package com.zenlavex.homemate.camera;

/**
 * The P2P camera library's entry points for the LAN search. The library is native; its answers come
 * back through CallbackService. Where it is not present a call throws UnsatisfiedLinkError, which
 * the callers catch.
 */
public class CamObj {

    public static native int initAPI();

    public static native int deinitAPI();

    public static native int startSearchInLAN();

    public static native int stopSearchInLAN();
}
