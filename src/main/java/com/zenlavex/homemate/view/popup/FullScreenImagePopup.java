/*
 * Shows a local image file over the whole screen under a green navigation bar, loading it with
 * Universal Image Loader. A click on the image, the background or either bar button closes the
 * popup, and the right bar button first asks the feedback activity to delete upload image 0.
 */
package com.zenlavex.homemate.view.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.user.UserFeedBackActivity;
import com.zenlavex.homemate.util.PopupWindowUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

/*
 * 对意见反馈中的图片全屏预览，点击确定则该图片删除
 * */
public class FullScreenImagePopup implements View.OnClickListener {

    private PopupWindow mPopupWindow;


    private Activity mActivity;

    /**
     * 展示全屏图片
     */
    public void show(Activity activity, String path) {
        mActivity = activity;
        // Closes any popup left from an earlier call before the field is replaced, so only one
        // stays on screen.
        PopupWindowUtil.disPopup(mPopupWindow);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_fullscreen_image, null);
        contentView.setOnClickListener(this);
        NavigationBar titlebar = (NavigationBar) contentView.findViewById(R.id.titlebar);
        titlebar.switchTitleStyle(NavigationBar.TitleBarStyle.GREEN);
        titlebar.setBarRightListener(this);
        titlebar.setBarLeftListener(this);

        ImageView imageview = (ImageView) contentView.findViewById(R.id.iv_full_screen_image);
        ImageLoader.getInstance().displayImage("file://" + path, imageview);
        imageview.setOnClickListener(this);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupWindowUtil.initPopup(mPopupWindow, activity.getResources().getDrawable(R.color.popup_bg), 1);
        mPopupWindow.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The stored activity must be a UserFeedBackActivity for this cast to work; the call
            // always passes index 0.
            case R.id.right_iv:
                ((UserFeedBackActivity) mActivity).deleteUploadImage(0);
                break;
        }

        // Every click ends here, including the delete case.
        PopupWindowUtil.disPopup(mPopupWindow);
    }
}
