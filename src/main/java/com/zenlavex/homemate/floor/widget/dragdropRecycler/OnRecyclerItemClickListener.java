package com.zenlavex.homemate.floor.widget.dragdropRecycler;

public abstract class OnRecyclerItemClickListener implements android.support.v7.widget.RecyclerView.OnItemTouchListener {
}
