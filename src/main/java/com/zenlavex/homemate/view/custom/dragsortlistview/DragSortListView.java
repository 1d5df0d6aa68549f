package com.zenlavex.homemate.view.custom.dragsortlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's drag-to-sort list (linkages, distribution box controllers): the drag-sort list view,
 * whose DropListener the screens implement.
 */
public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
