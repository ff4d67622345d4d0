package cn.brivovia.live.business.pullup;

/**
 * A file that holds part of a request while it is served.
 */
public interface TempFile {

    void delete();

    String getAbsolutePath();
}
