package com.zenlavex.homemate.common;

public abstract class ViHomeProApp extends android.support.multidex.MultiDexApplication {
}
