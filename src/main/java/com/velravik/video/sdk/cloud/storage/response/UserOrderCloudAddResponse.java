/*
 * Holds the order-add answer as public fields with no behaviour; total_fee is a double and every
 * other field is text.
 */
package com.velravik.video.sdk.cloud.storage.response;

/**
 * The answer to VelravikCloud.userOrderCloudAdd.
 */
public class UserOrderCloudAddResponse {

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
