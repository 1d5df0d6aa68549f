/*
 * Base type for request bodies; the client sends the getBytes result under getContentType, with
 * the length taken from the byte array.
 */
package com.velravik.video.sdk.http.request.content;

/**
 * 请求体：内容类型和要发送的字节。
 */
public abstract class HttpBody {

	public abstract String getContentType();

	public abstract byte[] getBytes();
}
