package com.zenlavex.homemate.floor.widget.dragdropRecycler;

public class RecyclerGridAdapter extends android.support.v7.widget.RecyclerView.Adapter {
}
