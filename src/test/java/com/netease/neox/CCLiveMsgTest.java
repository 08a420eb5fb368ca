/*
 * Runs PluginCCLive against a local MsgService over real sockets, mixing real sleeps with a
 * shadowed clock that drives the reconnect delays. setUp resets the ZenviVex singleton and points
 * the plugin at the new server; connect registers and subscribes, then waits until the server sees
 * the groups. fetched keeps every batch in got, so its counts span the whole test, and
 * closedForGood proves that no rejoin follows a close.
 */
package com.netease.neox;

import static org.junit.Assert.*;

import com.ZenviVex.ZenviVex;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import msgservice.MsgService;

@RunWith(RobolectricTestRunner.class)
public class CCLiveMsgTest {
    private static final String REGIST = "{\"cmd\":\"regist\",\"info\":{\"uid\":\"u1\"}}";
    private MsgService server;
    private PluginCCLive live = new PluginCCLive();
    private List<String> got = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        Field instance = ZenviVex.class.getDeclaredField("_instance"); // a new channel for each test
        instance.setAccessible(true);
        instance.set(null, null);
        // A new server for each test, stopped again in tearDown.
        server = new MsgService(0, 0).begin();
        // config-http must come before regist so that the plugin connects to this server.
        live.controlMsg("{\"cmd\":\"config-http\",\"address\":\"" + server.httpUrl() + "\"}", 0);
    }

    @After
    public void tearDown() throws Exception {
        server.end();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times 20 ms, about 10 seconds, then fails if the condition still does
        // not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Fetches into got; answers how many fetched messages hold part. */
    private int fetched(String part) {
        String[] msgs = live.fetchMsg();
        // got keeps every batch ever fetched, so a count of 1 means the text has turned up exactly
        // once so far.
        if (msgs != null) got.addAll(Arrays.asList(msgs));
        int n = 0;
        for (String m : got) if (m.contains(part)) n++;
        return n;
    }

    private void connect(String... groups) throws Exception {
        live.controlMsg(REGIST, 3);
        live.controlMsg("{\"cmd\":\"sub\",\"groups\":[\"" + String.join("\",\"", groups) + "\"]}", 4);
        // Waits until exactly one connection holds a subscription set the size of groups.
        await(() -> server.subscriptions().size() == 1 && server.subscriptions().get(0).size() == groups.length);
    }

    /** The connection closes and, the clock past any rejoin delay, stays closed. */
    private void closedForGood() throws Exception {
        await(() -> server.getConnections().isEmpty());
        int received = server.received.size();
        // Moving the shadow clock 20 s passes any rejoin delay; the real sleep lets the background
        // thread act, after which no connection and no new frame may appear.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20));
        Thread.sleep(500);
        assertTrue(server.getConnections().isEmpty());
        assertEquals(received, server.received.size());
    }

    @Test
    public void channel() throws Exception {
        connect("g1");
        // The controlMsg second argument becomes "context", "info" or "groups" move under "data",
        // and regist gains a version field.
        assertEquals(Arrays.asList("{\"context\":3,\"version\":\"1\",\"cmd\":\"regist\",\"data\":{\"uid\":\"u1\"}}",
                "{\"context\":4,\"cmd\":\"sub\",\"data\":{\"groups\":[\"g1\"]}}"), server.received);
        assertEquals(1, server.publish("g1", "hello"));
        await(() -> fetched("hello") == 1);
        // The first message fetched is the regist reply, carrying the same context 3.
        assertEquals("{\"cmd\":\"regist\",\"code\":\"OK\",\"context\":3}", got.get(0));
        live.controlMsg("{\"cmd\":\"close\"}", 5);
        closedForGood();
    }

    @Test
    public void answers() {
        // Well-formed JSON with an unhandled cmd answers -2, non-JSON answers -1, and fetchMsg
        // with nothing queued gives null.
        assertEquals(-2, live.controlMsg("{\"cmd\":\"join\"}", 0));
        assertEquals(-1, live.controlMsg("join", 0));
        assertNull(live.fetchMsg());
    }

    @Test
    public void unsubLeavesGroupsAndCacheKeepsLast100() throws Exception {
        connect("g1");
        // Subscribing g1 and g2 while g1 is held leaves two groups, with no duplicate.
        live.controlMsg("{\"cmd\":\"sub\",\"groups\":[\"g1\",\"g2\"]}", 4); // g1 again
        await(() -> server.subscriptions().get(0).size() == 2);
        live.controlMsg("{\"cmd\":\"unsub\",\"groups\":[\"g1\"]}", 5);
        await(() -> server.subscriptions().get(0).equals(Collections.singleton("g2")));
        for (int i = 0; i < 105; i++) server.publish("g2", "m" + i);
        // Unsubscribing the last group closes the connection.
        live.controlMsg("{\"cmd\":\"unsub\",\"groups\":[\"g2\"]}", 6);
        closedForGood();
        List<String> msgs = Arrays.asList(live.fetchMsg());
        assertEquals(100, msgs.size());
        int last = msgs.indexOf("{\"cmd\":\"unsub\",\"code\":\"OK\",\"context\":6}"); // then DISCONNECT
        assertTrue(last >= 98);
        // Worked example: if last is 98, msgs[97] ends with m104, down to msgs[0] with m7; the
        // cache of 100 has dropped the oldest entries.
        for (int i = 1; i <= last; i++) assertTrue(msgs.get(last - i).endsWith("\"m" + (105 - i) + "\"}"));
    }

    @Test
    public void refusedRegistAndKickClose() throws Exception {
        live.controlMsg("{\"cmd\":\"regist\",\"info\":{}}", 3);
        // A refused regist reports INVALID_INFO and closes without retrying; a later connect on
        // the same plugin still works.
        await(() -> fetched("INVALID_INFO") == 1);
        closedForGood();
        connect("g1");
        assertEquals(1, server.kick());
        await(() -> server.getConnections().isEmpty());
        await(() -> fetched("kick") == 1);
    }

    @Test
    public void noServerNotifies() throws Exception {
        connect("g1");
        server.end();
        // Each retry waits on the shadowed clock, so every pass moves it 10 s.
        for (int i = 0; i < 500 && fetched("CONNECT_FAIL") == 0; i++) { // each try waits on the clock
            ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
            Thread.sleep(20);
        }
        await(() -> fetched("CONNECT_FAIL") == 1);
        // Six RECONNECT notices come before the single CONNECT_FAIL; got[0] is the regist reply,
        // so DISCONNECT comes next.
        assertEquals(6, fetched("RECONNECT"));
        assertTrue(got.get(1).contains("DISCONNECT") && got.get(2).contains("RECONNECT"));
    }
}
