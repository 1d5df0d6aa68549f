package com.zenlavex.homemate.floor.widget.dragdropRecycler;

public class MyItemTouchCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {
}
