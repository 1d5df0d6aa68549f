package com.zenlavex.homemate.view.dialog;

public class CommonDialog extends android.app.Dialog {
}
