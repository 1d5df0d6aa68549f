package com.velravik.video.sdk.platform.base;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台应答的外层：{"code": 错误码, "count": 条数, "body": 应答体}。
 * 应答体按调用者给出的类型由 getBody / getBodyAsList 解析。
 */
public class BaseResponse {

	private static final Gson GSON = new Gson();

	public int code;
	public int count;
	public JsonElement body;

	/**
	 * @return 未解析的 body；没有时为 null
	 */
	public JsonElement getBody() {
		return body;
	}

	/**
	 * @return body 解析成的 clazz 对象；没有 body 时为 null
	 */
	public <T> T getBody(Class<T> clazz) {
		if (body == null || body.isJsonNull()) {
			return null;
		}
		return GSON.fromJson(body, clazz);
	}

	/**
	 * @return body 数组逐项解析成的 clazz 列表；body 只是一个对象时列表只有这一项；没有 body 时为 null
	 */
	public <T> List<T> getBodyAsList(Class<T> clazz) {
		if (body == null || body.isJsonNull()) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		if (body.isJsonArray()) {
			JsonArray array = body.getAsJsonArray();
			for (JsonElement item : array) {
				list.add(GSON.fromJson(item, clazz));
			}
		} else {
			list.add(GSON.fromJson(body, clazz));
		}
		return list;
	}
}
