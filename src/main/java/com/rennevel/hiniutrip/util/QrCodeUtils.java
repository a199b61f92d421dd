/*
 * Renders text as a QR code bitmap and passes it to BitmapUtils.saveBitmap. ZXing encodes the
 * content into a BitMatrix of the requested size, which is then copied pixel by pixel: set modules
 * become black and the rest white. An optional logo is then scaled onto the centre. Encoding
 * failures are logged and end the call with nothing saved.
 */
package com.rennevel.hiniutrip.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（ZXing）
 */
public class QrCodeUtils {

    /**
     * 生成 width x height 的二维码，logo 不为 null 时画在中间（边长五分之一），同步写成 JPEG 到 filePath
     */
    public static void createQrCode(String content, int width, int height, Bitmap logo, String filePath) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H keeps the code readable with roughly 30% of it covered, which leaves room for
        // the centre logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module around the code instead of ZXing's default of four.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        // ZXing also throws IllegalArgumentException, for example on empty content, so both are
        // caught and logged.
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            LogUtils.log("hiniutrip", "createQrCode " + e.getMessage());
            return;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: pixel (x, y) sits at y * width + x, the layout setPixels reads
                // below with a stride of width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // Example: for a 500 x 500 code the logo is scaled into a 100 x 100 box from (200,
            // 200) to (300, 300), whatever its own size.
            int logoWidth = width / 5;
            int logoHeight = height / 5;
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        BitmapUtils.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG);
    }
}
