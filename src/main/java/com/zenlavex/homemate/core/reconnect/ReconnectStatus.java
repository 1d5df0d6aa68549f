/*
 * Defines int codes for reconnect stages. DEFAULT is -1, and 1 to 5 cover gateway search, gateway
 * or server key requests, and gateway or server login.
 */
package com.zenlavex.homemate.core.reconnect;

/**
 * 记录重连状态
 */
public class ReconnectStatus {
  public static final int DEFAULT = -1;
  public static final int SEARCH_GATEWAY = 1;
  public static final int REQUEST_GATEWAY_KEY = 2;
  public static final int REQUEST_SERVER_KEY = 3;
  public static final int LOGIN_GATEWAY = 4;
  public static final int LOGIN_SERVER = 5;
}
