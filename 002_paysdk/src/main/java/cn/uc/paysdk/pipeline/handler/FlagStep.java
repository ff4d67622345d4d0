/*
 * Sets the entry's encrypted flag to a value fixed at construction, without checking whether
 * CryptoStep ran.
 */
package cn.uc.paysdk.pipeline.handler;

import cn.uc.paysdk.pipeline.LogEntry;
import cn.uc.paysdk.pipeline.LogSource;
import cn.uc.paysdk.pipeline.PipelineStep;

/**
 * 标记上报数据是否已加密
 */
public class FlagStep implements PipelineStep {

    private final boolean encrypted;

    public FlagStep(boolean encrypted) {
        this.encrypted = encrypted;
    }

    @Override
    public void handle(LogSource source, LogEntry entry) {
        entry.setEncrypted(encrypted);
    }
}
