/*
 * Runs cloud file downloads in the background and keeps the database transport rows and the UI in
 * step. onStartCommand dispatches on the intent action: a download list queues a DownThread for
 * each file entry on a five-thread pool and records the entry in mDownEntityMap by local id, while
 * the cancel, cancel-all and delete actions look entries up in that map and cancel their
 * OssHttpClient handler. The outage action marks database rows that have no map entry as failed.
 * Each DownThread fetches the object's host and path, writes a transport row, broadcasts a start
 * and hands a DownCallback to DownloadUtils. The callback attaches the task handler to the mapped
 * entity, which is what makes cancelling possible, and writes progress, completion or failure to
 * the database, broadcasting each.
 */
package com.velravik.cloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.DownEntity;
import com.velravik.cloud.utils.DownloadUtils;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.UploadUtils;
import com.velravik.oss.OssHttpClient;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.cloud.storage.result.GetDownLoadObjectInfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownService extends Service {

	private final String TAG = "DownService ";
	private ExecutorService mExecutorService = null;
	/**
	 * Keyed by local id and shared between the main thread and pool threads, hence the concurrent
	 * map. Entries are removed on success and on cancel; onFailure and the delete action leave
	 * them in place.
	 */
	private Map<Long,DownEntity> mDownEntityMap = null;
	private Context mContext;
	/**
	 * Overwritten by every start command and read only in the onFailure log, so it shows the
	 * latest command rather than the one that queued the download.
	 */
	private String mAction;
	
	@Override
	public void onCreate() {
		// At most five downloads run at once; later entries wait in the pool queue.
		mExecutorService = Executors.newFixedThreadPool(5);
		mDownEntityMap = new ConcurrentHashMap<Long,DownEntity>();
		mContext = DownService.this;
		
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		if (!mExecutorService.isShutdown()) {
			mExecutorService.shutdown();
		}
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction();
		mAction = action;
		if (action.equals("TRANSPORTATION_DOWNLOAD_LIST_ACTION")) {
			String jsonListOfDownEntity = intent.getStringExtra("JSON_LIST_OF_DONWENTITY_KEY");
			// An empty or missing list queues nothing and sends no count-change broadcast.
			if (jsonListOfDownEntity == null || jsonListOfDownEntity.equals("")) {
				return super.onStartCommand(intent, flags, startId);
			}
			Gson gson = new Gson();
			List<DownEntity> entityList = gson.fromJson(jsonListOfDownEntity, new TypeToken<List<DownEntity>>() {}.getType());
			for (DownEntity entity : entityList) {
				// The entry is mapped before its task runs, so a cancel arriving while it waits in
				// the queue finds it, though its handler is still null until onTaskHandler fires.
				if (!entity.isFolder()) {
					mDownEntityMap.put(entity.getLocal_id(), entity);
					mExecutorService.execute(new DownThread(entity,action));
				} else {
					handleFolder(entity);
				}
			}
			sendBroadcast(new Intent(Constants.ACTION_LOAD_COUNT_CHANGE));
		} else if (action.equals("TRANSPORTATION_DOWNLOAD_CANCEL_ACTION")) {
			long local_id = intent.getLongExtra("local_id",-1);
			DownEntity entity = mDownEntityMap.get(local_id);
			// A download that has not yet reached DownloadUtils has no handler, so the cancel is
			// ignored and the entry stays mapped.
			if (entity!=null && entity.getTaskHandler()!=null) {
				entity.getTaskHandler().cancel();
				mDownEntityMap.remove(local_id);
				DBCloudTransportEntity tranportEntityByLocalID = DBService.getTranportEntityByLocalID(local_id);
				tranportEntityByLocalID.setTransport_state(2);
				DBService.updateTransportState(tranportEntityByLocalID);
			}
		} else if (action.equals(Constants.ACTION_DOWNLOAD_CANCEL_ALL_TASK)) {
			if (mDownEntityMap != null) {
				// ConcurrentHashMap iterators allow remove during iteration. Entries without a
				// handler are left in the map, and unlike the single cancel no database row is
				// updated here.
				Iterator<Map.Entry<Long, DownEntity>> iterator = mDownEntityMap.entrySet().iterator();
				while (iterator.hasNext()) {
					DownEntity entity = iterator.next().getValue();
					if (entity!=null && entity.getTaskHandler()!=null) {
						entity.getTaskHandler().cancel();
						iterator.remove();
					}
				}
			}
		} else if (action.equals("TRANSPORTATION_DOWNLOAD_DELETE_LIST_ACTION")) {
			LogUtil.e("DownService  TRANSPORTATION_DOWNLOAD_DELETE_LIST_ACTION");
			String ids = intent.getStringExtra("ids");
			// A missing ids extra throws instead of returning, unlike the empty download list
			// above.
			if (ids == null || "".equals(ids)) {
				throw new IllegalStateException("TRANSPORTATION_DOWNLOAD_DELETE_LIST_ACTION get ids json null");
			}
			List<Long> idsList = new Gson().fromJson(ids, new TypeToken<List<Long>>() {}.getType());
			if (idsList == null) {
				return super.onStartCommand(intent, flags, startId);
			}
			// Each id gets the database updates and a delete broadcast whether or not it is in the
			// map; the map entry itself is not removed.
			for (Long local_id : idsList) {
				if (mDownEntityMap.get(local_id) != null) {
					OssHttpClient.Handler handler = mDownEntityMap.get(local_id).getTaskHandler();
					if (handler != null) {
						handler.cancel();
						LogUtil.e("DownService  cancel");
					}
				}

				// DownCallback.onFailure checks for state 5 and then skips writing state 2 and the
				// fail broadcast for a download that was deleted rather than cancelled.
				DBCloudTransportEntity tranportEntityByLocalID = DBService.getTranportEntityByLocalID(local_id);
				tranportEntityByLocalID.setTransport_state(5);
				DBService.updateTransportState(tranportEntityByLocalID);

				DBCloudFileEntity fileEntity = DBService.getFileByLocalID(local_id);
				fileEntity.setIn_transport(DBCloudFileEntity.IN_TRANSPORT_FALSE);
				DBService.modifyFile(fileEntity);
				
				LogUtil.d("UploadUtils", "uniId = " + local_id + " delete");
				sendDeleteBroadcast(local_id);
			}
		} else if (action.equals(Constants.ACTION_HANDLE_UNPLANNED_OUTAGES_TASKS)) {
			// Rows that have a map entry belong to downloads still alive in this process and are
			// skipped. Any other row left at state 0 or 1 is set to 2 and reported as failed; for
			// example, a row at state 1 with no map entry becomes 2 and gets a fail broadcast.
			List<DBCloudFileEntity> transportFileList = DBService.getDownloadingTransportFileList(VelravikCloud.getVelravikCloud().getUserName(), 1);
			if (transportFileList != null && transportFileList.size() > 0) {
				for (DBCloudFileEntity entity : transportFileList) {
					if (mDownEntityMap.get(entity.getLocal_id()) != null) {
						continue;
					}
					DBCloudTransportEntity tranportEntity = DBService.getTranportEntityByLocalID(entity.getLocal_id());
					if (tranportEntity != null && (tranportEntity.getTransport_state() == 1 || tranportEntity.getTransport_state() == 0)) {
						tranportEntity.setTransport_state(2);
						DBService.updateTransportState(tranportEntity);
						sendFailBroadcast(tranportEntity.getLocal_id());
					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	class DownThread implements Runnable {
		private DownEntity mEntity;
		private String action;
		public DownThread(DownEntity entity,String action) {
			mEntity = entity;
			this.action = action;
		}
		public void run() {
			List<String> fileIds = new ArrayList<String>();
			fileIds.add(mEntity.getReal_id());
			// Requests object info for this entry's single real_id.
			GetDownLoadObjectInfoResult response = VelravikCloud.getVelravikCloud().getDownLoadObjectInfo(fileIds, 1, Integer.MAX_VALUE);
			// On an error code or HTTP exception the task ends with no transport row and no
			// broadcast, and its map entry stays.
			if (response.getErrorCode() != 0) {
				LogUtil.e(TAG,"getDownLoadObjectInfo getErrorCode " + response.getErrorCode());
				return;
			}
			if (response.getHttpException() != null) {
				LogUtil.e(TAG,"getDownLoadObjectInfo getHttpException " + response.getHttpException().getMessage());
				return;
			}
			List<DownLoadObjectInfo> info = response.getDownLoadObjectInfo();
			// An empty answer throws on the pool thread, which ends this download before any row
			// is written.
			if (info == null || info.isEmpty()) {
				throw new IllegalStateException(TAG + " getDownLoadObjectInfo return null or empty data");
			}
			DownLoadObjectInfo downLoadObjectInfo = info.get(0);
			if (downLoadObjectInfo == null) {
				throw new IllegalStateException(TAG + " getDownLoadObjectInfo return null or empty data");
			}
			// Host and path are stored on the entity before the transport row is built from them.
			mEntity.setSite_url(downLoadObjectInfo.getHostName());
			mEntity.setSite_path(downLoadObjectInfo.getSitePath());
			// The last argument is the current time in whole seconds.
			DBService.startDownload(new DBCloudTransportEntity(mEntity.getSite_url(), mEntity.getSite_path(), mEntity.getCloud_file_name(),
					mEntity.getLocal_path(), mEntity.getTransfer_size(), mEntity.getLocal_id(), 1, 0, System.currentTimeMillis() / 1000));
			sendStartBroadcast(mEntity.getLocal_id());
			DownCallback downCallback = new DownCallback(mEntity, action);
			new DownloadUtils().resumableDownloadFromVelravik(downLoadObjectInfo, mEntity ,
					downLoadObjectInfo.getBucket(), mEntity.getSite_path(), mEntity.getCloud_file_name(), mEntity.getLocal_path(), VelravikCloudModule.getContext(), mEntity.getLocal_id(), downCallback);
		}

		/**
		 * Holds the same DownEntity object that was put in mDownEntityMap, so the handler set in
		 * onTaskHandler is the one the cancel actions find.
		 */
		class DownCallback implements UploadUtils.LoadCallback {
			private DownEntity entity;
			private String action;

			public DownCallback(DownEntity entity, String action) {
				this.entity = entity;
				this.action = action;
			}

			/**
			 * The database is updated and the entry unmapped before the complete broadcast, so a
			 * listener reacting to it sees the final state.
			 */
			@Override
			public void onSuccess(long local_id) {
				LogUtil.e(TAG, "resumableDownloadFromVelravik success");
				DBCloudTransportEntity tranportEntity = DBService.getTranportEntityByLocalID(local_id);
				tranportEntity.setTransport_state(3);
				DBService.updateTransportState(tranportEntity);				

				DBCloudFileEntity fileEntity = DBService.getFileByLocalID(local_id);
				fileEntity.setIn_transport(DBCloudFileEntity.IN_TRANSPORT_FALSE);
				DBService.modifyFile(fileEntity);
				
				mDownEntityMap.remove(local_id);
				sendCompleteBroadcast(local_id);
				
				notifyGallery(local_id);
			}
			
			/**
			 * Only names that FileUtils judges to be images are added; insertImage registers the
			 * file with the media store and the scan broadcast asks the scanner to index it.
			 * Exceptions are swallowed, since the download is already recorded as complete.
			 */
			private void notifyGallery(long local_id) {
				DBCloudTransportEntity transportEntity = DBService.getTranportEntityByLocalID(local_id);
				DBCloudFileEntity fileEntity = DBService.getFileByLocalID(local_id);
				
				if (FileUtils.fileIsImageByName(fileEntity.getFile_name())) {
					try {
						MediaStore.Images.Media.insertImage(getContentResolver(), transportEntity.getLocal_path(), fileEntity.getFile_name(), null);
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
						Uri uri = Uri.fromFile(new File(transportEntity.getLocal_path()));  
						intent.setData(uri);  
						sendBroadcast(intent);
					} catch (Exception e) {

					}
				}
			}

			/**
			 * Each progress callback reads and rewrites the transport row with state 1 and the new
			 * byte count, then broadcasts; transferSize is an int, as are the broadcast extras.
			 */
			@Override
			public void onProgress(long local_id, int rate, int transferSize, int TotalSize) {
				DBCloudTransportEntity tranportEntity = DBService.getTranportEntityByLocalID(local_id);
				tranportEntity.setTransfer_size(transferSize);
				tranportEntity.setTransport_state(1);
				DBService.updateTransportState(tranportEntity);
				sendProgressBroadcast(local_id, rate, transferSize, TotalSize);
				LogUtil.d("download", "uniId =" + local_id + "; byte = " + transferSize);
			}

			/**
			 * A row already at state 5 is left unchanged, with no fail broadcast; any other state
			 * becomes 2. The map entry is not removed here.
			 */
			@Override
			public void onFailure(long local_id, String msg) {// 下载失败
				LogUtil.e(TAG, "uniId = " + local_id + " cancel ; " + mAction);
				DBCloudTransportEntity tranportEntity = DBService.getTranportEntityByLocalID(local_id);
				if (tranportEntity.getTransport_state() != 5) {
						tranportEntity.setTransport_state(2);
						DBService.updateTransportState(tranportEntity);
						sendFailBroadcast(local_id);
				} else if (action.equals("TRANSPORTATION_DOWNLOAD_DELETE_LIST_ACTION")) {
					
				}
			}

			@Override
			public void onTaskHandler(OssHttpClient.Handler taskHandler) {
				entity.setTaskHandler(taskHandler);
			}
		}
	}

	/**
	 * Every transfer broadcast uses this one action and tells events apart by the state extra;
	 * complete, start, fail and delete also send ACTION_LOAD_COUNT_CHANGE, while progress does
	 * not.
	 */
	private void sendCompleteBroadcast(long local_id){
		Intent intent = new Intent("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
		intent.putExtra("local_id",local_id);
		intent.putExtra("state","complete");
		sendBroadcast(intent);
		sendBroadcast(new Intent(Constants.ACTION_LOAD_COUNT_CHANGE));
	}

	private void sendProgressBroadcast(long local_id,int rate,int transferSize,int TotalSize){
		Intent intent = new Intent("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
		intent.putExtra("local_id",local_id);
		intent.putExtra("state", "progress");
		intent.putExtra("progress", transferSize);
		intent.putExtra("total_size", TotalSize);
		intent.putExtra("rate", rate);
		sendBroadcast(intent);
	}

	private void sendStartBroadcast(long local_id) {
		Intent intent = new Intent("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
		intent.putExtra("local_id", local_id);
		intent.putExtra("state", "start");
		sendBroadcast(intent);
		sendBroadcast(new Intent(Constants.ACTION_LOAD_COUNT_CHANGE));
	}

	private void sendFailBroadcast(long local_id) {
		Intent intent = new Intent("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
		intent.putExtra("local_id", local_id);
		intent.putExtra("state", "fail");
		sendBroadcast(intent);
		sendBroadcast(new Intent(Constants.ACTION_LOAD_COUNT_CHANGE));
	}

	/**
	 * Public, unlike the other senders, but called only from the delete action.
	 */
	public void sendDeleteBroadcast(long local_id) {// 发送删除广播
		Intent intent = new Intent("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
		intent.putExtra("state", "delete");
		intent.putExtra("local_id", local_id);
		sendBroadcast(intent);
		LogUtil.d("sendDeleteBroadcast", "uniId = " + local_id + " delete");
		sendBroadcast(new Intent(Constants.ACTION_LOAD_COUNT_CHANGE));
	}
	
	private void handleFolder(DownEntity folder) {
	}
}
