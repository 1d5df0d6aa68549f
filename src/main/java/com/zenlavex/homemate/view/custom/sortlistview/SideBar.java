package com.zenlavex.homemate.view.custom.sortlistview;

public class SideBar extends android.view.View {
}
