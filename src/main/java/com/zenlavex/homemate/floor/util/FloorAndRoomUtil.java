package com.zenlavex.homemate.floor.util;

public class FloorAndRoomUtil {
}
