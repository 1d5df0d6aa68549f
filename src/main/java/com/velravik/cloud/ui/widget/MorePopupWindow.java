/*
 * Builds a drop-down menu popup from an inflated layout with four clickable rows and sends each
 * row's click to one method of a caller-supplied OnCmdClickListener. The constructor reads the
 * screen size through the Activity's window manager. It uses that size both to set the popup width
 * to a third of the screen and, later, to set the horizontal offset when showing. showPopupWindow
 * works as a toggle: it shows the popup below an anchor view, or dismisses it if it is already
 * open.
 */
package com.velravik.cloud.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velravik.cloud.R;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener {
    private RelativeLayout mUploadView;
    private RelativeLayout mReBuildView;
    private RelativeLayout mEditView;
    private RelativeLayout mUpgradeView;

    private int width;
    private OnCmdClickListener listener;

    /**
     * The context is cast to Activity, so passing any other Context type throws ClassCastException
     * here.
     */
    public MorePopupWindow(Context context) {
        super();
        View contentView = View.inflate(context, R.layout.velravik_cloud_popup_add_view, null);
        initView(contentView);
        int height = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getHeight();
        width = ((Activity) context).getWindowManager().getDefaultDisplay()
                .getWidth();
        setContentView(contentView);
        // width / 3 is integer division before the 0.5f is added, so a 1080-pixel-wide screen
        // gives 360 + 0.5, cast down to 360.
        setWidth((int) (width/3+0.5f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A transparent drawable lets the inflated layout's own background show through while
        // still giving the window a background.
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setAnimationStyle(R.style.velravik_cloud_popup_win_anim);
    }

    private void initView(View contentView) {
        mUploadView = (RelativeLayout) contentView.findViewById(R.id.velravik_cloud_upload_rl);
        mReBuildView = (RelativeLayout) contentView.findViewById(R.id.velravik_cloud_create_rl);
        mEditView = (RelativeLayout) contentView.findViewById(R.id.velravik_cloud_edit__rl);
        mUpgradeView = (RelativeLayout) contentView.findViewById(R.id.velravik_cloud_upgrade__rl);
        mUploadView.setOnClickListener(this);
        mReBuildView.setOnClickListener(this);
        mEditView.setOnClickListener(this);
        mUpgradeView.setOnClickListener(this);
    }

    /**
     * 显示弹出框
     */
    public void showPopupWindow(View parentView) {
        if (!this.isShowing()) {
            // The x offset is (width / 4) * 2.6 with integer division first, so a 1080-pixel
            // screen gives 270 * 2.6 = 702 px right of the anchor's left edge, and the popup sits
            // 2 px below it.
            this.showAsDropDown(parentView, (int) (width / 4 * 2.6), 2);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the four rows found in initView; with no listener
        // set, clicks are ignored.
        if(v == mUploadView){
            if(listener!=null)listener.onUpLoad();
        }else if(v == mReBuildView){
            if(listener!=null)listener.onReBuild();
        }else if(v == mEditView){
            if(listener!=null)listener.onEdit();
        }else if (v == mUpgradeView) {
            if(listener!=null)listener.onUpGrade();
        }
    }
    public void setOnCmdClickListener(OnCmdClickListener l){
        listener = l;
    }
    public interface OnCmdClickListener{
        void onUpLoad();
        void onReBuild();
        void onEdit();
        void onUpGrade();
    }
}
