/*
 * Pairs a source's fixed metadata with a growing list of report records that ReportStep appends
 * to.
 */
package cn.uc.paysdk.pipeline;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志源: 元数据和待上传的上报记录
 */
public class LogSource {

    /** 上报模式 3: 级别 3 到 5 的日志都上报 */
    public static final LogSource DEFAULT = new LogSource(new LogMeta(false, 3, null, null));

    private final LogMeta meta;
    private final List<String> reports = new ArrayList<String>();

    public LogSource(LogMeta meta) {
        this.meta = meta;
    }

    public LogMeta getMeta() {
        return meta;
    }

    /**
     * Synchronized together with getReports, so records added from several threads are not lost.
     */
    public synchronized void report(String record) {
        reports.add(record);
    }

    public synchronized List<String> getReports() {
        // Returns a copy, so callers can iterate while reports keep arriving.
        return new ArrayList<String>(reports);
    }
}
