package com.velravik.video.sdk.platform.response.v4;

import java.util.List;

/**
 * One entry of the answer to Session.getDeviceCmdV4: a device and the commands it takes.
 */
public class GetDeviceCmdResponse {

	public String device_id;
	public String class_code;
	public String product_config;
	public String device_config;
	public List<Cmd> device_cmds;

	public static class Cmd {

		public int cmd_type;
		public int cmd_id;
		public String class_code;
		public int arg_type;
		public String arg_value;
		public String arg_value_restrict;
	}
}
