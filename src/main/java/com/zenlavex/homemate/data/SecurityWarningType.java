package com.zenlavex.homemate.data;

/**
 * 功能：客户的告警类型
 */

public class SecurityWarningType {
    /**
     * 实质上是App or Sms（type值为0）
     */
    public static final int APP = 0;
    /**
     * App and Phone、App and Sms、App and Call (Sms or Call )（type值为1）
     */
    public static final int APP_AND_PHONE = 1;
}
