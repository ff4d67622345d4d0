package cn.brivovia.live.common.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Crops the source image into the destination file through CropImageActivity; the caller gets
 * onActivityResult with REQUEST_CROP and RESULT_OK when the file is written.
 */
public class ImageCropper {

    public static final int REQUEST_CROP = 6709;

    static final String EXTRA_SQUARE = "square";

    private final Intent cropIntent = new Intent();

    private ImageCropper(Uri source, Uri destination) {
        cropIntent.setData(source);
        cropIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, destination);
    }

    public static ImageCropper of(Uri source, Uri destination) {
        return new ImageCropper(source, destination);
    }

    public ImageCropper asSquare() {
        cropIntent.putExtra(EXTRA_SQUARE, true);
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }
}
