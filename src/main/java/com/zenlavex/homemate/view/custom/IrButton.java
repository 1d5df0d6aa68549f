package com.zenlavex.homemate.view.custom;

public class IrButton extends android.widget.Button {
}
