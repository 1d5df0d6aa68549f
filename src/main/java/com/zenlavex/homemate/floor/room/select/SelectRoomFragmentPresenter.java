package com.zenlavex.homemate.floor.room.select;

public class SelectRoomFragmentPresenter {
}
