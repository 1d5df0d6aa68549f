package com.zenlavex.homemate.view.custom;

public class IrKeyButton extends android.widget.Button {
}
