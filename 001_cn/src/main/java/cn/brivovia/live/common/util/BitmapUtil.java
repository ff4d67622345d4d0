/*
 * Static bitmap helpers. decodeSampledBitmap decodes in two passes: first the bounds, then a
 * decode with a power-of-two sample size from calculateInSampleSize. createThumbnail and
 * compressImage build on it. compressImage and rotateImage overwrite the file at path with a JPEG
 * at quality 90 through saveJpeg. blur works on an int ARGB array, running horizontal then
 * vertical box passes.
 */
package cn.brivovia.live.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.brivovia.live.R;
import cn.brivovia.live.common.log.Logger2;

public class BitmapUtil {

    /**
     * The largest power of two that keeps the decoded image at least reqWidth by reqHeight.
     */
    static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // For example, 4000x3000 with a requirement of 500x500 reaches 4, a 1000x750 decode,
        // because 3000/8 = 375 is below 500. Bounds of -1 from a failed read leave it at 1.
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, nothing is allocated; only outWidth and outHeight are
        // filled, and they are -1 if the file cannot be decoded.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap createThumbnail(String path, int width, int height) {
        Bitmap bitmap = decodeSampledBitmap(path, width, height);
        if (bitmap == null) {
            return null;
        }
        // extractThumbnail centre-crops and scales to exactly width by height.
        // OPTIONS_RECYCLE_INPUT frees the sampled bitmap afterwards.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * JPEG bytes under 32 KB (the share SDKs' limit for a thumbnail), lowering the quality as needed.
     */
    public static byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The quality steps down 100, 90, … 10 and stops at 10 even if the output is still over 32
        // KB, so the limit can be exceeded.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 32 * 1024 && quality > 10) {
            quality -= 10;
            // reset clears the buffer so out.size() measures only the latest attempt.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Rewrites the image file scaled down to fit within maxWidth by maxHeight, as JPEG.
     */
    public static void compressImage(String path, float maxWidth, float maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return;
        }
        // The scale is capped at 1, so images are never enlarged. For example, 4000x3000 with a
        // limit of 1280x1280 gives min(0.32, 0.4267) = 0.32, a target of 1280x960.
        float scale = Math.min(1f, Math.min(maxWidth / options.outWidth, maxHeight / options.outHeight));
        Bitmap bitmap = decodeSampledBitmap(path, (int) (options.outWidth * scale), (int) (options.outHeight * scale));
        if (bitmap == null) {
            return;
        }
        // Sampling only reaches powers of two; the 2000x1500 decode from the example is then
        // scaled to exactly 1280x960. The floor of 1 keeps tiny scales from producing a zero size,
        // which createScaledBitmap rejects.
        int width = Math.max(1, Math.round(options.outWidth * scale));
        int height = Math.max(1, Math.round(options.outHeight * scale));
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        saveJpeg(bitmap, path);
    }

    public static void rotateImage(String path, int degree) {
        // Decoded at full size, with no sampling.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        saveJpeg(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), path);
    }

    private static void saveJpeg(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger2.error(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger2.error(e);
                }
            }
        }
    }

    /**
     * Box blur of the given radius, run three times (close to a Gaussian). With canReuseInBitmap
     * the pixels are written back into the bitmap (the postprocessors pass their own bitmap);
     * otherwise a blurred copy is returned.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        // The bitmap is reused only when the caller allows it and it is mutable. Otherwise a
        // mutable ARGB_8888 copy is made, so setPixels can write into it.
        Bitmap target = canReuseInBitmap && bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = target.getWidth();
        int height = target.getHeight();
        int[] pixels = new int[width * height];
        target.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer and columns back into pixels. After the
        // loop, the result is in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return target;
    }

    /**
     * Each output pixel is the per-channel mean of the window from i-radius to i+radius, clipped
     * to the line. Edge pixels therefore average fewer values; at i=0 with radius 2, the count is
     * 3.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    // The unsigned shift keeps alpha in the range 0 to 255 instead of
                    // sign-extending it.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                // Integer division truncates each channel's mean.
                out[index] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    /**
     * The id of R.drawable.name, or 0 if there is no such drawable.
     */
    public static int getDrawableIdByName(String name) {
        try {
            // Reads the static int field of R.drawable by reflection. An unknown name throws
            // NoSuchFieldException, which is logged, and 0 is returned.
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            Logger2.error(e);
            return 0;
        }
    }
}
