/*
 * Uploads a user's location and time offsets to a web endpoint with a Volley GET request. It does
 * not use the command and event path that the other request classes use. startUploadLoaction
 * builds the query string and calls uploadLoaction on a new thread, which only queues the request.
 * The result reaches the abstract onUploadLoactionResult as the server's errorCode and
 * errorMessage, or as (1, "") on a network error.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.core.UrlManager;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.MyLogger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UploadLocation {

	private final static String TAG = UploadLocation.class.getSimpleName();

	public void startUploadLoaction(final String userName, final String token, final String longitude, final String latotide, final String country, final String state, final String city, final int timeOffset, final int zoneOffset) {

		// Every string value is passed through Uri.encode, while the two integer offsets are
		// appended as they are; note that city is placed before state in the query.
		final String url = UrlManager.web("http://api.example/uploadIocation/uploadLocation") + "?userName=" + Uri.encode(userName) + "&token=" + Uri.encode(token) + "&longitude=" + Uri.encode(longitude) + "&latotide=" + Uri.encode(latotide) + "&country=" + Uri.encode(country) + "&city=" + Uri.encode(city) + "&state=" + Uri.encode(state) + "&timeOffset=" + timeOffset + "&zoneOffset=" + zoneOffset;
		MyLogger.commLog().d("startUploadLoaction() - longitude=" + longitude + " latotide=" + latotide + " country=" + country+ " city=" + city+ " state=" + state + " timeOffset=" + timeOffset + " zoneOffset=" + zoneOffset);
		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadLoaction(url);
			}
		}).start();
	}

	public void uploadLoaction(String url) {
		// Uri.encode already escapes spaces in the values, so this only affects spaces in the base
		// URL returned by UrlManager.web.
		if (!TextUtils.isEmpty(url)) url = url.replaceAll(" ", "%20");

		// A null JSON body makes JsonObjectRequest send a GET.
		JsonObjectRequest uploadLoactionRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				if(jsonObject != null) {
					// The default of 1 makes a response without errorCode count as a failure. If
					// errorCode parses but errorMessage is missing, the parsed code is reported
					// with a null message. A null response produces no callback at all.
					int errorCode = 1;
					String errorMsg = null;
					try {
						errorCode = jsonObject.getInt("errorCode");
						errorMsg = jsonObject.getString("errorMessage");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					onUploadLoactionResult(errorCode, errorMsg);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				MyLogger.commLog().e("onFailure()-获取城市id失败");
				onUploadLoactionResult(1, "");
			}
		});
		// Sets a 20-second timeout, no retries and a backoff multiplier of 1.0.
		uploadLoactionRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 1.0f));
		ViHomeApplication.getInstance().addToRequestQueue(uploadLoactionRequest);
	}

	public abstract void onUploadLoactionResult(int result, String msg);
}
