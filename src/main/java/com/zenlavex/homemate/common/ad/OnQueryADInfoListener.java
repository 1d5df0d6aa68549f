package com.zenlavex.homemate.common.ad;

public interface OnQueryADInfoListener {
}
