package cn.brivovia.library.imageloader;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

public final class ImageLoaderHelper {

    private ImageLoaderHelper() {
    }

    /**
     * The pipeline that loads the pictures of every NGImageView (it can be paused while a list
     * flings).
     */
    public static ImagePipeline getImageLoader() {
        return Fresco.getImagePipeline();
    }
}
