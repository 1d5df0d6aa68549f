/*
 * Maps each HTTP method to the exact verb string passed to HttpURLConnection.setRequestMethod.
 */
package com.velravik.video.sdk.http.request.param;

public enum HttpMethod {
	Get("GET"),
	Post("POST");

	private final String methodName;

	HttpMethod(String methodName) {
		this.methodName = methodName;
	}

	public String getMethodName() {
		return methodName;
	}
}
