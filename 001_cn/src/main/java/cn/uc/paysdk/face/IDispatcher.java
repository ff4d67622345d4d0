/*
 * Runs one command with its data and activity, and reports through the listener.
 */
package cn.uc.paysdk.face;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.paysdk.face.commons.SDKCallbackListener;

/**
 * 核心模块中执行一个命令的入口
 */
public interface IDispatcher {

    void invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener listener);
}
