package com.zenlavex.homemate.security.adapters;

/**
 * Row marker of the security list: the home has no security devices, so the list shows the
 * empty layout after its head.
 */
public class Empty {
}
