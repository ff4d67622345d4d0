/*
 * Runnable that gives one Message to one MessageCallback and then releases its hold on the
 * message. An exception from the handler is logged, not rethrown, so the release still happens.
 * Each task lowers the message's refCount by one, and the task that brings it to zero recycles it.
 */
package cn.brivovia.live.common.browser;

import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.log.Message;

class MessageTask implements Runnable {

    final MessageDispatcher owner;

    final MessageCallback handler;

    final Message message;

    MessageTask(MessageDispatcher dispatcher, MessageCallback mc, Message aMessage) {
        this.owner = dispatcher;
        this.handler = mc;
        this.message = aMessage;
    }

    @Override
    public void run() {
    	try {
    		handler.handleMessage(message);
    	} catch (Exception e) {
    		Logger2.error(e);
    	}
        if (--message.refCount == 0) {
            message.recycle();
        }
    }
}
