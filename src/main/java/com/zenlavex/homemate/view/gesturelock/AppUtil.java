package com.zenlavex.homemate.view.gesturelock;

public class AppUtil {
}
