package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

/**
 * Stand-in for the live service's HTTP hosts (api, log, account, push report), on a free loopback
 * port. API posts under /api/client/vN/Controller/method carry the app's envelope {id, client,
 * data} (gzip and the stand-in M9, see M9) and get {state:{code,msg}, data, tag} back the same way;
 * the account service's posts (path ending in the method) answer {state:{code:1}, data}; the log
 * reports and crash reports are taken, kept (logs) and answered, the push reports decoded and kept (swanReports). The login pages are plain forms over the JS bridge; the anchor centre's lesson and agreement pages (*.client) plain pages with a title.
 * The billing server's notice of a paid order (POST /pay.notify: cp_order_id, order_amount, attach_info) adds its gold.
 * A path ending in .apk is a download of the app's newer version (the data's upgradeConfig names it).
 * Start: LiveServer.start(dataFile) (LiveServer.DEFAULT_DATA is the stand-in's own data), or
 * java standin.server.LiveServer [dataFile], which also starts the ChatServer.
 */
public class LiveServer {
    public static final File DEFAULT_DATA = new File("stubs/data/live-data.json");

    private final HttpServer http;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "live-server");
        t.setDaemon(true);
        return t;
    });
    volatile LiveApi api;
    /** the account service's key pair: the app encrypts passwords with the public half (securityKey) */
    private final KeyPair passwordKey;
    /** The data's pictures (the data's "img/..." urls), beside the data file. */
    private volatile File pictures;

    private LiveServer(File data) throws IOException {
        load(data);
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            passwordKey = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(workers);
        http.start();
    }

    public static LiveServer start(File data) throws IOException {
        return new LiveServer(data);
    }

    /**
     * Serves the data of the file from now on, as the service whose data changed: its state (users'
     * login tickets, balances, follows) starts anew from the file. A chat server started before keeps the earlier data.
     */
    public void load(File data) throws IOException {
        api = new LiveApi(data);
        pictures = new File(data.getAbsoluteFile().getParentFile(), "img");
    }

    public String host() {
        return http.getAddress().getAddress().getHostAddress();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The service's state (users, balances, follows), as its API methods answer it. */
    public LiveApi api() {
        return api;
    }

    /** The value of the app's live.server setting for this server and the chat server. */
    public String setting(ChatServer chat) {
        return host() + ":" + port() + ":" + chat.port();
    }

    public void stop() {
        http.stop(0);
        workers.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.contains("/UserLoginApiController/")) {
                reply(ex, "text/html; charset=utf-8", loginPage(path.endsWith("/login")).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".client")) {
                reply(ex, "text/html; charset=utf-8", clientPage(path).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/img/upload/\\d+")) {
                reply(ex, "image/png", api.image(Integer.parseInt(path.substring("/img/upload/".length()))));
            } else if (path.startsWith("/img/") && !path.contains("/../")) {
                File picture = new File(pictures, path.substring("/img/".length()));
                reply(ex, "image/png", java.nio.file.Files.readAllBytes(picture.toPath()));
            } else if (path.startsWith("/api/client/")) {
                apiCall(ex, path.replaceFirst("^/api/client/v\\d+/", ""), body);
            } else if (path.startsWith("/report/")) {
                reply(ex, "application/json", LiveApi.obj("state", LiveApi.obj("code", LiveApi.OK, "msg", "ok"),
                        "data", LiveApi.obj("success", swanReport(path, body))).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/pay.notify")) {
                Map<String, String> form = new HashMap<>();
                URLEncodedUtils.parse(text(body), StandardCharsets.UTF_8).forEach(p -> form.put(p.getName(), p.getValue()));
                api.payNotify(form.get("cp_order_id"), form.get("attach_info"));
                reply(ex, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".apk")) {
                reply(ex, "application/vnd.android.package-archive", ("stand-in package " + path).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/collect") || path.equals("/upload")) {
                logs.add(path + " " + text(body));
                reply(ex, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else {
                accountCall(ex, path.substring(path.lastIndexOf('/') + 1), body);
            }
        } catch (Exception e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** The stats posts (/collect), crash reports (/upload) and biz logs (LogClientApiController), as "path body". */
    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());

    /** The app's push reports: path, client and data of each, in arrival order. */
    public final List<JsonObject> swanReports = Collections.synchronizedList(new ArrayList<>());

    /** The key the app gives the security guard for its push reports. */
    public static final String SWAN_KEY = "swan-wsg-key";

    /**
     * A push report's body is its envelope XORed with SWAN_KEY, in Base64 (the security guard
     * stand-in); true when it reads and is kept.
     */
    private boolean swanReport(String path, byte[] body) {
        try {
            byte[] b = Base64.getDecoder().decode(text(body).trim());
            byte[] k = SWAN_KEY.getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < b.length; i++) {
                b[i] ^= k[i % k.length];
            }
            JsonObject report = JsonParser.parseString(text(b)).getAsJsonObject();
            report.addProperty("path", path);
            swanReports.add(report);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The data of the app's envelope {id, client, data} in a post (stand-in M9 and gzip undone); {} when it has none. */
    private static JsonObject data(byte[] body) throws IOException {
        byte[] plain = M9.isEncoded(body) ? M9.decode(body) : body;
        JsonElement envelope = JsonParser.parseString(text(isGzip(plain) ? gunzip(plain) : plain));
        JsonElement data = envelope.isJsonObject() ? envelope.getAsJsonObject().get("data") : null;
        return data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    private void apiCall(HttpExchange ex, String method, byte[] body) throws IOException {
        JsonObject resp = new JsonObject();
        try {
            JsonObject data = data(body);
            if (method.startsWith("LogClientApiController/")) {
                logs.add("/" + method + " " + data);
            }
            resp.add("data", api.call(method, data));
            resp.add("state", LiveApi.obj("code", LiveApi.OK, "msg", "ok"));
            resp.addProperty("tag", Integer.toHexString(resp.get("data").toString().hashCode()));
        } catch (LiveApi.ApiError e) {
            resp.add("state", LiveApi.obj("code", e.code, "msg", e.getMessage()));
        } catch (RuntimeException e) {
            resp.add("state", LiveApi.obj("code", 5000000, "msg", "bad request: " + e));
        }
        // the data's picture urls ("img/...") point at this server
        byte[] out = resp.toString().replace("\"img/", "\"http://" + host() + ":" + port() + "/img/").getBytes(StandardCharsets.UTF_8);
        boolean sealed = M9.isEncoded(body);
        out = isGzip(sealed ? M9.decode(body) : body) ? gzip(out) : out;
        reply(ex, "application/octet-stream", sealed ? M9.encode(out) : out);
    }

    private void accountCall(HttpExchange ex, String method, byte[] body) throws IOException {
        JsonObject resp;
        try {
            resp = LiveApi.obj("state", LiveApi.obj("code", 1, "msg", "ok"), "data", account(method, data(body)));
        } catch (LiveApi.ApiError e) {
            resp = LiveApi.obj("state", LiveApi.obj("code", e.code, "msg", e.getMessage()));
        } catch (RuntimeException e) {
            resp = LiveApi.obj("state", LiveApi.obj("code", 5000000, "msg", "bad request: " + e));
        }
        byte[] out = resp.toString().getBytes(StandardCharsets.UTF_8);
        reply(ex, "application/json", M9.isEncoded(body) ? M9.encode(out) : out);
    }

    /** The account service: login by password or ticket, register, SMS code, the password key. */
    private JsonElement account(String method, JsonObject d) {
        switch (method) {
            case "login":
            case "loginAccount":
            case "loginByPassword": {
                JsonObject u = api.findUser(LiveApi.str(d, "name", ""));
                if (u == null || !LiveApi.str(u, "password", "").equals(password(d))) {
                    throw new LiveApi.ApiError(5000011, "wrong name or password");
                }
                return session(u);
            }
            case "register":
            case "registerAccount": {
                String name = LiveApi.str(d, "name", LiveApi.str(d, "nickName", LiveApi.str(d, "mobile", "")));
                if (name.isEmpty() || api.findUser(name) != null || api.findUser(LiveApi.str(d, "mobile", name)) != null) {
                    throw new LiveApi.ApiError(5000012, "account exists");
                }
                return session(api.register(LiveApi.str(d, "nickName", name), LiveApi.str(d, "mobile", ""), password(d)));
            }
            case "securityKey":
                return LiveApi.obj("securityKey", "1|" + Base64.getEncoder().encodeToString(passwordKey.getPublic().getEncoded()));
            case "getCaptcha":
                return LiveApi.obj("captcha", "");
            case "sendSmsCode":
                return LiveApi.obj("mobile", LiveApi.str(d, "mobile", ""));
            case "smsCodeLogin": {
                String mobile = LiveApi.str(d, "mobile", "");
                if (mobile.isEmpty() || !api.smsCode().equals(LiveApi.str(d, "smsCode", ""))) {
                    throw new LiveApi.ApiError(5000013, "wrong sms code");
                }
                JsonObject u = api.findUser(mobile);
                return session(u != null ? u : api.register(mobile, mobile, ""));
            }
            case "loginByTicket":
            case "mobileLogin": {
                JsonObject u = api.findUser(LiveApi.str(d, "account", ""));
                if (u == null || !LiveApi.str(u, "serviceTicket", "").equals(LiveApi.str(d, "ticket", null))) {
                    throw new LiveApi.ApiError(5000014, "ticket expired");
                }
                return session(u);
            }
            case "refreshUserInfo":
            case "getUserInfo": {
                JsonObject u = api.findUser(LiveApi.str(d, "ucid", ""));
                if (u == null) {
                    throw new LiveApi.ApiError(5000001, "no such user");
                }
                return LiveApi.obj("ucid", LiveApi.i(u, "ucid"), "nickName", LiveApi.str(u, "nickName", ""),
                        "avatar", LiveApi.str(u, "avatar", ""), "gender", LiveApi.i(u, "gender", 0));
            }
            default:
                throw new LiveApi.ApiError(5000404, "unknown account call " + method);
        }
    }

    private JsonObject session(JsonObject u) {
        String ticket;
        synchronized (api) {
            ticket = LiveApi.str(u, "serviceTicket", UUID.randomUUID().toString());
            u.addProperty("serviceTicket", ticket);
        }
        return LiveApi.obj("ucid", LiveApi.i(u, "ucid"), "nickName", LiveApi.str(u, "nickName", ""),
                "sid", UUID.randomUUID().toString(), "timeout", 7 * 24 * 3600, "serviceTicket", ticket, "ticket", ticket, "isCheckCaptcha", 0);
    }

    /** The password sent: plain, or the app's "version|base64 RSA" token of "md5part|random|password". */
    private String password(JsonObject d) {
        String sent = LiveApi.str(d, "password", "");
        if (!sent.matches("\\d+\\|.+")) {
            return sent;
        }
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, passwordKey.getPrivate());
            String token = new String(rsa.doFinal(Base64.getMimeDecoder().decode(sent.substring(sent.indexOf('|') + 1))), StandardCharsets.UTF_8);
            return token.split("\\|", 3)[2];
        } catch (GeneralSecurityException | RuntimeException e) {
            return "";
        }
    }

    /** The login page: a form whose button calls the app's JS bridge through prompt(). */
    private static String loginPage(boolean mobile) {
        String call = mobile
                ? "{method:'smsCodeLogin',args:{mobile:v('a'),smsCode:v('b'),callbackId:'login'}}"
                : "{method:'loginAccount',args:{name:v('a'),password:v('b'),loginFrom:'2',encrypt:'0',captcha:'',ex:'',callbackId:'login'}}";
        return "<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width'></head><body>"
                + "<script>function v(id){return document.getElementById(id).value}"
                + "function go(c){c.clz='NineLiveClientJSBridge';prompt(JSON.stringify(c))}</script>"
                + "<input id='a' placeholder='" + (mobile ? "mobile" : "account") + "'><br>"
                + "<input id='b' type='" + (mobile ? "text" : "password") + "' placeholder='" + (mobile ? "sms code" : "password") + "'><br>"
                + (mobile ? "<button onclick=\"go({method:'sendSmsCode',args:{mobile:v('a'),callbackId:'sms'}})\">code</button>" : "")
                + "<button onclick=\"go(" + call + ")\">login</button></body></html>";
    }

    /** The anchor centre's lesson and agreement pages: a plain page with its title. */
    private static String clientPage(String path) {
        String title = path.startsWith("/lesson") ? "Anchor lessons" : "Anchor agreement";
        return "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    private static void reply(HttpExchange ex, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static boolean isGzip(byte[] b) {
        return b.length >= 2 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b;
    }

    private static String text(byte[] b) {
        return new String(b, StandardCharsets.UTF_8);
    }

    static byte[] gunzip(byte[] b) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(b))) {
            return in.readAllBytes();
        }
    }

    static byte[] gzip(byte[] b) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(b);
        }
        return out.toByteArray();
    }

    /** Starts both stand-in servers and prints the live.server setting that points the app at them. */
    public static void main(String[] args) throws Exception {
        LiveServer live = start(args.length > 0 ? new File(args[0]) : DEFAULT_DATA);
        ChatServer chat = ChatServer.start(live);
        System.out.println("-Dlive.server=" + live.setting(chat));
        Thread.currentThread().join();
    }
}
