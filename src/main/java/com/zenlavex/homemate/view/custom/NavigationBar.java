/*
 * Title bar widget that inflates its own layout of left item, centred title, right item, divider
 * and loading spinner, then styles them from XML attributes. init reads every attribute into
 * fields, choosing colour defaults from the background style, and only then calls initViews, which
 * applies those fields to the child views. initViews ends by giving the title block equal side
 * margins, taken from the measured widths of the two side bars. The show-type and show-item fields
 * stay live after setup: the text and image setters change them, and the listener setters read
 * them to decide which view gets clicks. A counter lets overlapping loads share one spinner.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

public class NavigationBar extends RelativeLayout {
    private TextView left_tv, right_tv, title_tv;
    private ImageView left_iv, right_iv;
    private String title;
    private LinearLayout root_ll;
    private View line_v;
    private ProgressBar loadProgressBar;
    private LinearLayout leftBarLayout, rightBarLayout, centerTextLayout;
    /**
     * Number of showLoadProgressBar calls not yet matched by cancelLoadProgressBar; the spinner
     * hides only when this returns to zero.
     */
    private int progressCount;
    private ImageView iv_bar_close;
    private Context mContext;
    /**
     * 0 means no resource was given; the same id is used as a drawable in image mode or as a
     * string in text mode.
     */
    private int leftResId, rightResId;
    /**
     * 1 selects the image view for that side, any other value the text view; the listener setters
     * read these as well as initViews.
     */
    private int leftShowType, rightShowType;
    private float leftTextSize, rightTextSize;
    /**
     * Read by initViews and the listener setters; when false, that side gets no click listener.
     */
    private boolean shouldShowLeftItem, shouldShowRightItem;

    private int rootBackgroundColor;
    private int titleColor;
    private int leftTextColor;
    private int rightTextColor;
    private float titleSize;
    private int lineColor;
    /**
     * Ordinal of TitleBarStyle read from XML; switchTitleStyle does not change it.
     */
    private int titleBgStyle;


    /**
     * Ordinals are compared with the integer attribute at index 12, so reordering the constants
     * changes which XML value maps to which style.
     */
    public enum TitleBarStyle {
        WHITE, GREEN, TRANSPARENT
    }

    /**
     * Bars created in code take the no-attributes branch of init.
     */
    public NavigationBar(Context context) {
        super(context);
        init(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        // Attaching to this view makes the inflated children its own, so findViewById in initViews
        // can find them.
        LayoutInflater.from(context).inflate(R.layout.view_navigation_bar, this, true);
        int titleBgColor = 0;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
            // Indices are positions in the NavigationBar styleable array; the second argument is
            // the value used when that attribute is absent.
            leftResId = ta.getResourceId(0, 0);
            leftShowType = ta.getInt(1, 1);
            leftTextSize = ta.getDimension(3, getResources().getDimension(R.dimen.text_normal));
            lineColor = ta.getColor(4, getResources().getColor(R.color.nav_line));

            rightResId = ta.getResourceId(5, 0);
            rightShowType = ta.getInt(6, 0);
            rightTextSize = ta.getDimension(8, getResources().getDimension(R.dimen.text_normal));

            shouldShowLeftItem = ta.getBoolean(10, true);
            shouldShowRightItem = ta.getBoolean(11, false);
            title = ta.getString(14);
            titleSize = ta.getDimension(15, getResources().getDimension(R.dimen.text_big));

            // Any style value other than GREEN or TRANSPARENT, including unknown ones, gets the
            // WHITE colour defaults below.
            titleBgStyle = ta.getInt(12, TitleBarStyle.WHITE.ordinal());
            int titleColorDefault;
            int leftRightTextColorDefault;
            if (titleBgStyle != TitleBarStyle.GREEN.ordinal() && titleBgStyle != TitleBarStyle.TRANSPARENT.ordinal()) {
                titleColorDefault = getResources().getColor(R.color.title_color);
                titleBgColor = getResources().getColor(R.color.navigation_bar_background);
                leftRightTextColorDefault = getResources().getColor(R.color.green);
            } else {
                titleColorDefault = getResources().getColor(R.color.white);
                leftRightTextColorDefault = getResources().getColor(R.color.white);
                if (titleBgStyle == TitleBarStyle.GREEN.ordinal()) {
                    titleBgColor = getResources().getColor(R.color.green);
                }
                if (titleBgStyle == TitleBarStyle.TRANSPARENT.ordinal()) {
                    titleBgColor = getResources().getColor(R.color.transparent);
                }
            }
            // Explicit colour attributes win over the style-derived defaults; e.g. GREEN style
            // with no colour attributes gives white title and side text on a green bar.
            titleColor = ta.getColor(13, titleColorDefault);
            rootBackgroundColor = ta.getColor(9, titleBgColor);
            leftTextColor = ta.getColor(2, leftRightTextColorDefault);

            rightTextColor = ta.getColor(7, leftRightTextColorDefault);
            // Every attribute has been copied into fields before the array is recycled.
            ta.recycle();
        } else {
            // Without attributes, the title gets the WHITE style colour and the default size, the
            // other colour and size fields keep their zero defaults, and only the left image item
            // is shown.
            titleColor = getResources().getColor(R.color.title_color);
            titleSize = getResources().getDimension(R.dimen.text_big);
            shouldShowLeftItem = true;
            leftShowType = 1;
            shouldShowRightItem = false;
        }
        // Runs after the fields are filled, because it only applies what init stored.
        initViews();
    }

    private void initViews() {
        root_ll = (LinearLayout) findViewById(R.id.root_ll);
        left_iv = (ImageView) findViewById(R.id.left_iv);
        iv_bar_close = (ImageView) findViewById(R.id.iv_bar_close);
        left_tv = (TextView) findViewById(R.id.left_tv);
        right_iv = (ImageView) findViewById(R.id.right_iv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        line_v = findViewById(R.id.line_v);
        loadProgressBar = (ProgressBar) findViewById(R.id.title_page_loading_anim);
        leftBarLayout = (LinearLayout) findViewById(R.id.left_lly);
        rightBarLayout = (LinearLayout) findViewById(R.id.right_lly);
        centerTextLayout = (LinearLayout) findViewById(R.id.center_text_layout);
        // Without attributes rootBackgroundColor and lineColor are still 0, which as an ARGB
        // colour is fully transparent.
        root_ll.setBackgroundColor(rootBackgroundColor);
        line_v.setBackgroundColor(lineColor);
        if (titleBgStyle != TitleBarStyle.GREEN.ordinal() && titleBgStyle != TitleBarStyle.TRANSPARENT.ordinal()) {
            line_v.setVisibility(GONE);
        } else {
            line_v.setVisibility(GONE);
        }
        title_tv.setTextColor(titleColor);
        title_tv.setText(title);
        // getDimension returns pixels, so the size is set in px to avoid scaling it a second time.
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        if (shouldShowLeftItem) {
            if (leftShowType == 1) {
                // With no image resource the back arrow matches the style: black on WHITE, white
                // on GREEN or TRANSPARENT.
                if (leftResId > 0) {
                    left_iv.setImageResource(leftResId);
                } else {
                    if (titleBgStyle == TitleBarStyle.WHITE.ordinal()) {
                        left_iv.setImageResource(R.drawable.btn_navbar_back_black);
                    } else if (titleBgStyle == TitleBarStyle.GREEN.ordinal() || titleBgStyle == TitleBarStyle.TRANSPARENT.ordinal()) {
                        left_iv.setImageResource(R.drawable.btn_navbar_back_white);
                    }
                }
                left_iv.setVisibility(VISIBLE);
                left_tv.setVisibility(GONE);
            } else {
                if (leftResId > 0) {
                    // In text mode the resource id is read as a string; with none, the layout's
                    // own text stays.
                    left_tv.setText(leftResId);
                }
                left_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
                left_tv.setTextColor(leftTextColor);
                left_iv.setVisibility(GONE);
                left_tv.setVisibility(VISIBLE);
            }

        } else {
            left_iv.setVisibility(GONE);
            left_tv.setVisibility(GONE);
        }

        if (shouldShowRightItem) {
            if (rightShowType == 1) {
                // Without a resource id the right image keeps whatever the layout gives it.
                if (rightResId > 0) {
                    right_iv.setImageResource(rightResId);
                }
                right_iv.setVisibility(VISIBLE);
                right_tv.setVisibility(GONE);
            } else {
                if (rightResId > 0) {
                    right_tv.setText(rightResId);
                }
                right_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
                right_tv.setTextColor(rightTextColor);
                right_iv.setVisibility(GONE);
                right_tv.setVisibility(VISIBLE);
            }

        } else {
            right_iv.setVisibility(GONE);
            right_tv.setVisibility(GONE);
        }
        // Runs last so the side bars are measured with the visibility just set on their items.
        setCenterTextWidth();
    }

    @SuppressWarnings("SuspiciousNameCombination")
    private void setCenterTextWidth() {
        int left = 0;
        int leftWidth = getViewWidth(leftBarLayout);
        int rightWidth = getViewWidth(rightBarLayout);
        if (leftWidth > 0 && rightWidth > 0 || leftWidth == rightWidth) {
            left = leftWidth <= rightWidth ? rightWidth : leftWidth;
        } else if (leftWidth > 0) {
            left = leftWidth;
        } else if (rightWidth > 0) {
            left = rightWidth;
        }
        int margin = (int) getResources().getDimension(R.dimen.margin_x2);
        left += margin;
        // -1 is MATCH_PARENT for both dimensions; RelativeLayout params because this view is the
        // parent.
        ViewGroup.LayoutParams lp = new LayoutParams(-1, -1);// use RelativeLayout's LayoutParams
        ((LayoutParams) lp).setMargins(left, 0, left, 0);
        centerTextLayout.setLayoutParams(lp);
    }

    public int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        // Both specs are UNSPECIFIED (a spec of 0 has that mode), so this is the bar's natural
        // width, independent of the space it will actually get.
        view.measure(0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Margins are recomputed only when the icon is shown; hiding it leaves the previous margins.
     */
    public void setCloseImageViewVisibility(int visible) {
        if (iv_bar_close != null) {
            iv_bar_close.setVisibility(visible);
            if (visible == VISIBLE) {
                setCenterTextWidth();
            }
        }
    }

    /**
     * 控制右键文本的显示和隐藏
     *
     * @param visible
     */
    public void setRightTextVisibility(int visible) {
        right_tv.setVisibility(visible);
    }


    public void setRightImageViewVisibility(int visible) {
        right_iv.setVisibility(visible);
    }

    /**
     * Targets the view picked by the current show type, so call setLeftText before this; when the
     * left item is hidden no listener is attached.
     */
    public void setBarLeftListener(OnClickListener onClickListener) {
        if (shouldShowLeftItem) {
            if (leftShowType == 1) {
                left_iv.setOnClickListener(onClickListener);
            } else {
                left_tv.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Same rule for the right side; calling setRightText or setRightImage afterwards does not move
     * an existing listener.
     */
    public void setBarRightListener(OnClickListener onClickListener) {
        if (shouldShowRightItem) {
            if (rightShowType == 1) {
                right_iv.setOnClickListener(onClickListener);
            } else {
                right_tv.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * Keeps shouldShowRightItem in step with the image's visibility so a later setBarRightListener
     * is attached or skipped to match; other values leave the flag unchanged.
     */
    public void setRightImageVisibilityState(int visibilityState) {
        if (visibilityState == View.VISIBLE) {
            shouldShowRightItem = true;
        } else if (visibilityState == View.GONE || visibilityState == View.INVISIBLE) {
            shouldShowRightItem = false;
        }
        if (right_iv != null) {
            right_iv.setVisibility(visibilityState);
        }
    }

    public ImageView getLeftImageView() {
        return left_iv;
    }

    public ImageView getRightImageView() {
        return right_iv;
    }

    public TextView getLeftTextView() {
        return left_tv;
    }

    public TextView getRightTextView() {
        return right_tv;
    }

    public TextView getTitleTextView() {
        return title_tv;
    }

    public void setCenterTitleText(String str) {
        title_tv.setText(str);
    }

    public LinearLayout getTitleBarRootLayout() {
        return root_ll;
    }

    /**
     * Returns the title read from XML only; setCenterTitleText does not update it.
     */
    public String getTitleBarText() {
        return title;
    }

    /**
     * Switches the left side to text mode, so the next setBarLeftListener targets the text view;
     * shouldShowLeftItem is not changed.
     */
    public void setLeftText(String text) {
        leftShowType = 0;
        left_tv.setText(text);
        left_iv.setVisibility(GONE);
        left_tv.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        rightShowType = 0;
        right_tv.setText(text);
        right_iv.setVisibility(GONE);
        right_tv.setVisibility(VISIBLE);
    }

    /**
     * A hidden right text keeps its old colour.
     */
    public void setRightTextColor(int color) {
        if (right_tv.getVisibility() == View.VISIBLE) {
            right_tv.setTextColor(color);
        }
    }

    public void setRightImage(int imageId) {
        rightShowType = 1;
        right_tv.setVisibility(GONE);
        right_iv.setVisibility(VISIBLE);
        right_iv.setImageResource(imageId);
    }


    /**
     * The enabled colour follows the style read from XML, not one set later by switchTitleStyle;
     * disabled always uses gray_white.
     */
    public void setRightTextViewEnable(boolean enable) {
        if (right_tv != null) {
            right_tv.setEnabled(enable);
            if (enable) {
                if (titleBgStyle != TitleBarStyle.GREEN.ordinal() && titleBgStyle != TitleBarStyle.TRANSPARENT.ordinal()) {
                    right_tv.setTextColor(getResources().getColor(R.color.title_sides_text_color));
                } else {
                    right_tv.setTextColor(getResources().getColor(R.color.white));
                }
            } else {
                right_tv.setTextColor(getResources().getColor(R.color.gray_white));
            }
        }

    }

    /**
     * Changes only bar background, title colour and back arrow; a custom left image is replaced,
     * while side text colours and titleBgStyle stay as they were.
     */
    public void switchTitleStyle(TitleBarStyle style) {
        if (style == TitleBarStyle.WHITE) {
            left_iv.setImageResource(R.drawable.btn_navbar_back_black);
            root_ll.setBackgroundColor(getResources().getColor(R.color.navigation_bar_background));
            line_v.setVisibility(GONE);
            title_tv.setTextColor(getResources().getColor(R.color.title_color));
        } else if (style == TitleBarStyle.GREEN || style == TitleBarStyle.TRANSPARENT) {
            if (style == TitleBarStyle.GREEN) {
                root_ll.setBackgroundColor(getResources().getColor(R.color.green));
            }
            if (style == TitleBarStyle.TRANSPARENT) {
                root_ll.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            title_tv.setTextColor(getResources().getColor(R.color.white));
            left_iv.setImageResource(R.drawable.btn_navbar_back_white);
            line_v.setVisibility(GONE);
        }
    }


    /**
     * Each call adds one: show twice, cancel once, and the spinner stays visible until a second
     * cancel.
     */
    public void showLoadProgressBar() {
        if (loadProgressBar != null) {
            progressCount++;
            loadProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels at zero are ignored, so the counter never goes negative.
     */
    public void cancelLoadProgressBar() {
        if (loadProgressBar != null && progressCount > 0) {
            progressCount--;
            if (progressCount == 0) {
                loadProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the spinner at once and drops every outstanding show.
     */
    public void cancelLoadProgressBar(boolean clearDownload) {
        if (loadProgressBar != null) {
            loadProgressBar.setVisibility(View.GONE);
            progressCount = 0;
        }
    }

    /**
     * -1 keeps the current colour; since opaque white packs to -1 as an ARGB int, white cannot be
     * set through this overload.
     */
    public void setRightText(String text, int color) {
        rightShowType = 0;
        right_tv.setText(text);
        if (color != -1) {
            right_tv.setTextColor(color);
        }
        right_iv.setVisibility(GONE);
        right_tv.setVisibility(VISIBLE);
    }

    /**
     * Left-side counterpart of the two-argument setRightText, with the same -1 rule.
     */
    public void setLeftText(String text, int color) {
        leftShowType = 0;
        left_tv.setText(text);
        if (color != -1) {
            left_tv.setTextColor(color);
        }
        left_iv.setVisibility(GONE);
        left_tv.setVisibility(VISIBLE);
    }
}
