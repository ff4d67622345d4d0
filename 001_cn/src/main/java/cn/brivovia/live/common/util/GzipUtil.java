/*
 * Compresses a string's UTF-8 bytes to gzip in memory and expands gzip bytes back into a byte
 * array.
 */
package cn.brivovia.live.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
	public static byte[] gzipCompress(String json) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        GZIPOutputStream gzipOutput = new GZIPOutputStream(out);

        gzipOutput.write(json.getBytes("utf-8"));
        gzipOutput.flush();
        // Closing the gzip stream writes its trailer, so it must happen before out.toByteArray()
        // or the result would be incomplete.
        gzipOutput.close();

        byte[] gzip = out.toByteArray();

        out.close();
        return gzip;
    }
	
	public final static byte[] gzipDecompress(final byte[] content) {
		byte[] buffer = null;
		ByteArrayOutputStream baos = null;
		GZIPInputStream gzipin = null;

		try {
			gzipin = new GZIPInputStream(new ByteArrayInputStream(content));
			// Half the input length is only an initial capacity; the stream grows as needed.
			baos = new ByteArrayOutputStream(content.length / 2);
			byte[] readBuffer = new byte[8192];
			int n;
			while ((n = gzipin.read(readBuffer, 0, readBuffer.length)) != -1) {
				baos.write(readBuffer, 0, n);
			}
			buffer = baos.toByteArray();
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			if (null != gzipin) {
				try {
					gzipin.close();
				} catch (IOException e) {
				}
			}
			if (null != baos) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}
		}

		// Stays null when reading throws IOException, e.g. for input that is not valid gzip.
		return buffer;
	}
}
