/*
 * Adds to the composite an appendable list, a name stamped on each entry, and an optional source
 * that replaces the caller's for every inner step.
 */
package cn.uc.paysdk.pipeline.handler;

import cn.uc.paysdk.pipeline.LogEntry;
import cn.uc.paysdk.pipeline.LogSource;
import cn.uc.paysdk.pipeline.PipelineStep;

import java.util.ArrayList;

/**
 * 命名的步骤序列: 给日志记上名称, 再在自己的日志源上依次执行各步
 */
public class SequenceStep extends CompositeStep {

    private LogSource source;
    private String name;

    public SequenceStep() {
        super(new ArrayList<PipelineStep>());
    }

    public void add(PipelineStep step) {
        steps.add(step);
    }

    public void setSource(LogSource source) {
        this.source = source;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void handle(LogSource source, LogEntry entry) {
        // Set even when null, which clears a name an outer sequence stamped and so drops
        // ReportStep's payload part.
        entry.setName(name);
        super.handle(this.source != null ? this.source : source, entry);
    }
}
