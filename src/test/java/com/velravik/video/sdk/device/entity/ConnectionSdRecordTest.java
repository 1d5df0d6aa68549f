package com.velravik.video.sdk.device.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Recording SD-card playback to a file goes through the record writer (jni.DanaRecordWriter),
 * whose native library is not here: instrumented, its calls do nothing, so only its Java side runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velravik.video.jni")
public class ConnectionSdRecordTest {

    @Test
    public void recordingStartsOnAFreshEmptyFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sd-record.mp4");
        FileOutputStream old = new FileOutputStream(file);
        old.write(new byte[]{1, 2, 3});
        old.close();
        Connection connection = new Connection("SDRECORD0001");

        assertFalse(connection.startRecordForSDPlay(""));
        assertTrue(connection.startRecordForSDPlay(file.getAbsolutePath()));

        assertTrue(file.isFile());
        assertEquals(0, file.length());
    }
}
