package com.zenlavex.homemate.floor.room.util;

public class RoomImageUtil {
}
