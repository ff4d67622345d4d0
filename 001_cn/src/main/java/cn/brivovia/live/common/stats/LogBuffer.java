/*
 * Holds one in-memory byte buffer for StatsStore, with a UTF-8 writer created lazily over it.
 * Lines written through the writer reach the bytes only after the writer is flushed, which is why
 * flushAll flushes the writer before it reads and resets the bytes.
 */
package cn.brivovia.live.common.stats;

import cn.brivovia.live.common.log.Logger2;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

class LogBuffer {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private BufferedWriter writer = null;

    LogBuffer() {
    }

    final BufferedWriter getWriter() {
        // The writer is created once and reused, so after the bytes are reset it still points at
        // the same, now empty, buffer.
        if (this.writer == null) {
            try {
                this.writer = new BufferedWriter(new OutputStreamWriter(this.bytes, "utf-8"));
            } catch (UnsupportedEncodingException ex) {
                Logger2.error(ex);
            }
        }
        return this.writer;
    }
}
