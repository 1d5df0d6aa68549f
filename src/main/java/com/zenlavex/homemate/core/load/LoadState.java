/*
 * Where the reading of a table stands: not started, running or done.
 */
package com.zenlavex.homemate.core.load;

/**
 * 表的读取状态
 */
public enum LoadState {
    IDLE,
    LOADING,
    DONE
}
