package com.zenlavex.homemate.view.custom;

public class DividerItemDecoration extends android.support.v7.widget.RecyclerView.ItemDecoration {
}
