/*
 * Keeps a local database copy of cloud file listings and upload/download transports behind one
 * shared SqlHelper. init must run before any other call, because every method uses the static
 * helper. Most methods lock on the class, so multi-step sequences such as insertFileList and
 * startUpload don't interleave with other locked calls; the payment methods take no lock.
 * castFileType converts in both directions between FileObjectType and the entity's int type
 * constants, and the file-saving methods use it.
 */
package com.velravik.cloud.database.util;

import android.content.Context;

import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.DBPaymentEntity;
import com.velravik.cloud.database.SqlHelper;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBService {
	/**
	 * Shared by every method; stays null until init runs.
	 */
	private static SqlHelper mHelper = null;

	/**
	 * Each call replaces the helper with a newly built and initialised SqlHelper.
	 */
	public synchronized static void init(Context c) {
		mHelper = new SqlHelper(c);
		mHelper.init();
	}

	/**
	 * Syncs one directory listing from the cloud. Unknown ids are inserted, ids whose createTime
	 * matches are marked checked, and changed ones are updated. A null or empty list returns
	 * before the cleanup step, so existing rows are left untouched.
	 */
	public synchronized static void insertFileList(List<FileObject> list, String userName) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// The first item's directory id is used for the cleanup, so the list is expected to hold a
		// single directory's contents.
		String dirRealID = list.get(0).getDirId();
		for (FileObject object : list) {
			long createTime = object.getCreateTime();
			String dirId = object.getDirId();
			String fileName = object.getFileName();
			double fileSize = object.getFileSize();
			// Types other than the three known ones are stored as -1.
			int fileType = castFileType(object.getFileType());
			String realId = object.getId();
			String suffix = object.getSuffix();
			String objectName = object.getCloudObjectName();
			// 如果本地数据库不存在该文件
			if (!mHelper.checkFileExistence(realId, userName)) {
				mHelper.insertFile(new DBCloudFileEntity(0, realId, userName, dirId, createTime, fileName, fileSize,
						fileType, suffix, 1, objectName));
			} else {// 存在该文件
				// 接口返回的数据仍是同一份
				if (mHelper.checkFileModifyTime(createTime, realId, userName)) {
					mHelper.setFileChecked(realId, true, userName);
				} else {// 接口返回的数据有变化
					mHelper.updateFile(object, userName);
				}
			}
		}
		// Runs once after every item has been inserted, marked or updated.
		mHelper.deleteRedundant(dirRealID, userName);
	}

	public synchronized static List<DBCloudFileEntity> getFileList(String user_name, String dir_real_id) {
		return mHelper.getFileListByDir(user_name, dir_real_id);
	}

	public synchronized static void insertFile(DBCloudFileEntity file) {
		mHelper.insertFile(file);
	}

	/**
	 * Unlike insertFileList, this passes local id -1 and 0 as the tenth constructor argument.
	 */
	public synchronized static void insertFile(FileObject fileObject, String userName) {
		mHelper.insertFile(new DBCloudFileEntity(-1, fileObject.getId(), userName, fileObject.getDirId(), fileObject
				.getCreateTime(), fileObject.getFileName(), fileObject.getFileSize(), castFileType(fileObject
				.getFileType()), fileObject.getSuffix(), 0, fileObject.getCloudObjectName()));
	}

	public synchronized static DBCloudFileEntity getFileByID(String userName, String realID) {
		return mHelper.getFileByID(userName, realID);
	}

	public synchronized static DBCloudFileEntity getFileByLocalID(long id) {
		return mHelper.getFileByLocalID(id);
	}

	public synchronized static void deleteAFile(DBCloudFileEntity file) {
		mHelper.deleteFile(file.getLocal_id());
	}

	public synchronized static void deleteFileByRealId(List<String> realIds) {
		mHelper.deleteFileByRealId(realIds);
	}

	public synchronized static void deleteAFile(long fileLocalId) {
		mHelper.deleteFile(fileLocalId);
	}

	public synchronized static void modifyFile(DBCloudFileEntity file) {
		mHelper.updateFile(file);
	}

	public synchronized static List<DBCloudFileEntity> getFolderList(String userName, String dirId) {
		return mHelper.getFolderList(userName, dirId);
	}

	/**
	 * Matches are collected first and removed afterwards, because removing inside the for-each
	 * loop would throw ConcurrentModificationException.
	 */
	public static List<DBCloudFileEntity> getFolderListExceptSystemFolder(String userName, String dirId) {
		synchronized (DBService.class) {
			List<DBCloudFileEntity> list = mHelper.getFolderList(userName, dirId);
			List<DBCloudFileEntity> remove = new ArrayList<>();
			for (DBCloudFileEntity entity : list) {
				// file type 2 is a special (system) folder
				if (entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_SPECIAL) {
					remove.add(entity);
				}
			}
			list.removeAll(remove);
			return list;
		}
	}

	/**
	 * Calls the synchronized getFolderList while already holding the class lock; Java monitors are
	 * reentrant, so this does not deadlock. Only the first folder whose real id equals
	 * targetRealId is removed.
	 */
	public static List<DBCloudFileEntity> getFolderListExceptTarget(String userName, String dirId, String targetRealId) {
		synchronized (DBService.class) {
			List<DBCloudFileEntity> list = getFolderList(userName, dirId);
			DBCloudFileEntity remove = null;
			for (DBCloudFileEntity entity : list) {
				if (entity.getReal_id().equals(targetRealId)) {
					remove = entity;
					break;
				}
			}
			list.remove(remove);
			return list;
		}
	}

	/**
	 * The stored last-modify time becomes the object's create time. The cloud object name and the
	 * transport flag are not copied.
	 */
	public synchronized static FileObject FileEntity2FileObject(DBCloudFileEntity file) {
		FileObject obj = new FileObject();
		obj.setCreateTime(file.getLast_modify_time());
		obj.setDirId(file.getDir_id());
		obj.setFileName(file.getFile_name());
		obj.setFileSize(file.getFile_size());
		obj.setFileType(castFileType(file.getFile_type()));
		obj.setId(file.getReal_id());
		obj.setSuffix(file.getSuffix());
		return obj;
	}

	/**
	 * For example SPECIAL_DIR gives FILE_TYPE_SPECIAL, while null or any other value gives -1.
	 */
	public synchronized static int castFileType(FileObjectType type) {
		int fileType = -1;
		if (type == FileObjectType.NORMAL_DIR) {
			fileType = DBCloudFileEntity.FILE_TYPE_NORMAL;
		} else if (type == FileObjectType.SPECIAL_DIR) {
			fileType = DBCloudFileEntity.FILE_TYPE_SPECIAL;
		} else if (type == FileObjectType.USER_UPLOAD_FILE) {
			fileType = DBCloudFileEntity.FILE_TYPE_USER_UPLOAD;
		}
		return fileType;
	}

	/**
	 * Any int outside the three constants, including the -1 produced above, gives null.
	 */
	public synchronized static FileObjectType castFileType(int type) {
		FileObjectType fileType = null;
		switch (type) {
		case DBCloudFileEntity.FILE_TYPE_USER_UPLOAD:
			fileType = FileObjectType.USER_UPLOAD_FILE;
			break;
		case DBCloudFileEntity.FILE_TYPE_NORMAL:
			fileType = FileObjectType.NORMAL_DIR;
			break;
		case DBCloudFileEntity.FILE_TYPE_SPECIAL:
			fileType = FileObjectType.SPECIAL_DIR;
			break;
		}
		return fileType;
	}

	/**
	 * Clears the file row's in-transport flag first, which needs a file row for the entity's local
	 * id. If no transport exists yet it inserts one and returns 0; otherwise it returns the stored
	 * transport state.
	 */
	public synchronized static int startDownload(DBCloudTransportEntity entity) {
		DBCloudFileEntity file = getFileByLocalID(entity.getLocal_id());
		file.setIn_transport(DBCloudFileEntity.IN_TRANSPORT_FALSE);
		modifyFile(file);
		if (!mHelper.checkTransportExistence(entity.getLocal_id())) {
			mHelper.insertTransport(entity);
			return 0;
		} else {
			return mHelper.getTransportByLocalID(entity.getLocal_id()).getTransport_state();
		}
	}

	public synchronized static void updateTransportState(DBCloudTransportEntity entity) {
		mHelper.updateTransport(entity);
	}

	public synchronized static void updateObjectModify(List<FileObject> list) {
		mHelper.updateObjectModify(list);
	}

	/**
	 * Inserts a placeholder file row with real id "-1", a create time in seconds and the
	 * in-transport flag set, then reads it back to learn its local id.
	 */
	public synchronized static DBCloudTransportEntity startUpload(String userName, String dirId, String fileName,
			String suffix, double size, String srcPath, String userPath, String fileUrlPath, String objectName) {

		// 上传时先往file表中插入数据
		DBCloudFileEntity file = new DBCloudFileEntity(-1, "-1", userName, dirId,
				System.currentTimeMillis() / 1000, fileName, size, DBCloudFileEntity.FILE_TYPE_USER_UPLOAD, suffix, 1, objectName);
		// 附带标记
		file.setIn_transport(DBCloudFileEntity.IN_TRANSPORT_TRUE);
		long id = mHelper.insertFile(file);
		// -1 signals a failed insert, so the row is looked up by user, directory, name, size and
		// suffix.
		if (id != -1) {
			file = mHelper.getFileByRowId(id);
		} else {
			Map<String, Object> params = new HashMap<>();
			params.put("user_name", userName);
			params.put("dir_id", dirId);
			params.put("file_name", fileName);
			params.put("file_size", size);
			params.put("suffix", suffix);
			file = mHelper.getFileByOther(params);
		}
		// If the read by row id also found nothing, the same attribute lookup is tried.
		if (file == null) {
			Map<String, Object> params = new HashMap<>();
			params.put("user_name", userName);
			params.put("dir_id", dirId);
			params.put("file_name", fileName);
			params.put("file_size", size);
			params.put("suffix", suffix);
			file = mHelper.getFileByOther(params);
		}
		// The transport links to the file through its local id, copies its modify time and starts
		// with its numeric state fields at 0.
		DBCloudTransportEntity tran = new DBCloudTransportEntity(userPath, fileUrlPath, objectName, srcPath, 0,
				file.getLocal_id(), 0, 0, file.getLast_modify_time());
		mHelper.insertTransport(tran);
		return tran;
	}

	public synchronized static List<DBCloudFileEntity> getTransportFileList(String userName, int isVideo) {
		return mHelper.getTransportList(userName, isVideo);
	}

	public synchronized static DBCloudTransportEntity getTranportEntityByFile(DBCloudFileEntity entity) {
		return mHelper.getTransportByLocalID(entity.getLocal_id());
	}

	public synchronized static DBCloudTransportEntity getTranportEntityByLocalID(long id) {
		return mHelper.getTransportByLocalID(id);
	}

	/**
	 * Adds downloads queried with isVideo 1 to uploads queried with isVideo 0; a null list counts
	 * as zero. For example, 2 downloads and 3 uploads give 5.
	 */
	public synchronized static int getTranportingEntityAmount(String userName) {
		int amount = 0;
		List<DBCloudFileEntity> downloadingList = getDownloadingTransportFileList(userName, 1);
		List<DBCloudFileEntity> uploadingList = getUploadingTransportFileList(userName, 0);
		if (downloadingList != null) {
			amount += downloadingList.size();
		}
		if (uploadingList != null) {
			amount += uploadingList.size();
		}
		return amount;

	}

	public synchronized static void deleteTransport(long file_local_id) {
		mHelper.deleteTransport(file_local_id);
	}

	public synchronized static List<DBCloudFileEntity> getDownloadingTransportFileList(String userName, int isVideo) {
		return mHelper.getLoadingTransportFileList(userName, isVideo, true);
	}

	public synchronized static List<DBCloudFileEntity> getUploadingTransportFileList(String userName, int isVideo) {
		return mHelper.getLoadingTransportFileList(userName, isVideo, false);
	}

	public synchronized static List<DBCloudFileEntity> getDownloadedTransportFileList(String userName, int isVideo) {
		return mHelper.getCompletedTransportFileList(userName, isVideo, true);
	}

	public synchronized static List<DBCloudFileEntity> getUploadedTransportFileList(String userName, int isVideo) {
		return mHelper.getCompletedTransportFileList(userName, isVideo, false);
	}

	public synchronized static DBCloudFileEntity insertSearchFile(FileObject object, String userName) {
		return mHelper.insertSearchFile(object, userName);
	}

	/**
	 * Returns one entity per input, in the input's order; a null list throws.
	 */
	public static List<DBCloudFileEntity> insertSearchFileList(List<FileObject> list, String userName) {
		synchronized (DBService.class) {
			List<DBCloudFileEntity> entityList = new ArrayList<>();
			for (FileObject object : list) {
				entityList.add(insertSearchFile(object, userName));
			}
			return entityList;
		}
	}

    /**
     * Like the two methods below, this calls the helper without taking the class lock.
     */
    public static void insertPayment(DBPaymentEntity entity) {
        mHelper.insertPayment(entity);
    }

    public static List<DBPaymentEntity> getUnreportedPayment(){
        return mHelper.getPaymentEntity();
    }

    public static  void removePayment(DBPaymentEntity entity){
        mHelper.removePaymentFromDb(entity);
    }
}
