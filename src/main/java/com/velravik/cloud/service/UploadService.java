/*
 * Uploads local files to cloud storage in the background and reports each task's state to the rest
 * of the app through broadcasts. Each start command carries an action. An upload list arrives as
 * JSON, and each entry is queued as an UploadThread on a shared pool. Cancel and delete actions
 * find running tasks by local id in mUploadEntities and cancel their OSS handler. The outage
 * action scans the database for unfinished records. Each UploadThread fetches upload info, creates
 * or loads a transport record, registers its entity and starts a resumable upload. Its
 * MyLoadCallback then writes progress, completion or failure back to the database and broadcasts
 * it.
 */
package com.velravik.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.FileType;
import com.velravik.cloud.domain.UploadEntity;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.cloud.utils.UploadUtils;
import com.velravik.oss.OssHttpClient;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUploadObjectInfoResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectAddResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上传文件服务类
 */
public class UploadService extends Service implements PlatformResultHandler {

	private final String TAG = "UploadService";
	/**
	 * Static, so every instance of the service shares it; at most five uploads run at once and
	 * further tasks wait in the pool's queue.
	 */
	private static ExecutorService mThreadService = Executors
			.newFixedThreadPool(5);
	/**
	 * Maps a transport local id to the entity of a task that has started uploading. Worker threads
	 * write it under the service's monitor, the same lock that the synchronized onStartCommand
	 * holds.
	 */
	private HashMap<Long, UploadEntity> mUploadEntities = new HashMap<Long, UploadEntity>();


	/**
	 * Overwritten by every start command, so it holds the latest action rather than any one task's
	 * action; MyLoadCallback.onFailure reads it.
	 */
	private  String mAction = "";

	/**
	 * Every branch ends by returning the superclass result, so the restart behaviour is the
	 * default one for a started Service.
	 */
	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent is ignored, and no action is handled.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction();
		mAction = action;
		if (action.equals(Constants.ACTION_UPLOAD_LIST)) {
			String json = intent
					.getStringExtra("JSON_LIST_OF_UPLOADENTITY_KEY");
			if (json == null || json.equals("")) {
				return super.onStartCommand(intent, flags, startId);
			}
			Gson gson = new Gson();
			Type type = new TypeToken<List<UploadEntity>>() {
			}.getType();
			// Each decoded entity gets its own runnable; the count-change broadcast below goes out
			// right after queueing, before any upload has begun.
			List<UploadEntity> uploadEntities = gson.fromJson(json, type);
			for (UploadEntity entity : uploadEntities) {
				UploadThread upload = new UploadThread(entity, action);
				mThreadService.execute(upload);
			}
			Intent intent_state_change = new Intent(
					Constants.ACTION_LOAD_COUNT_CHANGE);
			sendBroadcast(intent_state_change);

		} else if (action.equals(Constants.ACTION_UPLOAD_CANCEL_TASK)) {
			// -100 marks a missing extra, and the command is then ignored.
			long localID = intent.getLongExtra(Constants.EXTRA_UPLOAD_LOCAL_ID, -100);

			if (localID == -100) {
				return super.onStartCommand(intent, flags, startId);
			}
			// Only tasks already registered by UploadThread can be cancelled. A task still
			// fetching upload info is not in the map yet. A registered task whose handler has not
			// arrived through onTaskHandler returns early and stays in the map.
			UploadEntity entity = mUploadEntities.get(localID);
			if (entity == null) {
				return super.onStartCommand(intent, flags, startId);
			}
			if (entity.getTaskHanlder() == null) {
				return super.onStartCommand(intent, flags, startId);
			}
			entity.getTaskHanlder().cancel();
			LogUtil.d("UploadService", getString(R.string.task_cancel) + entity.getLocal_id());
			mUploadEntities.remove(localID);
		}else if (action.equals(Constants.ACTION_UPLOAD_CANCEL_ALL_TASK)){
			if (mUploadEntities != null) {
				// Removing through the iterator avoids a ConcurrentModificationException. Entries
				// without a handler are left in the map.
				Iterator<Map.Entry<Long,UploadEntity>> iterator = mUploadEntities.entrySet().iterator();
				while (iterator.hasNext()){
					Map.Entry<Long,UploadEntity> entry = iterator.next();
					UploadEntity entity = entry.getValue();
					if (entity != null && entity.getTaskHanlder() != null) {
						entity.getTaskHanlder().cancel();
						iterator.remove();
					}
				}
			}
		} else if (action.equals("TRANSPORTATION_UPLOAD_DELETE_LIST_ACTION")) {
			Gson gson = new Gson();
			Type type1 = new TypeToken<List<Long>>() {
			}.getType();
			// The ids extra is a JSON array of transport local ids; null or an empty list ends the
			// command.
			List<Long> ids = gson.fromJson(intent.getStringExtra("ids"), type1);
			if (ids == null || ids.isEmpty()) {
				return super.onStartCommand(intent, flags, startId);
			}
			for (Long id : ids) {
				if (mUploadEntities.get(id) != null) {
					OssHttpClient.Handler handler = mUploadEntities.get(id).getTaskHanlder();
					if (handler != null) {
						handler.cancel();
					}
					mUploadEntities.remove(id);
				}

                // The delete and count-change broadcasts go out for every id in the list, whether
                // or not a running task was found, so the list also drops rows that were not
                // uploading.
                Intent intent1 = new Intent(
                        "com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever");
                intent1.putExtra("state", "delete");
                intent1.putExtra("local_id", id);
                sendBroadcast(intent1);
                Intent intent2 = new Intent(
                        Constants.ACTION_LOAD_COUNT_CHANGE);
                sendBroadcast(intent2);
            }

		} else if(action.equals(Constants.ACTION_HANDLE_UNPLANNED_OUTAGES_TASKS)){
			// Recovers records left unfinished for the current user. Each one is either marked
			// failed or has its cloud add re-sent, depending on its transport state.
			final String userName = VelravikCloud.getVelravikCloud().getUserName();
			List<DBCloudFileEntity> dbCloudFileEntities = DBService.getUploadingTransportFileList(
					userName, 0);

			if (dbCloudFileEntities != null && dbCloudFileEntities.size() > 0) {
				for (DBCloudFileEntity fileEntity : dbCloudFileEntities) {
					long localId = fileEntity.getLocal_id();
					// 有缓存的不处理
					if (mUploadEntities.get(localId) != null) {
						continue;
					}
					DBCloudTransportEntity transportEntity =
							DBService.getTranportEntityByLocalID(localId);
					if (transportEntity != null) {
						// 未开始或上传中的任务标记为失败
						if(transportEntity.getTransport_state() == 1
								||transportEntity.getTransport_state() == 0){
							// A state of 0 or 1 with no live task means the upload stopped part
							// way, so the record moves to the failed state 2 and a fail broadcast
							// updates the list.
							transportEntity.setTransport_state(2);
							DBService.updateTransportState(transportEntity);
							sendFailBroadcast(transportEntity.getLocal_id());
						// 已上传但尚未添加到云端的任务，重新添加
						} else if(transportEntity.getTransport_state() == 3){
							// State 3 means the file data is uploaded but the cloud add did not
							// finish. The add is re-sent asynchronously with this service as
							// handler. The local id, cast to int, becomes the request id that
							// onSuccess reads back, so local id 42 comes back as request id 42.
							FileObject fileObject = DBService.FileEntity2FileObject(fileEntity);
							VelravikCloud.getVelravikCloud().objectAdd(
									(int) transportEntity.getLocal_id(),
									fileObject,
									transportEntity.getCloud_file_name(),
									transportEntity.getSite_url(),
									transportEntity.getSite_path(),
									this
							);
						}

					}
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (mThreadService.isShutdown()) {
			mThreadService.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only by start intents.
		return null;
	}

	/**
	 * Runs one upload from start to hand-off. It gets upload info for the file, prepares the
	 * transport record and entity fields, registers the entity and then calls the resumable upload
	 * with a callback.
	 */
	class UploadThread implements Runnable {
		private UploadEntity mEntity;
		private String action;

		public UploadThread(UploadEntity entity, String action) {
			mEntity = entity;
			this.action = action;
		}

		@Override
		public void run() {
			DBCloudTransportEntity transportEntity = null;
			FileObjectInfo info = null;

			List<FileObject> fileObjects = new ArrayList<FileObject>();
			// The request is built from a one-element list, so only the first returned info entry
			// is used.
			FileObject fileObject = getFileObject(mEntity);
			fileObjects.add(fileObject);
			// A local id of 0 means a new task with no transport record yet; any other id resumes
			// an existing record.
			if (mEntity.getLocal_id() == 0) {
				GetUploadObjectInfoResult getUploadObjectInfoResult = VelravikCloud
						.getVelravikCloud().getUploadObjectInfo(fileObjects, 1,
								Integer.MAX_VALUE);
				// Any error here ends the task with only a log line. For a new task, no transport
				// record is written and no broadcast is sent.
				if (getUploadObjectInfoResult.getHttpException() != null) {
					LogUtil.e("getUploadObjectInfo getHttpException");
					return;
				}
				if (getUploadObjectInfoResult.getErrorCode() != 0) {
					LogUtil.e("getUploadObjectInfo getErrorCode");
					return;
				}

				List<FileObjectInfo> infos = getUploadObjectInfoResult.getFileObjectInfos();
				if (infos.isEmpty()) {
					LogUtil.i(TAG, "UploadThread infos.isEmpty()");
					return;
				}

				info = infos.get(0);
				if (info == null) {
					LogUtil.i(TAG, "UploadThread info =NULL");
					return;
				}

				// The server-assigned name, path and host are copied onto the entity before
				// startUpload, so the new record stores them.
				mEntity.setCloud_file_name(info.getCloudFileName());
				mEntity.setSite_path(info.getSitePath());
				mEntity.setSite_url(info.getHostName());
				// 写入数据库上传
				transportEntity = DBService.startUpload(mEntity.getUser_name(),
						mEntity.getTarget_dir_id(), mEntity.getFile_name(),
						mEntity.getSuffix(), mEntity.getFile_size(),
						mEntity.getUrl(), mEntity.getSite_url(),
						mEntity.getSite_path(), mEntity.getCloud_file_name());

			} else {
				// The resume path keeps the cloud file name already stored in the record, so the
				// upload targets the same object. Path and host are refreshed from the new info.
				GetUploadObjectInfoResult getUploadObjectInfoResult = VelravikCloud
						.getVelravikCloud().getUploadObjectInfo(fileObjects, 1,
								Integer.MAX_VALUE);
				if (getUploadObjectInfoResult.getHttpException() != null) {
					LogUtil.e("getUploadObjectInfo getHttpException");
					return;
				}
				if (getUploadObjectInfoResult.getErrorCode() != 0) {
					LogUtil.e("getUploadObjectInfo getErrorCode");
					return;
				}

				List<FileObjectInfo> infos = getUploadObjectInfoResult
						.getFileObjectInfos();
				if (infos.isEmpty()) {
					LogUtil.i(TAG, "UploadThread infos.isEmpty()");
					return;
				}

				info = infos.get(0);
				if (info == null) {
					LogUtil.i(TAG, "UploadThread info =NULL");
					return;
				}
				transportEntity = DBService
						.getTranportEntityByLocalID(mEntity.getLocal_id());
				// A local id with no stored record ends the task without a broadcast.
				if (transportEntity == null) {
					return;
				}
				mEntity.setCloud_file_name(transportEntity.getCloud_file_name());
				mEntity.setSite_path(info.getSitePath());
				mEntity.setSite_url(info.getHostName());
			}

			sendStartBroadcast(transportEntity.getLocal_id());

			FileType fileType;
			// The name is tested for an image first, then for a video, and anything else is sent
			// as TEXT.
			if (FileUtils.fileIsImageByName(mEntity.getFile_name())) {
				fileType = FileType.PICTURE;
			} else if (FileUtils.fileIsVideoByName(mEntity.getFile_name())) {
				fileType = FileType.VIDEO;
			} else {
				fileType = FileType.TEXT;
			}
			// The entity is registered before the upload starts so cancel and delete commands can
			// find it. Its handler arrives later through onTaskHandler.
			synchronized (UploadService.this) {
				mUploadEntities.put(transportEntity.getLocal_id(), mEntity);
			}
			LogUtil.e("upload", "tranLocal = " + transportEntity.getLocal_id());
			UploadUtils uploadUtils = new UploadUtils();
			// The callback holds the same entity object that is stored in the map, so the handler
			// it receives becomes reachable by cancel commands.
			uploadUtils.resumableUploadFromVelravik(info, info.getBucket(),
					mEntity.getSite_path(), mEntity.getCloud_file_name(),
					mEntity.getUrl(), VelravikCloudModule.getContext(),
					fileType.getType(), transportEntity.getLocal_id(), false,
					new MyLoadCallback(mEntity, action));

		}
	}

	/**
	 * 装换成FileObject实体。
	 */
	private FileObject getFileObject(UploadEntity entity) {
		FileObject fileObject = new FileObject();
		fileObject.setCreateTime(entity.getLast_modify_time());
		fileObject.setDirId(entity.getTarget_dir_id());
		fileObject.setFileName(entity.getFile_name());
		fileObject.setFileSize(entity.getFile_size());
		fileObject.setFileType(FileObjectType.USER_UPLOAD_FILE);
		fileObject.setId("-1");// 表示是要上传的文件
		fileObject.setSuffix(entity.getSuffix());
		return fileObject;
	}

	/**
	 * 装换成FileObject实体。
	 */
	private FileObject getFileObject(DBCloudFileEntity entity) {
		FileObject fileObject = new FileObject();
		fileObject.setCreateTime(entity.getLast_modify_time());
		fileObject.setDirId(entity.getDir_id());
		fileObject.setFileName(entity.getFile_name());
		fileObject.setFileSize(entity.getFile_size());
		fileObject.setFileType(FileObjectType.USER_UPLOAD_FILE);
		fileObject.setId("-1");// 表示是要上传的文件
		fileObject.setSuffix(entity.getSuffix());
		return fileObject;
	}

	/**
	 * 发送开始的广播
	 */
	private void sendStartBroadcast(long local_id) {
		// All transport-list broadcasts share one action string and differ by the state extra:
		// start, progress, complete, fail or delete.
		Intent intent = new Intent(
				"com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever");
		intent.putExtra("local_id", local_id);
		intent.putExtra("state", "start");
		sendBroadcast(intent);
		Intent intent2 = new Intent(Constants.ACTION_LOAD_COUNT_CHANGE);
		sendBroadcast(intent2);
	}

	/**
	 * 发送进度变化的广播
	 */
	private void sendProgressBroadcast(long tranLocal, int rate,
			int transferSize, int totalSize) {
		// Unlike the other state broadcasts, progress sends no count-change broadcast.
		Intent intent = new Intent(
				"com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever");
		intent.putExtra("local_id", tranLocal);
		intent.putExtra("state", "progress");
		intent.putExtra("progress", transferSize);
		intent.putExtra("total_size", totalSize);
		intent.putExtra("rate", rate);
		sendBroadcast(intent);
	}

	/**
	 * 发送传输完成的广播
	 */
	private void sendCompleteBroadcast(long local_id) {
		Intent intent = new Intent(
				"com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever");
		intent.putExtra("local_id", local_id);
		intent.putExtra("state", "complete");

		sendBroadcast(intent);
		Intent intent2 = new Intent(Constants.ACTION_LOAD_COUNT_CHANGE);
		sendBroadcast(intent2);

		// A second action also gets the local id, so it learns of each completion separately from
		// the list update.
		Intent intent3 = new Intent(Constants.ACITON_LOAD_COMPLETE);
		intent3.putExtra("local_id", local_id);
		sendBroadcast(intent3);
	}

	/**
	 * 发送传输失败或者取消的广播
	 */
	private void sendFailBroadcast(long local_id) {
		Intent intentBroadCast = new Intent(
				"com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever");
		intentBroadCast.putExtra("local_id", local_id);
		intentBroadCast.putExtra("state", "fail");
		sendBroadcast(intentBroadCast);
		Intent intent2 = new Intent(Constants.ACTION_LOAD_COUNT_CHANGE);
		sendBroadcast(intent2);
	}

	/**
	 * Receives upload events for one task. Success leads to the cloud add, failure to state 2 and
	 * progress to state 1 with byte counts; the task's handler is attached to its entity.
	 */
	class MyLoadCallback implements UploadUtils.LoadCallback {

		private UploadEntity entity;
		private String action;

		public MyLoadCallback(UploadEntity entity, String action) {
			this.entity = entity;
			this.action = action;
		}

		@Override
		public void onSuccess(long tranLocalID) {
			// State 3 is saved before the cloud add. If the add fails or the process dies, the
			// record stays at 3, and the outage sweep re-sends the add.
			DBCloudTransportEntity transportEntity = DBService
					.getTranportEntityByLocalID(tranLocalID);

			transportEntity.setTransport_state(3);
			DBService.updateTransportState(transportEntity);

			DBCloudFileEntity fileEntity = DBService
					.getFileByLocalID(transportEntity.getLocal_id());
			if (fileEntity == null) {
				throw new IllegalStateException("data base error in upload where getFileByLocalID return null ");
			}
			FileObject fileObject = DBService
					.FileEntity2FileObject(fileEntity);
			ObjectAddResult objectAddResult = VelravikCloud
					.getVelravikCloud()
					.objectAdd(
							fileObject,
							transportEntity.getCloud_file_name(),
							transportEntity.getSite_url(),
							transportEntity.getSite_path()
									);

			// The file record is marked done, set to state 4 and announced only when the add has
			// no exception and error code 0. Otherwise the record stays at state 3 with no
			// broadcast.
			if (objectAddResult.getHttpException() == null) {
				if (objectAddResult.getErrorCode() == 0) {
					LogUtil.i("上传到danale成功");

					fileEntity.setReal_id(objectAddResult.getId());
					fileEntity.setIn_transport(DBCloudFileEntity.IN_TRANSPORT_FALSE);
					DBService.modifyFile(fileEntity);

					transportEntity
							.setTransport_state(4);

					DBService.updateTransportState(transportEntity);

					sendCompleteBroadcast(tranLocalID);
				}
			}
			// The task leaves the map whatever the add's outcome, so later cancel commands for
			// this id do nothing.
			synchronized (UploadService.this) {
				UploadEntity ent = mUploadEntities.get(tranLocalID);
				if (ent != null) {
					mUploadEntities.remove(tranLocalID);
				}
			}
		}

		@Override
		public void onFailure(long tranLocalID, String message) {
			// This checks the service-wide mAction, which holds the most recent command, not the
			// action this task was queued with. A failure is marked state 2 and broadcast unless
			// that latest command was a delete.
			if (!mAction.equals("TRANSPORTATION_UPLOAD_DELETE_LIST_ACTION")) {
				// The record moves to the failed state 2 and a fail broadcast is sent, the same
				// result the outage sweep gives for an interrupted upload.
				DBCloudTransportEntity transportEntity = DBService.getTranportEntityByLocalID(tranLocalID);
				transportEntity.setTransport_state(2);
				DBService.updateTransportState(transportEntity);
				LogUtil.d("UploadUtils", "uniId = " + tranLocalID + " cancel");
				sendFailBroadcast(tranLocalID);
			} else if(action.equals("TRANSPORTATION_UPLOAD_DELETE_LIST_ACTION")){
				// 删除的任务无需处理
			}

		}

		@Override
		public void onProgress(long tranLocalID, int rate, int transferSize,
				int totalSize) {
			// Each progress event writes state 1 and the bytes sent so far. For example, 5000 of
			// 20000 bytes stores transfer_size 5000 and broadcasts progress 5000 with total_size
			// 20000.
			DBCloudTransportEntity transportEntity = DBService
					.getTranportEntityByLocalID(tranLocalID);
			transportEntity.setTransport_state(1);
			transportEntity.setTransfer_size(transferSize);
			DBService.updateTransportState(transportEntity);
			LogUtil.i(transportEntity.getCloud_file_name() + " is uploading "
					+ transferSize + " B/" + totalSize + " B");
			sendProgressBroadcast(tranLocalID, rate, transferSize, totalSize);

		}

		@Override
		public void onTaskHandler(OssHttpClient.Handler taskHandler) {
			// A null handler is ignored, so a handler already stored on the entity is not
			// replaced.
			if (entity != null && taskHandler != null) {
				entity.setTaskHandler(taskHandler);
			}

		}
	}

	@Override
	public void onCommandExecFailure(PlatformResult platformResult, int errCode) {
		// The error code picks a localized message; a code missing from the map shows "unknown
		// error".
		SparseArray<String> errorCodeMap = ParseErrorCodeUtil
				.getErrorCodeMap(this);
		String errorMessage = errorCodeMap.get(errCode, "unknown error");
		ToastUtil.showToast(errorMessage);

	}

	@Override
	public void onOtherFailure(PlatformResult platformResult, HttpException e) {
		SparseArray<String> errorCodeMap = ParseErrorCodeUtil
				.getErrorCodeMap(this);
		// Every transport exception shows the same network-error message, whatever the exception
		// was.
		String errorMessage = errorCodeMap
				.get(ParseErrorCodeUtil.NETWORK_ERROR);
		ToastUtil.showToast(errorMessage);
	}

	@Override
	public void onSuccess(PlatformResult platformResult) {
		platformResult.getRequestCommand();
		// The request id is the transport local id passed to the asynchronous objectAdd in the
		// outage branch. That is the only request in this file that uses this service as handler,
		// so the cast below matches it.
		int localID = platformResult.getRequestId();
		String realID = ((ObjectAddResult) platformResult).getId();

		// 更新本地文件的realID
		DBCloudFileEntity fileEntity = DBService.getFileByLocalID(localID);
		fileEntity.setReal_id(realID);
		fileEntity.setIn_transport(DBCloudFileEntity.IN_TRANSPORT_FALSE);
		DBService.modifyFile(fileEntity);

		// 修改传输表的记录状态
		DBCloudTransportEntity transportEntity = DBService
				.getTranportEntityByLocalID(localID);
		transportEntity.setTransport_state(4);
		DBService.updateTransportState(transportEntity);

		// 发送完成广播
		sendCompleteBroadcast(localID);
	}

}
