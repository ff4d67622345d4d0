package standin.server;

import cn.brivovia.live.config.AppConfig;

import org.junit.rules.ExternalResource;

import java.io.File;

/** A test's stand-in live server on loopback (no chat server), with the app's live.server setting pointed at it. */
public class LiveServerRule extends ExternalResource {
    public LiveServer server;

    /** Starts the server on the given data and points the app's hosts at it. */
    public static LiveServer serve(File data) throws Exception {
        LiveServer server = LiveServer.start(data);
        System.setProperty(AppConfig.SERVER_PROPERTY, server.host() + ":" + server.port() + ":0");
        return server;
    }

    @Override
    protected void before() throws Exception {
        server = serve(LiveServer.DEFAULT_DATA);
    }

    @Override
    protected void after() {
        System.clearProperty(AppConfig.SERVER_PROPERTY);
        server.stop();
    }
}
