package com.zenlavex.homemate.view.custom.dragsortlistview;

public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {
}
