package com.velravik.cloud.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velravik.cloud.R;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.video.sdk.cloud.storage.constant.CloudProductType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.cloud.storage.entity.FreeService;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Sorting and matching of the platform's cloud data for the screens. A null list is treated as
 * an empty one.
 */
public class HandlerUtils {

	/**
	 * True when at least one of the user's services is open.
	 */
	public static boolean isDredged(List<StatisticalCloudInfo> infos) {
		if (infos != null) {
			for (StatisticalCloudInfo info : infos) {
				if (info != null && info.getServiceState() == ServiceState.OPEN) {
					return true;
				}
			}
		}
		return false;
	}

	public static List<CloudDeviceInfo> getDoorBellDevices(List<CloudDeviceInfo> devices) {
		return getDevices(devices, CloudProductType.DOORBELL);
	}

	public static List<CloudDeviceInfo> getIpCamDevices(List<CloudDeviceInfo> devices) {
		return getDevices(devices, CloudProductType.CAMERA);
	}

	/**
	 * The doorbells among the devices that take cloud service; every device the host hands to
	 * the cloud SDK does.
	 */
	public static List<CloudDeviceInfo> getSuportCloudDoorBellDevices(List<CloudDeviceInfo> devices) {
		return getDoorBellDevices(devices);
	}

	public static List<CloudDeviceInfo> getSuportCloudIpCamDevices(List<CloudDeviceInfo> devices) {
		return getIpCamDevices(devices);
	}

	private static List<CloudDeviceInfo> getDevices(List<CloudDeviceInfo> devices, CloudProductType type) {
		List<CloudDeviceInfo> result = new ArrayList<CloudDeviceInfo>();
		if (devices != null) {
			for (CloudDeviceInfo device : devices) {
				if (device != null && device.getProductType() == type) {
					result.add(device);
				}
			}
		}
		return result;
	}

	public static List<String> getDeviceIds(List<CloudDeviceInfo> devices) {
		List<String> ids = new ArrayList<String>();
		for (CloudDeviceInfo device : devices) {
			ids.add(device.getDeviceId());
		}
		return ids;
	}

	public static List<Integer> getDeviceChannels(List<CloudDeviceInfo> devices) {
		List<Integer> channels = new ArrayList<Integer>();
		for (CloudDeviceInfo device : devices) {
			channels.add(device.getChannel());
		}
		return channels;
	}

	/**
	 * One entry per device, with the service bound to the same device and channel, or without a
	 * service (of the given type) when none is.
	 */
	public static List<CloudBindInfo> getCloudBindInfoList(List<CloudDeviceInfo> devices, List<UserCloudInfo> infos,
			ServiceType serviceType) {
		List<CloudBindInfo> result = new ArrayList<CloudBindInfo>();
		if (devices == null) {
			return result;
		}
		for (CloudDeviceInfo device : devices) {
			UserCloudInfo bound = null;
			if (infos != null) {
				for (UserCloudInfo info : infos) {
					if (TextUtils.equals(info.getDeviceId(), device.getDeviceId())
							&& info.getChannel() == device.getChannel()) {
						bound = info;
						break;
					}
				}
			}
			CloudBindInfo bindInfo = new CloudBindInfo(device, bound);
			if (bound == null) {
				bindInfo.serviceType = serviceType;
			}
			result.add(bindInfo);
		}
		return result;
	}

	/**
	 * The services of this type not yet bound to any device, in list order.
	 */
	public static LinkedList<UserCloudInfo> getUserCloudInfo(ServiceType serviceType, List<UserCloudInfo> infos) {
		LinkedList<UserCloudInfo> result = new LinkedList<UserCloudInfo>();
		if (infos != null) {
			for (UserCloudInfo info : infos) {
				if (info.getServiceType() == serviceType && TextUtils.isEmpty(info.getDeviceId())) {
					result.add(info);
				}
			}
		}
		return result;
	}

	public static List<String> getFileEntityFileIds(List<DBCloudFileEntity> entities) {
		List<String> ids = new ArrayList<String>();
		for (DBCloudFileEntity entity : entities) {
			ids.add(entity.getReal_id());
		}
		return ids;
	}

	/**
	 * The uploaded pictures among the entries, in order.
	 */
	public static ArrayList<DBCloudFileEntity> getPicTypeDbFile(List<DBCloudFileEntity> entities) {
		ArrayList<DBCloudFileEntity> result = new ArrayList<DBCloudFileEntity>();
		for (DBCloudFileEntity entity : entities) {
			if (entity.getFile_type() == DBCloudFileEntity.FILE_TYPE_USER_UPLOAD
					&& StringUtils.isPhotoRes(entity.getCloud_file_name())) {
				result.add(entity);
			}
		}
		return result;
	}

	/**
	 * The entry as a cloud object with a new name and folder, for objectModify.
	 */
	public static List<FileObject> parseFileEntity2FileObjects(DBCloudFileEntity entity, String newName, String dirId) {
		FileObject object = DBService.FileEntity2FileObject(entity);
		object.setFileName(newName);
		object.setDirId(dirId);
		List<FileObject> list = new ArrayList<FileObject>();
		list.add(object);
		return list;
	}

	/**
	 * Display name of a service type, or defaultName for an unknown one.
	 */
	public static String getServiceNameByTag(Context context, ServiceType serviceType, String defaultName) {
		if (serviceType == null) {
			return defaultName;
		}
		switch (serviceType) {
			case PERSONAL_CLOUD_STORAGE:
				return context.getString(R.string.velravik_cloud_cloud_storage);
			case PUSH:
				return "Push";
			case IPCAM:
				return "IPCam";
			case DOORBELL:
				return "Doorbell";
			default:
				return defaultName;
		}
	}

	public static FreeService getIpcamFreeService(List<FreeService> services) {
		return getFreeService(services, ServiceType.IPCAM);
	}

	public static FreeService getBellFreeService(List<FreeService> services) {
		return getFreeService(services, ServiceType.DOORBELL);
	}

	public static FreeService getStorageFreeService(List<FreeService> services) {
		return getFreeService(services, ServiceType.PERSONAL_CLOUD_STORAGE);
	}

	public static FreeService getPushFreeService(List<FreeService> services) {
		return getFreeService(services, ServiceType.PUSH);
	}

	private static FreeService getFreeService(List<FreeService> services, ServiceType type) {
		if (services != null) {
			for (FreeService service : services) {
				if (service != null && service.getServiceType() == type) {
					return service;
				}
			}
		}
		return null;
	}
}
