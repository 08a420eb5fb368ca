/*
 * Checks that feature settings are fetched in two rounds, a first one and a cps one, each reading
 * a .md5 digest before the JSON it covers, and then applied as channel properties. LocalServer
 * plays the host and logs each request in order. startClient sets the host and the game id that
 * begin both request paths.
 */
package com.netease.ntunisdk.base;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeatureUpdateTest {
    private static final String FIRST = "/feature/g1.zenvovo_kr.3.1.5.";
    /**
     * The cps round's path extends the first round's path with one more segment.
     */
    private static final String CPS = FIRST + "zenvovo_kr.";
    private final LocalServer server = new LocalServer();

    public FeatureUpdateTest() throws Exception {
    }

    @After
    public void stop() {
        server.stop();
    }

    private void serve(String json, String path, String md5) {
        server.bodies.put(path, json.getBytes(StandardCharsets.UTF_8));
        server.bodies.put(path + ".md5", md5.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String text) throws Exception {
        return LocalServer.md5(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void settingTheGameIdAppliesBothRounds() throws Exception {
        String first = "{\"features\":{\"S\":{\"type\":\"String\",\"value\":\"on\"},\n"
                + "\"I\":{\"type\":\"int\",\"value\":\"7\"},\"B\":{\"type\":\"bool\",\"value\":1}}}\n";
        String cps = "{\"features\":{\"S\":{\"type\":\"String\",\"value\":\"cps\"}}}";
        // The first digest is served in upper case, so the check must ignore case; the cps body
        // then overrides S.
        serve(first, FIRST + "json", md5(first).toUpperCase());
        serve(cps, CPS + "json", md5(cps));
        server.startClient();
        SdkBase channel = SdkMgr.getInst();

        LocalServer.await(() -> "cps".equals(channel.getPropStr("S")));
        // Gives any further request time to arrive, so the log must hold exactly these four.
        Thread.sleep(300);
        assertEquals(Arrays.asList(FIRST + "json.md5", FIRST + "json",
                CPS + "json.md5", CPS + "json"), server.log);
        assertEquals(7, channel.getPropInt("I", 0));
        // A bool feature given as 1 reads back as the int 1.
        assertEquals(1, channel.getPropInt("B", 0));
    }

    @Test
    public void wrongOrMissingPartsApplyNothing() throws Exception {
        server.startClient();
        SdkBase channel = SdkMgr.getInst();
        // Both .md5 requests fail (404): an empty text moves the first round on to the cps round.
        LocalServer.await(() -> server.log.size() == 2);
        String json = "{\"features\":{\"S\":{\"type\":\"String\",\"value\":\"on\"}}}";
        // The flag true marks the cps round here. A digest off by one space, or a matching body
        // with no features, leaves S empty.
        new FeatureUpdate.FeatureCallback(channel, md5(json + " "), true).ProcessResult(json);
        new FeatureUpdate.FeatureCallback(channel, md5("{}"), true).ProcessResult("{}");
        assertEquals("", channel.getPropStr("S"));

        // An empty body or an empty digest in the first round goes on to the cps round only.
        server.log.clear();
        new FeatureUpdate.FeatureCallback(channel, md5(json), false).ProcessResult("");
        // With false, the first round, an empty body or an empty digest requests only the cps
        // .md5. The cps round's own empty digest requests nothing, so two entries are logged.
        new FeatureUpdate.FeatureMd5Callback(channel, server.url("/first.json"), false).ProcessResult("");
        new FeatureUpdate.FeatureMd5Callback(channel, server.url("/cps.json"), true).ProcessResult("");
        Thread.sleep(300);
        assertEquals(Arrays.asList(CPS + "json.md5", CPS + "json.md5"), server.log);
    }
}
