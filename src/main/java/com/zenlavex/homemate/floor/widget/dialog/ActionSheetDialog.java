/*
 * Builds its whole view in code on the first show(): an optional title, a list of the items and a
 * separate cancel button, in a window pinned full-width to the bottom edge. Because the build runs
 * once, isTitleShow and layoutAnimation take effect only when called before the first show. A tap
 * on an item goes to the listener and leaves the dialog open; with no listener the tap only
 * dismisses it.
 */
package com.zenlavex.homemate.floor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * A sheet of actions at the bottom of the screen: an optional title, the items and a cancel
 * button. A tap on an item goes to the OnOperItemClickL with its position.
 */
public class ActionSheetDialog extends Dialog {

    private final String[] mItems;
    private final String mTitle;
    private boolean mTitleShow = true;
    private LayoutAnimationController mLayoutAnimation;
    private OnOperItemClickL mOnOperItemClickL;
    /**
     * Set after the first build, so later show() calls reuse the same views.
     */
    private boolean mBuilt;

    public ActionSheetDialog(Context context, String[] items, String title) {
        super(context);
        // A null array becomes an empty one, so the adapter always gets an array.
        mItems = items != null ? items : new String[0];
        mTitle = title;
    }

    /**
     * Read only in build, so it counts only before the first show().
     */
    public ActionSheetDialog isTitleShow(boolean titleShow) {
        mTitleShow = titleShow;
        return this;
    }

    /**
     * The animation the items come in with; null: none.
     */
    public ActionSheetDialog layoutAnimation(LayoutAnimationController layoutAnimation) {
        mLayoutAnimation = layoutAnimation;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    @Override
    public void show() {
        // Building here rather than in the constructor lets the chained setters, called after
        // construction, be seen.
        if (!mBuilt) {
            build();
            mBuilt = true;
        }
        super.show();
    }

    private void build() {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 48 dp row height in pixels, shared by the title and the cancel button: at density 3 it
        // is 144 px.
        int itemHeight = (int) (48 * density);
        // Android requires window features to be requested before content is set, so this comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(context.getResources().getColor(R.color.common_background));
        // A null or empty title gives no header even when isTitleShow(true) was called.
        if (mTitleShow && !TextUtils.isEmpty(mTitle)) {
            TextView titleTv = new TextView(context);
            titleTv.setText(mTitle);
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setTextColor(context.getResources().getColor(R.color.gray));
            titleTv.setBackgroundColor(Color.WHITE);
            root.addView(titleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mItems));
        // A null animation leaves the list appearing without one.
        listView.setLayoutAnimation(mLayoutAnimation);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog stays open here; the listener must call dismiss itself if it wants
                // the sheet closed.
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(context);
        cancel.setText(R.string.cancel);
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        // The 6 dp gap lets the root's common_background colour show between the list and the
        // cancel button.
        cancelLp.topMargin = (int) (6 * density);
        root.addView(cancel, cancelLp);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the sheet's own colours; bottom gravity
            // and full width pin it to the screen's lower edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
