package com.netease.ntunisdk.base;

import static org.junit.Assert.assertEquals;

import com.netease.ntunisdk.base.utils.NetUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureUpdateTest {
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
    public void settingUpTheChannelAppliesBothRounds() throws Exception {
        String first = "{\"features\":{\"S\":{\"type\":\"String\",\"value\":\"on\"},\n"
                + "\"I\":{\"type\":\"int\",\"value\":\"7\"},\"B\":{\"type\":\"bool\",\"value\":1}}}\n";
        String cps = "{\"features\":{\"S\":{\"type\":\"String\",\"value\":\"cps\"}}}";
        serve(first, "/feature/g1.c.1.0.json", md5(first).toUpperCase());
        serve(cps, "/feature/g1.c.1.0.c.json", md5(cps));
        SdkBase channel = server.setUpChannel(RuntimeEnvironment.getApplication());

        LocalServer.await(() -> "cps".equals(channel.getPropStr("S")));
        Thread.sleep(300);
        assertEquals(Arrays.asList("/feature/g1.c.1.0.json.md5", "/feature/g1.c.1.0.json",
                "/feature/g1.c.1.0.c.json.md5", "/feature/g1.c.1.0.c.json"), server.log);
        assertEquals(7, channel.getPropInt("I", 0));
        assertEquals(1, channel.getPropInt("B", 0));
    }

    @Test
    public void wrongOrMissingPartsApplyNothing() throws Exception {
        SdkBase channel = server.setUpChannel(RuntimeEnvironment.getApplication());
        LocalServer.await(() -> server.log.size() == 2);
        String json = "{\"features\":{\"S\":{\"type\":\"String\",\"value\":\"on\"}}}";
        new FeatureUpdate.FeatureCallback(channel, md5(json + " "), true).ProcessResult(json);
        new FeatureUpdate.FeatureCallback(channel, md5("{}"), true).ProcessResult("{}");
        assertEquals("", channel.getPropStr("S"));

        // An empty body or an empty digest in the first round goes on to the cps round only.
        server.log.clear();
        new FeatureUpdate.FeatureCallback(channel, md5(json), false).ProcessResult("");
        new FeatureUpdate.FeatureMd5Callback(channel, server.url("/first.json"), false).ProcessResult("");
        new FeatureUpdate.FeatureMd5Callback(channel, server.url("/cps.json"), true).ProcessResult("");
        Thread.sleep(300);
        assertEquals(Arrays.asList("/feature/g1.c.1.0.c.json.md5", "/feature/g1.c.1.0.c.json.md5"), server.log);

        // A failed request hands on an empty text.
        String[] got = new String[1];
        NetUtil.wgetIncludeNewLine(server.url("/none"), result -> got[0] = result);
        LocalServer.await(() -> got[0] != null);
        assertEquals("", got[0]);
    }
}
