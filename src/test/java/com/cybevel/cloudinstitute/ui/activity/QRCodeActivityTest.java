/*
 * Builds a QR code image for a known address and saves it as a PNG in the cache. It then hands the
 * file uri to the scan screen as an album result and checks that the web screen is started with
 * the decoded address. Native graphics mode makes the bitmap really hold the drawn pixels, so they
 * survive compression and can be decoded back.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Scanning: a code picked from the album is read and its address opened in the web page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeActivityTest {

    @Test
    public void aCodeFromTheAlbumOpensItsPage() throws Exception {
        // Granting the camera permission first lets the scan screen start without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();

        String address = "http://127.0.0.1:18080/h5/activity?id=7";
        // ZXing's writer returns a 200 by 200 matrix in which each true cell is a dark module.
        BitMatrix matrix = new QRCodeWriter().encode(address, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Copies the matrix pixel by pixel, black for set cells and white otherwise, since
        // decoding reads colours from the image.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(activity.getCacheDir(), "code.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the decoder sees the exact pattern that was drawn.
        code.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // Delivers the file uri under request code 112 with RESULT_OK, the route an album pick
        // takes back into the screen.
        activity.onActivityResult(112, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The url extra must equal the encoded text exactly.
        assertEquals(address, page.getStringExtra("url"));
    }
}
