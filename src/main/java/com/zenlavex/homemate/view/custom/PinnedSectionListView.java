package com.zenlavex.homemate.view.custom;

public class PinnedSectionListView extends com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView {
}
