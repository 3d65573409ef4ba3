package com.live.taoyuan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo before upload: decodes it scaled down to about the given size and writes it as
 * JPEG.
 */
public class ImageFactory {

    public ImageFactory() {
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps it at least
     * pixelW x pixelH; returns null when the file cannot be decoded.
     */
    public Bitmap ratio(String imgPath, float pixelW, float pixelH) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int sample = 1;
        // For example, a 4000x3000 photo with 1000x750 asked gives sample 4 and decodes to
        // 1000x750, since sample 8 would fall to 500x375.
        while (options.outWidth / (sample * 2) >= pixelW && options.outHeight / (sample * 2) >= pixelH) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    public void storeImage(Bitmap bitmap, String outPath) throws FileNotFoundException {
        FileOutputStream os = new FileOutputStream(outPath);
        // Writes JPEG at quality 80 of 100 and overwrites any file already at outPath.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
