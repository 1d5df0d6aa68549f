package com.zenlavex.homemate.view.popup;

public class ConfirmAndCancelPopup extends CommonPopup {
}
