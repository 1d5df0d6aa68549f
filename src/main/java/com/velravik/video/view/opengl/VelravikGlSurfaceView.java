/*
 * A GLSurfaceView that owns a YuvRenderer. The renderer is created in the constructor, so
 * getRenderer and setDeviceType work before init. The view draws nothing until init installs the
 * GL ES 2.0 context and the renderer.
 */
package com.velravik.video.view.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.velravik.video.sdk.platform.constant.DeviceType;

/**
 * 用 OpenGL ES 2.0 显示视频画面的视图。布局中放置后调用 init()，再交给 VelravikPlayer。
 */
public class VelravikGlSurfaceView extends GLSurfaceView {

	private final YuvRenderer renderer;
	private boolean initialized;

	public VelravikGlSurfaceView(Context context) {
		this(context, null);
	}

	public VelravikGlSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		renderer = new YuvRenderer(this);
	}

	/**
	 * 建立 GL 环境并装上渲染器；只在第一次调用时生效。
	 */
	public void init() {
		if (initialized) {
			return;
		}
		// The flag makes repeated calls harmless; GLSurfaceView throws IllegalStateException if
		// setRenderer runs twice.
		initialized = true;
		// The client version must be set before setRenderer, which GLSurfaceView enforces.
		setEGLContextClientVersion(2);
		setRenderer(renderer);
		// Frames draw only on requestRender, which YuvRenderer calls after each update, so no GPU
		// work is done while frames stop.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public VelravikRenderer getRenderer() {
		return renderer;
	}

	public void setDeviceType(DeviceType devType) {
		renderer.setDeviceType(devType);
	}
}
