package cn.brivovia.live.business.pullup;

/**
 * Runs each request on its own new daemon thread, with threads numbered from #1 in their names.
 */
public class DaemonThreadExecutor implements RequestExecutor {

    private long requestCount;

    @Override
    public void execute(Runnable code) {
        ++requestCount;
        Thread t = new Thread(code);
        // As daemon threads, these do not keep the JVM running.
        t.setDaemon(true);
        t.setName("NanoHttpd Request Processor (#" + requestCount + ")");
        t.start();
    }
}
