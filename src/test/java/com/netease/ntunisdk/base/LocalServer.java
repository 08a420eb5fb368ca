package com.netease.ntunisdk.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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

    /** Sets up the channel as the app does, with its feature host here. */
    public SdkBase setUpChannel(Context context) {
        SdkBase channel = new TestChannel(context);
        channel.setPropStr("FEATURE_URL", url("/feature/"));
        channel.setPropStr("JF_GAMEID", "g1");
        SdkMgr.setInst(channel);
        return channel;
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

    /** A channel with nothing behind it, channel "c", SDK version "1.0". */
    static class TestChannel extends SdkBase {
        TestChannel(Context ctx) { super(ctx); }
        public String getChannel() { return "c"; }
        public String getSDKVersion() { return "1.0"; }
        public void init(OnFinishInitListener l) {}
        public void login() {}
        public void logout() {}
        public void checkOrder(OrderInfo o) {}
        public void share(ShareInfo s) {}
        public boolean openExitView() { return false; }
        public void openManager() {}
        public void showConversation() {}
        public void extendFunc(String a) {}
        public void trackCustomEvent(String n, String d) {}
        public void upLoadUserInfo() {}
        public boolean isBinded(String a) { return false; }
        public int getAuthType() { return 0; }
        public String getAuthTypeName() { return ""; }
        public String getLoginUid() { return ""; }
        public String getLoginSession() { return ""; }
        public String getUniSDKVersion() { return ""; }
        public void sdkOnStart() {}
        public void sdkOnResume() {}
        public void sdkOnPause() {}
        public void sdkOnRestart() {}
        public void sdkOnStop() {}
        public void sdkOnActivityResult(int r, int c, Intent d) {}
        public void sdkOnNewIntent(Intent i) {}
        public void sdkOnRequestPermissionsResult(int r, String[] p, int[] g) {}
    }
}
