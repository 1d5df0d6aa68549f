/*
 * Unbind confirmation dialog that passes taps on its unbind and cancel buttons to an
 * OnBindListener. The dialog never dismisses itself, so the listener must do so. The layout and
 * buttons are built in onCreate, so they exist only once the dialog has been created.
 */
package com.velravik.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.velravik.cloud.R;

public class BindAlertDialog extends Dialog {

    /**
     * Kept for reading display metrics when sizing the window.
     */
    private Context context;
    private Button mBuildBtn, mCancelBtn;
    private OnBindListener listener;

    public BindAlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public BindAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;
    }

    public BindAlertDialog(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        init();
    }

    public void setOnBindListener(OnBindListener listener) {
        this.listener = listener;
    }

    /**
     * Window width is set to 90% of the screen width and the y offset to 40% of its height. For
     * example, 1080x1920 pixels gives a width of 972 and a y of 768.
     */
    private void init() {
        //加载布局
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.velravik_cloud_bind_alert_dialog, null);
        //将布局设置到dialog中
        setContentView(contentView);

        mBuildBtn = (Button) contentView.findViewById(R.id.velravik_cloud_unbind);
        mCancelBtn = (Button) contentView.findViewById(R.id.velravik_cloud_cancel);

        ClickListener clickListener = new ClickListener(this);
        mBuildBtn.setOnClickListener(clickListener);
        mCancelBtn.setOnClickListener(clickListener);

        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = (int) (dm.widthPixels * 0.9);
        lp.y = (int) (dm.heightPixels * 0.4);
        mWindow.setAttributes(lp);
    }

    /**
     * Identifies the button by reference. With no listener set, taps do nothing, and cancel does
     * not close the dialog.
     */
    private class ClickListener implements View.OnClickListener {
        private BindAlertDialog dialog;

        public ClickListener(BindAlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (v == mBuildBtn) {
                if (listener != null) {
                    listener.onUnBind(dialog);
                }
            } else if (v == mCancelBtn) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        }
    }

    /**
     * Each callback receives the dialog so the implementer can dismiss it.
     */
    public interface OnBindListener {
        void onUnBind(BindAlertDialog dialog);

        void onCancel(BindAlertDialog dialog);
    }
}
