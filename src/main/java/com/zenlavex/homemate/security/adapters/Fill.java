package com.zenlavex.homemate.security.adapters;

/**
 * Row marker of the security lists: the last row, sized to fill the screen below the content.
 */
public class Fill {
}
