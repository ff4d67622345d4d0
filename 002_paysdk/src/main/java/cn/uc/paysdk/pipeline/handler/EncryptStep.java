/*
 * Fills the payload and then encrypts it, in that order; both collaborators are null until set
 * through BuilderStep.
 */
package cn.uc.paysdk.pipeline.handler;

import cn.uc.paysdk.pipeline.LogEntry;
import cn.uc.paysdk.pipeline.LogSource;
import cn.uc.paysdk.pipeline.PipelineStep;

/**
 * 取出上报数据并加密
 */
public class EncryptStep implements PipelineStep {

    protected CryptoStep crypto;
    protected PayloadStep payload;

    @Override
    public void handle(LogSource source, LogEntry entry) {
        payload.handle(source, entry);
        crypto.handle(source, entry);
    }
}
