package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 主机绑定结果: the hub, its model and its bind state (-1 while binding, then the result).
 */
public class GatewayBindInfo implements Serializable {
    public String uid;
    public String model;
    public int state;

    @Override
    public String toString() {
        return "GatewayBindInfo{uid='" + uid + "', model='" + model + "', state=" + state + '}';
    }
}
