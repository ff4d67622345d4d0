/*
 * Creates disk temp files in the directory named by java.io.tmpdir, tracks each one, and deletes
 * them all together in clear.
 */
package cn.brivovia.live.business.pullup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DefaultTempFileManager implements TempFileManager {

    private final String tempdir;

    private final List<TempFile> tempFiles;

    public DefaultTempFileManager() {
        tempdir = System.getProperty("java.io.tmpdir");
        tempFiles = new ArrayList<>();
    }

    @Override
    public TempFile createFile() throws IOException {
        DiskTempFile diskTempFile = new DiskTempFile(tempdir);
        tempFiles.add(diskTempFile);
        return diskTempFile;
    }

    @Override
    public void clear() {
        // A failure deleting one file is ignored so the remaining files are still deleted; the
        // tracking list is emptied afterwards.
        for (TempFile file : tempFiles) {
            try {
                file.delete();
            } catch (Exception ignored) {
            }
        }
        tempFiles.clear();
    }
}
