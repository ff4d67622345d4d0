/*
 * Disk-backed temp file created in the given directory when constructed, with an output stream to
 * it opened immediately.
 */
package cn.brivovia.live.business.pullup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DiskTempFile implements TempFile {
    private File file;

    private OutputStream stream;

    public DiskTempFile(String tempdir) throws IOException {
        file = File.createTempFile("NanoHTTPD-", "", new File(tempdir));
        stream = new FileOutputStream(file);
    }

    @Override
    public void delete() {
        // The stream is closed before the file is deleted, and a failure to close does not prevent
        // the deletion.
        try {
            stream.close();
        } catch (IOException ignored) {
        }
        file.delete();
    }

    @Override
    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }
}
