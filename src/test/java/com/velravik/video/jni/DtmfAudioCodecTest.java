/*
 * Calls the codec's Java methods directly, with the native side inert, and checks their outputs.
 * These are the byte command built for Wi-Fi settings, the encryption type read from a scan
 * capability string, and how identifyCallback results are dispatched to the listener. The last
 * test shows that decoder results are queued to the main looper and reach the listener only when
 * that looper runs.
 */
package com.velravik.video.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The Java side of the DTMF sound pairing: the Wi-Fi command handed to the encoder, the
 * encryption parsed from a scan result, and the decoder's results sent on to the listener. The
 * native library is not here: instrumented, its loading and its calls do nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.velravik.video.jni")
public class DtmfAudioCodecTest {

    @Test
    public void staticAddressWifiCommandCarriesLengthPrefixedTextAndFourByteAddresses() {
        // The false flag together with five addresses selects the static address form.
        byte[] command = new DtmfAudioCodec().getWifiCommand("ab", DtmfAudioCodec.WIFI_ENCTYPE_WPA_AES, "xyz", false,
                "10.0.0.20", "10.0.0.1", "255.255.255.0", "10.0.0.2", "10.0.0.3");

        assertArrayEquals(new byte[]{0x03, 4, 2, 'a', 'b', 3, 'x', 'y', 'z',
                10, 0, 0, 20, 10, 0, 0, 1, (byte) 255, (byte) 255, (byte) 255, 0, 10, 0, 0, 2, 10, 0, 0, 3}, command);
    }

    @Test
    public void staticAddressThatDoesNotResolveGivesNoCommand() {
        // 256 is out of range for an address part, so no command is returned.
        assertNull(new DtmfAudioCodec().getWifiCommand("ab", DtmfAudioCodec.WIFI_ENCTYPE_WPA_AES, "xyz", false,
                "10.0.0.256", "10.0.0.1", "255.255.255.0", "10.0.0.2", "10.0.0.3"));
    }

    @Test
    public void mixedModeEncryptionIsTheStrongerOne() {
        // With both TKIP and CCMP listed, the AES type is chosen. Matching ignores case, as the
        // lowercase string shows, and a string with no WPA tag gives NONE.
        assertEquals(DtmfAudioCodec.WIFI_ENCTYPE_WPA2_AES, DtmfAudioCodec.getEnctype("[WPA2-PSK-TKIP+CCMP][ESS]"));
        assertEquals(DtmfAudioCodec.WIFI_ENCTYPE_WPA2_TKIP, DtmfAudioCodec.getEnctype("[wpa2-psk-tkip][ESS]"));
        assertEquals(DtmfAudioCodec.WIFI_ENCTYPE_WPA_TKIP, DtmfAudioCodec.getEnctype("[WPA-PSK-TKIP]"));
        assertEquals(DtmfAudioCodec.WIFI_ENCTYPE_NONE, DtmfAudioCodec.getEnctype("[ESS]"));
    }

    @Test
    public void decodedAnswersReachTheListenerOnTheMainThread() {
        final List<String> heard = new ArrayList<String>();
        DtmfAudioCodec codec = new DtmfAudioCodec();
        codec.setOnIdentifiedListener(new DtmfAudioCodec.OnDtmfAudioReceiveListener() {
            @Override
            public void onReceiveDeviceId(String iotDevId) {
                heard.add("id " + iotDevId);
            }

            @Override
            public void onReceiveWifiSettingSuccess() {
                heard.add("wifi");
            }

            @Override
            public void onReceiveError() {
                heard.add("error");
            }
        });

        // Nothing reaches the listener while these four calls run, because each result is queued
        // to the main looper.
        codec.identifyCallback(true, new byte[]{0x07, 0x1a, (byte) 0xf0, 0x05});
        codec.identifyCallback(true, new byte[]{0x04});
        codec.identifyCallback(false, new byte[]{0x04});
        // the device id marker alone: an empty id
        codec.identifyCallback(true, new byte[]{0x07});
        assertTrue(heard.isEmpty());
        // Idling the main looper delivers the four results in the order they were given.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(4, heard.size());
        // Each byte after the leading 0x07 becomes two lowercase hex digits, zero-padded: 1a, f0,
        // 05.
        assertEquals("id 1af005", heard.get(0));
        assertEquals("wifi", heard.get(1));
        // The same 0x04 answer gives success when the first flag is true and an error when it is
        // false.
        assertEquals("error", heard.get(2));
        assertEquals("id ", heard.get(3));
    }
}
