/*
 * Request body holding the JSON text of a model, encoded as UTF-8 when sent.
 */
package com.velravik.video.sdk.http.request.content;

import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * 以 Gson 把对象序列化为 JSON 的请求体（UTF-8）。
 */
public class JsonBody extends HttpBody {

	private static final Gson GSON = new Gson();

	private final String json;

	public JsonBody(Object model) {
		// The model is serialized once, here, so changes made to it after construction are not
		// sent.
		this.json = GSON.toJson(model);
	}

	@Override
	public String getContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBytes() {
		return json.getBytes(Charset.forName("UTF-8"));
	}

	@Override
	public String toString() {
		return json;
	}
}
