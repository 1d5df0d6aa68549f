package com.zenlavex.homemate.common.appwidget;

public class WidgetUpdateEvent {
}
