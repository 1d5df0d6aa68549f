package com.zenlavex.homemate.device.distributionbox.controller;

/**
 * Posted when the controllers of a distribution box have been put in a new order.
 */
public class ControlerSortEvent {
}
