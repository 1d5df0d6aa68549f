package com.zenlavex.homemate.common.ad;

public class ADInfo implements java.io.Serializable {
}
