package cn.uc.paysdk.pipeline.handler;

import cn.uc.paysdk.pipeline.PipelineStep;

/**
 * 输出日志的处理步骤
 */
public abstract class LogHandler implements PipelineStep {
}
