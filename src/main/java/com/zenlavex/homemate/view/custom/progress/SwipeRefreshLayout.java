package com.zenlavex.homemate.view.custom.progress;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {
}
