/*
 * Copies a Reader into a Writer, and reads a whole stream as UTF-8 text.
 */
package cn.uc.paysdk.common.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class StreamUtil {

    /**
     * 把输入全部复制到输出
     */
    public static void io(Reader in, Writer out) throws IOException {
        char[] buffer = new char[1024];
        int n;
        // Reads up to 1024 chars at a time until read returns -1, then flushes. Neither stream is
        // closed here, so the caller still owns them.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    /**
     * 以 UTF-8 读出输入的全部文本
     */
    public static String readText(InputStream in) throws IOException {
        StringWriter w = new StringWriter();
        io(new InputStreamReader(in, "UTF-8"), w);
        return w.toString();
    }
}
