package com.velravik.cloud.constant;

/**
 * Which of its state views a list screen shows.
 */
public enum DisplayType {
	Loading, Empty, Normal, Error
}
