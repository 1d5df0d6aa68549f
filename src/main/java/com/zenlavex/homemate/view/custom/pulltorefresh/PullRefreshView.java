package com.zenlavex.homemate.view.custom.pulltorefresh;

public class PullRefreshView extends android.widget.ListView {
}
