// Stand-in for com.zrk.fisheye.render.FishEyeRender, a fisheye-lens OpenGL renderer that no Maven
// registry serves, written from its callers. A plain stand-in: it keeps the latest YUV frame and the
// view settings, clears the surface instead of unwarping the image, and saves a screenshot as a
// grey-scale PNG of the frame's brightness.
package com.zrk.fisheye.render;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FishEyeRender {

    /** How the fisheye camera is mounted. */
    public enum InstallOrientation {
        CEILING,
        WALL,
        DESKTOP
    }

    /** Where a configuration text comes from. */
    public enum DataSourceType {
        DEVICE,
        LOCAL
    }

    /** Told when a screenshot file is written. */
    public interface OnSurfaceShot {
        void onComplete(String path);
    }

    private final GLSurfaceView mView;
    private OnSurfaceShot mShotListener;
    private InstallOrientation mOrientation = InstallOrientation.CEILING;
    private int mScene;
    private String mConfigText = "";
    private byte[] mY;
    private int mWidth;
    private int mHeight;
    private String mPendingShot;

    private FishEyeRender(GLSurfaceView view) {
        mView = view;
    }

    public static FishEyeRender createRender(GLSurfaceView view) {
        return new FishEyeRender(view);
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0f, 0f, 0f, 1f);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
    }

    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
    }

    /** Keeps a frame (Y plane, then the quarter-size U and V planes) and asks for a redraw. */
    public synchronized void updateYUV(byte[] y, byte[] u, byte[] v, int width, int height) {
        mY = y;
        mWidth = width;
        mHeight = height;
        if (mPendingShot != null) {
            String path = mPendingShot;
            mPendingShot = null;
            writeShot(path);
        }
        if (mView != null) {
            mView.requestRender();
        }
    }

    /** Saves the current frame to {@code path}; without a frame yet, the next frame is saved. */
    public synchronized void shot(String path) {
        if (mY == null) {
            mPendingShot = path;
        } else {
            writeShot(path);
        }
    }

    /** Touches would pan the unwarped view; the stand-in draws none, so it takes none. */
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    public void registerSurfaceShotListener(OnSurfaceShot listener) {
        mShotListener = listener;
    }

    /** Goes to the next of the renderer's view scenes. */
    public void changeScene() {
        mScene = (mScene + 1) % 3;
    }

    public void setOrientation(InstallOrientation orientation) {
        if (orientation != null) {
            mOrientation = orientation;
        }
    }

    public InstallOrientation getInstallOrientation() {
        return mOrientation;
    }

    /** The configuration text last set, empty until one is set. */
    public String getCurrConfigText() {
        return mConfigText;
    }

    public void setConfigureWithText(DataSourceType type, String config) {
        mConfigText = config == null ? "" : config;
    }

    private void writeShot(String path) {
        if (mWidth <= 0 || mHeight <= 0) {
            return;
        }
        int[] pixels = new int[mWidth * mHeight];
        for (int i = 0; i < pixels.length && i < mY.length; i++) {
            int l = mY[i] & 0xFF;
            pixels[i] = 0xFF000000 | l << 16 | l << 8 | l;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the file is written or not; nothing more to do
                }
            }
        }
        if (mShotListener != null) {
            mShotListener.onComplete(path);
        }
    }
}
