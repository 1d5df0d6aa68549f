/*
 * Gives every grid item an equal gap on all four sides. The constructor converts the dip size to
 * pixels once, and getItemOffsets insets each item by half of it. Two neighbouring items are
 * therefore a full space apart.
 */
package com.zenlavex.homemate.floor.recycler;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlavex.homemate.util.DisplayUtils;

/**
 * 设置GirdView的分割线。左右上下都是等间距。SpaceGridDecoration绘制的分割线类似网格。其实Item是一个接一个的，没有间隔，间隔是通过padding的；
 * 所以左、右、上、下的padding相同才是完整的GridView，才能使间隔一致。
 * 最外层的间隔和Item之间的间隔，如果想要一致，就需要外面的RecycleView的padding和这里padding保持一致；
 * <p>
 * 也可以使用新的GridView：StaggeredGridLayoutManager
 */
public class SpaceGridDecoration extends RecyclerView.ItemDecoration {
    public SpaceGridDecoration(Context activity, int dipSpace) {
        mSpace = DisplayUtils.dipToPx(activity, dipSpace);
    }

    private int mSpace;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: a space of 21 px gives 10 px on each side, so neighbours end up 20 px apart,
        // because integer division drops the odd pixel.
        outRect.set(mSpace / 2, mSpace / 2, mSpace / 2, mSpace / 2);
    }
}
