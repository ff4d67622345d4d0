package cn.brivovia.live.config;

import com.brivovia.swan.enums.SwanMode;

public class AppConfig {

    public static final SwanMode mode = SwanMode.ONLINE;
	/** The push service's app key and secret, the security guard key of its reports, and its log server. */
	public static final long SWAN_APP_KEY = 194;
	public static final String SWAN_APP_SECRET = "brightcast";
	public static final String SWAN_WSG_KEY = "swan-wsg-key";
	public static final String SWAN_LOG_SERVER = "http://swan.live.example";
	public static final Boolean debugMode = false;

	/**
	 * The machine that serves the api, log, account and chat hosts for a run: the system property
	 * "live.server" as host:httpPort:chatPort. Unset, the code's own hosts stay.
	 */
	public static final String SERVER_PROPERTY = "live.server";

	/** The loopback port of the app's wake-up server (business/pullup), where the device's pages ask: the system property "live.pullup", else PULLUP_PORT. */
	public static final String PULLUP_PROPERTY = "live.pullup";
	public static final int PULLUP_PORT = 8090;

	public static int pullupPort() {
		return Integer.getInteger(PULLUP_PROPERTY, PULLUP_PORT);
	}

	private static String[] server() {
		String value = System.getProperty(SERVER_PROPERTY);
		if (value == null || value.length() == 0) {
			return null;
		}
		int chat = value.lastIndexOf(':');
		int http = value.lastIndexOf(':', chat - 1);
		return new String[] {value.substring(0, http), value.substring(http + 1, chat), value.substring(chat + 1)};
	}

	/** The url with its scheme and host pointed at the live.server machine when that is set. */
	public static String url(String url) {
		String[] server = server();
		return server == null ? url : url.replaceFirst("^https?://[^/?#]+", "http://" + server[0] + ":" + server[1]);
	}

	public static String chatHost(String host) {
		String[] server = server();
		return server == null ? host : server[0];
	}

	public static int chatPort(int port) {
		String[] server = server();
		return server == null ? port : Integer.parseInt(server[2]);
	}
}
