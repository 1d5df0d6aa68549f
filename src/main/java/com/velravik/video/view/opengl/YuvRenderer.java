/*
 * Draws I420 frames with OpenGL ES 2.0. Decoder threads call update, which copies the Y, U and V
 * planes into direct buffers under frameLock and then requests a render. On the GL thread,
 * onDrawFrame uploads those planes as three luminance textures and draws a full-view quad scaled
 * and shifted by the scale and translation fields. If a screenshot is pending, onDrawFrame then
 * reads back that very frame. Clearing the frame, stopping display, or stopping data intake each
 * leave the view black or frozen.
 */
package com.velravik.video.view.opengl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.player.ShowMode;
import com.velravik.video.sdk.utils.DanaLog;
import com.zrk.fisheye.render.FishEyeRender;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 把 YUV420（I420）帧画到 GLSurfaceView 上：Y、U、V 各放一张亮度纹理，在片元着色器里转成 RGB。
 * 画面可按 changeRenderRoundTo / changeRenderBoundBy 缩放和平移。
 */
class YuvRenderer implements VelravikRenderer {

	private static final String TAG = "YuvRenderer";

	private static final String VERTEX_SHADER =
			"attribute vec4 aPosition;\n"
			+ "attribute vec2 aTexCoord;\n"
			+ "uniform vec2 uScale;\n"
			+ "uniform vec2 uTrans;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "void main() {\n"
			+ "  gl_Position = vec4(aPosition.xy * uScale + uTrans, 0.0, 1.0);\n"
			+ "  vTexCoord = aTexCoord;\n"
			+ "}\n";

	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n"
			+ "varying vec2 vTexCoord;\n"
			+ "uniform sampler2D yTex;\n"
			+ "uniform sampler2D uTex;\n"
			+ "uniform sampler2D vTex;\n"
			+ "void main() {\n"
			+ "  float y = texture2D(yTex, vTexCoord).r;\n"
			+ "  float u = texture2D(uTex, vTexCoord).r - 0.5;\n"
			+ "  float v = texture2D(vTex, vTexCoord).r - 0.5;\n"
			+ "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
			+ "}\n";

	/**
	 * Triangle-strip order bottom-left, bottom-right, top-left, top-right, covering all of clip
	 * space from -1 to 1.
	 */
	private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
	/**
	 * t is 1 at the bottom vertices because the first texture row is the top line of the frame;
	 * without this the picture would be upside down.
	 */
	private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

	private final GLSurfaceView view;
	private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
	private final FloatBuffer texBuffer = floatBuffer(TEX_COORDS);

	/**
	 * Stays 0 when linking fails, which makes onDrawFrame only clear the view.
	 */
	private int program;
	/**
	 * Textures for Y, U and V at indices 0, 1 and 2, matching texture units 0 to 2 and the
	 * samplers yTex, uTex and vTex.
	 */
	private final int[] textures = new int[3];
	/**
	 * View size in pixels from onSurfaceChanged; getTransX, getTransY and saveScreen rely on it.
	 */
	private int viewWidth;
	private int viewHeight;

	// 帧数据，由解码线程写入、GL 线程读出
	private final Object frameLock = new Object();
	/**
	 * Each plane is null until the first update or after clearGlCache; yPlane being null tells
	 * onDrawFrame that no frame exists.
	 */
	private ByteBuffer yPlane;
	private ByteBuffer uPlane;
	private ByteBuffer vPlane;
	private int frameWidth;
	private int frameHeight;

	/**
	 * Volatile because they are set from caller threads and read on the GL thread and in update.
	 */
	private volatile boolean stopDisplay;
	private volatile boolean stopRenderData;
	private DeviceType deviceType;

	private float scaleX = 1f;
	private float scaleY = 1f;
	private float transX;
	private float transY;

	/**
	 * A pending screenshot request, guarded by this object's monitor; a null path means none is
	 * pending.
	 */
	private String shotPath;
	private boolean shotJpg;
	private boolean shotBroadcast;

	YuvRenderer(GLSurfaceView view) {
		this.view = view;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		program = createProgram();
		GLES20.glGenTextures(3, textures, 0);
		// CLAMP_TO_EDGE and no mipmaps are required for textures whose sides are not powers of two
		// in GL ES 2.0, such as 640x480 frames; otherwise sampling returns black.
		for (int texture : textures) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		viewWidth = width;
		viewHeight = height;
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Clearing first means a stopped display or a missing frame shows black instead of the
		// previous picture.
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		if (stopDisplay || program == 0) {
			return;
		}
		// Uploading under frameLock stops an update from rewriting or replacing the planes during
		// the upload.
		synchronized (frameLock) {
			if (yPlane == null) {
				return;
			}
			upload(0, yPlane, frameWidth, frameHeight);
			// Chroma planes are half size in each direction: a 640x480 frame gives two 320x240
			// planes.
			upload(1, uPlane, frameWidth / 2, frameHeight / 2);
			upload(2, vPlane, frameWidth / 2, frameHeight / 2);
		}
		GLES20.glUseProgram(program);
		// Locations are looked up on every frame rather than cached after linking.
		int position = GLES20.glGetAttribLocation(program, "aPosition");
		int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
		GLES20.glEnableVertexAttribArray(position);
		GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(texCoord);
		GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
		GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), scaleX, scaleY);
		GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uTrans"), transX, transY);
		String[] samplers = {"yTex", "uTex", "vTex"};
		for (int i = 0; i < 3; i++) {
			// Unit i is bound to textures[i] and the matching sampler is set to i, which links
			// yTex, uTex and vTex to their planes.
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
			GLES20.glUniform1i(GLES20.glGetUniformLocation(program, samplers[i]), i);
		}
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(position);
		GLES20.glDisableVertexAttribArray(texCoord);

		String path;
		boolean jpg;
		boolean broadcast;
		// Taking and clearing the request under the same lock as screenShot makes each request
		// save exactly once.
		synchronized (this) {
			path = shotPath;
			jpg = shotJpg;
			broadcast = shotBroadcast;
			shotPath = null;
		}
		// Saving after the draw lets glReadPixels capture the frame just drawn; when the early
		// returns above skip this point, the request stays pending until a frame is drawn.
		if (path != null) {
			saveScreen(path, jpg, broadcast);
		}
	}

	@Override
	public void update(ByteBuffer yuvBuffer, int width, int height) {
		if (stopRenderData || yuvBuffer == null) {
			return;
		}
		int ySize = width * height;
		// I420 layout: for 640x480, Y takes 307200 bytes, then U and V take 76800 each, 460800
		// bytes in all.
		int cSize = ySize / 4;
		synchronized (frameLock) {
			ensurePlanes(width, height);
			// A duplicate starting at position 0 reads the whole frame without moving the caller's
			// buffer position or limit.
			ByteBuffer src = yuvBuffer.duplicate();
			src.position(0);
			// Copies run in order because each copy advances src past the plane it took; a short
			// source leaves the later planes partly or wholly unfilled.
			copy(src, yPlane, ySize);
			copy(src, uPlane, cSize);
			copy(src, vPlane, cSize);
		}
		// Requested outside the lock; the GL thread then takes frameLock in onDrawFrame.
		view.requestRender();
	}

	@Override
	public void update(byte[] yData, byte[] uData, byte[] vData, int srcDataWidth, int srcDataHeight, int renderWidth, int renderHeight) {
		if (stopRenderData || yData == null || uData == null || vData == null) {
			return;
		}
		synchronized (frameLock) {
			// Planes are sized from the source dimensions; the render width and height arguments
			// do not enter this calculation.
			ensurePlanes(srcDataWidth, srcDataHeight);
			yPlane.clear();
			// An array longer than its plane is cut to the plane's capacity; the buffer position
			// is left at the end, and upload rewinds it.
			yPlane.put(yData, 0, Math.min(yData.length, yPlane.capacity()));
			uPlane.clear();
			uPlane.put(uData, 0, Math.min(uData.length, uPlane.capacity()));
			vPlane.clear();
			vPlane.put(vData, 0, Math.min(vData.length, vPlane.capacity()));
		}
		view.requestRender();
	}

	@Override
	public void update(int width, int height) {
		synchronized (frameLock) {
			// Only reallocates the planes when the size changes, which zero-fills them; it does
			// not request a render.
			ensurePlanes(width, height);
		}
	}

	@Override
	public synchronized void screenShot(String path, boolean isJpgType, boolean isSentBroadcast) {
		// A second call before the next draw replaces the first request, so only the latest path
		// is saved.
		shotPath = path;
		shotJpg = isJpgType;
		shotBroadcast = isSentBroadcast;
		view.requestRender();
	}

	@Override
	public void forceRender() {
		view.requestRender();
	}

	@Override
	public void stopDisplay(boolean is_stop) {
		stopDisplay = is_stop;
		// Rendering at once makes the black clear in onDrawFrame appear without waiting for a new
		// frame.
		view.requestRender();
	}

	@Override
	public void setDeviceType(DeviceType devType) {
		deviceType = devType;
	}

	@Override
	public void stopRenderData(boolean is_stop) {
		// While set, both data updates return at once and the last stored frame stays on screen.
		stopRenderData = is_stop;
	}

	@Override
	public void changeRenderSize(float singerMeasureSize, float heightMeasureSize, float widthMeasureSize, float transY) {
		// Scale is single/width and single/height: single 100, width 200 and height 50 give scaleX
		// 0.5 and scaleY 2; non-positive sizes keep the old scale, but transY is still set.
		if (widthMeasureSize > 0 && heightMeasureSize > 0) {
			scaleX = singerMeasureSize / widthMeasureSize;
			scaleY = singerMeasureSize / heightMeasureSize;
		}
		this.transY = transY;
		view.requestRender();
	}

	@Override
	public void clearGlCache(boolean isClear) {
		if (!isClear) {
			return;
		}
		// With the planes gone, onDrawFrame shows black until the next update reallocates them; no
		// render is requested here.
		synchronized (frameLock) {
			yPlane = null;
			uPlane = null;
			vPlane = null;
			frameWidth = 0;
			frameHeight = 0;
		}
	}

	@Override
	public void changeRenderRoundTo(float transX, float scaleX) {
		this.transX = transX;
		// Sets the horizontal translation in clip units, where 1.0 equals half the view width.
		this.scaleX = scaleX;
		view.requestRender();
	}

	@Override
	public void changeRenderBoundBy(float transY, float scaleY) {
		this.transY = transY;
		this.scaleY = scaleY;
		view.requestRender();
	}

	@Override
	public float getBoundY() {
		return scaleY;
	}

	@Override
	public float getBoundX() {
		return scaleX;
	}

	@Override
	public int getTransY() {
		// Converts clip units to pixels, since clip space spans 2 units across the view: transY
		// 0.5 with a 1000-pixel height gives 250.
		return Math.round(transY * viewHeight / 2f);
	}

	@Override
	public int getTransX() {
		return Math.round(transX * viewWidth / 2f);
	}

	@Override
	public void setShowMode(ShowMode mode) {
		// 普通画面只有一种显示方式
	}

	@Override
	public void setFishEyeOrientation(FishEyeRender.InstallOrientation orientation) {
		// 不是鱼眼画面
	}

	@Override
	public FishEyeRender.InstallOrientation getFishEyeOrientation() {
		return null;
	}

	@Override
	public String getCurrConfigText() {
		return null;
	}

	@Override
	public void setConfigureWithText(FishEyeRender.DataSourceType dType, String strConfig) {
		// 不是鱼眼画面
	}

	private void ensurePlanes(int width, int height) {
		// Allocates new direct buffers only on first use or a size change; a same-size frame
		// reuses the existing ones.
		if (yPlane == null || width != frameWidth || height != frameHeight) {
			frameWidth = width;
			frameHeight = height;
			yPlane = ByteBuffer.allocateDirect(width * height);
			// width * height / 4 matches the half-by-half chroma size for even dimensions: 640x480
			// gives 76800.
			uPlane = ByteBuffer.allocateDirect(width * height / 4);
			vPlane = ByteBuffer.allocateDirect(width * height / 4);
		}
	}

	private static void copy(ByteBuffer src, ByteBuffer dst, int size) {
		dst.clear();
		// Copies the smallest of the requested size, the bytes left in src and the room in dst, so
		// short input never throws.
		int n = Math.min(size, Math.min(src.remaining(), dst.capacity()));
		ByteBuffer part = src.duplicate();
		// Limiting a duplicate instead of src itself leaves src's limit intact for the planes that
		// follow.
		part.limit(part.position() + n);
		dst.put(part);
		// Advancing src here is what makes the next call read the following plane.
		src.position(src.position() + n);
		dst.position(0);
	}

	private void upload(int index, ByteBuffer plane, int width, int height) {
		// Rewinds the buffer so the upload starts at the first byte even after a put left the
		// position at the end.
		plane.position(0);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + index);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[index]);
		// The default row alignment is 4; with 1, rows of odd width, such as 321-byte chroma rows,
		// are read without padding.
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		// Reallocates texture storage on every frame, which also handles a change of frame size.
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
				GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
	}

	private void saveScreen(String path, boolean jpg, boolean broadcast) {
		int width = viewWidth;
		int height = viewHeight;
		// Before onSurfaceChanged has reported a size there is nothing to read, and the request is
		// dropped silently.
		if (width <= 0 || height <= 0) {
			return;
		}
		ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		// Runs on the GL thread, where the context is current; the bytes come out in RGBA order,
		// which matches the memory layout of ARGB_8888 for copyPixelsFromBuffer.
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		Bitmap raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		pixels.position(0);
		raw.copyPixelsFromBuffer(pixels);
		// GL 的行序自下而上，翻转成图片的行序
		android.graphics.Matrix flip = new android.graphics.Matrix();
		flip.preScale(1f, -1f);
		Bitmap bitmap = Bitmap.createBitmap(raw, 0, 0, width, height, flip, false);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 100 affects only JPEG; PNG ignores it.
			bitmap.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			DanaLog.e(TAG, "screen shot failed: " + e);
			// The return after a write failure skips the broadcast below, though the finally block
			// still closes the stream.
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					DanaLog.e(TAG, "close failed: " + e);
				}
			}
		}
		// Sent only after the file is written; the intent carries the saved path as an extra.
		if (broadcast) {
			Intent intent = new Intent();
			intent.setAction("Action_Screent_Shot");
			intent.putExtra("Extra_File_Path", path);
			view.getContext().sendBroadcast(intent);
		}
	}

	private static int createProgram() {
		int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
		int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// Compile errors are not checked in loadShader, so a bad shader shows up here as a link
		// failure and yields 0.
		if (status[0] == 0) {
			DanaLog.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
			GLES20.glDeleteProgram(program);
			return 0;
		}
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	private static FloatBuffer floatBuffer(float[] values) {
		// Four bytes per float in native byte order, as glVertexAttribPointer requires for
		// client-side arrays.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Rewinding to 0 makes the GL read start at the first vertex.
		buffer.put(values).position(0);
		return buffer;
	}
}
