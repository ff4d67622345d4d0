/*
 * Turns the entry into one record string and appends it to a log source, preferring a source set
 * on the step over the one passed in.
 */
package cn.uc.paysdk.pipeline.handler;

import cn.uc.paysdk.pipeline.LogEntry;
import cn.uc.paysdk.pipeline.LogSource;
import cn.uc.paysdk.pipeline.PipelineStep;

/**
 * 把日志写成一条上报记录, 放入日志源待上传, 例如
 * "shell_logs_pay.start[level:5][status:fail][code:0][msg:param.amount_empty]"
 */
public class ReportStep implements PipelineStep {

    private LogSource source;

    public void setSource(LogSource source) {
        this.source = source;
    }

    @Override
    public void handle(LogSource source, LogEntry entry) {
        StringBuilder record = new StringBuilder();
        record.append(entry.getTag()).append("_").append(entry.getSubTag())
                .append("[level:").append(entry.getLevel()).append("]")
                .append("[status:").append(entry.getStatus()).append("]")
                .append("[code:").append(entry.getCode()).append("]")
                .append("[msg:").append(entry.getMessage()).append("]");
        // Only a named entry adds the payload part, e.g. name "request" with payload "p" appends
        // "[request:p][encrypted:false]"; the payload is plain text or Base64 depending on whether
        // CryptoStep ran first.
        if (entry.getName() != null) {
            record.append("[").append(entry.getName()).append(":").append(entry.getPayload()).append("]")
                    .append("[encrypted:").append(entry.isEncrypted()).append("]");
        }
        (this.source != null ? this.source : source).report(record.toString());
    }
}
