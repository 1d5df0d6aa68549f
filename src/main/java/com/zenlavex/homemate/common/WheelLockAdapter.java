package com.zenlavex.homemate.common;

public class WheelLockAdapter extends android.widget.BaseAdapter {
}
