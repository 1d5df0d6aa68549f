/*
 * Shows a message as a borderless dialog on an activity, dismissed after SHOW_TIME milliseconds,
 * and falls back to a platform Toast when the context is not a live activity. Three things can end
 * it: the delayed task, the destruction of the activity, seen through lifecycle callbacks
 * registered on the application, or any other dismiss. The dismiss listener then cancels the
 * pending task and unregisters the callbacks, so whichever comes first cleans up after the others.
 */
package com.zenlavex.homemate.view.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short message in the middle of the screen that goes away by itself, like a toast.
 */
public class ToastDialog {

    private static final long SHOW_TIME = 2000;

    public static void show(Context context, String message) {
        // A dialog needs an activity window; a non-activity context or a finishing activity gets a
        // Toast instead, and a null context shows nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = (int) (16 * density);
        textView.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        textView.setBackgroundDrawable(bg);
        dialog.setContentView(textView);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background and no dimming leave only the rounded text box
            // visible, with the screen behind it as it was.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        final Activity activity = (Activity) context;
        final Application application = activity.getApplication();
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable dismissTask = new Runnable() {
            @Override
            public void run() {
                // The task can run both from the timer and from onActivityDestroyed; the isShowing
                // check makes a later run do nothing, and an exception from dismiss is ignored.
                if (dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            }
        };
        final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Callbacks arrive for every activity of the application, so only the one that
                // showed the dialog closes it.
                if (a == activity) {
                    dismissTask.run();
                }
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(dismissTask);
                application.unregisterActivityLifecycleCallbacks(callbacks);
            }
        });
        dialog.show();
        application.registerActivityLifecycleCallbacks(callbacks);
        // Runs SHOW_TIME (2000 ms) after showing, unless a dismiss has already removed the task.
        handler.postDelayed(dismissTask, SHOW_TIME);
    }
}
