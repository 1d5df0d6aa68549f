/*
 * Calls setGroupMember with empty add and delete lists and counts the result callbacks, expecting
 * none.
 */
package com.zenlavex.homemate.model.group;

import com.zenlavex.homemate.bo.GroupMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * Setting a group's members (adds and deletes sent in pages).
 */
@RunWith(RobolectricTestRunner.class)
public class SetGroupMemberTest {

    @Test
    public void nothingToAddOrDeleteSendsNothing() {
        // A one-element array, so the anonymous subclass can raise a counter that the test reads.
        final int[] results = {0};
        SetGroupMember setGroupMember = new SetGroupMember(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSetGroupMemberResult(String uid, int result) {
                results[0]++;
            }
        };
        setGroupMember.setGroupMember("uid1", "user1", "group1", new ArrayList<GroupMember>(),
                new ArrayList<GroupMember>());
        // Checked right after the call, so a callback that came later would not be counted.
        assertEquals(0, results[0]);
    }
}
