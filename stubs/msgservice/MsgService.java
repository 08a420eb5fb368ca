package msgservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the CC message service, a server that is not part of this project. On 127.0.0.1 it
 * serves the HTTP address list that com.ZenviVex.AddressManager reads (any path) and the WebSocket
 * ws://127.0.0.1:port/websocket that CCMsgController speaks to: it answers regist (refusing one with
 * another version or no info), keeps each connection's sub/unsub groups, answers unsub, sends a
 * message to a group's subscribers and can kick. The client's "config-http" points at httpUrl().
 * Run by itself it reads "pub GROUP TEXT" and "kick" lines from standard input.
 */
public class MsgService extends WebSocketServer {
    private static final String VERSION = "1";

    /** Every text received, oldest first. */
    public final List<String> received = new CopyOnWriteArrayList<String>();

    private final HttpServer mHttp;
    private final CountDownLatch mStarted = new CountDownLatch(1);

    public MsgService(int httpPort, int wsPort) throws IOException {
        super(new InetSocketAddress("127.0.0.1", wsPort));
        setReuseAddr(true);
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        mHttp.createContext("/", this::answerAddressList);
    }

    /** Starts both servers and returns once the WebSocket is listening. */
    public MsgService begin() throws InterruptedException {
        start();
        mStarted.await();
        mHttp.start();
        return this;
    }

    /** Stops both servers. */
    public void end() throws InterruptedException {
        mHttp.stop(0);
        stop();
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/v1/serviceip";
    }

    private void answerAddressList(HttpExchange exchange) throws IOException {
        JSONObject data = new JSONObject();
        byte[] body;
        try {
            data.put("addr_list", new JSONArray().put("127.0.0.1:" + getPort()));
            body = new JSONObject().put("code", "OK").put("data", data).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!"/websocket".equals(handshake.getResourceDescriptor())) {
            conn.close(1008, "no such path");
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        received.add(text);
        try {
            handle(conn, new JSONObject(text));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handle(WebSocket conn, JSONObject request) throws JSONException {
        String cmd = request.optString("cmd");
        JSONObject data = request.optJSONObject("data");
        Set<String> groups = conn.getAttachment();
        if (cmd.equals("regist")) {
            boolean valid = VERSION.equals(request.optString("version")) && data != null && data.length() > 0;
            if (valid && groups == null) {
                conn.setAttachment(ConcurrentHashMap.newKeySet());
            }
            answer(conn, request, valid ? "OK" : "INVALID_INFO");
        } else if ((cmd.equals("sub") || cmd.equals("unsub")) && groups != null && data != null) {
            JSONArray list = data.optJSONArray("groups");
            for (int i = 0; list != null && i < list.length(); i++) {
                if (cmd.equals("sub")) {
                    groups.add(list.optString(i));
                } else {
                    groups.remove(list.optString(i));
                }
            }
            if (cmd.equals("unsub")) {
                answer(conn, request, "OK");
            }
        }
    }

    private void answer(WebSocket conn, JSONObject request, String code) throws JSONException {
        conn.send(new JSONObject().put("cmd", request.optString("cmd")).put("code", code)
                .putOpt("context", request.opt("context")).toString());
    }

    /** Sends text to each connection subscribed to group; answers how many got it. */
    public int publish(String group, String text) throws JSONException {
        int count = 0;
        for (WebSocket conn : getConnections()) {
            Set<String> groups = conn.getAttachment();
            if (conn.isOpen() && groups != null && groups.contains(group)) {
                conn.send(new JSONObject().put("cmd", "msg").put("group", group).put("data", text).toString());
                count++;
            }
        }
        return count;
    }

    /** Kicks every registered connection; answers how many. */
    public int kick() {
        int count = 0;
        for (WebSocket conn : getConnections()) {
            if (conn.isOpen() && conn.getAttachment() != null) {
                conn.send("{\"cmd\":\"kick\"}");
                count++;
            }
        }
        return count;
    }

    /** The groups each registered connection is subscribed to. */
    public List<Set<String>> subscriptions() {
        List<Set<String>> list = new CopyOnWriteArrayList<Set<String>>();
        for (WebSocket conn : getConnections()) {
            if (conn.getAttachment() != null) {
                list.add(conn.getAttachment());
            }
        }
        return list;
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        e.printStackTrace();
    }

    /** Arguments: [httpPort [wsPort]], 0 (the default) for any free port. */
    public static void main(String[] args) throws Exception {
        MsgService service = new MsgService(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Integer.parseInt(args[1]) : 0).begin();
        System.out.println("config-http address: " + service.httpUrl());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            if (words[0].equals("pub") && words.length == 3) {
                System.out.println("sent to " + service.publish(words[1], words[2]));
            } else if (words[0].equals("kick")) {
                System.out.println("kicked " + service.kick());
            }
        }
        service.end();
    }
}
