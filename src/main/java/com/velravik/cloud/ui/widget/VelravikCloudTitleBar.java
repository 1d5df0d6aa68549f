/*
 * Builds all its child views in code in the constructor and places them with RelativeLayout rules.
 * It then fills them from the four styled attributes and hides any part left empty. Clicks on the
 * left image, right image and right text all go to onClick, which maps the clicked view to a
 * TitleBarView value for the single listener. The same enum picks a view for setVisibility through
 * getView.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.utils.DensityConverter;

/**
 * Title bar of the cloud screens: a back image on the left, the title in the middle, and a text
 * or an image on the right, with a waiting spinner and a divider line under it.
 * <p>
 * In a layout it takes the standard attributes android:text (title), android:hint (right text),
 * android:drawableLeft (left image) and android:drawableRight (right image); a part whose
 * attribute is missing starts hidden.
 */
public class VelravikCloudTitleBar extends RelativeLayout implements View.OnClickListener {

	/**
	 * The order matters: the constructor reads TypedArray indices 0 to 3, which refer to positions
	 * in this array.
	 */
	private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint,
			android.R.attr.drawableLeft, android.R.attr.drawableRight};

	public enum TitleBarView {
		LEFT_IMAGE_VIEW, RIGHT_IMAGE_VIEW, RIGHT_TEXT_VIEW
	}

	public interface OnTitleViewClickListener {
		void onTitleBarClick(TitleBarView view);
	}

	private ImageView mLeftImage;
	private TextView mTitle;
	private TextView mRightText;
	private ImageView mRightImage;
	private ProgressBar mWaitView;
	private View mDivideView;
	private OnTitleViewClickListener mListener;

	public VelravikCloudTitleBar(Context context) {
		this(context, null);
	}

	public VelravikCloudTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One 12 dp padding, converted to pixels, is used for the side paddings and, times five,
		// for the spinner's right margin.
		int pad = DensityConverter.dp2px(context, 12);

		mLeftImage = new ImageView(context);
		mLeftImage.setPadding(pad, 0, pad, 0);
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		addView(mLeftImage, leftParams);

		mTitle = new TextView(context);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitle.setSingleLine(true);
		mTitle.setGravity(Gravity.CENTER);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT);
		addView(mTitle, titleParams);

		mRightText = new TextView(context);
		mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mRightText.setGravity(Gravity.CENTER);
		mRightText.setPadding(pad, 0, pad, 0);
		LayoutParams rightTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightTextParams.addRule(ALIGN_PARENT_RIGHT);
		addView(mRightText, rightTextParams);

		// The right image and the right text both align to the parent's right edge, so they
		// overlap. When both are visible, the image is drawn above the text because it is added
		// later.
		mRightImage = new ImageView(context);
		mRightImage.setPadding(pad, 0, pad, 0);
		LayoutParams rightImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightImageParams.addRule(ALIGN_PARENT_RIGHT);
		addView(mRightImage, rightImageParams);

		mWaitView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		LayoutParams waitParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		waitParams.addRule(CENTER_VERTICAL);
		waitParams.addRule(ALIGN_PARENT_RIGHT);
		// Five paddings put the spinner 60 dp in from the right edge.
		waitParams.rightMargin = pad * 5;
		mWaitView.setVisibility(GONE);
		addView(mWaitView, waitParams);

		mDivideView = new View(context);
		// A height of 1 is one pixel, not one dp. The divider has no colour until
		// setDivideViewColor is called.
		LayoutParams divideParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		divideParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(mDivideView, divideParams);

		CharSequence title = null;
		CharSequence rightText = null;
		Drawable left = null;
		Drawable right = null;
		// Without attributes, as with the one-argument constructor, every value stays null: the
		// title is empty and the three side parts start hidden.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			title = a.getText(0);
			rightText = a.getText(1);
			left = a.getDrawable(2);
			right = a.getDrawable(3);
			a.recycle();
		}
		mTitle.setText(title);
		mRightText.setText(rightText);
		mRightText.setVisibility(rightText == null ? GONE : VISIBLE);
		mLeftImage.setImageDrawable(left);
		mLeftImage.setVisibility(left == null ? GONE : VISIBLE);
		mRightImage.setImageDrawable(right);
		mRightImage.setVisibility(right == null ? GONE : VISIBLE);

		mLeftImage.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mRightImage.setOnClickListener(this);
	}

	public void setOnTitleViewClickListener(OnTitleViewClickListener listener) {
		mListener = listener;
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitle(int resId) {
		mTitle.setText(resId);
	}

	/**
	 * Sets the right text and shows it.
	 */
	public void setRightText(int resId) {
		mRightText.setText(resId);
		mRightText.setVisibility(VISIBLE);
	}

	/**
	 * Reaches only the three side parts; the title, spinner and divider cannot be changed through
	 * this.
	 */
	public void setVisibility(TitleBarView view, int visibility) {
		getView(view).setVisibility(visibility);
	}

	/**
	 * Shows or hides the waiting spinner.
	 */
	public void toggleWaitView(boolean show) {
		mWaitView.setVisibility(show ? VISIBLE : GONE);
	}

	public void setDivideViewColor(int color) {
		mDivideView.setBackgroundColor(color);
	}

	/**
	 * The default branch covers RIGHT_TEXT_VIEW.
	 */
	private View getView(TitleBarView view) {
		switch (view) {
			case LEFT_IMAGE_VIEW:
				return mLeftImage;
			case RIGHT_IMAGE_VIEW:
				return mRightImage;
			default:
				return mRightText;
		}
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks are ignored. Views set to GONE get no clicks, so only visible
		// parts reach this point.
		if (mListener == null) {
			return;
		}
		if (v == mLeftImage) {
			mListener.onTitleBarClick(TitleBarView.LEFT_IMAGE_VIEW);
		} else if (v == mRightImage) {
			mListener.onTitleBarClick(TitleBarView.RIGHT_IMAGE_VIEW);
		} else if (v == mRightText) {
			mListener.onTitleBarClick(TitleBarView.RIGHT_TEXT_VIEW);
		}
	}
}
