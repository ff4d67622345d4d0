package cn.brivovia.live.business.pullup;

import java.io.IOException;

/**
 * Creates the temp files of one connection and deletes them all after each request.
 */
public interface TempFileManager {

    TempFile createFile() throws IOException;

    void clear();
}
