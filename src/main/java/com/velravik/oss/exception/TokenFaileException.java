package com.velravik.oss.exception;

/**
 * The cloud token needed to sign an OSS request could not be obtained from the platform.
 */
public class TokenFaileException extends Exception {

	public TokenFaileException(String message) {
		super(message);
	}
}
