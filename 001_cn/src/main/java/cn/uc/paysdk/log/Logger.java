/*
 * Builds log entries and sends each one through a step made by the handler chain factory. init
 * sets the tag, a source from the debug flag, and the start time that every mark's duration is
 * measured from. Marks use level 5 with type 3 and carry a status; log() sets type 3 only when a
 * code is given.
 */
package cn.uc.paysdk.log;

import android.os.SystemClock;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.pipeline.HandlerChainFactory;
import cn.uc.paysdk.pipeline.LogEntry;
import cn.uc.paysdk.pipeline.LogMeta;
import cn.uc.paysdk.pipeline.LogSource;
import cn.uc.paysdk.pipeline.PipelineStep;

/**
 * SDK 打点和日志: 每条经日志处理链输出到控制台(调试模式)并上报.
 * 打点(init, pay.start, upgrade 等流程的成功、失败、结束)为级别 5 的结果日志.
 */
public class Logger {

    /**
     * These statics are shared by every caller, and init replaces them. Until init runs, the tag
     * is "shell", the source is the default one, and durations count from class load.
     */
    private static final HandlerChainFactory sFactory = new HandlerChainFactory();
    private static LogSource sSource = LogSource.DEFAULT;
    private static String sTag = "shell";
    private static long sStartTime = SystemClock.elapsedRealtime();

    /**
     * 开始一个日志会话: 日志以 name 为标签, 调试模式下输出到控制台, 耗时从此刻算起
     */
    public static synchronized void init(String name) {
        sTag = name;
        sSource = new LogSource(new LogMeta(CommonVars.isDebug(), LogSource.DEFAULT.getMeta().getMode(), null, null));
        sStartTime = SystemClock.elapsedRealtime();
    }

    public static void markSuccess(String id) {
        mark(id, "success", "", 0);
    }

    public static void markFail(String id, String error) {
        mark(id, "fail", error, 0);
    }

    public static void markEnd(String id, int code) {
        mark(id, "end", "", code);
    }

    private static void mark(String id, String status, String message, int code) {
        LogEntry entry = new LogEntry(5, 3, sTag, id, message, null);
        entry.setStatus(status);
        entry.setCode(code);
        // The time elapsed since the last init (or since class load) is attached to each mark.
        entry.setDuration(SystemClock.elapsedRealtime() - sStartTime);
        log(entry);
    }

    /**
     * 级别 1-4 的日志; 带错误码的为结果日志(type 3), 会上报
     */
    public static void log(int level, String subTag, int code, String message) {
        // Code 0 gives type 0; any other code gives type 3.
        LogEntry entry = new LogEntry(level, code == 0 ? 0 : 3, sTag, subTag, message, null);
        entry.setCode(code);
        log(entry);
    }

    /**
     * It is synchronized on the class, like init, so an entry never sees a half-swapped source.
     */
    private static synchronized void log(LogEntry entry) {
        PipelineStep step = sFactory.create(sSource, entry);
        // When the factory returns no step, the entry is dropped.
        if (step != null) {
            step.handle(sSource, entry);
        }
    }
}
