/*
 * Builds a dialog from a vertical, centered stack: an optional inflated layout, an optional
 * picture and a white tip, on a transparent window dimmed behind. newInstance stores the look in
 * the arguments, and onCreateDialog reads it back. onStart schedules a dismiss on the main thread
 * after SHOW_TIME. onDismiss drops that scheduled dismiss and passes the close on to the listener.
 */
package com.zenlavex.homemate.view.custom;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

/**
 * The short picture shown when the home scene runs: the given layout, the picture of a raw
 * resource and a tip, over a background dimmed by dimAmount; it closes itself after a moment.
 */
public class SceneAnimDialog extends DialogFragment {

    private static final String KEY_LAYOUT = "layoutId";
    private static final String KEY_RAW = "rawId";
    private static final String KEY_DIM = "dimAmount";
    private static final String KEY_TIP = "tip";
    /**
     * Milliseconds from onStart to the automatic dismiss.
     */
    private static final long SHOW_TIME = 2000;

    private DialogInterface.OnDismissListener mOnDismissListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            // Allows state loss because the delay can end after the host has saved its state, when
            // a plain dismiss would throw.
            dismissAllowingStateLoss();
        }
    };

    public static SceneAnimDialog newInstance(int layoutId, int rawId, float dimAmount, String tip,
                                              DialogInterface.OnDismissListener onDismissListener) {
        SceneAnimDialog dialog = new SceneAnimDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_LAYOUT, layoutId);
        args.putInt(KEY_RAW, rawId);
        args.putFloat(KEY_DIM, dimAmount);
        args.putString(KEY_TIP, tip);
        dialog.setArguments(args);
        // The listener lives only in this field, not in the arguments, so a fragment the system
        // re-creates from its arguments has none.
        dialog.mOnDismissListener = onDismissListener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int layoutId = args.getInt(KEY_LAYOUT);
        // A layout id of 0 means no layout, as a raw id of 0 means no picture in decodeRaw.
        if (layoutId != 0) {
            View content = LayoutInflater.from(getActivity()).inflate(layoutId, root, false);
            root.addView(content);
        }
        Bitmap picture = decodeRaw(args.getInt(KEY_RAW));
        if (picture != null) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageBitmap(picture);
            root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView tipView = new TextView(getActivity());
        tipView.setText(args.getString(KEY_TIP));
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        root.addView(tipView);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The amount given to newInstance, from 0 for no dimming to 1 for fully dark.
            window.setDimAmount(args.getFloat(KEY_DIM));
        }
        return dialog;
    }

    private Bitmap decodeRaw(int rawId) {
        // 0 is never a valid resource id, so it stands for no picture.
        if (rawId == 0) {
            return null;
        }
        InputStream in = null;
        try {
            in = getResources().openRawResource(rawId);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run again when the host comes back, and each run posts another dismiss;
        // onDismiss removes all of them.
        mHandler.postDelayed(mDismiss, SHOW_TIME);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removed first so a queued dismiss cannot run after a manual close. The listener hears
        // the close after the fragment's own handling.
        mHandler.removeCallbacks(mDismiss);
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
