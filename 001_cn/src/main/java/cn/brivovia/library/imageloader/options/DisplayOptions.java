package cn.brivovia.library.imageloader.options;

/**
 * How an NGImageView shows a picture: the size to decode it at (0 = the view's), the corner radius
 * in pixels (0 = square corners), and the drawables shown while loading, on failure and for an
 * empty url (0 = none).
 */
public class DisplayOptions {
    public int width;
    public int height;
    public int cornerRadius;
    public int loadingImage;
    public int failureImage;
    public int emptyImage;
}
