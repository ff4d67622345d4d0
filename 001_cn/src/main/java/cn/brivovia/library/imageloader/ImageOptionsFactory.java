package cn.brivovia.library.imageloader;

import cn.brivovia.library.imageloader.options.DisplayOptions;

public final class ImageOptionsFactory {

    private ImageOptionsFactory() {
    }

    /**
     * A picture decoded at width x height (pixels) with corners of the given radius.
     */
    public static DisplayOptions createRounded(int width, int height, int radius) {
        DisplayOptions options = new DisplayOptions();
        options.width = width;
        options.height = height;
        options.cornerRadius = radius;
        return options;
    }

    /**
     * A picture with the drawables for loading, failure and an empty url, and rounded corners.
     */
    public static DisplayOptions create(int loadingImage, int failureImage, int emptyImage, int radius) {
        DisplayOptions options = createRounded(0, 0, radius);
        options.loadingImage = loadingImage;
        options.failureImage = failureImage;
        options.emptyImage = emptyImage;
        return options;
    }
}
