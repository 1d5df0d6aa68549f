/*
 * Shows the page titles of a ViewPager as a row of equal-weight TextViews, with a green bar that
 * slides under them as the pager scrolls. setViewPager makes the strip the pager's page listener
 * and builds the tabs from the adapter. onPageScrolled stores the page and the swipe fraction,
 * which onDraw uses to place the bar between a tab and the next. onPageSelected recolours the
 * titles and scrolls the row so the chosen tab is centred. The adapter's pages are read only in
 * setViewPager, so a change in them shows only after it is called again.
 */
package com.zenlavex.homemate.floor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * The row of page titles over a ViewPager (the floors of the room picker): the current page's
 * title is green and underlined, a tap on a title turns to its page, and the row scrolls to keep
 * the current title in sight.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    private int mCurrentPosition;
    private float mCurrentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A view group without a background skips onDraw unless this is cleared, and the bar would
        // never be drawn.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(getResources().getColor(R.color.green));
    }

    /**
     * Shows the pager's titles with the given page current.
     */
    public void setViewPager(ViewPager pager, int selectedIndex) {
        mPager = pager;
        // Removing first keeps a repeated call with the same pager from adding the strip twice,
        // which would run every page event twice.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        mCurrentPosition = selectedIndex;
        mCurrentOffset = 0;
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        // 16 dp of side padding in pixels: at density 2 it is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the row's width equally among the tabs.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentPosition;
            tab.setSelected(selected);
            tab.setTextColor(getResources().getColor(selected ? R.color.green : R.color.font_black));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When mCurrentPosition is past the last tab, getChildAt returns null and no bar is drawn.
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // Mid-swipe the bar is interpolated toward the next tab: with tab left 100, next left 300
        // and offset 0.25, left becomes 100 + 200 * 0.25 = 150.
        if (mCurrentOffset > 0f && next != null) {
            left = left + (next.getLeft() - left) * mCurrentOffset;
            right = right + (next.getRight() - right) * mCurrentOffset;
        }
        // The bar is 2 dp high along the bottom edge.
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - height, right, getHeight(), mIndicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the page left of the swipe and the fraction moved past it; both are
        // kept for onDraw.
        mCurrentPosition = position;
        mCurrentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        mCurrentOffset = 0;
        updateTabStyles();
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Puts the tab's centre at the strip's centre: tab left 400, tab width 100, strip
            // width 300 gives 400 - 100 = 300; the scroll view clamps values beyond its ends.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
