/*
 * Holds one cloud-service order as public fields: device and channel, service, time_len, fee and
 * currency, payment_methods, state, and start and expire times, all stored as received.
 */
package com.velravik.video.sdk.platform.response;

/**
 * One entry of the answer to Session.getCloudServiceOrderList and Session.getCloudServiceCurrentOrder.
 */
public class DeviceOrderCloudListResponse {

	public String order_id;
	public String device_id;
	public int chan_no;
	public int service_id;
	public String service_name;
	public int time_len;
	public double total_fee;
	public String currency;
	public int payment_methods;
	public int state;
	public long start_time;
	public long expire_time;
}
