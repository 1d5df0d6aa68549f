package com.velravik.cloud.domain;

/**
 * Kind of a file sent to the cloud, judged from its name.
 */
public enum FileType {

	PICTURE("picture"), VIDEO("video"), TEXT("text");

	private String type;

	FileType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
