package com.zenlavex.homemate.room.adapter;

public class SelectRoomAdapter extends android.widget.BaseAdapter {
}
