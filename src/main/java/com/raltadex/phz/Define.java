package com.raltadex.phz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class Define {

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    public static String buildTransaction(String type) {
        return type + System.currentTimeMillis();
    }

    // The picture scaled to cover width x height and cropped to it at its centre, or, without crop,
    // scaled to fit inside it.
    public static Bitmap extractThumbNail(String path, int height, int width, boolean crop) {
        Bitmap src = BitmapFactory.decodeFile(path);
        float scaleX = width / (float) src.getWidth();
        float scaleY = height / (float) src.getHeight();
        float scale = crop ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale),
                Math.round(src.getHeight() * scale), true);
        if (!crop) {
            return scaled;
        }
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - width) / 2,
                (scaled.getHeight() - height) / 2, width, height);
    }
}
