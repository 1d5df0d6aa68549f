/*
 * Carries the parameters needed to redo a request during a reconnect: uid, cmd, request config,
 * reconnect type, force flag, login type and current target. Each is read and written through
 * plain accessors. Unlike ReconnectAction it holds no Command or listener. It has only the
 * implicit default constructor, so every field starts at null, 0 or false until a setter runs.
 */
package com.zenlavex.homemate.core.reconnect;

import com.zenlavex.homemate.model.base.RequestConfig;

/**
 * 保存请求的所需的必要参数
 */
public class ReconnectConfig {

  /**
   * Same values as ReconnectAction's constants: reconnect type 0 is login and 1 is key request;
   * target 0 is the gateway and 1 is the server.
   */
  public static final int RECONNECT_LOGIN = 0;
  public static final int RECONNECT_REQUEST_KEY = 1;
  public static final int RECONNECT_TARGET_GATEWAY = 0;
  public static final int RECONNECT_TARGET_SERVER = 1;
  private String uid;
  private int cmd;
  private RequestConfig requestConfig;
  private int reconnectType;//重连类型，见RECONNECT_LOGIN、RECONNECT_REQUEST_KEY
  private boolean forceReconnect;
  private int loginType;
  private int currentTarget;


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

  public boolean isForceReconnect() {
    return forceReconnect;
  }

  public void setForceReconnect(boolean forceReconnect) {
    this.forceReconnect = forceReconnect;
  }

  public int getLoginType() {
    return loginType;
  }

  public void setLoginType(int loginType) {
    this.loginType = loginType;
  }

  public int getCurrentTarget() {
    return currentTarget;
  }

  public void setCurrentTarget(int currentTarget) {
    this.currentTarget = currentTarget;
  }

  @Override
  public String toString() {
    // Prints every stored field, so one log line shows the whole parameter set.
    return "ReconnectConfig{" +
        "uid='" + uid + '\'' +
        ", cmd=" + cmd +
        ", requestConfig=" + requestConfig +
        ", reconnectType=" + reconnectType +
        ", loginType=" + loginType +
        ", forceReconnect=" + forceReconnect +
        ", currentTarget=" + currentTarget +
        '}';
  }
}
