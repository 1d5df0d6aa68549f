/*
 * Lays out a square 3×3 grid of nine ImageViews showing the unselected icon, sized from the screen
 * width, and records for each a GesturePoint with the same pixel bounds and a number from 1 to 9.
 * The filled point list goes to a GestureDrawline built in the constructor. setParentView sizes
 * both views to the screen width and adds them to a parent.
 */
package com.zenlavex.homemate.view.gesturelock;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlavex.homemate.R;

import java.util.ArrayList;
import java.util.List;

public class GestureContentView extends ViewGroup {
	private int blockWidth;
	/**
	 * Result of AppUtil.getScreenDispaly; only index 0 is used, as the width that sizes the cells
	 * and both views.
	 */
	private int[] screenDispaly;
	/**
	 * Divisor for the inset on each side of a cell: with 4, a 360 px cell keeps a 90 px margin on
	 * each side, so its icon is 180 px wide.
	 */
	private int baseNum = 4;// 可修改不同样式。
	private boolean isVerify;
	private List<GesturePoint> list;
	private Context context;
	private GestureDrawline gestureDrawline;

	public GestureContentView(Context context, boolean isVerify, String gestureCode, GestureDrawline.GestureCallBack gestureCallBack) {
		super(context);
		screenDispaly = AppUtil.getScreenDispaly(context);
		blockWidth = screenDispaly[0] / 3;
		list = new ArrayList<GesturePoint>();
		this.context = context;
		this.isVerify = isVerify;
		// addChild must run before the GestureDrawline is created, so the drawline receives the
		// list already holding all nine points.
		addChild();
		gestureDrawline = new GestureDrawline(context, list, isVerify, gestureCode, gestureCallBack);
	}

	private void addChild() {
		for (int i = 0; i < 9; i++) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundResource(R.drawable.icon_hand_unselected);
			addView(iv);
			invalidate();
			int row = i / 3;
			int col = i % 3;
			// The point takes its x range first, then its y range, and these match the rectangle
			// onLayout gives the same child. For example, width 1080 gives blockWidth 360, so cell
			// i=4 (row 1, col 1) spans 450..630 on both axes.
			GesturePoint gesturePoint = new GesturePoint(col * blockWidth + blockWidth / baseNum, col * blockWidth + blockWidth - blockWidth / baseNum,
					row * blockWidth + blockWidth / baseNum, row * blockWidth + blockWidth - blockWidth / baseNum, iv, i + 1);
			list.add(gesturePoint);
		}
	}

	public void setParentView(ViewGroup parent) {
		int minWidth = screenDispaly[0];
		android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(minWidth, minWidth);
		setLayoutParams(layoutParams);
		gestureDrawline.setLayoutParams(layoutParams);
		// The drawline is added before this view, so within the parent it is drawn beneath the
		// icon grid.
		parent.addView(gestureDrawline);
		parent.addView(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			int row = i / 3;
			int col = i % 3;
			View chilView = getChildAt(i);
			// l and t are ignored. Each child gets the same inset rectangle stored in its
			// GesturePoint, so icons and hit areas stay aligned.
			chilView.layout(col * blockWidth + blockWidth / baseNum, row * blockWidth + blockWidth / baseNum, col * blockWidth + blockWidth - blockWidth
					/ baseNum, row * blockWidth + blockWidth - blockWidth / baseNum);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View childView = getChildAt(i);
			childView.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public void clearDrawlineState(long delayTime) {
		// Only forwards the delay to the drawline.
		gestureDrawline.clearDrawlineState(delayTime);
	}

	public void setVerify(boolean verify) {
		this.isVerify = verify;
	}

}
