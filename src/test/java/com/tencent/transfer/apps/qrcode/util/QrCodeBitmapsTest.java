package com.tencent.transfer.apps.qrcode.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.transfer.tool.HexCodec;
import com.tencent.wscl.crypto.ByteCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeBitmapsTest {

    @Test
    public void hotspotParamsSurviveTheQrCode() throws Exception {
        // Built the way ResourcePackActivity builds the code's text.
        String ssid = ByteCodec.encode("旧手机 old".getBytes("UTF-8"));
        String params = ssid + "|null|null|8088|null|null|null|null|null|null";
        String text = "http://qr.example/j/h?" + new String(new HexCodec().encodeToBytes(params), "UTF-8");

        Bitmap bitmap = QrCodeBitmaps.create(text, 400);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        String scanned = new QRCodeReader().decode(
                new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();

        assertEquals(text, scanned);
        String fields = new HexCodec().decodeToString(scanned.substring(scanned.indexOf('?') + 1).getBytes("UTF-8"));
        assertEquals("旧手机 old", new String(ByteCodec.decode(fields.split("\\|")[0]), "UTF-8"));
        assertEquals("8088", fields.split("\\|")[3]);
    }
}
