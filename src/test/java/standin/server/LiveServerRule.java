package standin.server;

import cn.brivovia.live.config.AppConfig;

import org.junit.rules.ExternalResource;

import java.io.File;

/** A test's stand-in live server on loopback (and its chat server, when asked), with the app's live.server setting pointed at it. */
public class LiveServerRule extends ExternalResource {
    public LiveServer server;
    public ChatServer chat;
    private final boolean withChat;
    private final File data;

    public LiveServerRule() {
        this(false);
    }

    public LiveServerRule(boolean withChat) {
        this(withChat, LiveServer.DEFAULT_DATA);
    }

    /** The servers on the given data file. */
    public LiveServerRule(boolean withChat, File data) {
        this.withChat = withChat;
        this.data = data;
    }

    /** Starts the server on the given data and points the app's hosts at it. */
    public static LiveServer serve(File data) throws Exception {
        LiveServer server = LiveServer.start(data);
        System.setProperty(AppConfig.SERVER_PROPERTY, server.host() + ":" + server.port() + ":0");
        return server;
    }

    @Override
    protected void before() throws Exception {
        server = serve(data);
        if (withChat) {
            chat = ChatServer.start(server);
            System.setProperty(AppConfig.SERVER_PROPERTY, server.setting(chat));
        }
    }

    @Override
    protected void after() {
        System.clearProperty(AppConfig.SERVER_PROPERTY);
        if (chat != null) {
            chat.stop();
        }
        server.stop();
    }
}
