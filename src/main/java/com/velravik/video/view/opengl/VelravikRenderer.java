package com.velravik.video.view.opengl;

import android.opengl.GLSurfaceView;

import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.player.ShowMode;
import com.zrk.fisheye.render.FishEyeRender;

import java.nio.ByteBuffer;

/**
 * 视频画面的 OpenGL 渲染器：接收解码后的 YUV420 帧并显示。
 */
public interface VelravikRenderer extends GLSurfaceView.Renderer {

	/** 显示一帧连续存放的 YUV420（I420）数据 */
	void update(ByteBuffer yuvBuffer, int width, int height);

	/** 显示一帧分开存放的 Y、U、V 数据 */
	void update(byte[] yData, byte[] uData, byte[] vData, int srcDataWidth, int srcDataHeight, int renderWidth, int renderHeight);

	/** 画面尺寸变化 */
	void update(int width, int height);

	/**
	 * 下一帧画完后截图存到 path。
	 *
	 * @param isJpgType       true 存 JPEG，false 存 PNG
	 * @param isSentBroadcast 存好后是否发出截图完成的广播
	 */
	void screenShot(String path, boolean isJpgType, boolean isSentBroadcast);

	void forceRender();

	/** is_stop 为 true 时画面清为黑色并停止显示 */
	void stopDisplay(boolean is_stop);

	void setDeviceType(DeviceType devType);

	/** is_stop 为 true 时不再接收帧数据 */
	void stopRenderData(boolean is_stop);

	void changeRenderSize(float singerMeasureSize, float heightMeasureSize, float widthMeasureSize, float transY);

	/** 清掉保存的帧 */
	void clearGlCache(boolean isClear);

	void changeRenderRoundTo(float transX, float scaleX);

	void changeRenderBoundBy(float transY, float scaleY);

	float getBoundY();

	float getBoundX();

	int getTransY();

	int getTransX();

	void setShowMode(ShowMode mode);

	void setFishEyeOrientation(FishEyeRender.InstallOrientation orientation);

	FishEyeRender.InstallOrientation getFishEyeOrientation();

	String getCurrConfigText();

	void setConfigureWithText(FishEyeRender.DataSourceType dType, String strConfig);
}
