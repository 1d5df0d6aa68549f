/*
 * Adapts a FishEyeRender to the VelravikRenderer interface for one GLSurfaceView. Building it
 * creates the render for that view, sends the view's touch events to the render and registers
 * itself to hear when a screenshot finishes. A screenshot request records its path and broadcast
 * flag. When onComplete later reports that same path with the flag set, an intent carrying the
 * file path is broadcast through the view's context.
 */
package com.velravik.video.view.opengl;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.player.ShowMode;
import com.zrk.fisheye.render.FishEyeRender;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 鱼眼渲染器
 */
public class FisheyeRenderer implements VelravikRenderer, FishEyeRender.OnSurfaceShot {
    /**
     * Wraps a FishEyeRender built in the constructor; the GL callbacks and frame updates pass
     * through to it, while most other VelravikRenderer methods do nothing or return 0.
     */
    private FishEyeRender mRenderer;
    /**
     * Whether the pending screenshot should be broadcast when it completes; each screenShot call
     * overwrites it.
     */
    private boolean mIsSentBroadcast = false;
    private GLSurfaceView mGlView;
    /**
     * Path of the latest request. Because onComplete compares against it, an older shot that
     * finishes after a newer request is not broadcast.
     */
    private String mScreenShotPath;

    public FisheyeRenderer(GLSurfaceView glSurfaceView) {
        mGlView = glSurfaceView;
        // init sets mRenderer and the listeners, so it must run before any GL callback or update
        // can reach the render.
        init(mGlView);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        if (mRenderer != null) {
            mRenderer.onSurfaceCreated(gl, eglConfig);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (mRenderer != null) {
            mRenderer.onSurfaceChanged(gl, width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mRenderer != null) {
            mRenderer.onDrawFrame(gl);
        }
    }

    @Override
    public void update(ByteBuffer yuvBuffer, int width, int height) {
        if (mRenderer != null) {
            //从ImageBuffer里面拷贝出来源
            byte[] yOriBuf = new byte[width * height];
            yuvBuffer.get(yOriBuf, 0, yOriBuf.length);
            //u,v都是1/4大小， 各个点对应2*2的块
            byte[] uOriBuf = new byte[width * height / 4];
            yuvBuffer.get(uOriBuf, 0, uOriBuf.length);
            byte[] vOriBuf = new byte[width * height / 4];
            yuvBuffer.get(vOriBuf, 0, vOriBuf.length);
            //拷贝显示
            mRenderer.updateYUV(yOriBuf, uOriBuf, vOriBuf, width, height);
        }
    }

    @Override
    public void update(byte[] yData, byte[] uData, byte[] vData, int srcDataWidth, int srcDataHeight, int renderWidth, int renderHeight) {
        if (mRenderer != null) {
            // The source size is ignored; the arrays go to the render with the render width and
            // height.
            mRenderer.updateYUV(yData, uData, vData, renderWidth, renderHeight);
        }
    }

    @Override
    public void screenShot(String path, boolean isJpgType, boolean isSentBroadcast) {
        // The path and flag are stored before shot() so that onComplete can match the result
        // against this request. isJpgType is not used.
        if (mRenderer != null) {
            mIsSentBroadcast = isSentBroadcast;
            mScreenShotPath = path;
            // The result comes back through onComplete, which init registered with the render.
            mRenderer.shot(path);
        }
    }

    @Override
    public void update(int width, int height) {
    }


    @Override
    public void forceRender() {

    }

    @Override
    public void stopDisplay(boolean is_stop) {
    }

    @Override
    public void setDeviceType(DeviceType devType) {
    }

    @Override
    public void stopRenderData(boolean is_stop) {
    }

    @Override
    public void changeRenderSize(float singerMeasureSize, float heightMeasureSize, float widthMeasureSize, float transY) {
    }


    @Override
    public void clearGlCache(boolean isClear) {
    }

    @Override
    public void changeRenderRoundTo(float transX, float scaleX) {
    }

    @Override
    public void changeRenderBoundBy(float transY, float scaleY) {
    }

    @Override
    public float getBoundY() {
        // No bounds or translation are tracked here, so these getters all return 0.
        return 0;
    }

    @Override
    public float getBoundX() {
        return 0;
    }

    @Override
    public int getTransY() {
        return 0;
    }

    @Override
    public int getTransX() {
        return 0;
    }

    protected void init(GLSurfaceView glSuView) {
        mRenderer = FishEyeRender.createRender(glSuView);
        // The render's onTouch result decides whether the view consumes each event.
        glSuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里对鱼眼传入event触屏事件去操作显示内容
                return mRenderer.onTouch(event);
            }
        });
        mRenderer.registerSurfaceShotListener(this);
    }


    @Override
    public void setShowMode(ShowMode mode) {
        //切换显示场景
        mRenderer.changeScene();
    }

    @Override
    public void onComplete(String path) {
        if (path.equals(mScreenShotPath) && mIsSentBroadcast) {
            notifyScreenShotOver(path);
        }

    }

    private void notifyScreenShotOver(String path) {
        //发送广播
        Context context = mGlView.getContext();
        Intent intent = new Intent();
        // Receivers must match this action string and read the path from the Extra_File_Path
        // extra.
        intent.setAction("Action_Screent_Shot");
        intent.putExtra("Extra_File_Path", path);
        context.sendBroadcast(intent);
    }

    @Override
    public void setFishEyeOrientation(FishEyeRender.InstallOrientation orientation) {
        // Unlike the GL callbacks and update methods, this method and the three below have no null
        // check and depend on init having set mRenderer.
        mRenderer.setOrientation(orientation);
    }

    @Override
    public FishEyeRender.InstallOrientation getFishEyeOrientation() {
        return mRenderer.getInstallOrientation();
    }

    @Override
    public String getCurrConfigText() {
        return mRenderer.getCurrConfigText();
    }

    @Override
    public void setConfigureWithText(FishEyeRender.DataSourceType dType, String strConfig) {
        mRenderer.setConfigureWithText(dType, strConfig);
    }

}
