/*
 * Plays live H.264 and H.265 frames pushed in through onReceive or handleData. Frames are decoded
 * either in software by per-slot threads or by MediaCodec, and drawn to a plain SurfaceView
 * canvas, an OpenGL view or a fisheye GL view. Incoming frames are filtered by channel, held back
 * until a first key frame, and queued in up to four bounded CustomBlockingQueue slots;
 * SoftDecodeThread or HardReceiverThread drains its slot, decodes, and routes the picture to the
 * chosen surface, with listener callbacks posted to the main thread. The shared surface callback
 * maintains the shown flags and surface size that every draw path checks. isPlay must be true,
 * which preStart or resume sets, or onReceive drops every frame.
 */
package com.velravik.video.sdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.Decoder;
import com.velravik.video.jni.H265Decoder;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.helper.FrameRateCalculateHelper;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.velravik.video.view.opengl.VelravikRenderer;
import com.zrk.fisheye.render.FishEyeRender;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 播放播放器,不绑定具体设备，使用者需要绑定设备的流化回掉到这个类中
 */
@SuppressLint("NewApi")
public class VelravikPlayer implements Connection.RawLiveVideoReceiver, Connection.LiveAudioReceiver {

	/**
	 * Static and bound to the main looper, so it is shared by every player; each listener
	 * callback, toast and view visibility change goes through it so they run on the UI thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Last format seen by onHardReceive; HardDecodeThread reads it to choose the H.265 mime for 4
	 * or 5 and the H.264 mime for anything else.
	 */
	private int format;

	// 是否是云卡回放视频
	private boolean mCardPlay = false;

	private static final String H265 = "video/hevc";

	private static final String H264 = "video/avc";

	/**
	 * Receives every audio buffer passed to onReceiveAudio, and the paced frames sent by
	 * AudioSentThread.
	 */
	private Connection.LiveAudioReceiver mAudioDataCallback = null;

	/**
	 * Channel of the first frame on the hardware path; reported in every hardware
	 * onVideoSizeChange callback.
	 */
	private int hardChannel;

	public boolean isFisheyeShown;

	/**
	 * Shared by all slots and by both decode paths. It becomes true once any slot's queue reaches
	 * the prefill threshold, and decode threads sleep in 1 ms steps until then unless useCache is
	 * false.
	 */
	private volatile boolean isCachedSomeFrame = false;

	/**
	 * Frame rate from setVideoInfo; it only seeds a FrameRateCalculateHelper created after it is
	 * set.
	 */
	private int mFps = 0;

	private boolean mShowToast = false;

	private Context mContext;

	private boolean surfaceViewCanDraw = false;

	// ---播放参数约束---

	private static int h265DecoderCount = 0;

	private final boolean IS_SUPPORT_TO_OTHERS = false;

	/**
	 * A frame whose channel is -100 is fed to the decoder but never drawn: the routing
	 * onSoftReceive lets it into the first slot, and the slot's onSoftReceive returns right after
	 * decoding it.
	 */
	private final int POS_MASK_ONLY_DECODE_NOT_SHOW = -100;

	/**
	 * isSupportHardDecode compares Build.MODEL against these entries and refuses hardware decoding
	 * on a match.
	 */
	private final String[] HEVC_HARD_DECODE_BLACK_NAMELIST = { "SM-N9005", "SM-N9008V" };

	// ---播放状态参数---
	// 是否正在播放, 请勿直接设置降低风险
	public boolean isPlay;

	// ---播放参数---
	// 设备类型
	private DeviceType devType;

	/**
	 * Set only by the three-argument preStart.
	 */
	String mAlias;

	// 通道
	private volatile int[] channels = new int[1];

	// 是否使用硬解码
	private boolean useHardDecode = false;

	// 尝试检查是否可以使用硬件解码
	private boolean checkHardDecode = false;

	// 是否正在硬解码
	public boolean isHardwareDecoder;

	// 是否开始软解码
	private boolean isSoftDecodeStarted;

	// 软解码线程，对应channel
	private SoftDecodeThread[] softDecodeThread = new SoftDecodeThread[4];

	// 是否开始硬解码
	private boolean isHardDecodeStarted;

	// 是否使用缓冲
	private boolean useCache = true;

	// 缓存大小
	private int cacheSize = 6;

	// 视频总缓存大小
	private int totalCacheQueueSize = 100;

	/**
	 * Every call into it is posted through handler, so implementations run on the main thread.
	 */
	private OnPlayerStateChangeListener listener;

	private VelravikGlSurfaceView fisheyeSurfaceView;

	private SurfaceHolder fisheyeSurfaceHolder;

	private VelravikRenderer fisheyeRenderer;

	/**
	 * Held by onHardReceive, stop, destory and hardStop, so the codec and hardCache are not reset
	 * while a frame is being fed.
	 */
	private Object playingLock = new Object();

	/**
	 * Created lazily from the first frame's channel; only timestamps from that channel are
	 * sampled, and startRecord reads its frame rate.
	 */
	private FrameRateCalculateHelper mFrameRateCalculateHelper = null;

	/**
	 * Shared by all slot threads. It is true until the first picture is decoded; the timeout task
	 * uses it to decide whether to report onVideoTimout, and the decode path uses it to call
	 * onVideoPlaying once.
	 */
	private boolean isSoftFirstFrame;

	public boolean isNormalShown;

	public boolean isGlShown;

	/**
	 * Set by stop(clearSurface) and passed to glRenderer.stopDisplay when a slot thread exits.
	 */
	private boolean mDrawBlack = false;

	/**
	 * Surface size from the most recent callback of any of the three holders; target rectangles
	 * for canvas drawing are derived from it.
	 */
	private int surfaceWidth;

	private int surfaceHeight;

	// 云卡播放限速
	private boolean mLimitSpeed = false;

	// ---硬解码参数---
	private int hardVideoWidth;

	/**
	 * Hardware decoder output size from INFO_OUTPUT_FORMAT_CHANGED; hardStop resets both to 0, and
	 * refreshVideo redraws only while both are 0 or less.
	 */
	private int hardVideoHeight;

	private SurfaceHolder surfaceHolder;

	private SurfaceView surfaceView;

	private SurfaceHolder glSurfaceHolder;

	private VelravikGlSurfaceView glSurfaceView;

	private VelravikRenderer glRenderer;

	private TextureView mTextureView;

	private DanaDevSession.VideoInfo mVideoInfo;

	/**
	 * True until onHardReceive handles its first frame; hardStart and hardStop set it back, and
	 * the timeout task checks it on the hardware path.
	 */
	private boolean isHardFirstFrame = true;

	/**
	 * Volatile because it is created, read and nulled from decode threads as well as callers of
	 * releaseHardDecode.
	 */
	private volatile MediaCodec mediaCodec;

	private final int HARD_CACHE_SIZE = 5;

	/**
	 * Holds the latest key frame and the frames after it, at most HARD_CACHE_SIZE entries; null
	 * after hardStop, in which case onHardReceive skips caching.
	 */
	private VideoFrame hardCache[];

	private int hardCachePos = 0;

	private HardReceiverThread hardReceiverThread;

	// 时间戳，限速调频使用
	long firstTimeStamp = 0;
	/**
	 * Together with firstTimeStamp, the anchor pair for speed limiting: stream time at the anchor
	 * and wall-clock time at the anchor. A firstTimeStamp of 0 means the next frame sets a new
	 * anchor.
	 */
	long firstRealTime = 0;

	/**
	 * Set once a codec has been started; releaseHardDecode clears it.
	 */
	private volatile boolean mediaCodecStarted = false;

	/**
	 * One-shot task armed by initTimeout; it clears itself and the timer when it runs.
	 */
	private TimerTask timeoutTask;

	private Timer timeoutTimer;

	/**
	 * First frame drawn in single-channel canvas mode, kept until softStop clears it.
	 */
	private Bitmap oneScreenBitmap = null;
	/**
	 * First frame drawn in each quadrant in multi-channel canvas mode, indexed by slot; softStop
	 * replaces the array.
	 */
	private Bitmap[] fourBitmapArray = new Bitmap[4];

	// 是否以鱼眼方式显示
	private boolean mShowAsFisheye = false;

	/**
	 * Reported by getShowMode; mShowAsFisheye is derived from it in setShowMode.
	 */
	private ShowMode mShowMode = ShowMode.NORMAL;

	// 是否允许录像
	private boolean canRecord = true;

	/**
	 * Set by getScreenshot(). The GL or fisheye decode path that sees it fills softBitmap (or
	 * rgb16Bitmap for H.265) from the current frame and clears it, while getScreenshot(int) polls
	 * for the clear.
	 */
	private AtomicBoolean prepareToShot = new AtomicBoolean(false);

	/**
	 * Set when rgb16Bitmap holds the requested screenshot, so getScreenshot(int) returns that
	 * bitmap once and then resets it.
	 */
	private boolean isShotRgb16 = false;

	/**
	 * setChannels holds the write lock while it swaps channels and restarts threads;
	 * onSoftVideoSizeChange and getCacheQueue take the read lock so they never see the swap half
	 * done.
	 */
	private ReentrantReadWriteLock mSetChannelReadAndWriteLock = new ReentrantReadWriteLock();
	/**
	 * Latest H.264 software decoder; startRecord, stopRecord, writeAudio and the audio paths all
	 * go through it, so recording needs at least one software-decoded H.264 frame.
	 */
	private Decoder mDecode;

	/**
	 * Last format given to onReceive, with 5 folded into 4; returned by getFormat.
	 */
	private int mFormat;

	/**
	 * One callback instance is registered on every holder, and each method tells the holders apart
	 * by identity. It synchronizes on the player, so it never runs during refreshVideo, drawBlack
	 * or the other synchronized methods.
	 */
	private SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			synchronized (VelravikPlayer.this) {
				if (holder == surfaceHolder) {
					isNormalShown = false;
				} else if (holder == glSurfaceHolder) {
					isGlShown = false;
				} else if (holder == fisheyeSurfaceHolder) {
					isFisheyeShown = false;
				}
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			synchronized (VelravikPlayer.this) {
				Rect surfaceFrame = holder.getSurfaceFrame();
				// The size is shared, so whichever surface was created last decides the size used
				// for canvas layout.
				surfaceWidth = surfaceFrame.width();
				surfaceHeight = surfaceFrame.height();
				if (holder == surfaceHolder) {
					isNormalShown = true;
				} else if (holder == glSurfaceHolder) {
					isGlShown = true;

				} else if (holder == fisheyeSurfaceHolder) {
					isFisheyeShown = true;
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			synchronized (VelravikPlayer.this) {
				surfaceWidth = width;
				surfaceHeight = height;
				if (holder == surfaceHolder) {
					isNormalShown = true;
				} else if (holder == glSurfaceHolder) {
					isGlShown = true;

				} else if (holder == fisheyeSurfaceHolder) {
					isFisheyeShown = true;
				}

				// In software mode every slot rebuilds its rectangles and bitmaps for the new
				// surface size; the hardware path renders straight into its surface and needs no
				// layout.
				if (!isHardwareDecoder) {
					for (int i = 0; i < channels.length; i++) {
						if (softDecodeThread[i] != null) {
							softDecodeThread[i].onSoftVideoSizeChange(i, "surfacechange");
						}
					}
				}
			}
		}
	};

	/**
	 * One queued frame. setData keeps the byte array reference it is given.
	 */
	private class VideoFrame {
		int channel;
		int format;
		long timeStamp;
		boolean isKeyFrame;
		byte[] data;

		public void setData(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
			this.channel = channel;
			this.format = format;
			this.timeStamp = timeStamp;
			this.isKeyFrame = isKeyFrame;
			this.data = data;
		}
	}

	/**
	 * Decoding and drawing worker for one display slot, pos 0 to 3. It owns its decoders, output
	 * buffer, rectangles and bitmaps, and it clears its slot entries when isPlay turns false.
	 */
	private class SoftDecodeThread extends Thread {

		private int softVideoWidth;
		private int softVideoHeight;

		/**
		 * Reused between frames as the dirty rectangle passed to lockCanvas.
		 */
		private Rect lockcanvasRect;
		private volatile Rect softSourceRect;
		private volatile Rect softTargetRect;

		private ByteBuffer softOutputBuffer;
		private Bitmap softBitmap;
		private Bitmap rgb16Bitmap;

		private int frameSize = 0;// 累计解码帧数据大小

		private long beginTime = 0;// 流开始时间

		private boolean isDiscard = false;

		private Decoder h264Decoder;

		private H265Decoder h265Decoder;

		private int pos;

		private boolean running = false;

		/**
		 * Set by channelSizeChanged after setChannels; the run loop rebuilds the layout after the
		 * next decoded frame and clears it.
		 */
		public boolean channelSizeChanged = true;

		/**
		 * Device channel shown in this slot. For device types other than IPC, DOOR_BELL, DVR and
		 * NVR, queued frames from other channels are dropped.
		 */
		private int channel = 1;

		public SoftDecodeThread(int pos) {
			this.pos = pos;
		}

		public void setChannel(int channel) {
			this.channel = channel;
		}

		public boolean isRunning() {
			return running;
		}

		@Override
		public void run() {
			// Read through isRunning by other classes.
			running = true;
			if (mShowToast) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mContext, "SoftDecode", Toast.LENGTH_SHORT).show();
					}
				});
			}
			// Reset so the first decoded picture of this run triggers onVideoPlaying and the first
			// buffer setup.
			isSoftFirstFrame = true;

			while (isPlay) {

				// Until the prefill threshold is reached (and only when caching is on), the loop
				// sleeps 1 ms at a time without touching the queue.
				if (isCachedSomeFrame || !useCache) {
					VideoFrame softFrameInfo = null;
					try {
						if (softCacheQueue[pos] != null) {
							// The 30 ms timeout bounds how long an idle thread waits before
							// rechecking isPlay, so a stop is noticed within about that time.
							softFrameInfo = softCacheQueue[pos].softCacheQueue.poll(30, TimeUnit.MILLISECONDS);
						}
					} catch (InterruptedException e) {
					}
					// For IPC, DOOR_BELL, DVR and NVR every frame in the slot is decoded whatever
					// its channel tag; other types only decode frames tagged with this slot's
					// channel.
					if (softFrameInfo != null && (devType == DeviceType.IPC || devType == DeviceType.DOOR_BELL || devType == DeviceType.DVR || devType == DeviceType.NVR || softFrameInfo.channel == channel)) {

						// 仅解码，不显示
						if (softFrameInfo.channel == POS_MASK_ONLY_DECODE_NOT_SHOW) {
							onSoftReceive(POS_MASK_ONLY_DECODE_NOT_SHOW, softFrameInfo.format, softFrameInfo.timeStamp, softFrameInfo.isKeyFrame, softFrameInfo.data);
						} else {
							onSoftReceive(pos, softFrameInfo.format, softFrameInfo.timeStamp, softFrameInfo.isKeyFrame, softFrameInfo.data);
						}
						// The layout is rebuilt only after a frame was decoded, because
						// onSoftVideoSizeChange needs a known video size.
						if (channelSizeChanged) {
							onSoftVideoSizeChange(pos, "channelSizechange");
							channelSizeChanged = false;
						}
					}
				} else {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// softStop waits until all four softDecodeThread entries are null, and softStart only
			// creates threads when they are, so clearing this slot is what lets stop and restart
			// proceed.
			softCacheQueue[pos] = null;

			softDecodeThread[pos] = null;
			if (glRenderer != null && canUseOpenglDisplay(devType)) {
				glRenderer.stopDisplay(mDrawBlack);
			}

			if (h264Decoder != null) {
				h264Decoder.destroy();
				h264Decoder = null;
			}

			if (h265Decoder != null) {
				h265Decoder.destroy();
				h265Decoder = null;
				// Paired with the increment made when an H.265 decoder is created.
				h265DecoderCount--;
			}

			running = false;
		}

		/**
		 * Reports the device channel as playing 10 ms later on the main thread, rechecking
		 * listener there because it may change meanwhile.
		 */
		private void onSoftPrepared(int channel) {
			if (listener != null) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (listener != null) {
							listener.onVideoPlaying(channel);
						}
					}
				}, 10);
			}
		}

		/**
		 * Fits the decoded picture into the surface. One channel uses the whole surface; with
		 * more, slot index picks a quadrant. For example, a 1920x1080 surface and index 3 give
		 * Rect(960, 540, 1920, 1080). It then allocates the ARGB_8888 and RGB_565 bitmaps at video
		 * size, retrying each once after gc on OutOfMemoryError, and posts onVideoSizeChange.
		 * Exceptions are swallowed and the read lock is always released.
		 */
		private void onSoftVideoSizeChange(int index, String reason) {
			try {
				mSetChannelReadAndWriteLock.readLock().lock();

				// Nothing happens until both sizes are known and the index is still within
				// channels, which can shrink through setChannels.
				if (softVideoWidth <= 0 || softVideoHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0 || channels.length <= index) {

				} else {

					softSourceRect = new Rect(0, 0, softVideoWidth, softVideoHeight);
					if (channels.length == 1) {
						softTargetRect = new Rect(0, 0, surfaceWidth, surfaceHeight);
					} else {
						if (index == 0) {
							softTargetRect = new Rect(0, 0, surfaceWidth >> 1, surfaceHeight >> 1);
						} else if (index == 1) {
							softTargetRect = new Rect(surfaceWidth >> 1, 0, surfaceWidth, surfaceHeight >> 1);
						} else if (index == 2) {
							softTargetRect = new Rect(0, surfaceHeight >> 1, surfaceWidth >> 1, surfaceHeight);
						} else if (index == 3) {
							softTargetRect = new Rect(surfaceWidth >> 1, surfaceHeight >> 1, surfaceWidth, surfaceHeight);
						}
					}
					try {
						// Allocated at video size: 1280x720 ARGB_8888 takes 1280 * 720 * 4 =
						// 3,686,400 bytes, a size copyPixelsFromBuffer relies on when it fills the
						// bitmap from the BGR32 output.
						softBitmap = Bitmap.createBitmap(softVideoWidth, softVideoHeight, Bitmap.Config.ARGB_8888);
					} catch (OutOfMemoryError e) {
						if (softBitmap != null) {
							softBitmap.recycle();
						}
						softBitmap = null;
						System.gc();
						softBitmap = Bitmap.createBitmap(softVideoWidth, softVideoHeight, Bitmap.Config.ARGB_8888);
					}

					try {
						rgb16Bitmap = Bitmap.createBitmap(softVideoWidth, softVideoHeight, Bitmap.Config.RGB_565);
					} catch (OutOfMemoryError e) {
						if (rgb16Bitmap != null) {
							rgb16Bitmap.recycle();
						}
						rgb16Bitmap = null;
						System.gc();
						rgb16Bitmap = Bitmap.createBitmap(softVideoWidth, softVideoHeight, Bitmap.Config.RGB_565);
					}
					// Copied into finals because the runnable reads them later on the main thread,
					// after these fields may have changed.
					final int channel = channels[index];

					final int videoWidth = softVideoWidth;
					final int videoHeight = softVideoHeight;

					if (listener != null) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (listener != null) {
									listener.onVideoSizeChange(channel, videoWidth, videoHeight);
								}
							}
						});
					}
				}

			} catch (Exception e) {
			} finally {
				mSetChannelReadAndWriteLock.readLock().unlock();
			}

		}

		/**
		 * Canvas drawing path, used when OpenGL display is off. It copies the decoded buffer into
		 * softBitmap, then locks only this slot's quadrant, paints it black and scales the bitmap
		 * into it. On any exception it sleeps 20 ms and drops the frame.
		 */
		private void onSoftFrameReady(int index, final long timeStamp) {

			if (surfaceHolder == null || softBitmap == null || softOutputBuffer == null || softSourceRect == null || softTargetRect == null) {
				return;
			}

			if (!isNormalShown) {
				return;
			}
			Canvas canvas = null;
			try {
				// The buffer comes from decodeFrameToDirectBuffer in BGR32 format and must hold at
				// least width * height * 4 bytes for this copy.
				softBitmap.copyPixelsFromBuffer(softOutputBuffer);
				if (softDecodeThread[index] == null) {
					return;
				}
				Bitmap bitmap = softDecodeThread[index].softBitmap;
				Rect softSourceRect = softDecodeThread[index].softSourceRect;
				Rect softTargetRect = softDecodeThread[index].softTargetRect;
				if (bitmap == null || softSourceRect == null || softTargetRect == null) {
					return;
				}
				// Only the first frame per slot is kept, as the one-screen or four-screen
				// snapshot.
				saveSurfaceBitmap(index, bitmap);
				if (lockcanvasRect == null) {
					lockcanvasRect = new Rect();
				}
				lockcanvasRect.set(softTargetRect);

				// Locking just the slot's rectangle leaves the other quadrants' pictures
				// untouched.
				canvas = surfaceHolder.lockCanvas(lockcanvasRect);
				canvas.drawColor(Color.BLACK);
				canvas.drawBitmap(bitmap, null, softTargetRect, null);
			} catch (Exception e) {
				e.printStackTrace();
				SystemClock.sleep(20);
				return;
			} finally {
				// Runs whenever lockCanvas returned a canvas, including after a drawing exception,
				// so the surface is never left locked.
				if (canvas != null) {
					try {
						surfaceHolder.unlockCanvasAndPost(canvas);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Keeps a Bitmap.createBitmap snapshot of the first frame per slot. Later frames don't
		 * replace it until softStop clears the snapshots.
		 */
		private void saveSurfaceBitmap(int index, Bitmap bitmap) {
			if (channels.length == 1) {
				if (oneScreenBitmap == null) {
					oneScreenBitmap = Bitmap.createBitmap(bitmap);
				}
			} else {
				if (fourBitmapArray[index] == null) {
					fourBitmapArray[index] = Bitmap.createBitmap(bitmap);
				}
			}
		}

		/**
		 * Decodes one queued frame for slot index. Null data and formats other than 1, 3, 4 and 5
		 * are dropped, and 5 is handled as 4. The decoder is chosen and rebuilt as needed, the
		 * thread is paced when speed limiting is on, and the picture goes to the fisheye renderer,
		 * the GL renderer or the canvas.
		 */
		private void onSoftReceive(int index, int format, long timeStamp, boolean isKeyFrame, byte[] data) {

			// 1、3 为 H264，4、5 为 H265
			if (data == null || format != 1 && format != 4 && format != 3 && format != 5) {
				return;
			}
			if (!isPlay) {
				return;
			}
			if (format == 5) {
				format = 4;
			}
			if (format != 1 && format != 3 && format != 4 && format != 5) {

				// 格式已在上面检查过，此分支不会进入
				if (format == 5) {
					if (h265Decoder == null) {
						if (h265DecoderCount > 0) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (listener != null) {
										listener.onVideoTimout();
									}
								}
							});
							return;
						}
						h265Decoder = new H265Decoder();
						h265DecoderCount++;
					}
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (surfaceView != null) {
								if (surfaceView.getVisibility() == View.VISIBLE) {
									surfaceView.setVisibility(View.GONE);
								}
							}
							if (glSurfaceView != null) {
								if (glSurfaceView.getVisibility() != View.VISIBLE) {
									glSurfaceView.setVisibility(View.VISIBLE);
								}
							}
						}
					});
					h265Decoder.consumeNalUnitsFromDirectBuffer(data, timeStamp);
					if (h265Decoder.isFrameReady()) {
						int width = h265Decoder.getWidth();
						int height = h265Decoder.getHeight();
						if (width != softVideoWidth || height != softVideoHeight) {
							if (isSoftFirstFrame) {
								onSoftPrepared(channels[index]);
							}

							softOutputBuffer = ByteBuffer.allocateDirect(h265Decoder.getOutputByteSize());

							softVideoWidth = width;
							softVideoHeight = height;
							onSoftVideoSizeChange(index, "decode");
							if (!isSoftFirstFrame) {
								return;
							}
							isSoftFirstFrame = false;
						} else {
							softOutputBuffer.rewind();
						}

						// H265直接解码到内存，提供给GL
						h265Decoder.decodeFrameToDirectBuffer(softOutputBuffer);

						glRenderer.update(softOutputBuffer, softVideoWidth, softVideoHeight);

						if (prepareToShot.get()) {
							isShotRgb16 = true;
							ByteBuffer buffer = ByteBuffer.allocateDirect(h265Decoder.getRGBOutputByteSize());
							h265Decoder.copyFrameDataToRGB(buffer);
							buffer.position(0);
							rgb16Bitmap.copyPixelsFromBuffer(buffer);
							prepareToShot.set(false);
						}
					}
				}

			} else {

				// On the main thread, shows exactly one of the views: the fisheye view when a
				// fisheye mode is set, else the GL view when canUseOpenglDisplay allows it, else
				// the plain SurfaceView.
				handler.post(new Runnable() {

					@Override
					public void run() {

						if (mShowAsFisheye) {
							if (glSurfaceView != null) {
								if (glSurfaceView.getVisibility() == View.VISIBLE) {
									glSurfaceView.setVisibility(View.GONE);
								}
							}

							if (fisheyeSurfaceView != null) {
								if (fisheyeSurfaceView.getVisibility() != View.VISIBLE) {
									fisheyeSurfaceView.setVisibility(View.VISIBLE);
								}
							}

							if (surfaceView != null) {
								if (surfaceView.getVisibility() == View.VISIBLE) {
									surfaceView.setVisibility(View.GONE);
								}
							}

						} else if (canUseOpenglDisplay(devType)) {
							if (fisheyeSurfaceView != null) {
								if (fisheyeSurfaceView.getVisibility() == View.VISIBLE) {
									fisheyeSurfaceView.setVisibility(View.GONE);
								}
							}

							if (glSurfaceView != null) {
								if (glSurfaceView.getVisibility() != View.VISIBLE) {
									glSurfaceView.setVisibility(View.VISIBLE);
								}
							}

							if (surfaceView != null) {
								if (surfaceView.getVisibility() == View.VISIBLE) {
									surfaceView.setVisibility(View.GONE);
								}
							}
						} else {
							if (glSurfaceView != null) {
								if (glSurfaceView.getVisibility() == View.VISIBLE) {
									glSurfaceView.setVisibility(View.GONE);
								}
							}

							if (fisheyeSurfaceView != null) {
								if (fisheyeSurfaceView.getVisibility() == View.VISIBLE) {
									fisheyeSurfaceView.setVisibility(View.GONE);
								}
							}

							if (surfaceView != null) {
								if (surfaceView.getVisibility() != View.VISIBLE) {
									surfaceView.setVisibility(View.VISIBLE);
								}
							}
						}
					}
				});

				// The native decoder consumes a direct buffer plus an explicit length, so the heap
				// array is copied into one here.
				ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
				buffer.put(data);

				// 解码输出格式：0 用于OpenGL显示，2 用于RGB显示
				if (h264Decoder == null) {

					if (canUseOpenglDisplay(devType)) {
						h264Decoder = new Decoder(mContext, format);
						h264Decoder.setFormat(Decoder.COLOR_FORMAT_YUV420);
					} else {
						h264Decoder = new Decoder(mContext, format);
						h264Decoder.setFormat(Decoder.COLOR_FORMAT_BGR32);
					}
				} else if (h264Decoder.getType() != format) {
					h264Decoder.destroy();
					if (canUseOpenglDisplay(devType)) {
						h264Decoder = new Decoder(mContext, format);
						h264Decoder.setFormat(Decoder.COLOR_FORMAT_YUV420);
					} else {
						h264Decoder = new Decoder(mContext, format);
						h264Decoder.setFormat(Decoder.COLOR_FORMAT_BGR32);
					}
				} else {

					if (canUseOpenglDisplay(devType)) {

						if (h264Decoder.getFormat() != Decoder.COLOR_FORMAT_YUV420) {
							h264Decoder.destroy();
							h264Decoder = new Decoder(mContext, format);
							h264Decoder.setFormat(Decoder.COLOR_FORMAT_YUV420);
						}
					} else {
						if (h264Decoder.getFormat() != Decoder.COLOR_FORMAT_BGR32) {
							h264Decoder.destroy();
							h264Decoder = new Decoder(mContext, format);
							h264Decoder.setFormat(Decoder.COLOR_FORMAT_BGR32);
						}

					}
				}
				// Published so that recording and audio writing use the decoder of the current
				// stream.
				mDecode = h264Decoder;

				// Paces decoding to the stream clock, with timestamps treated as milliseconds.
				// With an anchor at ts 10,000 and wall time T, a frame at ts 10,400 waits until T
				// + 400 ms. If the stream runs more than 2000 ms ahead of the wall clock, the
				// anchor moves to this frame and it plays almost at once.
				if (mLimitSpeed) {
					if (firstTimeStamp == 0) {
						firstTimeStamp = timeStamp;
						firstRealTime = System.currentTimeMillis();
					}
					long diffStamp = timeStamp - firstTimeStamp;
					if ((diffStamp - (System.currentTimeMillis() - firstRealTime)) > 2000) {
						firstTimeStamp = timeStamp;
						firstRealTime = System.currentTimeMillis();
						diffStamp = timeStamp - firstTimeStamp;
					}
					while (System.currentTimeMillis() - firstRealTime <= diffStamp) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				h264Decoder.consumeNalUnitsFromDirectBuffer(buffer, data.length, timeStamp);
				if (h264Decoder.isFrameReady()) {
					// The frame has already been fed to the decoder; nothing is sized or drawn for
					// it.
					if (index == POS_MASK_ONLY_DECODE_NOT_SHOW) {
						return;
					}

					int width = h264Decoder.getWidth();
					int height = h264Decoder.getHeight();
					// A width or height of -1 means the decoder does not know the picture size
					// yet, so the frame is not shown.
					if (width == -1 || height == -1) {
						return;
					}
					// The first picture announces playing for this slot's channel, unless
					// setChannels has left fewer channels than slots.
					if (isSoftFirstFrame) {
						if (channels.length < (index + 1)) {
							return;
						}
						onSoftPrepared(channels[index]);
					}

					// On the first picture or a size change, the output buffer is reallocated to
					// the decoder's output size and the layout rebuilt. A later size change skips
					// drawing this frame and reapplies the colour format; the first picture falls
					// through and is drawn.
					if (width != softVideoWidth || height != softVideoHeight || isSoftFirstFrame) {

						int outputByteSize = h264Decoder.getOutputByteSize();
						if (outputByteSize == -1) {
							return;
						}
						softOutputBuffer = ByteBuffer.allocateDirect(outputByteSize);

						softVideoWidth = width;
						softVideoHeight = height;
						onSoftVideoSizeChange(index, "decode");
						if (!isSoftFirstFrame) {
							if (canUseOpenglDisplay(devType)) {
								h264Decoder.setFormat(Decoder.COLOR_FORMAT_YUV420);
							} else {
								h264Decoder.setFormat(Decoder.COLOR_FORMAT_BGR32);
							}
							return;
						}
						isSoftFirstFrame = false;

					} else {
						// Same size as before, so the existing buffer is reused from its start.
						softOutputBuffer.rewind();
					}

					// Fisheye path: decode to YUV for fisheyeRenderer. A pending screenshot
					// briefly switches the decoder to BGR32 to copy an RGB frame into softBitmap,
					// then switches it back to YUV420 before clearing the request.
					if (mShowAsFisheye) {
						if (h264Decoder.decodeFrameToDirectBuffer(softOutputBuffer) == -1) {
							return;
						}

						fisheyeRenderer.update(softOutputBuffer, softVideoWidth, softVideoHeight);

						softOutputBuffer.position();
						if (prepareToShot.get()) {
							h264Decoder.setFormat(Decoder.COLOR_FORMAT_BGR32);
							ByteBuffer buffer2 = ByteBuffer.allocateDirect(h264Decoder.getOutputByteSize());
							h264Decoder.copyFrameDataToRGB(buffer2);
							buffer2.position(0);
							softBitmap.copyPixelsFromBuffer(buffer2);
							h264Decoder.setFormat(Decoder.COLOR_FORMAT_YUV420);

							prepareToShot.set(false);
						}
						return;
					}

					// GL path, with the same screenshot handling as the fisheye path but feeding
					// glRenderer.
					if (canUseOpenglDisplay(devType)) {

						if (h264Decoder.decodeFrameToDirectBuffer(softOutputBuffer) == -1) {
							return;
						}

						glRenderer.update(softOutputBuffer, softVideoWidth, softVideoHeight);

						softOutputBuffer.position();
						if (prepareToShot.get()) {
							h264Decoder.setFormat(Decoder.COLOR_FORMAT_BGR32);
							ByteBuffer buffer2 = ByteBuffer.allocateDirect(h264Decoder.getOutputByteSize());
							h264Decoder.copyFrameDataToRGB(buffer2);
							buffer2.position(0);
							softBitmap.copyPixelsFromBuffer(buffer2);
							h264Decoder.setFormat(Decoder.COLOR_FORMAT_YUV420);

							prepareToShot.set(false);
						}

					} else {
						// Canvas path: the decoder writes BGR32 into the buffer, and its return
						// value is passed on in the timeStamp parameter.
						long retFlag = h264Decoder.decodeFrameToDirectBuffer(softOutputBuffer);
						onSoftFrameReady(index, retFlag);
					}
				}
			}
		}
	}

	/**
	 * Decodes into surfaceHolder's surface. The codec is configured and started here, then output
	 * buffers are drained and rendered while playing and the plain surface is shown, and size
	 * changes are reported. Any exception falls back to software decoding.
	 */
	private class HardDecodeThread extends Thread {

		private int frameSize = 0;

		private long beginTime = 0;

		@Override
		public void run() {
			try {
				MediaFormat mediaFormat;
				if (format == 4 || format == 5) {
					mediaCodec = MediaCodec.createDecoderByType(H265);
					// 1280x720 is only the configured starting size; the real size arrives with
					// INFO_OUTPUT_FORMAT_CHANGED.
					mediaFormat = MediaFormat.createVideoFormat(H265, 1280, 720);
				} else {
					mediaCodec = MediaCodec.createDecoderByType(H264);
					mediaFormat = MediaFormat.createVideoFormat(H264, 1280, 720);
				}
				mediaCodec.configure(mediaFormat, surfaceHolder.getSurface(), null, 0);
				mediaCodec.start();
				mediaCodecStarted = true;
				beginTime = System.currentTimeMillis();

				while (isPlay && isNormalShown) {
					MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
					while (true) {
						// The timeout is in microseconds, so each dequeue waits up to 40 ms.
						int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 40000);
						if (outputBufferIndex >= 0) {
							// Passing true renders the buffer to the configured surface; the inner
							// loop keeps draining until no buffer is ready.
							mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
							continue;
						}
						if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
							MediaFormat format2 = mediaCodec.getOutputFormat();
							int width = format2.getInteger(MediaFormat.KEY_WIDTH);
							int height = format2.getInteger(MediaFormat.KEY_HEIGHT);
							// An unchanged size needs no callback.
							if (hardVideoWidth == width && hardVideoHeight == height) {
								break;
							}
							hardVideoWidth = width;
							hardVideoHeight = height;

							if (listener != null) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (listener != null) {
											listener.onVideoSizeChange(hardChannel, hardVideoWidth, hardVideoHeight);
										}
									}
								});
							}
						}
						break;
					}
				}

				if (mediaCodec != null) {
					mediaCodec.stop();
					mediaCodec.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
				hardToSoftDecode();
			}
			// After a 50 ms pause the shared codec and receiver references are cleared so that
			// later starts create fresh ones.
			SystemClock.sleep(50);
			mediaCodec = null;
			hardReceiverThread = null;
		}
	}

	/**
	 * Drains slot pos of the frame queues and feeds each frame to onHardReceive. It stops when
	 * playing stops, when no surface is shown or when hardStop clears isHardDecodeStarted, and
	 * then empties the queue.
	 */
	private class HardReceiverThread extends Thread {

		private int pos;

		public HardReceiverThread(int pos) {
			this.pos = pos;
		}

		@Override
		public void run() {
			if (mShowToast) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mContext, "Hard decode", Toast.LENGTH_SHORT).show();
					}
				});
			}

			VideoFrame hardFrameInfo;
			while (isPlay) {
				if (isNormalShown || isGlShown || isFisheyeShown) {
					if (isHardDecodeStarted) {
						if (isCachedSomeFrame || !useCache) {
							hardFrameInfo = null;
							try {
								// The 100 ms timeout bounds how long the loop goes without
								// rechecking its exit conditions.
								hardFrameInfo = softCacheQueue[pos].softCacheQueue.poll(100, TimeUnit.MILLISECONDS);
							} catch (InterruptedException e) {
							}
							if (hardFrameInfo != null) {
								onHardReceive(pos, hardFrameInfo.format, hardFrameInfo.timeStamp, hardFrameInfo.isKeyFrame, hardFrameInfo.data);
							}
						} else {
							try {
								Thread.sleep(1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					} else {
						break;
					}
				} else {
					break;
				}
			}
			// Frames left over from this run are discarded so the next start does not decode stale
			// data.
			softCacheQueue[pos].softCacheQueue.clear();
		}
	}

	/**
	 * Every method is invoked on the main thread through handler.
	 */
	public interface OnPlayerStateChangeListener {

		void onVideoSizeChange(int channel, int width, int height);

		/**
		 * 播放超时
		 */
		void onVideoTimout();

		void onVideoPlaying(int channel);
	}

	/**
	 * Feeds one frame to MediaCodec under playingLock. The codec is created and started on first
	 * use, configured to surfaceHolder's surface. It makes the SurfaceView visible and hides the
	 * GL view, records the frame in hardCache, announces the first frame, paces when speed
	 * limiting is on, then queues one input and tries one output. Any exception switches to
	 * software decoding.
	 */
	private void onHardReceive(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
		synchronized (playingLock) {
			this.format = format;

			try {
				if (mediaCodec == null) {
					MediaFormat mediaFormat;
					if (format == 4 || format == 5) {
						mediaCodec = MediaCodec.createDecoderByType(H265);
						mediaFormat = MediaFormat.createVideoFormat(H265, 1280, 720);
					} else {
						mediaCodec = MediaCodec.createDecoderByType(H264);
						mediaFormat = MediaFormat.createVideoFormat(H264, 1280, 720);
					}
					mediaCodec.configure(mediaFormat, surfaceHolder.getSurface(), null, 0);
					mediaCodec.start();
					mediaCodecStarted = true;
				}

				if (mediaCodec != null && data != null) {
					if (surfaceView.getVisibility() != View.VISIBLE) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								surfaceView.setVisibility(View.VISIBLE);
							}
						});
					}
					if (glSurfaceView != null) {
						if (glSurfaceView.getVisibility() != View.GONE) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									glSurfaceView.setVisibility(View.GONE);
								}
							});
						}
					}

					if (hardCache != null) {
						if (isKeyFrame) {
							hardCachePos = 0;
							// A key frame restarts the cache at slot 0, and later frames are
							// appended until all 5 slots are full. For key, P, P, P, P, P, the
							// sixth frame is not kept.
							hardCache[hardCachePos++].setData(channel, format, timeStamp, isKeyFrame, data);
						} else {
							if (hardCachePos < HARD_CACHE_SIZE) {
								hardCache[hardCachePos++].setData(channel, format, timeStamp, isKeyFrame, data);
							}
						}
					}

					if (isHardFirstFrame) {
						hardChannel = channel;
						isHardFirstFrame = false;
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (listener != null) {
									listener.onVideoPlaying(channel);
								}
							}
						}, 10);
					}

					if (mLimitSpeed) {
						if (firstTimeStamp == 0) {
							firstTimeStamp = timeStamp;
							firstRealTime = System.currentTimeMillis();
						}
						long diffStamp = timeStamp - firstTimeStamp;
						if (diffStamp - (System.currentTimeMillis() - firstRealTime) > 2000) {
							firstTimeStamp = timeStamp;
							firstRealTime = System.currentTimeMillis();
							diffStamp = timeStamp - firstTimeStamp;
						}
						while (System.currentTimeMillis() - firstRealTime <= diffStamp) {
							try {
								Thread.sleep(1);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

					ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
					int inputBufferIndex = mediaCodec.dequeueInputBuffer(40000);

					if (inputBufferIndex >= 0) {
						ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
						inputBuffer.clear();
						inputBuffer.put(data);
						// Presentation time and flags are 0 for every frame; the codec consumes
						// input in queue order.
						mediaCodec.queueInputBuffer(inputBufferIndex, 0, data.length, 0, 0);
					}

					MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
					int outputBufferIndex = mediaCodec.dequeueOutputBuffer(bufferInfo, 40000);
					// Only one output dequeue, of up to 40 ms, is tried per input frame.
					if (outputBufferIndex >= 0) {
						mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
					}
					if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						MediaFormat format2 = mediaCodec.getOutputFormat();
						int width = format2.getInteger(MediaFormat.KEY_WIDTH);
						int height = format2.getInteger(MediaFormat.KEY_HEIGHT);

						if (hardVideoWidth != width || hardVideoHeight != height) {
							hardVideoWidth = width;
							hardVideoHeight = height;

							if (listener != null) {
								handler.post(new Runnable() {

									@Override
									public void run() {
										if (listener != null) {
											listener.onVideoSizeChange(hardChannel, hardVideoWidth, hardVideoHeight);
										}
									}
								});
							}
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mShowToast) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext, "Hard decode error = " + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
				Log.e(TAG, "hardcache error " + e.getMessage());

				// Runs on the decode thread that hit the error, and it blocks that thread for the
				// 500 ms inside hardToSoftDecode.
				hardToSoftDecode();
			}
		}
	}

	/**
	 * 释放硬解码
	 */

	public void releaseHardDecode() {
		// Releases the codec directly, without a stop call first.
		if (mediaCodec != null) {
			mediaCodec.release();
			mediaCodec = null;
			mediaCodecStarted = false;
		}
	}

	/**
	 * 硬解码出错时切换为软解码：停止播放并重置硬解状态，等待500ms后重新开启软解码。
	 */
	private void hardToSoftDecode() {
		// Called from the hardware decode threads, so the pause blocks the caller. softStart then
		// creates slot threads only if none exist.
		isPlay = false;
		hardReceiverThread = null;
		hardStop();
		isHardwareDecoder = false;
		SystemClock.sleep(500);
		isPlay = true;
		softStart();
	}

	private static final String TAG = VelravikPlayer.class.getSimpleName();

	/**
	 * Unusable: every public path needs a context and at least a SurfaceView.
	 */
	private VelravikPlayer() {
	}

	/**
	 * Canvas-only setup: the callback is registered on the plain view only, and glRenderer stays
	 * null.
	 */
	public VelravikPlayer(Context context, SurfaceView surfaceView) {
		mContext = context;
		this.surfaceView = surfaceView;
		surfaceHolder = surfaceView.getHolder();
		setDisplay(surfaceHolder);
	}

	/**
	 * Registers the shared callback on both views and keeps the GL view's renderer for the OpenGL
	 * path.
	 */
	public VelravikPlayer(Context context, SurfaceView surfaceView, VelravikGlSurfaceView glSurfaceView) {
		mContext = context;
		this.surfaceView = surfaceView;
		this.glSurfaceView = glSurfaceView;
		surfaceHolder = surfaceView.getHolder();
		glSurfaceHolder = glSurfaceView.getHolder();
		setDisplay(surfaceHolder);
		setDisplay(glSurfaceHolder);

		glRenderer = glSurfaceView.getRenderer();

	}

	/**
	 * 初始化鱼眼
	 * 
	 * @param fisheyeGLSurfaceView
	 */
	public void addFisheyeView(VelravikGlSurfaceView fisheyeGLSurfaceView) {
		// Must be called before setShowMode with a non-NORMAL mode or the fisheye getters, since
		// those dereference fisheyeRenderer.
		this.fisheyeSurfaceView = fisheyeGLSurfaceView;
		fisheyeSurfaceHolder = fisheyeSurfaceView.getHolder();
		setDisplay(fisheyeSurfaceHolder);
		fisheyeRenderer = fisheyeSurfaceView.getRenderer();
	}

	/**
	 * 设置鱼眼还是360
	 * 
	 * @param mode
	 */
	public void setShowMode(ShowMode mode) {
		// Any mode other than NORMAL routes decoded H.264 frames to the fisheye renderer and marks
		// the fisheye view as shown. Going back to NORMAL leaves isFisheyeShown unchanged.
		mShowMode = mode;
		mShowAsFisheye = (mode != ShowMode.NORMAL);

		if (mShowAsFisheye) {
			isFisheyeShown = mShowAsFisheye;
			fisheyeRenderer.setShowMode(mode);
		}
	}

	public void setFishEyeOrientation(FishEyeRender.InstallOrientation shape) {
		// Ignored unless a fisheye mode is active and a fisheye view was added.
		if (mShowAsFisheye && fisheyeRenderer != null) {
			fisheyeRenderer.setFishEyeOrientation(shape);
		}
	}

	public FishEyeRender.InstallOrientation getFishEyeOrientation() {
		return fisheyeRenderer.getFishEyeOrientation();
	}

	public String getCurrConfigText() {
		return fisheyeRenderer.getCurrConfigText();
	}

	public void setConfigureWithText(FishEyeRender.DataSourceType dataSourceType, String configureText) {
		fisheyeRenderer.setConfigureWithText(dataSourceType, configureText);
	}

	/**
	 * 设置是否云卡播放
	 * 
	 * @param isCardPlay
	 */
	public void setCardPlay(boolean isCardPlay) {
		mCardPlay = isCardPlay;
	}

	/**
	 * 获取当前视图显示方式
	 * 
	 * @return
	 */
	public ShowMode getShowMode() {
		return mShowMode;
	}

	public void setCanRecord(boolean isCanRecord) {
		canRecord = isCanRecord;
	}

	public boolean canRecord() {
		return canRecord;
	}

	/**
	 * A null response or fps of 0 leaves the previous value.
	 */
	public void setVideoInfo(DanaDevSession.VideoInfo startCmdResp) {
		if (startCmdResp != null) {
			if (startCmdResp.fps != 0) {
				mFps = startCmdResp.fps;
			}
		}
	}

	/**
	 * 设置软 硬解码的 toast
	 */
	public void showDecodeTypeToast(boolean isShow) {
		mShowToast = isShow;
	}

	/**
	 * 回调音频数据
	 */
	public void setAudioDataCallback(Connection.LiveAudioReceiver callback) {
		mAudioDataCallback = callback;
	}

	/**
	 * Removing before adding keeps a holder from getting the callback twice when it is registered
	 * again; RGBA_8888 is requested on every holder.
	 */
	private synchronized void setDisplay(SurfaceHolder sh) {
		if ((sh != null) && (null != holderCallback)) {
			sh.removeCallback(holderCallback);
		}
		sh.addCallback(holderCallback);
		sh.setFormat(PixelFormat.RGBA_8888);
	}

	/**
	 * Repaints the whole plain surface from each slot's last bitmap, skipping slots without bitmap
	 * or rectangles. It does nothing in hardware mode or once a hardware size is known.
	 */
	public void refreshVideo() {
		synchronized (this) {
			if (isHardwareDecoder) {

			} else {
				if (surfaceHolder != null && hardVideoWidth <= 0 && hardVideoHeight <= 0) {

					Canvas canvas = surfaceHolder.lockCanvas();
					if (canvas != null) {
						canvas.drawColor(Color.BLACK);

						for (int i = 0; i < channels.length; i++) {
							if (softDecodeThread[i] == null) {
								continue;
							}
							Bitmap bitmap = softDecodeThread[i].softBitmap;
							Rect softSourceRect = softDecodeThread[i].softSourceRect;
							Rect softTargetRect = softDecodeThread[i].softTargetRect;
							if (bitmap == null || softSourceRect == null || softTargetRect == null) {
								continue;
							} else {
								canvas.drawBitmap(bitmap, softSourceRect, softTargetRect, null);
							}
						}
						surfaceHolder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}

	/**
	 * 画黑
	 */
	public synchronized void drawBlack() {
		// Blanks the plain surface, only in software mode and only while the SurfaceView is
		// visible.
		if (isHardwareDecoder) {

		} else {
			if (surfaceHolder != null) {
				if (surfaceView != null) {
					if (surfaceView.getVisibility() == View.VISIBLE) {
						Canvas canvas = surfaceHolder.lockCanvas();
						if (canvas != null) {
							canvas.drawColor(Color.BLACK);
							surfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				}
			}
		}
	}

	/**
	 * 截图
	 */
	public Bitmap getScreenshot() {
		// Raising the flag first makes the GL or fisheye decode path capture the next frame, which
		// getScreenshot(0) then waits for.
		prepareToShot.set(true);
		return getScreenshot(0);
	}

	/**
	 * 
	 * @param filePath
	 *            文件路径
	 * @param isJpgType
	 *            :是否是PNG类型，true为PNG，false为JPG
	 * @param isSaveOver
	 *            ： 是否保存完毕后通知系统广播，true则通知系统，false 则不通知
	 */
	public void screenShot(String filePath, boolean isJpgType, boolean isSaveOver) {
		// Fisheye mode delegates to the fisheye renderer. When the plain surface is not shown, the
		// GL renderer saves the picture if the GL view is shown, except on API 23+ devices with a
		// specific brand, which still use the bitmap path. Otherwise the slot 0 bitmap is encoded,
		// PNG when isJpgType is true, and written only if large enough.
		if (mShowAsFisheye) {
			fisheyeRenderer.screenShot(filePath, isJpgType, isSaveOver);
			return;
		}
		boolean isRapaid = Build.VERSION.SDK_INT >= 23 && Build.BRAND.equals("HUAWEI");
		if (!isNormalShown && !isRapaid) {
			if (isGlShown) {
				glRenderer.screenShot(filePath, isJpgType, isSaveOver);
			}
			return;
		}
		Bitmap bitmap = getScreenshot();
		if (bitmap == null) {
			return;
		}
		// bm is recycled at the end of this method.
		Bitmap bm = Bitmap.createBitmap(bitmap);
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		if (filePath != null) {
			try {
				fos = new FileOutputStream(filePath);
				baos = new ByteArrayOutputStream();
				if (bm != null) {
					if (isJpgType) {
						bm.compress(Bitmap.CompressFormat.PNG, 100, baos);// 转换成PNG格式
					} else {
						bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 转换成JPG
					}
					// The encoding is written only when it exceeds 10 * 1024 = 10,240 bytes, and
					// only then is the broadcast sent.
					if (baos.toByteArray().length > 10 * 1024) {// 图像过小，丢弃
						baos.writeTo(fos);
						if (isSaveOver) {
							notifyScreenShotOver(filePath);
						}
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (bm != null) {
			bm.recycle();
		}
	}

	/**
	 * Returns null when not playing or when decoding in hardware. In GL mode it waits up to 11
	 * sleeps of 20 ms (about 220 ms) for a pending capture, then returns the slot's own bitmap
	 * object, which later captures refill. In canvas mode it returns a Bitmap.createBitmap
	 * snapshot of the slot bitmap.
	 */
	public Bitmap getScreenshot(int channel) {
		if (!isPlay) {
			return null;
		}
		if (isHardwareDecoder) {
			return null;
		} else {
			if (canUseOpenglDisplay(devType)) {
				int time = 0;
				while (prepareToShot.get() && time <= 200) {
					time += 20;
					SystemClock.sleep(20);
				}
				if (channel < channels.length && softDecodeThread[channel] != null) {
					if (isShotRgb16) {
						isShotRgb16 = false;
						return softDecodeThread[channel].rgb16Bitmap;
					}
					return softDecodeThread[channel].softBitmap;
				}
			} else {
				if (channel < channels.length && softDecodeThread[channel] != null && softDecodeThread[channel].softBitmap != null) {
					return Bitmap.createBitmap(softDecodeThread[channel].softBitmap);
				}
			}
		}
		return null;
	}

	/**
	 * 获取视频的宽度
	 * 
	 * @return
	 */

	public int getVideoWidth() {
		return getVideoWidth(0);
	}

	/**
	 * 判断是否可以使用OpenGL显示
	 * 
	 * @param type
	 * @return
	 */
	private boolean canUseOpenglDisplay(DeviceType type) {

		// Cloud card playback always draws through the canvas. DVR_2 and NVR_2 use OpenGL only for
		// a single channel, so channels {1, 2} on NVR_2 give false; every other type gives true.
		if (mCardPlay) {
			return false;
		}

		if (type != DeviceType.NVR_IRREGULAR && type != DeviceType.DVR_IRREGULAR) {
			if (type == DeviceType.DVR_2 || type == DeviceType.NVR_2) {
				return channels.length <= 1;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * 获取具体某通道的宽度
	 * 
	 * @param channel
	 * @return
	 */
	private int getVideoWidth(int channel) {
		// In hardware mode the single hardware size is returned for any channel; an unknown slot
		// gives 0.
		if (isHardwareDecoder) {
			return hardVideoWidth;
		} else {
			if (channel < channels.length && softDecodeThread[channel] != null) {
				return softDecodeThread[channel].softVideoWidth;
			}
		}
		return 0;
	}

	/**
	 * 获取正确播放通道的视频的高度
	 * 
	 * @return
	 */
	public int getVideoHeight() {
		return getVideoHeight(0);
	}

	/**
	 * 获取具体某通道的高度
	 * 
	 * @param channel
	 * @return
	 */
	private int getVideoHeight(int channel) {
		if (isHardwareDecoder) {
			return hardVideoHeight;
		} else {
			if (channel < channels.length && softDecodeThread[channel] != null) {
				return softDecodeThread[channel].softVideoHeight;
			}
		}
		return 0;
	}

	/**
	 * Arms a one-shot 16 s timer, replacing any earlier one. If the current decode path still has
	 * no first frame by then, onVideoTimout is posted 600 ms later.
	 */
	private void initTimeout() {
		uninitTimeout();
		timeoutTimer = new Timer();
		timeoutTask = new TimerTask() {

			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (isHardwareDecoder) {
					if (isHardFirstFrame) {
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (listener != null) {
									listener.onVideoTimout();
								}
							}
						}, 600);

					}

				} else {
					if (isSoftFirstFrame) {
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								if (listener != null) {
									listener.onVideoTimout();
								}
							}
						}, 600);
					}
				}

				timeoutTimer = null;
				timeoutTask = null;
			}
		};
		timeoutTimer.schedule(timeoutTask, 16000);
	}

	/**
	 * Safe to call repeatedly; it cancels and forgets whatever timer and task are pending.
	 */
	private void uninitTimeout() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}

		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	/**
	 * Must run before frames arrive: it arms the first-frame timeout, stores the decode preference
	 * and device type, passes the type to the GL view and sets isPlay.
	 */
	public synchronized boolean preStart(boolean isHardWareDecoder, DeviceType devType) {

		initTimeout();
		this.useHardDecode = isHardWareDecoder;
		this.devType = devType;
		if (glSurfaceView != null) {
			glSurfaceView.setDeviceType(devType);
		}
		isSoftFirstFrame = true;
		isPlay = true;
		return true;
	}

	public synchronized boolean preStart(boolean isHardWareDecoder, DeviceType devType, String mAlias) {

		this.mAlias = mAlias;

		return preStart(isHardWareDecoder, devType);
	}

	/**
	 * When false, decode threads start pulling frames at once without waiting for a prefill.
	 */
	public void useBuffer(boolean useBuffer) {
		this.useCache = useBuffer;
	}

	/**
	 * 限速
	 * 
	 * @param limit
	 */
	public void limitSpeed(boolean limit) {
		this.mLimitSpeed = limit;
	}

	/**
	 * Number of queued frames a slot must hold before decoding begins; values of 0 or less are
	 * rejected.
	 */
	public void setBufferSize(int bufferSize) {
		if (bufferSize <= 0) {
			throw new IllegalArgumentException("bufferSize must bigger than 0");
		}
		this.cacheSize = bufferSize;
	}

	/**
	 * 设置整体的缓存数据大小
	 * 
	 * @param totalCacheQueueSize
	 */
	public void setTotalCacheQueueSize(int totalCacheQueueSize) {

		// Capacity of each slot queue, at least 1. It only applies to queues created afterwards.
		if (totalCacheQueueSize <= 0) {
			this.totalCacheQueueSize = 1;
		} else {
			this.totalCacheQueueSize = totalCacheQueueSize;
		}
	}

	/**
	 * In software mode clearing isPlay makes every slot thread leave its loop and release its
	 * decoders; resume builds new threads through softStart. The hardware pause and resume only
	 * change isPlay.
	 */
	public synchronized void pause() {
		isPlay = false;
		if (isHardwareDecoder) {
			hardPause();
		} else {
			softPause();
		}
	}

	public synchronized void resume() {
		isPlay = true;
		if (isHardwareDecoder) {
			hardResume();
		} else {
			softResume();
		}
	}

	/**
	 * Holds the player monitor and playingLock. In software mode it blocks until every slot thread
	 * has exited.
	 */
	public synchronized void stop(boolean clearSurface) {
		synchronized (playingLock) {
			uninitTimeout();
			mDrawBlack = clearSurface;
			isPlay = false;

			if (isHardwareDecoder) {
				hardStop();
			} else {
				softStop();
			}
		}
	}

	/**
	 * Only clears isPlay; threads wind down on their own.
	 */
	public synchronized void destory() {
		synchronized (playingLock) {
			isPlay = false;

		}
	}

	/**
	 * 获取一屏图片
	 */
	public Bitmap getOneScreenBitmap() {
		return oneScreenBitmap;
	}

	/**
	 * 获取四屏图片
	 */
	public Bitmap[] getFourScreensBitmapArray() {
		return fourBitmapArray;
	}

	public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Software mode only: stops all slot threads, swaps the channel list under the write lock,
	 * restores the previous play state and restarts. If playback was off, the new threads exit at
	 * once. Every remaining thread then rebuilds its layout on its next frame.
	 */
	public void setChannels(int... channels) {
		synchronized (this) {
			if (isHardwareDecoder) {

			} else {
				boolean wasPlay = isPlay;
				softStop();
				try {
					mSetChannelReadAndWriteLock.writeLock().lock();
					this.channels = channels;
					isPlay = wasPlay;
					softStart();
				} catch (Exception e) {

				} finally {
					mSetChannelReadAndWriteLock.writeLock().unlock();
				}
				channelSizeChanged();
			}
		}
	}

	/**
	 * Flags each live slot thread to rebuild its rectangles after its next decoded frame.
	 */
	private void channelSizeChanged() {
		if (softDecodeThread != null) {
			for (SoftDecodeThread tread : softDecodeThread) {
				if (tread != null) {
					tread.channelSizeChanged = true;
				}
			}
		}
	}

	/**
	 * Reads the app_key meta-data value from the application manifest; returns an empty string
	 * when there is no meta-data or the package lookup fails.
	 */
	private String getAppKey(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo == null) {
				return "";
			}
			Bundle metaData = appInfo.metaData;
			if (metaData == null) {
				return "";
			}
			return (String) metaData.get("app_key");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Three checks in order: native authorisation with the app key, the model blacklist, and
	 * whether an H.265 MediaCodec decoder can be created.
	 */
	private boolean isSupportHardDecode() {

		// 检查授权
		if (!Decoder.nativeCheckAuth(mContext, getAppKey(mContext))) {
			return false;
		}

		// 检查是否在黑名单中
		if (Arrays.asList(HEVC_HARD_DECODE_BLACK_NAMELIST).contains(Build.MODEL)) {
			return false;
		}

		// 检查手机是否支持H265硬解码
		try {
			MediaCodec.createDecoderByType(H265);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * True when the upper-cased manufacturer string contains one fixed vendor name; Locale.US
	 * keeps the upper-casing independent of the device language.
	 */
	private boolean checkSupportDevice() {
		if (Build.MANUFACTURER.toUpperCase(Locale.US).contains("XIAOMI")) {
			return true;
		}
		return false;
	}

	/**
	 * Same test as checkSupportDevice against a different vendor name.
	 */
	private boolean checkNotSupportDevice() {
		if (Build.MANUFACTURER.toUpperCase(Locale.US).contains("SAMSUNG")) {
			return true;
		}
		return false;
	}

	/**
	 * Takes the second whitespace-separated field of the first line of /proc/meminfo, in kB, and
	 * divides it by 1024. "MemTotal: 3891228 kB" gives 3800. A read failure gives 0.
	 */
	private long getTotalMemory() {
		long mTotal;
		// /proc/meminfo读出的内核信息进行解释
		String path = "/proc/meminfo";
		String firstLine = null;
		int totalRam = 0;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader br = new BufferedReader(fileReader);

			firstLine = br.readLine().split("\\s+")[1];

			br.close();
		} catch (IOException e) {
		}
		if (firstLine != null) {
			totalRam = Long.valueOf(firstLine).intValue() / 1024;
		}
		mTotal = totalRam;
		return mTotal;
	}

	/**
	 * Frames waiting in slot 0, the slot the hardware path also uses; 0 when that slot has no
	 * queue.
	 */
	public int getHardCacheSize() {
		if (softCacheQueue == null) {
			return 0;
		}
		if (softCacheQueue[0] == null) {
			return 0;
		}
		return softCacheQueue[0].softCacheQueue.size();
	}

	/**
	 * A bounded frame queue plus a flag recording whether its first key frame has been admitted;
	 * frames before that are dropped by the routing code.
	 */
	class CustomBlockingQueue {
		private BlockingQueue<VideoFrame> softCacheQueue;

		private boolean isFirstKeyFrameInsert = false;

		public CustomBlockingQueue(int queueSize) {
			softCacheQueue = new ArrayBlockingQueue<VideoFrame>(queueSize);
		}

		public boolean isFirstKeyFrameInsert() {
			return isFirstKeyFrameInsert;
		}

		public void setFirstKeyFrameInsert(boolean firstKeyFrameInsert) {
			this.isFirstKeyFrameInsert = firstKeyFrameInsert;
		}
	}

	/**
	 * Starts nothing while any slot thread is alive. Otherwise it makes a fresh queue and thread
	 * for each channel, in the same slot order as channels.
	 */
	private void softStart() {
		if (softDecodeThread[0] == null && softDecodeThread[1] == null && softDecodeThread[2] == null && softDecodeThread[3] == null) {
			for (int i = 0; i < channels.length; i++) {
				softCacheInsert[i] = false;
				softCacheQueue[i] = new CustomBlockingQueue(totalCacheQueueSize);
				softDecodeThread[i] = new SoftDecodeThread(i);
				softDecodeThread[i].setChannel(channels[i]);
				softDecodeThread[i].start();
			}
		}
		isSoftDecodeStarted = true;
	}

	private void softPause() {
		isPlay = false;
	}

	private void softResume() {
		isPlay = true;
		softStart();
	}

	/**
	 * 停止解码
	 */
	private void softStop() {
		// Clears isPlay, then polls every 10 ms until all four slot threads have cleared their
		// entries; callers holding locks keep them during the wait. It then drops the snapshots,
		// resets the speed-limit anchor and clears the frame-rate samples.
		isPlay = false;
		while (true) {
			if (softDecodeThread[0] != null || softDecodeThread[1] != null || softDecodeThread[2] != null || softDecodeThread[3] != null) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}
		oneScreenBitmap = null;
		fourBitmapArray = new Bitmap[4];
		System.gc();
		firstTimeStamp = 0;
		isSoftDecodeStarted = false;
		if (mFrameRateCalculateHelper != null) {
			mFrameRateCalculateHelper.clear();
		}
	}

	// 丢帧策略：非I帧入队失败后丢弃后续非I帧，直到下一个I帧进入
	private boolean isDropFrame = false;

	private boolean isFirstFrameDrop = false;

	private boolean isFirstKeyFrameInsert = false;

	/**
	 * Indexed by display slot. getCacheQueue creates missing entries, and the hardware path uses
	 * slot 0.
	 */
	private CustomBlockingQueue softCacheQueue[] = new CustomBlockingQueue[4];// sdk发过来的数据，先缓存到这里面

	/**
	 * Per-slot flags reset by softStart.
	 */
	private boolean softCacheInsert[] = new boolean[4];

	/**
	 * Routes one incoming frame to the first slot it matches: same channel, a single slot watching
	 * channel 0, the decode-only marker, or channel 0 on DVR and NVR types. Each queue first waits
	 * for a key frame. Key frames block until there is room; other frames are offered, and one
	 * failed offer drops the following non-key frames until the next key frame. It then updates
	 * the prefill flag.
	 */
	private void onSoftReceive(int channel, final int format, final long timeStamp, boolean isKeyFrame, byte[] data) {
		for (int i = 0; i < channels.length; i++) {
			if (channel == channels[i] || (channels.length == 1 && channels[0] == 0) || channel == POS_MASK_ONLY_DECODE_NOT_SHOW || ((devType == DeviceType.DVR_IRREGULAR || devType == DeviceType.NVR_IRREGULAR || devType == DeviceType.DVR || devType == DeviceType.NVR) && channel == 0)) {

				VideoFrame softFrameInfo = new VideoFrame();
				softFrameInfo.setData(channel, format, timeStamp, isKeyFrame, data);

				// getCacheQueue creates the queue and a new slot thread when the slot is empty, so
				// a frame arriving after a slot thread exited restarts it.
				if (getCacheQueue(i) != null && getCacheQueue(i).isFirstKeyFrameInsert() == false) {
					if (!isKeyFrame) {
						return;
					} else {
						getCacheQueue(i).setFirstKeyFrameInsert(true);
					}
				}

				if (isKeyFrame) {
					isDropFrame = false;// 一旦进入I帧，无论如何缓存线程一定插入I帧，因此isDropFrame清零
					isFirstFrameDrop = true;
					try {
						getCacheQueue(i).softCacheQueue.put(softFrameInfo);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					if (isDropFrame) {
						return;
					}
					// A full queue turns on dropping, so decoders never get P frames whose
					// reference frames were skipped.
					if (!getCacheQueue(i).softCacheQueue.offer(softFrameInfo)) {
						isDropFrame = true;
					}
				}

				if (!useCache) {
					return;
				}

				// The prefill threshold is the smaller of cacheSize and the queue capacity. With
				// cacheSize 6 and capacity 100 decoding starts at 6 queued frames; with cacheSize
				// 6 and capacity 4 it starts at 4, which for H.265 must be an exact match.
				if (format == 4 || format == 5) {
					if (!isCachedSomeFrame) {
						if (cacheSize <= totalCacheQueueSize) {
							if (getCacheQueue(i).softCacheQueue.size() >= cacheSize) {
								isCachedSomeFrame = true;
							}
						} else {
							if (getCacheQueue(i).softCacheQueue.size() == totalCacheQueueSize) {
								isCachedSomeFrame = true;
							}
						}
					}
				} else if (format == 1 || format == 3) {
					if (!isCachedSomeFrame) {
						if (cacheSize <= totalCacheQueueSize) {
							if (getCacheQueue(i).softCacheQueue.size() >= cacheSize) {
								isCachedSomeFrame = true;
							}
						} else {
							if (getCacheQueue(i).softCacheQueue.size() >= totalCacheQueueSize) {
								isCachedSomeFrame = true;
							}
						}
					}
				}
				// The flag is reset only here, when this check sees an empty queue, after which
				// threads pause until the slot refills to the threshold.
				if (isCachedSomeFrame) {
					if (getCacheQueue(i).softCacheQueue.size() <= 0) {
						isCachedSomeFrame = false;
					}
				}
				return;
			}
		}
	}

	/**
	 * Only when playing, some surface is shown and no receiver exists. It builds a fresh 5-entry
	 * frame cache and a new slot 0 queue (hardCachePos is 0 at that point), then starts the
	 * receiver on slot 0.
	 */
	private void hardStart() {
		if (isPlay) {
			if (isNormalShown || isGlShown || isFisheyeShown) {
				if (hardReceiverThread == null) {
					hardCachePos = 0;
					hardCache = new VideoFrame[HARD_CACHE_SIZE];
					for (int i = 0; i < HARD_CACHE_SIZE; i++) {
						hardCache[i] = new VideoFrame();
					}
					softCacheQueue[hardCachePos] = new CustomBlockingQueue(totalCacheQueueSize);
					isHardFirstFrame = true;

					hardReceiverThread = new HardReceiverThread(hardCachePos);
					hardReceiverThread.start();

					isHardDecodeStarted = true;
				}
			}
		}
	}

	private void hardPause() {

	}

	private void hardResume() {

	}

	/**
	 * Resets hardware state under playingLock without releasing the codec; clearing
	 * isHardDecodeStarted is what makes HardReceiverThread leave its loop.
	 */
	private void hardStop() {
		synchronized (playingLock) {
			hardVideoWidth = 0;
			hardVideoHeight = 0;
			isHardFirstFrame = true;

			hardCache = null;
			hardCachePos = 0;
			isHardDecodeStarted = false;
			firstTimeStamp = 0;
			hardReceiverThread = null;

			System.gc();
		}
	}

	/**
	 * DVR IPC 处理数据
	 */
	@Override
	public void onReceive(final int channel, int format, final long timeStamp, boolean isKeyFrame, final byte[] data) {

		// Entry point for device video: frames are ignored until preStart or resume sets isPlay.
		if (!isPlay) {
			return;
		}
		if (mFrameRateCalculateHelper == null) {
			mFrameRateCalculateHelper = new FrameRateCalculateHelper(channel, 50, mFps);
		}

		if (mFrameRateCalculateHelper.getChannel() == channel) {
			mFrameRateCalculateHelper.offer(timeStamp);
		}

		// Format 5 is handled as 4 from here on, so later checks for 5 in this method never match.
		if (format == 5) {
			format = 4;
		}
		this.mFormat = format;

		// H.264: recording is enabled and the software path is started and marked active.
		if (format == 1 || format == 3) {

			if (!canRecord()) {// 初始为true,即可以录像
				setCanRecord(true);
			}

			if (!isSoftDecodeStarted) {// 经过pre软解码为false
				softStart();
				isHardwareDecoder = false;
			}

			// NALU类型不为1（非P帧）时按关键帧处理
			if (data != null && data.length > 4) {
				// The low 5 bits of the fifth byte, after a 4-byte start code, are the H.264 NAL
				// unit type. 0x67 gives 7 and is queued as a key frame; 0x41 gives 1 and keeps its
				// flag.
				int naluType = data[4] & 0x1F;
				if (naluType != 1) {
					isKeyFrame = true;
				}
			}
			onSoftReceive(channel, format, timeStamp, isKeyFrame, data);
		}

		// H.265: recording is disabled and card playback is set, which makes canUseOpenglDisplay
		// false. The frame is queued in the same way whichever decode path is active, and hardware
		// decoding is used only when isHardwareDecoder is already true.
		if (format == 4 || format == 5) {
			if (canRecord()) {// 初始为true,即可以录像
				setCanRecord(false);// 设为false,表示不可录像
			}

			if (!mCardPlay) {
				setCardPlay(true);
			}

			if (isHardwareDecoder) {
				if (!isHardDecodeStarted) {
					hardStart();
				}
				onSoftReceive(channel, format, timeStamp, isKeyFrame, data);
			} else {
				if (!isSoftDecodeStarted) {
					softStart();
				}
				onSoftReceive(channel, format, timeStamp, isKeyFrame, data);
			}
		}
	}

	/**
	 * Synchronized on the player, so frames pushed here never overlap stop, setChannels or other
	 * synchronized calls.
	 */
	public synchronized void handleData(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
		onReceive(channel, format, timeStamp, isKeyFrame, data);
	}

	// 音频数据队列
	private volatile BlockingQueue<AudioFrame> mAudioQueue;

	// 缓存是否已经准备完成
	AtomicBoolean mAudioCacheOk = new AtomicBoolean(false);

	/**
	 * 存储音频数据,用于跟视频时间同步
	 */
	class AudioFrame {
		/**
		 * Pair of stream timestamp and payload used to pace audio in AudioSentThread.
		 */
		long timeStamp;
		byte audioData[];
	}

	/**
	 * Detaches the shared callback from the plain and GL holders only; the fisheye holder keeps
	 * it.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (surfaceHolder != null && null != holderCallback) {
			surfaceHolder.removeCallback(holderCallback);
		}

		if (glSurfaceHolder != null && null != holderCallback) {
			glSurfaceHolder.removeCallback(holderCallback);
		}
		super.finalize();
	}

	/**
	 * Appends a line of the form path: -- json to log.txt in a VelravikLog directory on external
	 * storage.
	 */
	private void logFile(String jsonPath, String json) {

		String path = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "VelravikLog";
		}
		File fileDir = new File(path);
		if (!fileDir.exists() || !fileDir.isFile()) {
			fileDir.mkdirs();
		}

		File fileCache = new File(path, "log.txt");
		if (!fileDir.exists() || !fileDir.isFile()) {
			try {
				fileCache.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileWriter fw;
		try {
			fw = new FileWriter(fileCache, true);
			PrintWriter out = new PrintWriter(fw);
			out.append(jsonPath + ": -- " + json + "\n");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否是h264或者h265
	 */
	public int getFormat() {
		return this.mFormat;
	}

	/**
	 * Target path of the latest startRecord call, stored even when recording does not start.
	 */
	String filePath = null;
	/**
	 * Volatile because decode, audio and caller threads read it.
	 */
	volatile boolean startRecord = false;
	boolean isRecord = false;

	/**
	 * 开始录像
	 */
	public boolean startRecord(String filePath) {

		// Starts only when a software decoder exists, playback is on and no recording is running.
		// It records at the measured frame rate, or 10 when none has been measured, and a native
		// return value of 0 means success.
		this.filePath = filePath;
		if (mDecode != null) {
			if (!startRecord && isPlay) {

				int fps = mFrameRateCalculateHelper == null ? 10 : mFrameRateCalculateHelper.getFrameRate();
				int ret = mDecode.startRecord(filePath, fps);
				if (ret != 0) {
					startRecord = false;
				} else {
					startRecord = true;
				}
			}
		}
		return startRecord;
	}

	/**
	 * 中断录制
	 */
	public void stopRecord() {
		// Does nothing unless a recording was started through startRecord.
		if (mDecode != null) {
			if (startRecord) {
				mDecode.stopRecord();
				startRecord = false;
			}
		}
	}

	/**
	 * 写音频数据
	 * 
	 * @param data
	 */
	public void writeAudio(byte[] data) {
		// Writes through the decoder whether or not a recording is running.
		if (mDecode != null) {
			mDecode.writeAudioData(data);
		}
	}

	/**
	 * 接收音频数据
	 */
	@Override
	public void onReceiveAudio(byte[] data) {

		// Forwards every buffer, null included, to the audio callback; only non-null data is added
		// to a running recording.
		if (mAudioDataCallback != null) {
			mAudioDataCallback.onReceiveAudio(data);
		}

		// 如果存在录像 写入喇叭数据
		if (mDecode != null) {
			if (startRecord) {
				if (data != null) {
					mDecode.writeAudioData(data);
				}
			}
		}

	}

	/**
	 * Lazily creates a slot's queue and starts a decode thread for it under the read lock. The
	 * thread's channel is set only while the index is inside channels, and exceptions during
	 * creation are swallowed.
	 */
	private CustomBlockingQueue getCacheQueue(int index) {
		try {
			mSetChannelReadAndWriteLock.readLock().lock();
			if (softCacheQueue[index] == null) {
				softCacheQueue[index] = new CustomBlockingQueue(totalCacheQueueSize);
				softDecodeThread[index] = new SoftDecodeThread(index);
				if (channels.length > index) {
					softDecodeThread[index].setChannel(channels[index]);
				}
				softDecodeThread[index].start();
			}
		} catch (Exception e) {
		} finally {
			mSetChannelReadAndWriteLock.readLock().unlock();
		}

		return softCacheQueue[index];
	}

	AudioSentThread audioSendThread = null;

	/**
	 * Broadcasts ACTION_SCREEN_SHOT with the saved file path as EXTRA_SCREEN_SHOT_FILE_PATH.
	 */
	private void notifyScreenShotOver(String filePath) {
		Intent intent = new Intent();
		intent.setAction(ACTION_SCREEN_SHOT);
		intent.putExtra(EXTRA_SCREEN_SHOT_FILE_PATH, filePath);
		mContext.sendBroadcast(intent);
	}

	public static final String ACTION_SCREEN_SHOT = "Action_Screent_Shot";

	public static final String EXTRA_SCREEN_SHOT_FILE_PATH = "Extra_File_Path";

	/**
	 * Anchors for AudioSentThread: wall time and audio timestamp at the first played frame.
	 */
	long firstSystemTime = 0;
	long firstAudioTime = 0;
	long lastAudioTime = 0;

	/**
	 * Plays queued audio in step with wall-clock time: it waits for a queue and for mAudioCacheOk,
	 * then delays each frame until its offset from firstAudioTime has elapsed since
	 * firstSystemTime. A frame 500 ms after firstAudioTime plays 500 ms after firstSystemTime.
	 * When isPlay turns false it empties and drops the queue.
	 */
	class AudioSentThread extends Thread {
		@Override
		public void run() {

			while (isPlay) {
				if (mAudioQueue == null) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}

				if (!mAudioCacheOk.get()) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}

				AudioFrame frame = null;

				try {
					frame = mAudioQueue.poll(50, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (frame != null) {
					long dTime = frame.timeStamp - firstAudioTime;
					while (dTime > System.currentTimeMillis() - firstSystemTime) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// 这里播放音频
					if (mAudioDataCallback != null) {
						mAudioDataCallback.onReceiveAudio(frame.audioData);
					}

					// 如果存在录像 写入喇叭数据
					if (mDecode != null) {
						if (startRecord) {
							if (frame.audioData != null) {
								mDecode.writeAudioData(frame.audioData);
							}
						}
					}
				}
			}
			mAudioQueue.clear();
			mAudioQueue = null;
			audioSendThread = null;
		}
	}

}
