// Stand-in for com.google.zxing.client.android.CaptureActivity, the app's camera QR-code scanner (no
// Maven registry serves it), written from its callers. No camera exists here: the "scanned" text
// comes from the launching intent's extra SCAN_RESULT or, without it, from the system property
// zxing.scan.result. The activity hands the text on the way its callers read it and finishes at once.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Every scan ends with {@code setResult}: RESULT_OK with the text in the SCAN_RESULT extra, or
 * RESULT_CANCELED when there is no text.
 * <p>
 * A camera scan (the request carries the extra {@code velravik_qrcode_scan_key}) reads a camera's
 * device id, which its screens take from the extra {@code velravik_camera_deviceid_key}: a
 * 32-character id opens the scan result screen (VelravikScanResultActivity); any other text goes
 * back to the camera add screen that asked (VelravikAddFirstLevelPageActivity, through
 * onNewIntent), which tells the user it is no camera code.
 */
public class CaptureActivity extends Activity {

    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String PROPERTY_SCAN_RESULT = "zxing.scan.result";

    private static final String CAMERA_SCAN_KEY = "velravik_qrcode_scan_key";
    private static final String CAMERA_DEVICE_ID_KEY = "velravik_camera_deviceid_key";
    private static final int CAMERA_DEVICE_ID_LENGTH = 32;
    private static final String CAMERA_SCAN_RESULT_SCREEN =
            "com.zenlavex.homemate.device.velravik.secondstage.VelravikScanResultActivity";
    private static final String CAMERA_ADD_SCREEN =
            "com.zenlavex.homemate.device.velravik.secondstage.VelravikAddFirstLevelPageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String text = request.getStringExtra(SCAN_RESULT);
        if (text == null) {
            text = System.getProperty(PROPERTY_SCAN_RESULT);
        }
        if (text == null || text.length() == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra(SCAN_RESULT, text);
        if (request.hasExtra(CAMERA_SCAN_KEY)) {
            result.putExtra(CAMERA_DEVICE_ID_KEY, text);
            Intent next = new Intent();
            if (text.length() == CAMERA_DEVICE_ID_LENGTH) {
                next.setClassName(this, CAMERA_SCAN_RESULT_SCREEN);
            } else {
                next.setClassName(this, CAMERA_ADD_SCREEN);
                next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            next.putExtra(CAMERA_DEVICE_ID_KEY, text);
            startActivity(next);
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
