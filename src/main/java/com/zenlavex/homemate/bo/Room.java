/*
 * Serializable room record built on BaseBo, holding an ID, a name, a floor ID, a type, a sort
 * order, an image address and a default-room flag. Identity rests on roomId alone: equals compares
 * only roomIds and hashCode hashes only roomId, so two Rooms with the same ID count as one in
 * hashed collections.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * @ClassName: Room
 * @Description: 房间表
 * 
 */
public class Room extends BaseBo implements Serializable {
	private static final long serialVersionUID = 2671052349933383730L;

	/**
	 * 房间ID
	 */
	private String roomId;
	/**
	 * 房间名
	 */
	private String roomName;
	/**
	 * 楼层ID
	 */
	private String floorId;
	/**
	 * 房间类型
	 */
	private int roomType;

    /**
     * sequence, imgUrl and isDefaultRoom are set only through their setters; no constructor
     * touches them, so they start as 0, null and false.
     */
    private int sequence;

	private String imgUrl;
    private boolean isDefaultRoom;

	public Room() {}

	/**
	 * Shorter form that fixes roomType at 0.
	 */
	public Room(String userId, String uid, String roomId, String roomName, String floorId, int delFlag, Long updateTime) {
		super(userId, uid, delFlag, updateTime);
		this.roomId = roomId;
		this.roomName = roomName;
		this.floorId = floorId;
		this.roomType = 0;
	}

	public Room(String userId, String uid, String roomId, String roomName, String floorId, int roomType, int delFlag, Long updateTime) {
		super(userId, uid, delFlag, updateTime);
		this.roomId = roomId;
		this.roomName = roomName;
		this.floorId = floorId;
		this.roomType = roomType;
	}

	public String getRoomId() {
		return roomId;
	}

	/**
	 * Changing roomId changes both equality and hash, so a Room should not be given a new roomId
	 * while it is held in a HashSet or used as a HashMap key.
	 */
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

    public boolean isDefaultRoom() {
        return isDefaultRoom;
    }

    public void setDefaultRoom(boolean defaultRoom) {
        isDefaultRoom = defaultRoom;
    }

    /**
     * Ends with BaseBo's own text.
     */
    @Override
    public String toString() {
        return "Room{" +
                "roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", floorId='" + floorId + '\'' +
                ", roomType=" + roomType +
                ", sequence=" + sequence +
                ", isDefaultRoom=" + isDefaultRoom +
                ", imgUrl='" + imgUrl + '\'' +
                "} " + super.toString();
    }

	@Override
	public boolean equals(Object obj) {
		// Rooms are equal when their roomIds match, and every other field is ignored. An obj that
		// is not a Room gives false. this.roomId is dereferenced, so only Rooms with a roomId set
		// may be compared. A null obj gives false.
		if (!(obj instanceof Room)) {
			return false;
		}
		Room oRoom = (Room) obj;
		return null != oRoom && this.roomId.equals(oRoom.getRoomId());
	}

	/**
	 * Agrees with equals: equal roomIds give equal hashes, and a null roomId hashes to 0 instead
	 * of throwing.
	 */
	@Override
	public int hashCode() {
		return roomId == null ? 0 : roomId.hashCode();
	}
}
