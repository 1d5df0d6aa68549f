/*
 * Shows short toasts by posting each one to a Handler on the main looper, so any thread can call
 * it. The toast appears once the main thread runs the posted task.
 */
package com.velravik.cloud.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velravik.cloud.VelravikCloudModule;

/**
 * Short toasts on the main thread, from whatever thread asks.
 */
public class ToastUtil {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void showToast(int resId) {
		showToast(VelravikCloudModule.getContext().getString(resId));
	}

	public static void showToast(final String text) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				// Uses the module's context, not the caller's, so no activity is needed.
				Toast.makeText(VelravikCloudModule.getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
