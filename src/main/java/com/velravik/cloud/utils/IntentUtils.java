package com.velravik.cloud.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands videos to the system's video player.
 */
public class IntentUtils {

	public static void playLocalVideo(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
		// With no app that handles the intent, startActivity throws ActivityNotFoundException to
		// the caller.
		context.startActivity(intent);
	}

	public static void playNetVideo(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		context.startActivity(intent);
	}
}
