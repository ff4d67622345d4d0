/*
 * Accepts loopback connections on a daemon thread and runs each client on its own thread, reading
 * framed JSON messages and answering through LiveApi. clients holds only logged-in sockets and
 * connections holds every open one, so stop closes them all.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat (danmu) server, on a free loopback port. It reads the frames that the
 * stand-in libtcpclient writes (2 header bytes, 4-byte big-endian length, body) whose bodies are
 * the app's JSON messages (msgType 1 login, 2 logout, 3 chat, 4 heartbeat, 6 gift), answers the
 * login with 2000901, fans chat and gift messages out to the room, pushes the room's online count
 * (msgType 5) and announcement (msgType 7), and refuses with the codes the client knows:
 * 5000900 before login, 5000902 for a frame it can't read, 5000904 for a muted user.
 * Start: ChatServer.start(liveServer); stop().
 */
public class ChatServer {
    private static final byte[] HEADER = {(byte) 0xc0, 0};

    private final ServerSocket server;
    private final LiveApi api;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final List<Client> connections = new CopyOnWriteArrayList<>();

    private ChatServer(LiveApi api) throws IOException {
        this.api = api;
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "chat-server");
        accept.setDaemon(true);
        accept.start();
    }

    public static ChatServer start(LiveServer live) throws IOException {
        return new ChatServer(live.api);
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Client c : connections) {
            c.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Client c = new Client(server.accept());
                connections.add(c);
                Thread t = new Thread(c::run, "chat-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void broadcast(int roomId, JsonObject data) {
        for (Client c : clients) {
            if (c.roomId == roomId) {
                c.send(2000900, data);
            }
        }
    }

    private void roomChanged(int roomId) {
        int here = 0;
        for (Client c : clients) {
            here += c.roomId == roomId ? 1 : 0;
        }
        api.setChatOnline(roomId, here);
        broadcast(roomId, LiveApi.obj("msgType", 5, "roomId", roomId, "onlineNum", api.onlineCount(roomId)));
    }

    private final class Client {
        final Socket socket;
        final DataOutputStream out;
        int roomId = Integer.MIN_VALUE;
        JsonObject login;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new DataOutputStream(socket.getOutputStream());
        }

        void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    // The two header bytes are skipped unchecked; only the length and the body are
                    // used.
                    in.readFully(new byte[2]);
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    JsonObject msg;
                    try {
                        msg = JsonParser.parseString(new String(body, StandardCharsets.UTF_8).trim()).getAsJsonObject();
                        LiveApi.i(msg, "msgType");
                    } catch (RuntimeException e) {
                        send(5000902, null);
                        continue;
                    }
                    if (!handle(msg)) {
                        break;
                    }
                }
            } catch (IOException e) {
                // the client went away
            }
            leave();
            close();
            connections.remove(this);
        }

        /** False once the client logs out. */
        private boolean handle(JsonObject msg) {
            int type = LiveApi.i(msg, "msgType");
            if (type == 1) {
                leave();
                login = msg;
                roomId = LiveApi.i(msg, "roomId", 0);
                clients.add(this);
                send(2000901, null);
                broadcast(roomId, fields(1));
                roomChanged(roomId);
                JsonElement notice = api.announcement(roomId);
                if (notice != null) {
                    JsonObject data = notice.deepCopy().getAsJsonObject();
                    data.addProperty("msgType", 7);
                    data.addProperty("roomId", roomId);
                    send(2000900, data);
                }
                return true;
            }
            if (login == null) {
                send(5000900, null);
                return true;
            }
            switch (type) {
                case 2:
                    return false;
                case 3:
                    if (api.isMuted(LiveApi.i(login, "uid", 0))) {
                        send(5000904, null);
                    } else {
                        JsonObject chat = fields(3);
                        chat.addProperty("content", LiveApi.str(msg, "content", ""));
                        broadcast(roomId, chat);
                    }
                    return true;
                case 6:
                    JsonObject gift = fields(6);
                    int giftId = LiveApi.i(msg, "giftId", 0);
                    int num = LiveApi.i(msg, "giftNum", 0);
                    JsonObject g = api.gift(giftId);
                    gift.addProperty("giftId", giftId);
                    gift.addProperty("giftNum", num);
                    // The cost is giftNum times the gift's gold price, so 3 of a 10-gold gift
                    // gives 30; an unknown gift gives 0.
                    gift.addProperty("giftCost", g == null ? 0 : num * LiveApi.i(g, "goldPrice", 0));
                    broadcast(roomId, gift);
                    return true;
                default:
                    return true;
            }
        }

        private JsonObject fields(int msgType) {
            JsonObject data = LiveApi.obj("msgType", msgType);
            for (String k : new String[] {"liveId", "sid", "uid", "roomId", "uuid", "userType", "nickname"}) {
                if (login.has(k)) {
                    data.add(k, login.get(k));
                }
            }
            return data;
        }

        private void leave() {
            // A re-login and a disconnect both call this. clients.remove is true only the first
            // time, so the leave notice and the new online count go out once.
            if (login != null && clients.remove(this)) {
                broadcast(roomId, fields(2));
                roomChanged(roomId);
            }
            login = null;
            roomId = Integer.MIN_VALUE;
        }

        /**
         * Synchronized because broadcasts from other clients' threads write to this socket too. A
         * failed write closes the socket, which ends this client's read loop.
         */
        synchronized void send(int statusCode, JsonObject data) {
            JsonObject frame = LiveApi.obj("statusCode", String.valueOf(statusCode));
            if (data != null) {
                frame.add("data", data);
            }
            byte[] body = frame.toString().getBytes(StandardCharsets.UTF_8);
            try {
                out.write(HEADER);
                out.writeInt(body.length);
                out.write(body);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }
}
