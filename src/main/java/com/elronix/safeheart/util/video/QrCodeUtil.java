/*
 * Renders text as a QR code bitmap with ZXing. Optional settings become encode hints, QRCodeWriter
 * produces a module matrix scaled to the requested size, and each cell is painted with one of the
 * two colours. Invalid input or a failed encode gives null.
 */
package com.elronix.safeheart.util.video;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成 (ZXing).
 */
public class QrCodeUtil {

    /**
     * Draws the content as a QR code of the given size.
     *
     * @param characterSet    the content's charset, e.g. "UTF-8"
     * @param errorCorrection error correction level: "L", "M", "Q" or "H"
     * @param margin          the white border, in modules, e.g. "0"
     * @param colorBlack      colour of the dark modules
     * @param colorWhite      colour of the light modules
     * @return the code, or null for empty content, a size below 1 or a content that doesn't fit
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack, int colorWhite) {
        if (TextUtils.isEmpty(content) || width < 1 || height < 1) {
            return null;
        }
        // Only non-empty options become hints; absent ones leave ZXing's defaults in place.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        if (!TextUtils.isEmpty(characterSet)) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!TextUtils.isEmpty(errorCorrection)) {
            // valueOf accepts only the exact names L, M, Q or H; any other text throws
            // IllegalArgumentException instead of returning null.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
        }
        if (!TextUtils.isEmpty(margin)) {
            // The margin is passed on as the text given.
            hints.put(EncodeHintType.MARGIN, margin);
        }
        BitMatrix matrix;
        try {
            // The writer scales the matrix to the requested width and height, so the loops below
            // read only cells inside that size.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            // An encode failure, such as content too long for a QR code, is logged and gives null.
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order: index y × width + x matches the stride width passed to
                // setPixels.
                pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
            }
        }
        // ARGB_8888 keeps the colours' alpha, so a transparent colorWhite stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
