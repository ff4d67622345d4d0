/*
 * A screenless activity that finishes inside onCreate. It reads the source Uri from the intent
 * data and the destination from EXTRA_OUTPUT, then decodes a downsampled bitmap. For file: sources
 * it rotates the bitmap by the EXIF orientation. If EXTRA_SQUARE is set it crops the centre
 * square. It writes the result as JPEG at quality 90, then sets RESULT_OK with the destination, or
 * RESULT_CANCELED.
 */
package cn.brivovia.live.common.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.brivovia.live.common.log.Logger2;

/**
 * Writes the source image, turned upright by its EXIF orientation and cut to its centre square
 * when asked, into the destination as JPEG, then returns RESULT_OK (RESULT_CANCELED on failure).
 */
public class CropImageActivity extends Activity {

    /**
     * decode keeps doubling the sample size while both halved sides stay at least this. For
     * example, 4000x3000 gives a sample size of 2, decoding to 2000x1500, because 4000/4 = 1000 is
     * below 1080.
     */
    private static final int MAX_SIZE = 1080;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getData();
        Uri destination = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap bitmap = decode(source);
            // EXIF is read from a filesystem path, so content: Uris are written in their stored
            // orientation.
            if (bitmap != null && "file".equals(source.getScheme())) {
                int degree = ExifHelper.getExifRotation(new File(source.getPath()));
                if (degree != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    // The rotated copy swaps width and height for 90 and 270 degrees.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
            if (bitmap != null && intent.getBooleanExtra(ImageCropper.EXTRA_SQUARE, false)) {
                // The square side is the shorter edge, taken from the centre. For example,
                // 2000x1500 gives a side of 1500 at offset (250, 0).
                int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
            }
            if (bitmap != null) {
                OutputStream out = getContentResolver().openOutputStream(destination);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                // The destination goes back to the caller under the same EXTRA_OUTPUT key.
                setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, destination));
            } else {
                // A null bitmap means BitmapFactory could not decode the source.
                setResult(RESULT_CANCELED);
            }
        } catch (IOException e) {
            Logger2.error(e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Two passes. The first reads only the bounds; the second decodes with the sample size. The
     * stream is reopened for the second pass because the first one consumed it.
     */
    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(source);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= MAX_SIZE
                && options.outHeight / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
