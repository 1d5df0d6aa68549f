package com.velravik.cloud.utils;

/**
 * What the order page asks the app to do, by the "action_status" value of the URL it opens.
 */
public enum WebAction {

	NO_ACTION("0"),
	/** leave the order page now */
	RETURN_APP_IMMEDIATELY("1"),
	/** the payment is over: the back key now leaves the order page */
	MODIFY_BACK_BUTTON_TO_BACK_APP("2");

	private String status;

	WebAction(String status) {
		this.status = status;
	}

	/**
	 * The action for an action_status value; NO_ACTION for an unknown one.
	 */
	public static WebAction getWebAction(String status) {
		for (WebAction action : values()) {
			if (action.status.equals(status)) {
				return action;
			}
		}
		return NO_ACTION;
	}
}
