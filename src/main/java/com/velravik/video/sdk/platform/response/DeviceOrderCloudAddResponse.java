/*
 * Holds a created cloud-service order as public fields: order_id, subject, total_fee as a double,
 * and the partner, seller and url values.
 */
package com.velravik.video.sdk.platform.response;

/**
 * The answer to Session.createCloudServiceOrder.
 */
public class DeviceOrderCloudAddResponse {

	public String partner;
	public String order_id;
	public String subject;
	public String seller_id;
	public double total_fee;
	public String details;
	public String it_b_pay;
	public String show_url;
	public String notify_url;
	public String exter_token;
}
