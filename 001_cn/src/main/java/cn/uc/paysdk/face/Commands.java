/*
 * Names the commands an IDispatcher can run.
 */
package cn.uc.paysdk.face;

/**
 * 核心模块提供的功能命令
 */
public enum Commands {
    CheckAndDownload, InitSdk, Pay, ExitSdk
}
