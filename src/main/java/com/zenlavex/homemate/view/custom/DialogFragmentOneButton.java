package com.zenlavex.homemate.view.custom;

public class DialogFragmentOneButton extends android.app.DialogFragment {
}
