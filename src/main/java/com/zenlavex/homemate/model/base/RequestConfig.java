/*
 * Mutable holder of state, type and target codes plus an optional RequestConf, with two preset
 * factories and a merge in which an earlier config overrides a new one.
 */
package com.zenlavex.homemate.model.base;

import com.zenlavex.homemate.bo.RequestConf;

/**
 * @Description request config
 **/
public class RequestConfig {
    public int state;
    public int type;
    public int target;
    public RequestConf requestConf;

    public RequestConfig() {
    }

    /**
     * Preset with state 2, target 1 and type 0; requestConf stays null.
     */
    public static RequestConfig getOnlyRemoteConfig() {
        RequestConfig config = new RequestConfig();
        config.state = 2;
        config.target = 1;
        config.type = 0;
        return config;
    }

    public static RequestConfig getOnlyLocalConfig() {
        RequestConfig config = new RequestConfig();
        config.state = 1;
        config.target = 0;
        config.type = 0;
        return config;
    }

    /**
     * Overwrites nowRequestConfig in place with lastConfig's state, target and type, and with its
     * requestConf only when that is non-null, then returns the same object; a null lastConfig
     * returns nowRequestConfig untouched. Example: now {state 1, requestConf A} merged with last
     * {state 2, requestConf null} gives now {state 2, requestConf A}.
     */
    public static RequestConfig compatRequestConfig(RequestConfig nowRequestConfig, RequestConfig lastConfig) {
        if (lastConfig == null)
            return nowRequestConfig;

        nowRequestConfig.state = lastConfig.state;
        nowRequestConfig.target = lastConfig.target;
        nowRequestConfig.type = lastConfig.type;

        RequestConf lastRequestConf = lastConfig.requestConf;
        if (lastRequestConf != null) {
            nowRequestConfig.requestConf = lastRequestConf;
        }

        return nowRequestConfig;
    }

    @Override
    public String toString() {
        return "RequestConfig{" +
                "state=" + state +
                ", type=" + type +
                ", target=" + target +
                ", requestConf=" + requestConf +
                '}';
    }
}
