package com.velravik.oss.test;

import android.content.Context;

import com.velravik.video.sdk.Velravik;

/**
 * Gives the OSS tasks the application context they build their clients with.
 */
public class App {

	public static Context getContext() {
		return Velravik.getContext();
	}
}
