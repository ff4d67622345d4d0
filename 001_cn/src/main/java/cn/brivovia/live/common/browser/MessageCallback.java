package cn.brivovia.live.common.browser;

import cn.brivovia.live.common.log.Message;

public interface MessageCallback {
    /**
     * Message callback handler.
     *
     * @param message to handle.
     */
    public abstract void handleMessage(Message message);
}
