/*
 * Strategy for running request work; ConnectionAcceptor passes each accepted connection's
 * SocketHandler to it.
 */
package cn.brivovia.live.business.pullup;

public interface RequestExecutor {

    void execute(Runnable runnable);

}
