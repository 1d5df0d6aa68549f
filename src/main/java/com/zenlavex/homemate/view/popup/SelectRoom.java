package com.zenlavex.homemate.view.popup;

public class SelectRoom {
}
