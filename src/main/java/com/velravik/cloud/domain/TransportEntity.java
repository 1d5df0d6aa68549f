/*
 * Holds one transfer's data for the transfer list. The constructor fills every field except the
 * thumbnail at once; afterwards only progress, state, selection, transferred size and thumbnail
 * can change through setters, and the other fields stay read-only. The state and progress setters
 * let a running transfer's row be updated in place instead of being rebuilt.
 */
package com.velravik.cloud.domain;

/**
 * One row of the transfer list. state is the transport state (0 waiting, 1 running, 2 failed or
 * paused, 3 and 4 complete); progress_size is the percentage done.
 */
public class TransportEntity {

	private long local_id;
	private String real_id;
	private String user_name;
	/** local path of the file */
	private String url;
	private String suffix;
	private String file_name;
	/**
	 * Kept as a double, as is transferSize; progress_size is a separate int that is set on its
	 * own, not worked out from these two.
	 */
	private double file_size;
	private int progress_size;
	private int speed;
	private int transport_type;
	private int state;
	private int file_type;
	private boolean selected;
	private double transferSize;
	private long transport_time;
	/**
	 * The constructor does not take this, so it stays null until setThumbNailUrl is called.
	 */
	private String thumbNailUrl;

	/**
	 * Takes every field but thumbNailUrl, in declaration order; progress_size and state are stored
	 * as given, with no range check.
	 */
	public TransportEntity(long local_id, String real_id, String user_name, String url, String suffix,
			String file_name, double file_size, int progress_size, int speed, int transport_type, int state,
			int file_type, boolean selected, double transferSize, long transport_time) {
		this.local_id = local_id;
		this.real_id = real_id;
		this.user_name = user_name;
		this.url = url;
		this.suffix = suffix;
		this.file_name = file_name;
		this.file_size = file_size;
		this.progress_size = progress_size;
		this.speed = speed;
		this.transport_type = transport_type;
		this.state = state;
		this.file_type = file_type;
		this.selected = selected;
		this.transferSize = transferSize;
		this.transport_time = transport_time;
	}

	public long getLocal_id() {
		return local_id;
	}

	public String getReal_id() {
		return real_id;
	}

	public String getUrl() {
		return url;
	}

	public String getFile_name() {
		return file_name;
	}

	public double getFile_size() {
		return file_size;
	}

	public int getProgress_size() {
		return progress_size;
	}

	public void setProgress_size(int progress_size) {
		this.progress_size = progress_size;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getFile_type() {
		return file_type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public double getTransferSize() {
		return transferSize;
	}

	public void setTransferSize(double transferSize) {
		this.transferSize = transferSize;
	}

	public long getTransport_time() {
		return transport_time;
	}

	public String getThumbNailUrl() {
		return thumbNailUrl;
	}

	public void setThumbNailUrl(String thumbNailUrl) {
		this.thumbNailUrl = thumbNailUrl;
	}
}
