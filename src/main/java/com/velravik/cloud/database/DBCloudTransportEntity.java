package com.velravik.cloud.database;

/**
 * One row of the file_transport table: the transfer of the file_info row with the same local_id.
 * transport_type is 0 for an upload and 1 for a download. transport_state is 0 waiting, 1 running,
 * 2 failed or paused, 3 transferred, 4 upload added to the cloud, 5 deleted.
 */
public class DBCloudTransportEntity {

	private String site_url;
	private String site_path;
	private String cloud_file_name;
	private String local_path;
	private double transfer_size;
	private long local_id;
	private int transport_type;
	private int transport_state;
	private long transport_time;

	public DBCloudTransportEntity(String site_url, String site_path, String cloud_file_name, String local_path,
			double transfer_size, long local_id, int transport_type, int transport_state, long transport_time) {
		this.site_url = site_url;
		this.site_path = site_path;
		this.cloud_file_name = cloud_file_name;
		this.local_path = local_path;
		this.transfer_size = transfer_size;
		this.local_id = local_id;
		this.transport_type = transport_type;
		this.transport_state = transport_state;
		this.transport_time = transport_time;
	}

	public String getSite_url() {
		return site_url;
	}

	public String getSite_path() {
		return site_path;
	}

	public String getCloud_file_name() {
		return cloud_file_name;
	}

	public String getLocal_path() {
		return local_path;
	}

	public double getTransfer_size() {
		return transfer_size;
	}

	public void setTransfer_size(double transfer_size) {
		this.transfer_size = transfer_size;
	}

	public long getLocal_id() {
		return local_id;
	}

	public int getTransport_type() {
		return transport_type;
	}

	public int getTransport_state() {
		return transport_state;
	}

	public void setTransport_state(int transport_state) {
		this.transport_state = transport_state;
	}

	public long getTransport_time() {
		return transport_time;
	}
}
