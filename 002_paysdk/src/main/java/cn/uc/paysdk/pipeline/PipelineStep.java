/*
 * One link in the pipeline; implementations change or consume the entry in place.
 */
package cn.uc.paysdk.pipeline;

/**
 * 日志处理链中的一步
 */
public interface PipelineStep {

    void handle(LogSource source, LogEntry entry);
}
