/*
 * Drives ProtocolManager against a LocalServer that serves the protocol JSON at PROTOCOL_URL, and
 * records each code it passes to the channel's protocol listener. In these cases, accepting
 * reports 1 and dismisses the dialog, and a uid that already accepted or a protocol with empty
 * text reports 3 without a dialog. Rejecting reports 2 and kills the process. A forced show is not
 * repeated while its dialog is showing, and a configuration change rebuilds the dialog's views in
 * place.
 */
package com.netease.ntunisdk.base.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.h43.R;
import com.netease.ntunisdk.base.LocalServer;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ProtocolManagerTest {
    /**
     * The text holds an HTML link, which the dialog shows as a URLSpan; every text is given here,
     * so the dialog uses the JSON ones.
     */
    private static final String PROTOCOL = "{\"version\":\"2\",\"text\":\"Read <a href='http://127.0.0.1/t'>terms</a>\","
            + "\"title\":\"T\",\"confirm\":\"OK\",\"accept\":\"Yes\",\"reject\":\"No\"}";
    private final LocalServer server = new LocalServer();
    private final List<Integer> codes = new ArrayList<>();
    private ProtocolManager manager;

    public ProtocolManagerTest() throws Exception {
    }

    @Before
    public void setUp() {
        Activity activity = server.startClient();
        SdkBase channel = SdkMgr.getInst();
        channel.setPropStr("PROTOCOL_URL", server.url("/protocol"));
        // Each listener call appends its code, so assertions compare the whole sequence.
        channel.setProtocolListener(codes::add);
        manager = new ProtocolManager(activity);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Counts the shown dialogs first, so the wait ends only when a new one appears, then returns
     * the latest.
     */
    private Dialog show(String uid, boolean force) throws Exception {
        int shown = ShadowDialog.getShownDialogs().size();
        manager.showProtocol(uid, force);
        LocalServer.await(() -> ShadowDialog.getShownDialogs().size() > shown);
        return ShadowDialog.getLatestDialog();
    }

    private static TextView view(Dialog dialog, int id) {
        return (TextView) dialog.findViewById(id);
    }

    @Test
    public void acceptedProtocolIsNotShownAgainForThatUid() throws Exception {
        server.bodies.put("/protocol", PROTOCOL.getBytes());
        Dialog dialog = show("u1", false);
        assertEquals("T", view(dialog, R.id.unisdk_protocol_title_tv).getText().toString());
        Spanned text = (Spanned) view(dialog, R.id.unisdk_protocol_tv).getText();
        assertEquals("Read terms", text.toString());
        assertEquals("http://127.0.0.1/t", text.getSpans(0, text.length(), URLSpan.class)[0].getURL());
        assertEquals("Yes", view(dialog, R.id.unisdk_protocol_accept_btn).getText().toString());
        assertEquals("No", view(dialog, R.id.unisdk_protocol_reject_btn).getText().toString());

        view(dialog, R.id.unisdk_protocol_accept_btn).performClick();
        // Same uid after accepting: the manager answers 3 and shows no second dialog.
        manager.showProtocol("u1", false);
        LocalServer.await(() -> codes.size() == 2);
        assertEquals(Arrays.asList(1, 3), codes);
        assertFalse(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void forceShowsOnceAndResumesAndRejectEndsTheApp() throws Exception {
        // An empty reject text counts as missing.
        server.bodies.put("/protocol", PROTOCOL.replace("\"reject\":\"No\"", "\"reject\":\"\"").getBytes());
        Dialog dialog = show("u1", true);
        TextView confirm = view(dialog, R.id.unisdk_protocol_confirm_btn);
        // A forced show displays the confirm button and hides reject.
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals(View.GONE, view(dialog, R.id.unisdk_protocol_reject_btn).getVisibility());
        // One text missing: all four come from the string resources.
        assertEquals("User Agreement", view(dialog, R.id.unisdk_protocol_title_tv).getText().toString());

        manager.showProtocol("u1", true);
        // The second forced call fetches again. The sleep lets its response land, and the last
        // await runs the main looper once more, so a second dialog would already show in the
        // count.
        LocalServer.await(() -> server.log.stream().filter("/protocol"::equals).count() == 2);
        Thread.sleep(200);
        LocalServer.await(() -> true);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        manager.handleOnConfigurationChanged();
        assertTrue(dialog.isShowing());
        // The dialog stays open, but the configuration change inflated fresh views into it.
        assertNotSame(confirm, view(dialog, R.id.unisdk_protocol_confirm_btn));

        dialog.dismiss();
        show("u2", false);
        view(dialog, R.id.unisdk_protocol_reject_btn).performClick();
        // Only code 2 is recorded, so neither the forced show nor the show for u2 answered
        // anything before the reject.
        assertEquals(Arrays.asList(2), codes);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void emptyTextAnswersThree() throws Exception {
        server.bodies.put("/protocol", "{\"version\":\"1\",\"text\":\"\"}".getBytes());
        // With empty text, even a forced show answers 3 and shows nothing.
        manager.showProtocol("u1", true);
        LocalServer.await(() -> codes.size() == 1);
        assertEquals(Arrays.asList(3), codes);
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
