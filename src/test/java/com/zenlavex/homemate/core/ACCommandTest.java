package com.zenlavex.homemate.core;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The air conditioner's fan bits set into a state index.
 */
public class ACCommandTest {

    @Test
    public void innerWindOfASmallIndex() {
        // 8 is 0001000 in seven digits; its last three digits become 1, 0 and 1.
        assertEquals(0b0001101, ACCommand.getInnerWind(8, (byte) 1, (byte) 0, (byte) 1));
    }
}
