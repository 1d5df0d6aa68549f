/*
 * Checks the command bytes SoundLink builds for a static Wi-Fi setting by shadowing the codec's
 * encode and keeping the buffer it receives.
 */
package com.velravik.video.sdk.device.entity;

import static org.junit.Assert.assertArrayEquals;

import com.velravik.video.jni.DtmfAudioCodec;
import com.velravik.video.sdk.device.constant.WifiEnctype;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The command SoundLink hands the codec's encoder; the native library is not here, so the
 * encoder only keeps what it is given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velravik.video.jni", shadows = SoundLinkTest.Encoder.class)
public class SoundLinkTest {

    @Test
    public void staticWifiSettingPutsEachAddressInItsSlot() {
        new SoundLink().encodeWifiSetting("ab", WifiEnctype.WPA2_AES, "xyz", "a4:56:02:11:22:33",
                "10.0.0.20", "255.255.255.0", "10.0.0.1", "10.0.0.2", "DEV1");

        assertArrayEquals(new byte[]{0x03, 6, 2, 'a', 'b', 3, 'x', 'y', 'z', 10, 0, 0, 20, 10, 0, 0, 1,
                (byte) 255, (byte) 255, (byte) 255, 0, 10, 0, 0, 2, 10, 0, 0, 2}, Encoder.command);
    }

    @Implements(DtmfAudioCodec.class)
    public static class Encoder {
        /**
         * Static so the test can read it after SoundLink calls the shadow; it keeps only the last
         * buffer.
         */
        static byte[] command;

        @Implementation
        protected boolean encode(byte[] buffer, String string) {
            command = buffer;
            return true;
        }
    }
}
