package cn.brivovia.library.imageloader;

/**
 * Sources of pictures other than the web, given to NGImageView as urls.
 */
public enum ImageScheme {
    /** a drawable of the app, by its resource id */
    DRAWABLE("res:///");

    private final String prefix;

    ImageScheme(String prefix) {
        this.prefix = prefix;
    }

    public String wrap(String path) {
        return prefix + path;
    }
}
