package com.zenlavex.homemate.view.custom;

public class EditTextWithCompound extends android.widget.EditText {
}
