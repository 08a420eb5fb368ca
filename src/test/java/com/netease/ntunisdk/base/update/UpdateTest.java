/*
 * Tests the update helpers against LocalServer. CommonUpdater.download writes a file whole or,
 * with resume on, continues from the size saved in the download_cont_info store while that record
 * is recent. UniBaseUpdater.update reports twice on the main looper: first whether the existing
 * dex is valid, then whether an update was done, not needed or failed. A newer server version is
 * downloaded, checked against its md5 and kept; on failure the old file stays.
 */
package com.netease.ntunisdk.base.update;

import static com.netease.ntunisdk.base.update.dex.UniBaseUpdater.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.netease.ntunisdk.base.LocalServer;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.update.common.CommonUpdater;
import com.netease.ntunisdk.base.update.common.UniSp;
import com.netease.ntunisdk.base.update.dex.UniBaseUpdater;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final LocalServer server = new LocalServer();
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    public UpdateTest() throws Exception {
    }

    @Before
    public void setUp() {
        server.startClient();
        SdkMgr.getInst().setPropStr("DEX_UPDATE_URL", server.url("/dex.json"));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void downloadWritesResumesAndReadsVersion() throws Exception {
        server.bodies.put("/file", "0123456789".getBytes());
        File file = new File(dir, "file");
        String path = file.getPath();
        assertTrue(CommonUpdater.download(server.url("/file"), path));
        assertEquals("0123456789", new String(Files.readAllBytes(file.toPath())));

        Files.write(file.toPath(), "012".getBytes());
        // A recent record of 3 bytes already written makes the resumed download ask for bytes=3-,
        // receive 3456789 with status 206 and append it.
        UniSp.setSpLong("download_cont_info", path + "time", System.currentTimeMillis(), true);
        UniSp.setSpLong("download_cont_info", path + "size", 3L, true);
        assertTrue(CommonUpdater.download(server.url("/file"), path, true));
        assertEquals("0123456789", new String(Files.readAllBytes(file.toPath())));
        // After a finished resume, the saved size is reset to 0.
        assertEquals(0L, UniSp.getSpLong("download_cont_info", path + "size", -1L));

        // A record 25 hours old is treated as stale, so the same resume request starts over with
        // bytes=0-.
        UniSp.setSpLong("download_cont_info", path + "time", System.currentTimeMillis() - 25 * 3600 * 1000L, true);
        UniSp.setSpLong("download_cont_info", path + "size", 3L, true);
        CommonUpdater.download(server.url("/file"), path, true);
        assertEquals(Arrays.asList("/file", "/file bytes=3-", "/file bytes=0-"),
                server.log.stream().filter(l -> l.startsWith("/file")).collect(Collectors.toList()));

        // getVersion parses the body as JSON, line break included.
        server.bodies.put("/v", "{\"version\":\n2}".getBytes());
        assertEquals(2, CommonUpdater.getVersion(server.url("/v")).getInt("version"));
    }

    private List<Integer> update(File dex) throws Exception {
        List<Integer> codes = new ArrayList<>();
        // The callback must run on the main looper; await keeps that looper running until both
        // codes arrive.
        UniBaseUpdater.update(dex, code -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            codes.add(code);
        });
        LocalServer.await(() -> codes.size() == 2);
        return codes;
    }

    private void serveDex(int version, byte[] dex, String md5) {
        server.bodies.put("/dex", dex);
        server.bodies.put("/dex.json", String.format("{\"version\":%d,\"url\":\"%s\",\"md5\":\"%s\"}",
                version, server.url("/dex"), md5).getBytes());
    }

    @Test
    public void newerDexIsDownloadedAndKept() throws Exception {
        // The body starts like a dex header, which the validity check accepts, unlike the text
        // broken.
        byte[] dex = "dex\n035 two".getBytes();
        serveDex(2, dex, LocalServer.md5(dex));
        File file = new File(dir, "base.dex");
        assertEquals(Arrays.asList(DEX_INVALID, UPDATE_DONE), update(file));
        assertArrayEquals(dex, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void dexIsKeptOnlyWhenValidAndMatching() throws Exception {
        byte[] dex = "dex\n035 two".getBytes();
        serveDex(2, dex, LocalServer.md5(dex));
        File file = new File(dir, "base.dex");
        update(file);
        // Same version again: the file is valid and nothing is updated.
        assertEquals(Arrays.asList(DEX_VALID, UPDATE_NONE), update(file));

        // Version 3 is announced with the digest of the old body, so the download fails its md5
        // check; the old file remains and no temporary file is left.
        serveDex(3, "dex\n035 three".getBytes(), LocalServer.md5(dex));
        assertEquals(Arrays.asList(DEX_VALID, UPDATE_FAILED), update(file));
        assertArrayEquals(dex, Files.readAllBytes(file.toPath()));
        assertFalse(new File(dir, "base.dex.tmp").exists());

        // A file that is not a dex is fetched again, though its version is the server's.
        serveDex(2, dex, LocalServer.md5(dex));
        Files.write(file.toPath(), "broken".getBytes());
        assertEquals(Arrays.asList(DEX_INVALID, UPDATE_DONE), update(file));

        // With no server the version check fails, but the kept dex still counts as valid.
        server.stop();
        assertEquals(Arrays.asList(DEX_VALID, UPDATE_FAILED), update(file));
    }
}
