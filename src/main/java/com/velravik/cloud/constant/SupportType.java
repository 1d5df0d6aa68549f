package com.velravik.cloud.constant;

/**
 * Which cloud services the host app offers on the service tiles screen.
 */
public enum SupportType {
	/** storage, push, ipcam and doorbell */
	ALL,
	/** doorbell alarm service only, next to storage */
	DOORBELL,
	/** ipcam push service only, next to storage */
	IPCAM
}
