/*
 * Writes a constructor-fixed string into the entry's payload, replacing any earlier value;
 * subclasses differ only in the string they pass.
 */
package cn.uc.paysdk.pipeline.handler;

import cn.uc.paysdk.pipeline.LogEntry;
import cn.uc.paysdk.pipeline.LogSource;
import cn.uc.paysdk.pipeline.PipelineStep;

/**
 * 把要上报的数据放入日志
 */
public abstract class PayloadStep implements PipelineStep {

    private final String payload;

    protected PayloadStep(String payload) {
        this.payload = payload;
    }

    @Override
    public void handle(LogSource source, LogEntry entry) {
        entry.setPayload(payload);
    }
}
