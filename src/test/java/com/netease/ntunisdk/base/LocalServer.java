package com.netease.ntunisdk.base;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.h43.Client;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The servers of the UniSDK services for the tests: HTTP on 127.0.0.1, serving the bodies put in
 * it from the Range start, logging each request as "path" or "path range".
 */
public class LocalServer {
    public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String range = ex.getRequestHeaders().getFirst("Range");
            log.add(range == null ? path : path + " " + range);
            byte[] body = bodies.get(path);
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                ex.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
                ex.getResponseBody().write(body, from, body.length - from);
            }
            ex.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts Client, which sets up the channel; the game then sets the feature host here and its id. */
    public Client startClient() {
        Client client = Robolectric.buildActivity(Client.class).setup().get();
        SdkMgr.getInst().setPropStr("FEATURE_URL", url("/feature/"));
        SdkMgr.getInst().setPropStr("JF_GAMEID", "g1");
        return client;
    }

    /** Runs the main looper (its clock too) at least once, until done holds; fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            if (done.getAsBoolean()) return;
            if (i == 1000) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    public static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
