package com.zenlavex.homemate.floor.widget.dragdropgridview;

public class Tip {
}
