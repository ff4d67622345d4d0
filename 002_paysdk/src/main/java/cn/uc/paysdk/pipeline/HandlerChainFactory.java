/*
 * Builds the chain of pipeline steps that will process one log entry, choosing them from the
 * source's LogMeta and the entry's level, mode and type. isAllowed gates every step except the
 * console one through a fixed table. create then hands back whatever it collected as a single
 * step, or null when nothing applies.
 */
package cn.uc.paysdk.pipeline;

import cn.uc.paysdk.pipeline.util.StepNames;
import cn.uc.paysdk.pipeline.handler.BuilderStep;
import cn.uc.paysdk.pipeline.handler.CompositeStep;
import cn.uc.paysdk.pipeline.handler.ConsoleLogHandler;
import cn.uc.paysdk.pipeline.handler.CryptoStep;
import cn.uc.paysdk.pipeline.handler.EncryptStep;
import cn.uc.paysdk.pipeline.handler.FlagStep;
import cn.uc.paysdk.pipeline.handler.PayloadStep;
import cn.uc.paysdk.pipeline.handler.ReportStep;
import cn.uc.paysdk.pipeline.handler.RequestStep;
import cn.uc.paysdk.pipeline.handler.ResponseStep;
import cn.uc.paysdk.pipeline.handler.SequenceStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 链处理生成工厂
 */
public class HandlerChainFactory {

    /**
     * Rows are indexed by level and columns by mode, and a 1 lets the entry's type-specific steps
     * be added.
     */
    private static final int[][] ROUTE_TABLE = {{0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 1, 0, 1, 1},
            {0, 1, 0, 1, 1}, {0, 0, 1, 1, 1}, {0, 0, 0, 0, 0}};

    static boolean isAllowed(final int level, final int mode) {
        // Out-of-range values return false before indexing, so level must be 1 to 5 and mode 0 to
        // 4. For example, level 3 with mode 1 reads row {0,1,0,1,1} and gives true, while level 5
        // with mode 0 gives false.
        if(level <= 0 || level >= 6 || mode < 0 || mode > 4) {
            return false;
        }
        return ROUTE_TABLE[level][mode] == 1;
    }

    public PipelineStep create(final LogSource source, LogEntry entry) {
        PipelineStep step = null;
        LogMeta meta = source.getMeta(); // 工厂拿到元数据
        List<PipelineStep> handlerList = new ArrayList<PipelineStep>();
        // The console handler is added regardless of isAllowed and comes first in the list, so it
        // still runs when the table blocks every other step.
        if (meta.isConsoleEnabled()) {
            handlerList.add(new ConsoleLogHandler());
        }
        if (isAllowed(entry.getLevel(), meta.getMode())) {
            switch (entry.getType()) {
                case 1:
                case 2:
                    String encryptSrc = StepNames.nameOf(entry.getType());
                    PayloadStep payloadStep = null;
                    if(entry.getType() == 2)
                        payloadStep = new RequestStep(meta.getRequestUrl());
                    else if(entry.getType() == 1)
                        payloadStep = new ResponseStep(meta.getResponseBody());

                    // Type 2 wraps the request URL and type 1 the response body. The sequence then
                    // runs encryption, a FlagStep set to true and a report, under the name
                    // StepNames gives for the type.
                    if(null != payloadStep){
                        EncryptStep encryptStep = new BuilderStep()
                                .withCrypto(new CryptoStep(entry.getCryptoKey()))
                                .withPayload(payloadStep);
                        SequenceStep sequenceStep = new SequenceStep();
                        sequenceStep.setSource(LogSource.DEFAULT);
                        sequenceStep.add(encryptStep);
                        sequenceStep.add(new FlagStep(true));
                        sequenceStep.setName(encryptSrc);
                        ReportStep reportStep = new ReportStep();
                        reportStep.setSource(LogSource.DEFAULT);
                        sequenceStep.add(reportStep);
                        handlerList.add(sequenceStep);
                    }

                    break;
                case 3:
                    ReportStep reportStep = new ReportStep();
                    reportStep.setSource(LogSource.DEFAULT);
                    handlerList.add(reportStep);
                    break;
            }
        }

        // The result is null when nothing was added, for example with console off at a blocked
        // level. A single step is returned unwrapped; otherwise all steps go into a CompositeStep
        // in list order.
        if (handlerList.size() == 0) {
            return step;
        }
        if (handlerList.size() == 1) {
            step = handlerList.get(0);
        } else {
            step = new CompositeStep(handlerList);
        }
        return step;
    }
}
