/*
 * Runs one cloud recording playback session on a native player. Each play method tears down any
 * previous session, initializes the native player, and starts a download helper. That helper's
 * data chunks return through writeDataBytes into the native player. The player's raw frames then
 * go through callbacks to the caller's receivers, and in the raw-play methods also to an optional
 * recording writer. The session ID, the init flag, the stop flag and the download helper are
 * shared between the play methods, stop and writeDataBytes, which all synchronize on this
 * instance. pause, resume and stop act only after a successful play has set isInit.
 */
package com.velravik.video.sdk.cloudplayer;

import android.text.TextUtils;
import android.util.Log;

import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.jni.CloudPlayback;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.DanaRecordWriter;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloudplayer.download.CloudRecordDownloadHelper;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordObtainFramesListener;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlayedTimeCallback;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.utils.DanaLog;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class CloudRecordPlayback {
	
	private static final String TAG = "DanaDevSession";
	/**
	 * Called from the native player's error callback that the constructor installs. While it is
	 * null, native errors are ignored.
	 */
	private PlaybackErrorListener listener = null;
	private CloudPlayback cloudPlayBack;
	
	/**
	 * A new ID is generated on every play call and passed to the download helper. writeDataBytes
	 * drops chunks tagged with any other ID, so data still arriving from a replaced download never
	 * reaches the new session.
	 */
	private volatile String uuid;
	
	private CloudRecordDownloadHelper mDownloadHelper;
	
	/**
	 * True from a successful native init until the next stop or teardown. pause, resume, stop and
	 * finalize touch the native player only while it is set.
	 */
	private volatile boolean isInit = false; 

	
	/**
	 * The optional recording target. Only the raw-play callbacks write to it; the frame-capture
	 * methods never do.
	 */
	private DanaRecordWriter recordWriter;
	
	/**
	 * Held weakly so this player does not keep the callback's owner alive. It is read only when a
	 * raw-play method starts, so setting it later affects only the next play.
	 */
	private WeakReference<OnCloudRecordPlayedTimeCallback> weakRefPlayedTimeCallback;
	
	/**
	 * stop sets this flag outside the instance lock and every play method clears it. It is what
	 * lets writeDataBytes leave its retry loop while another thread waits for the lock.
	 */
	AtomicBoolean hasStop = new AtomicBoolean(false);
	
	/**
	 * The native player is created once. Later play calls re-init and uninit this same object
	 * rather than replacing it.
	 */
	public CloudRecordPlayback(){
		super();
		cloudPlayBack = new CloudPlayback();


		cloudPlayBack.setOnErrorListener(new CloudPlayback.ErrorListener() {

			@Override
			public void onError(CloudPlayback recdordPlayer) {
				if(listener != null){
					listener.onPlaybackError(CloudRecordPlayback.this);
				}
			}
		});
	}

	public interface PlaybackErrorListener{
		void onPlaybackError(CloudRecordPlayback playback);
	}
	
	public void setOnErrorListener(PlaybackErrorListener listener){

		this.listener = listener;
	}
	
	public void setOnCloudRecordPlayedTimeCallback(OnCloudRecordPlayedTimeCallback callback){

		this.weakRefPlayedTimeCallback = new WeakReference<OnCloudRecordPlayedTimeCallback>(callback);
	}
	
	/**
	 * 播放推送消息的云录像, 播放原始音视频数据（H.264 和 AAC）
	 * @param type			存储模式类型
	 * @param msg			推送消息实例
	 * @param videoReceiver 原始H264视频数据回调
	 * @param audioReceiver 原始AAC音频数据回调
	 * @return true 接下来开始接收云录像下载的数据然后回调，
	 *         false 什么都不执行.
	 */
	public synchronized boolean playVideoRawByPushMsg(CloudRecordStorageType type, 
																		PushMsg msg,
																		final Connection.RawLiveVideoReceiver videoReceiver,
																		final Connection.LiveAudioReceiver audioReceiver,
																		final OnCloudRecordPlaybackStateListener playbackStateListener){
		if(videoReceiver == null 
				|| audioReceiver == null 
				|| msg == null
				|| type == null)
		{
			return false;
		}
		
		// Clearing the flag first lets the write loop run again for the new session after an
		// earlier stop.
		hasStop.set(false);
		
		// The old session is torn down with the download stopped before the native player is
		// uninitialized, so the download stops feeding a player that is being released.
		if(isInit){
			if(mDownloadHelper != null){
				mDownloadHelper.stopDownload();
			}
			cloudPlayBack.uninit();
			isInit = false;
		}
		
		// This method initializes the native player and creates the download helper in file
		// storage mode whatever type is passed; type is only checked for null.
		boolean init = cloudPlayBack.init(CloudRecordStorageType.FILE_STORAGE.getType());
		if(!init){
			return false;
		}
		
		uuid = UUID.randomUUID().toString();
		DanaLog.d(TAG, "init ret = " + init);
		DanaLog.d(TAG, "Session = " + cloudPlayBack.session);
		

		isInit = true;

		
		// 单路音频数据接收
		DanaDevSession.AudioReceiver audioCallback = new DanaDevSession.AudioReceiver() {

			@Override
			public void onReceiveAudio(byte[] data) {
				// 处理音频数据. 音频数据类型为AAC
				if(recordWriter != null){
					if(recordWriter.isInit()){
						recordWriter.writeAudioData(System.currentTimeMillis(), data, data.length, true);
					}
				}
				audioReceiver.onReceiveAudio(data);
			}
		
		};

		// 单路视频数据接收
		DanaDevSession.VideoRawReceiver videoCallback = new DanaDevSession.VideoRawReceiver() {
			
			@Override
			public void onReceive(int Channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
				if(recordWriter != null){
					if(recordWriter.isInit()){
						recordWriter.writeVideoData(timeStamp, data, data.length, isKeyFrame);
					}
				}
				DanaLog.d("video", "channel = " + Channel + "format = " + format 
						+ " isKeyFrame = " + isKeyFrame + "; data size = " + data.length);

				videoReceiver.onReceive(Channel, format, timeStamp, isKeyFrame, data);
			}
		};
		
		// Every downloaded chunk goes through writeDataBytes, which compares its ID with the
		// current session's before passing it on.
		CloudRecordDownloadHelper.OnDownloadDatasListener downloadDatasListener = new CloudRecordDownloadHelper.OnDownloadDatasListener() {
			
			@Override
			public void onDownloadDatasCallback(String uuid, String path, int format,
					int channel, byte[] data, int size, boolean isKeyFrame,
					boolean isFinal) {
				writeDataBytes(uuid, path, format, channel, data, size, isKeyFrame,
						isFinal);
			}
		};
		
		// A download error reaches the caller only as onPlaybackError; the exception itself is not
		// passed on.
		CloudRecordDownloadHelper.OnDownloadErrorCallback downloadErrorCallback = new CloudRecordDownloadHelper.OnDownloadErrorCallback() {
			
			@Override
			public void onDownloadError(Exception e) {
				if(playbackStateListener != null){
					playbackStateListener.onPlaybackError();
				}
			}
		};

		
		// 根据 msg 获取 url
		String savePath = msg.getRecordPath();
		DanaLog.d(TAG, "savePath:" + savePath);
		
		// 从推送消息判断指定云录像是否存在
		boolean match = isMsgLinkToRecord(msg);
		String bucket = null;
		String host = null; 
		String path = null;
		
		// Splits a path such as bkt.example.com:80/a/b.mp4. The bucket is the text before the
		// first dot (bkt), the host runs from there to the first colon (example.com), and the path
		// is everything after the first slash (a/b.mp4). The port is not kept.
		if(match){
			int firstPointIndex = savePath.indexOf(".");
			int colonIndex = savePath.indexOf(":");
			int slashIndex = savePath.indexOf("/");
			
			bucket = savePath.substring(0,firstPointIndex);
			host = savePath.substring(firstPointIndex+1, colonIndex);
			path = savePath.substring(slashIndex+1);
		}
		
		// If the message does not match the pattern, all three stay null and the method returns
		// false here without creating a download helper.
		if(TextUtils.isEmpty(bucket) || TextUtils.isEmpty(host) || TextUtils.isEmpty(path)){
			return false;
		}else{
			
			// The message's record length, cast to int, goes in the position where the info-based
			// methods pass the record offset.
			mDownloadHelper =
					new CloudRecordDownloadHelper(
							Velravik.getContext(),
							uuid,
							false,
							CloudRecordStorageType.FILE_STORAGE,
							(int) msg.getRecordTimeLen(),
							host,
							bucket,
							path,
							true);
	
			mDownloadHelper.setOnDownloadDatasListener(downloadDatasListener);
			mDownloadHelper.setOnDownloadErrorCallback(downloadErrorCallback);
			mDownloadHelper.startDownload();
			
			// Only the raw-play methods attach the state listener and the played-time callback;
			// the frame-capture methods set neither.
			cloudPlayBack.setOnPlaybackStateListener(playbackStateListener);
			
			if(weakRefPlayedTimeCallback != null){
				OnCloudRecordPlayedTimeCallback callback = weakRefPlayedTimeCallback.get();
				if(callback != null){
					cloudPlayBack.setOnCloudRecordPlayedTimeCallback(callback);
				}
			}
			
			// 开始播放
			int ret = cloudPlayBack.playByVideoRaw(false,videoCallback, audioCallback);
			DanaLog.d(TAG, "ret:" + init);
			// Only a native return code of 0 counts as success.
			return ret == 0;
		}
		
		
	}
	
	/**
	 * 播放指定CloudRecordPlayInfo所表示的云录像, 播放原始音视频数据（H.264 和 AAC）
	 * @param type			云录像存储模式类型
	 * @param info			目标CloudRecordPlayInfo对象 
	 * @param videoReceiver 原始H264视频数据回调
	 * @param audioReceiver 原始AAC音频数据回调
	 * @return true 接下来开始接收云录像下载的数据然后回调，
	 *         false 什么都不执行.
	 */	
	public synchronized boolean playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType type, 
			CloudRecordPlayInfo info, 
			final Connection.RawLiveVideoReceiver videoReceiver, 
			final Connection.LiveAudioReceiver audioReceiver,
			final OnCloudRecordPlaybackStateListener playbackStateListener){
		if(videoReceiver == null 
				|| audioReceiver == null 
				|| info == null
				|| type == null)
		{
			return false;
		}

		
		hasStop.set(false);
		
		if(isInit){
			if(mDownloadHelper != null){
				mDownloadHelper.stopDownload();
			}
			cloudPlayBack.uninit();
			isInit = false;
		}
				
		// Unlike the push-message variant, this method uses the given type for init and for the
		// download helper. The helper takes host, bucket, path and the offset cast to int straight
		// from info.
		boolean init = cloudPlayBack.init(type.getType());
		if(!init){
			return false;
		}
		
		uuid = UUID.randomUUID().toString();
		DanaLog.d(TAG, "init ret = " + init);
		DanaLog.d(TAG, "Session = " + cloudPlayBack.session);
		
	
		isInit = true;
		
		// 单路音频数据接收
		DanaDevSession.AudioReceiver audioCallback = new DanaDevSession.AudioReceiver() {

			@Override
			public void onReceiveAudio(byte[] data) {
				// 处理音频数据. 音频数据类型为AAC
				if(recordWriter != null){
					if(recordWriter.isInit()){
						recordWriter.writeAudioData(System.currentTimeMillis(), data, data.length, true);
					}
				}
				audioReceiver.onReceiveAudio(data);
			}
		
		};

		// 单路视频数据接收
		DanaDevSession.VideoRawReceiver videoCallback = new DanaDevSession.VideoRawReceiver() {
			
			@Override
			public void onReceive(int Channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
				
				if(recordWriter != null){
					if(recordWriter.isInit()){
						recordWriter.writeVideoData(timeStamp, data, data.length, isKeyFrame);
					}
				}
				
				videoReceiver.onReceive(Channel, format, timeStamp, isKeyFrame, data);

				DanaLog.d("video", "channel = " + Channel + "format = " + format 
						+ " isKeyFrame = " + isKeyFrame + "; data size = " + data.length);
			}
		};
		
		CloudRecordDownloadHelper.OnDownloadDatasListener downloadDatasListener = new CloudRecordDownloadHelper.OnDownloadDatasListener() {
			
			@Override
			public void onDownloadDatasCallback(String uuid, String path,
					int format, int channel, byte[] data, int size,
					boolean isKeyFrame, boolean isFinal) {
				writeDataBytes(uuid, path, format, channel, data, size, isKeyFrame,
						isFinal);
			}
		};
		
		CloudRecordDownloadHelper.OnDownloadErrorCallback downloadErrorCallback = new CloudRecordDownloadHelper.OnDownloadErrorCallback() {
			
			@Override
			public void onDownloadError(Exception e) {
				if(playbackStateListener != null){
					playbackStateListener.onPlaybackError();
				}
			}
		};
		
		mDownloadHelper = 
				new CloudRecordDownloadHelper(
						Velravik.getContext(), 
						uuid, 
						false, 
						type, 
						(int) info.getOffset(),
						info.getHost(), 
						info.getBucket(), 
						info.getPath(),
						true);


		mDownloadHelper.setOnDownloadDatasListener(downloadDatasListener);
		mDownloadHelper.setOnDownloadErrorCallback(downloadErrorCallback);
		mDownloadHelper.startDownload();
		
		cloudPlayBack.setOnPlaybackStateListener(playbackStateListener);
		
		if(weakRefPlayedTimeCallback != null){
			OnCloudRecordPlayedTimeCallback callback = weakRefPlayedTimeCallback.get();
			if(callback != null){
				cloudPlayBack.setOnCloudRecordPlayedTimeCallback(callback);
			}
		}
		
		// 开始播放
		int ret = cloudPlayBack.playByVideoRaw(false,videoCallback, audioCallback);
		DanaLog.d(TAG, "ret:" + init);
		return ret == 0;
	}

	/**
	 * 播放指定云录像，跟{@link CloudRecordPlayback#playVideoRawByCloudRecordPlayInfo}方法的不同是，该方法用于抓取视频帧，忽略音频
	 * @param type			存储模式类型
	 * @param info			目标CloudRecordPlayInfo对象 
	 * @param videoReceiver	原始H264视频数据回调
	 * @param callback		接收获取到帧数据回调接口
	 * @return				true接下来开始接收云录像下载的数据然后回调，
	 *         				false什么都不执行.
	 */	
	public synchronized boolean playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType type, 
			CloudRecordPlayInfo info,
			final Connection.RawLiveVideoReceiver videoReceiver,
			final OnCloudRecordObtainFramesListener callback){
		if(videoReceiver == null 
				|| info == null
				|| type == null)
		{
			return false;
		}

		
		hasStop.set(false);
		
		if(isInit){
			if(mDownloadHelper != null){
				mDownloadHelper.stopDownload();
			}
			cloudPlayBack.uninit();
			isInit = false;
		}
		
		// Each play here uses the given type both for init and for the helper.
		boolean init = cloudPlayBack.init(type.getType());
		if(!init){
			return false;
		}
		
		uuid = UUID.randomUUID().toString();
		DanaLog.d(TAG, "init ret = " + init);
		DanaLog.d(TAG, "Session = " + cloudPlayBack.session);
		
	
		isInit = true;
		
		// 单路音频数据接收
		DanaDevSession.AudioReceiver audioCallback = new DanaDevSession.AudioReceiver() {

			// Frame capture discards audio, but playByVideoRaw still takes an audio callback, so
			// an empty one is passed.
			@Override
			public void onReceiveAudio(byte[] data) {

			}
		
		};

		// 单路视频数据接收
		DanaDevSession.VideoRawReceiver videoCallback = new DanaDevSession.VideoRawReceiver() {
			
			// Frames go straight to the caller, with no recording and no logging.
			@Override
			public void onReceive(int Channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
				videoReceiver.onReceive(Channel, format, timeStamp, isKeyFrame, data);
			}
		};
		
		CloudRecordDownloadHelper.OnDownloadDatasListener downloadDatasListener = new CloudRecordDownloadHelper.OnDownloadDatasListener() {
			
			@Override
			public void onDownloadDatasCallback(String uuid, String path,
					int format, int channel, byte[] data, int size,
					boolean isKeyFrame, boolean isFinal) {
				writeDataBytes(uuid, path, format, channel, data, size, isKeyFrame,
						isFinal);
			}
		};
		
		CloudRecordDownloadHelper.OnDownloadErrorCallback downloadErrorCallback = new CloudRecordDownloadHelper.OnDownloadErrorCallback() {
			
			// This method does not know the request ID, so the failure is reported with null.
			@Override
			public void onDownloadError(Exception e) {
				if(callback != null){
					callback.onObtainFailed(null);
				}
			}
		};
		
		// In both frame-capture methods the helper and playByVideoRaw receive true, where the
		// raw-play methods pass false.
		mDownloadHelper = 
				new CloudRecordDownloadHelper(
						Velravik.getContext(), 
						uuid, 
						true, 
						type, 
						(int) info.getOffset(),
						info.getHost(), 
						info.getBucket(), 
						info.getPath(),
						true);


		mDownloadHelper.setOnDownloadDatasListener(downloadDatasListener);
		mDownloadHelper.setOnDownloadErrorCallback(downloadErrorCallback);
		mDownloadHelper.startDownload();
		
		// 开始播放
		int ret = cloudPlayBack.playByVideoRaw(true,videoCallback, audioCallback);
		DanaLog.d(TAG, "ret:" + init);
		return ret == 0;
	}
	
	/**
	 * 播放指定云录像帧，跟{@link CloudRecordPlayback#playVideoRawByPushMsg}方法的不同是，该方法用于抓取视频帧，忽略音频
	 * @param type			存储模式类型
	 * @param msg			推送消息实例
	 * @param videoReceiver	原始H264视频数据回调
	 * @param callback		接收获取到帧数据回调接口
	 * @return				true接下来开始接收云录像下载的数据然后回调，
	 *         				false什么都不执行.
	 */	
	public synchronized boolean playVideoToCatchPicByPushMsg(CloudRecordStorageType type, 
																		PushMsg msg,
																		final Connection.RawLiveVideoReceiver videoReceiver,
																		final OnCloudRecordObtainFramesListener callback){
		
		if(videoReceiver == null 
				|| msg == null
				|| type == null)
		{
			return false;
		}
		
		hasStop.set(false);
		
		if(isInit){
			if(mDownloadHelper != null){
				mDownloadHelper.stopDownload();
			}
			cloudPlayBack.uninit();
			isInit = false;
		}
		
		// Unlike playVideoRawByPushMsg, which always uses file storage, this method passes the
		// given type to init and to the helper.
		boolean init = cloudPlayBack.init(type.getType());
		if(!init){
			return false;
		}
		
		uuid = UUID.randomUUID().toString();
		DanaLog.d(TAG, "init ret = " + init);
		DanaLog.d(TAG, "Session = " + cloudPlayBack.session);
		

		isInit = true;

		
		// 单路音频数据接收
		DanaDevSession.AudioReceiver audioCallback = new DanaDevSession.AudioReceiver() {

			@Override
			public void onReceiveAudio(byte[] data) {

			}
		
		};

		// 单路视频数据接收
		DanaDevSession.VideoRawReceiver videoCallback = new DanaDevSession.VideoRawReceiver() {
			
			@Override
			public void onReceive(int Channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
				videoReceiver.onReceive(Channel, format, timeStamp, isKeyFrame, data);
			}
		};
		
		CloudRecordDownloadHelper.OnDownloadDatasListener downloadDatasListener = new CloudRecordDownloadHelper.OnDownloadDatasListener() {
			
			@Override
			public void onDownloadDatasCallback(String uuid, String path,
					int format, int channel, byte[] data, int size,
					boolean isKeyFrame, boolean isFinal) {
				writeDataBytes(uuid, path, format, channel, data, size, isKeyFrame,
						isFinal);
			}
		};
		
		CloudRecordDownloadHelper.OnDownloadErrorCallback downloadErrorCallback = new CloudRecordDownloadHelper.OnDownloadErrorCallback() {
			
			@Override
			public void onDownloadError(Exception e) {
				if(callback != null){
					callback.onObtainFailed(null);
				}
			}
		};
		
		
		// 根据 msg 获取 url
		String savePath = msg.getRecordPath();
		
		// 从推送消息判断指定云录像是否存在
		boolean match = isMsgLinkToRecord(msg);
		String bucket = null;
		String host = null; 
		String path = null;
		
		// Splits the path into bucket, host and path the same way as playVideoRawByPushMsg, and
		// returns false below when the message does not match.
		if(match){
			int firstPointIndex = savePath.indexOf(".");
			int colonIndex = savePath.indexOf(":");
			int slashIndex = savePath.indexOf("/");
			
			bucket = savePath.substring(0,firstPointIndex);
			host = savePath.substring(firstPointIndex+1, colonIndex);
			path = savePath.substring(slashIndex+1);
		}
		
		if(TextUtils.isEmpty(bucket) || TextUtils.isEmpty(host) || TextUtils.isEmpty(path)){
			return false;
		}else{
			mDownloadHelper = 
					new CloudRecordDownloadHelper(
							Velravik.getContext(), 
							uuid, 
							true, 
							type, 
							(int) msg.getRecordTimeLen(), 
							host, 
							bucket, 
							path,
							true);


			mDownloadHelper.setOnDownloadDatasListener(downloadDatasListener);
			mDownloadHelper.setOnDownloadErrorCallback(downloadErrorCallback);
			mDownloadHelper.startDownload();
			
			// 开始播放
			int ret = cloudPlayBack.playByVideoRaw(true, videoCallback, audioCallback);
			DanaLog.d(TAG, "ret:" + init);
			return ret == 0;
		}
	}
	
	/**
	 * 判断Msg是否关联指定云录像
	 * @param msg	推送消息实例
	 * @return true 已关联, false 未关联
	 */
	public static boolean isMsgLinkToRecord(PushMsg msg){
		// 从推送消息判断指定云录像是否存在
		
		String savePath = null;
		
		// A null message, or one with an empty record path, counts as not linked.
		if(msg != null){
			savePath = msg.getRecordPath();
		}else{
			return false;
		}
		
		if(TextUtils.isEmpty(savePath)){
			return false;
		}
		// savePath 格式为 bucket.host:port/path
		String regex = "([^.:]*)\\.(.*):([0-9]*)/(.*)";
		
		boolean match = Pattern.matches(regex, savePath);

		
		return match;
	}
	
	/**
	 * 暂停播放
	 */
	public void pause(){
		// Does nothing before the first successful play and after stop.
		if(isInit){
			cloudPlayBack.pause();
		}

	}
	
	/**
	 * 恢复播放
	 */
	public void resume(){
		if(isInit){
			cloudPlayBack.resume();
		}

	}
	
	/**
	 * 停止回调
	 */
	public void stop(){
		// The flag is set before taking the lock. writeDataBytes may be holding the lock in its
		// retry loop, and only this flag makes it exit so that the block below can run.
		hasStop.set(true);

		Log.d("cloudplay", "hasStop = " + hasStop.get());
		synchronized (this) {
			if(isInit){
				if(mDownloadHelper != null){
					mDownloadHelper.stopDownload();
					Log.d("CloudRecordObtainFramesUtil", "STOP download");
				}
				
				cloudPlayBack.stop();
				
				cloudPlayBack.uninit();
				
				Log.d("cloudplay", "uninit");
			}
			// isInit is cleared in every case, so the instance counts as stopped until the next
			// play call initializes it again.
			isInit = false;
		}

	}
	

	/**
	 * 写入需要解码的H264数据流
	 */
	public void writeDataBytes(String uuid, String path, int format,
			int channel, byte[] data, int size, boolean isKeyFrame,
			boolean isFinal) {
		synchronized (this) {
			// Chunks from an earlier session carry an old ID and are dropped without any notice.
			if(uuid.equals(this.uuid)){
				// 写入失败时稍后重试，直到写入成功或已停止
				while (!hasStop.get() && isInit) {
					boolean writeDataBytes = cloudPlayBack.writeDataBytes(path, format, channel,
							data, size, isKeyFrame, isFinal);
					if(writeDataBytes){
						break;
					}
					// The loop waits 2 ms between attempts. An interrupt is only printed, so the
					// loop ends only on a successful write, a stop, or isInit turning false. The
					// lock is held the whole time, so play calls and stop's locked block wait for
					// this loop.
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
	
	/**
	 * 开始录制视频，请在收到原始数据回调后调用
	 * @return true 成功, false 失败
	 */
	public boolean startRecord(String savePath){
		// An active writer is destroyed before it is replaced. The new writer receives frames only
		// from the raw-play callbacks, which check isInit on every frame.
		if(recordWriter != null && recordWriter.isInit()){
			recordWriter.destroy();
		}
		recordWriter = new DanaRecordWriter();
		return recordWriter.init(savePath);
	}
	
	/**
	 * 结束录制视频
	 */
	public void stopRecord(){
		// The writer object is kept after destroy, so isRecording then reports whatever its isInit
		// returns.
		if(recordWriter != null){
			recordWriter.destroy();
		}
		
	}
	
	/**
	 * 判断是否正在录制视频
	 * @return true 正在录制, false 未录制 
	 */
	public boolean isRecording(){
		if(recordWriter != null){
			return recordWriter.isInit();
		}else{
			return false;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Releases the native session when the instance is collected without stop having been
		// called.
		if(isInit){
			cloudPlayBack.uninit();
		}
		super.finalize();
	}
	

}
