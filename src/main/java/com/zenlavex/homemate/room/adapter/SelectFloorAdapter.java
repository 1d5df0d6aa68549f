package com.zenlavex.homemate.room.adapter;

public class SelectFloorAdapter extends android.widget.BaseAdapter {
}
