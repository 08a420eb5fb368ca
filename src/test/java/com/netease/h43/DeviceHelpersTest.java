/*
 * Checks three device helpers in isolation: root detection from the Build tags, CCMini control
 * answers while it is open and after close, and Dctool applying a JSON config key by key before it
 * starts. Whether Dctool started is read from the log under the tag DcTool, where a start leaves
 * an upload id line.
 */
package com.netease.h43;

import static org.junit.Assert.*;

import android.app.Activity;
import android.util.Log;

import com.netease.unisdk.dctool.unisdkdctool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {

    @Test
    public void rootedOnlyOnTestKeysBuild() {
        // Only the "test-keys" tag counts as rooted, and null tags have to give false rather than
        // throw.
        ShadowBuild.setTags("test-keys");
        assertTrue(OutlawDeviceDetector.isRooted());
        ShadowBuild.setTags("release-keys");
        assertFalse(OutlawDeviceDetector.isRooted());
        ShadowBuild.setTags(null);
        assertFalse(OutlawDeviceDetector.isRooted());
    }

    @Test
    public void ccMiniControlsWhileStartedAndAnswersEmptyWhenClosed() throws Exception {
        CCMini mini = new CCMini(Robolectric.buildActivity(Activity.class).get());
        mini.start();
        assertEquals("1", mini.control("mic", 1));
        assertEquals(1, new org.json.JSONObject(mini.getJsonData()).getInt("mic"));
        mini.close();
        // Once closed, both control and getJsonData answer an empty string.
        assertEquals("", mini.control("mic", 0));
        assertEquals("", mini.getJsonData());
    }

    /**
     * Takes the first INFO line under DcTool that does not start with "DCTOOL" as the upload id; a
     * null result means no start happened.
     */
    private String uploadId() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DcTool"))
            if (item.type == Log.INFO && !item.msg.startsWith("DCTOOL"))
                return item.msg;
        return null;
    }

    @Test
    public void dctoolAppliesEachKeyThenStarts() {
        new Dctool(Robolectric.buildActivity(Activity.class).get()).startDctool(
                "{\"OpenLog\":\"true\",\"ServerPort\":4000,\"ChannelSDKSignIn\":1,\"ChannelSDKPayment\":2,\"url\":\"u\",\"custom\":7}");
        assertEquals(true, unisdkdctool.document.get("OpenLog"));
        assertEquals(4000, unisdkdctool.document.get("ServerPort"));
        assertEquals(true, unisdkdctool.document.get("ChannelSDKSignIn"));
        assertEquals(false, unisdkdctool.document.get("ChannelSDKPayment"));
        assertEquals("u", unisdkdctool.document.get("url"));
        assertEquals("7", unisdkdctool.document.get("custom"));
        assertNotNull(uploadId());
    }

    @Test
    public void dctoolStopsBeforeStartOnBadValue() {
        // A non-numeric ServerPort stops the run: the key applied before it stays, ServerPort is
        // absent, and no upload id is logged.
        new Dctool(Robolectric.buildActivity(Activity.class).get()).startDctool("{\"ProductName\":\"h43\",\"ServerPort\":\"abc\"}");
        assertEquals("h43", unisdkdctool.document.get("ProductName"));
        assertFalse(unisdkdctool.document.containsKey("ServerPort"));
        assertNull(uploadId());
    }
}
