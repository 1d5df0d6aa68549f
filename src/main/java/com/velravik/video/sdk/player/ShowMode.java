/*
 * Names the two display modes that a renderer's setShowMode takes; YuvRenderer accepts either and
 * draws the same way.
 */
package com.velravik.video.sdk.player;

/**
 * 画面显示方式：普通画面，或鱼眼画面。
 */
public enum ShowMode {
	NORMAL,
	FISHEYE
}
