/*
 * Runs a list of steps on the same source and entry in order, so later steps see earlier changes;
 * a step that throws stops the rest.
 */
package cn.uc.paysdk.pipeline.handler;

import cn.uc.paysdk.pipeline.LogEntry;
import cn.uc.paysdk.pipeline.LogSource;
import cn.uc.paysdk.pipeline.PipelineStep;

import java.util.List;

/**
 * 按加入顺序依次执行各步
 */
public class CompositeStep implements PipelineStep {

    /**
     * Held by reference, so SequenceStep can append steps after construction.
     */
    protected final List<PipelineStep> steps;

    public CompositeStep(List<PipelineStep> steps) {
        this.steps = steps;
    }

    @Override
    public void handle(LogSource source, LogEntry entry) {
        for (PipelineStep step : steps) {
            step.handle(source, entry);
        }
    }
}
