/*
 * Checks how SwitchButton handles taps, run under Robolectric. Each test builds a switch in a
 * set-up activity and registers a listener that records every requested state in the shared
 * `asked` list. It then drives taps and setIsOn calls and compares the recorded sequence. JUnit
 * makes a new instance for each test method, so `asked` starts empty in every test.
 */
package com.zenlavex.homemate.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A tap asks for the other state: the switch moves there itself, unless setClickChangeState(false)
 * leaves the state to the caller (then each tap asks for the same state until setIsOn).
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchButtonTest {

    /**
     * Holds the states the listener was asked for, in call order. These are not always the state
     * the switch ends up in.
     */
    private final List<Boolean> asked = new ArrayList<Boolean>();

    private SwitchButton newSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SwitchButton switchButton = new SwitchButton(activity);
        switchButton.setOnSwitchButtonOnOffListener(new SwitchButton.OnSwitchButtonOnOffListener() {
            @Override
            public void onSwitchButtonOnOff(SwitchButton button, View v, boolean isOn) {
                // The switch is passed twice, both as the button and as the view.
                assertSame(switchButton, button);
                assertSame(switchButton, v);
                asked.add(isOn);
            }
        });
        return switchButton;
    }

    @Test
    public void tapsToggleTheState() {
        SwitchButton switchButton = newSwitch();
        switchButton.performClick();
        switchButton.performClick();
        // The switch is off at this point, after the first tap turned it on and the second turned
        // it off. setIsOn(true) turns it on without calling the listener.
        switchButton.setIsOn(true);
        switchButton.performClick();
        // Three taps give exactly three entries, so setIsOn adds none. The last tap asks for false
        // because setIsOn left the switch on.
        assertEquals(3, asked.size());
        assertEquals(Boolean.TRUE, asked.get(0));
        assertEquals(Boolean.FALSE, asked.get(1));
        assertEquals(Boolean.FALSE, asked.get(2));
    }

    @Test
    public void withoutClickChangeStateTheCallerSetsTheState() {
        SwitchButton switchButton = newSwitch();
        // From here a tap only reports the state it asks for, and the switch stays where it is.
        switchButton.setClickChangeState(false);
        switchButton.performClick();
        switchButton.performClick();
        switchButton.setIsOn(true, true);
        switchButton.performClick();
        // Both taps ask for true because the switch stays off. After setIsOn(true, true) turns it
        // on, the third tap asks for false.
        assertEquals(Boolean.TRUE, asked.get(0));
        assertEquals(Boolean.TRUE, asked.get(1));
        assertEquals(Boolean.FALSE, asked.get(2));
    }
}
