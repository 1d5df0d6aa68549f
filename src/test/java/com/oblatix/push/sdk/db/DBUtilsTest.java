/*
 * Checks DBUtils timestamp storage under Robolectric: exact lookup of stored values, and pruning
 * by a day count.
 */
package com.oblatix.push.sdk.db;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    @Test
    public void storedTimestampIsFoundAndOthersAreNot() {
        DBUtils db = new DBUtils(RuntimeEnvironment.getApplication());
        db.addTimestamp(1700000000123L);

        assertTrue(db.getIsExist(1700000000123L));
        assertFalse(db.getIsExist(1700000000124L));
    }

    @Test
    public void deleteRemovesTimestampsBelowTheGivenDaysInMillis() {
        DBUtils db = new DBUtils(RuntimeEnvironment.getApplication());
        db.addTimestamp(86399999L);
        db.addTimestamp(86400000L);

        // One day is 86,400,000 ms. 86,399,999 lies below that and must go, while 86,400,000
        // itself must stay, so the cut is strictly less-than.
        db.deletTimestamp(1);

        assertFalse(db.getIsExist(86399999L));
        assertTrue(db.getIsExist(86400000L));
    }
}
