package cn.brivovia.live.business.pullup;

/**
 * Gives each connection its own temp file manager.
 */
public interface TempFileManagerFactory {

    TempFileManager create();
}
