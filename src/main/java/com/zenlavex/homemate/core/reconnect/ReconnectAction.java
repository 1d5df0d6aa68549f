/*
 * Holds one reconnect request as a mutable bean. It carries the uid and cmd value, the request
 * config, and whether to log in or request a key. It also records whether the reconnect is forced,
 * which target (gateway or server) is current, a Command, and the listener to notify. Every field
 * has a getter and setter, and toString prints them all for logging.
 */
package com.zenlavex.homemate.core.reconnect;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.model.base.RequestConfig;

public class ReconnectAction {
  /**
   * reconnectType takes RECONNECT_LOGIN (0) or RECONNECT_REQUEST_KEY (1), the same values as the
   * same-named constants in ReconnectConfig.
   */
  public static final int RECONNECT_LOGIN = 0;
  public static final int RECONNECT_REQUEST_KEY = 1;
  private static final int LOGIN_TYPE_SEARCH = 0;
  private static final int LOGIN_TYPE_REQUEST_KEY = 1;
  /**
   * Values for currentTarget: 0 means the gateway, 1 means the server.
   */
  public static final int RECONNECT_TARGET_GATEWAY = 0;
  public static final int RECONNECT_TARGET_SERVER = 1;
  private String uid;
  private int cmd;
  private RequestConfig requestConfig;
  private int reconnectType;//重连类型，见RECONNECT_LOGIN、RECONNECT_REQUEST_KEY
  private int loginType;
  private boolean forceReconnect;
  private int currentTarget;
  /**
   * Assigned only through setCommand; neither constructor sets it, so it starts as null.
   */
  private Command command;
  private Reconnect.OnReconnectListener reconnectListener;

  /**
   * Stores the arguments passed in; command stays null until setCommand is called.
   */
  public ReconnectAction(String uid, int cmd, RequestConfig requestConfig, int reconnectType,
                         boolean forceReconnect, Reconnect.OnReconnectListener reconnectListener) {
    this.uid = uid;
    this.cmd = cmd;
    this.requestConfig = requestConfig;
    this.reconnectType = reconnectType;
    this.loginType = loginType;
    this.forceReconnect = forceReconnect;
    this.currentTarget = currentTarget;
    this.reconnectListener = reconnectListener;
  }

  /**
   * Leaves every field at its default (null, 0 or false) for the caller to fill through the
   * setters.
   */
  public ReconnectAction() {

  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public int getCmd() {
    return cmd;
  }

  public void setCmd(int cmd) {
    this.cmd = cmd;
  }

  public RequestConfig getRequestConfig() {
    return requestConfig;
  }

  public void setRequestConfig(RequestConfig requestConfig) {
    this.requestConfig = requestConfig;
  }

  public int getReconnectType() {
    return reconnectType;
  }

  public void setReconnectType(int reconnectType) {
    this.reconnectType = reconnectType;
  }

  public int getLoginType() {
    return loginType;
  }

  public void setLoginType(int loginType) {
    this.loginType = loginType;
  }

  public boolean isForceReconnect() {
    return forceReconnect;
  }

  public void setForceReconnect(boolean forceReconnect) {
    this.forceReconnect = forceReconnect;
  }

  public int getCurrentTarget() {
    return currentTarget;
  }

  public void setCurrentTarget(int currentTarget) {
    this.currentTarget = currentTarget;
  }

  public Reconnect.OnReconnectListener getReconnectListener() {
    return reconnectListener;
  }

  public void setReconnectListener(Reconnect.OnReconnectListener reconnectListener) {
    this.reconnectListener = reconnectListener;
  }

  public Command getCommand() {
    return command;
  }

  public void setCommand(Command command) {
    this.command = command;
  }

  @Override
  public String toString() {
    // Also prints command and reconnectListener, so the output depends on their own toString.
    return "ReconnectAction{" +
        "uid='" + uid + '\'' +
        ", cmd=" + cmd +
        ", requestConfig=" + requestConfig +
        ", reconnectType=" + reconnectType +
        ", loginType=" + loginType +
        ", forceReconnect=" + forceReconnect +
        ", currentTarget=" + currentTarget +
        ", command=" + command +
        ", reconnectListener=" + reconnectListener +
        '}';
  }
}
