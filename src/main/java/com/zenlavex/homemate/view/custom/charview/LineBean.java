package com.zenlavex.homemate.view.custom.charview;

public class LineBean {
}
