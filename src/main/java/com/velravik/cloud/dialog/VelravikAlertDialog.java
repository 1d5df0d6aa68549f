/*
 * Reusable two-button alert with an optional title, a message and custom button labels. Setters
 * store text in fields and also apply it straight away once the views exist. init copies the
 * stored text into the views, so the setters work both before and after the dialog is created.
 * Taps go to an OnHandListener; the dialog never dismisses itself.
 */
package com.velravik.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velravik.cloud.R;

public class VelravikAlertDialog extends Dialog {

    private Context context;
    private Button mBuildBtn, mCancelBtn;
    private String title;
    private TextView mTvTitle;
    private TextView mTvMsg;
    private String msg;
    private String buildMsg;
    private String cancelMsg;
    private OnHandListener listener;

    public VelravikAlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public VelravikAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;
    }

    public VelravikAlertDialog(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        init();
    }

    public void setOnHandListener(OnHandListener listener) {
        this.listener = listener;
    }

    /**
     * Before onCreate the views are null, so the text is only stored and applied later in init.
     */
    public void setMsg(String msg) {
        this.msg = msg;
        if (mTvMsg != null) {
            mTvMsg.setText(msg);
        }
    }

    public void setCancelMsg(String msg) {
        this.cancelMsg = msg;
        if (mCancelBtn != null) {
            mCancelBtn.setText(msg);
        }
    }

    /**
     * Sets the label of the confirm button, which is the button that triggers onConfirm.
     */
    public void setPositionMsg(String msg) {
        this.buildMsg = msg;
        if (mBuildBtn != null) {
            mBuildBtn.setText(msg);
        }
    }

    /**
     * Overloads Dialog's setTitle for String arguments and shows a title view inside the layout
     * instead of the window title.
     */
    public void setTitle(String title) {
        this.title = title;
        if (mTvTitle != null) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        //加载布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.velravik_cloud_velravik_alert_dialog, null);
        mTvTitle = (TextView) contentView.findViewById(R.id.velravik_cloud_dialog_title);
        mTvMsg = (TextView) contentView.findViewById(R.id.velravik_cloud_dialog_tv_msg);
        // Shows an empty message if setMsg was never called, since msg is then null.
        mTvMsg.setText(msg);
        mBuildBtn = (Button) contentView.findViewById(R.id.velravik_cloud_build_folder_confirm);
        mCancelBtn = (Button) contentView.findViewById(R.id.velravik_cloud_build_folder_cancel);
        mCancelBtn.setText(cancelMsg);
        mBuildBtn.setText(buildMsg);
        // The title view is only made visible when a non-empty title has been set.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        }
        //将布局设置到dialog中
        setContentView(contentView);
        ClickListener clickListener = new ClickListener(this);
        mBuildBtn.setOnClickListener(clickListener);
        mCancelBtn.setOnClickListener(clickListener);
    }

    /**
     * Identifies the button by reference. With no listener set, taps do nothing, and cancel does
     * not close the dialog.
     */
    private class ClickListener implements View.OnClickListener {
        private VelravikAlertDialog dialog;

        public ClickListener(VelravikAlertDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            if (v == mBuildBtn) {
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            } else if (v == mCancelBtn) {
                if (listener != null) {
                    listener.onCancel(dialog);
                }
            }
        }
    }

    /**
     * Each callback receives the dialog so the implementer can dismiss it or read its state.
     */
    public interface OnHandListener {
        void onConfirm(VelravikAlertDialog dialog);

        void onCancel(VelravikAlertDialog dialog);
    }
}
