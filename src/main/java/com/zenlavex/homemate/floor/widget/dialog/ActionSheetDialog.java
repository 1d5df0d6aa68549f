package com.zenlavex.homemate.floor.widget.dialog;

public class ActionSheetDialog extends android.app.Dialog {
}
