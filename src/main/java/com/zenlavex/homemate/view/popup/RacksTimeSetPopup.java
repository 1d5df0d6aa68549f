package com.zenlavex.homemate.view.popup;

public class RacksTimeSetPopup extends CommonPopup {
}
