/*
 * Drives the Client activity under Robolectric, with EngineCalls shadowing NativeInterface so that
 * every engine callback arrives as a string in EngineCalls.calls. The tests cover image picking
 * (dialog, library, crop and camera), notices fired through AlarmManager, volume and ringer
 * changes, and push broadcasts. setUp clears the shared call list and points the NeoXRoot
 * preference at files/neox, so picked-image paths can be checked under that root. The helpers have
 * to run in order: pick shows the dialog, click presses a button and idles the main looper, and
 * answer replies to the oldest activity the client has started.
 */
package com.netease.h43;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import com.netease.pushclient.PushClientReceiver;
import com.soundcloud.android.crop.Crop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.netease.neox", "com.netease.h43"}, shadows = EngineCalls.class)
public class ClientTest {
    private ActivityController<Client> controller;
    private Client client;
    private File root;

    @Before
    public void setUp() throws Exception {
        // The list is static and shared by every test, so it must be cleared first, or checks such
        // as calls.get(0) would see calls left over from an earlier test.
        EngineCalls.calls.clear();
        controller = Robolectric.buildActivity(Client.class).setup();
        client = controller.get();
        root = new File(client.getFilesDir(), "neox");
        // The pick test expects files under this root, so Client has to read the preference when
        // it picks, since the value is only written after setup.
        client.getSharedPreferences("neox_config", 0).edit().putString("NeoXRoot", root.getPath()).commit();
    }

    @Test
    public void start() {
        assertFalse(client.isFinishing());
        // Runs the whole lifecycle down to destroy, so any exception thrown while tearing down
        // fails the test.
        controller.pause().stop().destroy();
    }

    // With arguments 10, 10, 40, 20, the assertions below expect a small image 10 wide and a big
    // one 40 by 20; the idle runs posted work so the dialog is showing before it is read.
    private AlertDialog pick() {
        assertTrue(client.pickImage(10, 10, 40, 20));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent answer(int resultCode, Intent data) {
        // getNextStartedActivity removes the request from the queue, so each answer consumes one
        // started activity and the next call replies to the one after it.
        Intent request = shadowOf(client).getNextStartedActivity();
        shadowOf(client).receiveResult(request, resultCode, data);
        return request;
    }

    @Test
    public void pickFromLibraryWritesSmallAndBigPngs() throws Exception {
        AlertDialog dialog = pick();
        assertEquals(client.getString(R.string.neox_pick_image), shadowOf(dialog).getTitle().toString());
        assertEquals("Camera", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Library", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEUTRAL);

        Uri picked = Uri.parse("content://media/external/images/1");
        answer(Activity.RESULT_OK, new Intent().setData(picked));
        // peek rather than get, so the crop request stays queued for the next answer call.
        Intent crop = shadowOf(client).peekNextStartedActivity();
        assertEquals(picked, crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 300 by 200 PNG where the crop output is expected, so Client scales its two
        // images from this file.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        // The recorded line reads "pick code small big" and is split on spaces, which only works
        // while the paths contain no spaces.
        String[] result = EngineCalls.calls.get(0).split(" ");
        assertEquals("pick", result[0]);
        assertEquals(String.valueOf(ImagePicker.PICK_OK), result[1]);
        assertTrue(result[2].startsWith(new File(root, "res/picked_img").getPath()));
        // From the 300 by 200 source, the small file comes out 10 wide and the big one 40 by 20,
        // matching the pickImage arguments.
        assertEquals(10, ImageIO.read(new File(result[2])).getWidth());
        assertEquals(40, ImageIO.read(new File(result[3])).getWidth());
        assertEquals(20, ImageIO.read(new File(result[3])).getHeight());
    }

    @Test
    public void cancelAndCameraWithoutFileReportFailures() {
        click(pick(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("pick " + ImagePicker.PICK_CANCEL + " null null", EngineCalls.calls.get(0));

        // A camera reply with null data and no file written reports PICK_FAIL, recorded at index 1
        // because the cancel took index 0.
        click(pick(), DialogInterface.BUTTON_POSITIVE);
        Intent capture = answer(Activity.RESULT_OK, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("pick " + ImagePicker.PICK_FAIL + " null null", EngineCalls.calls.get(1));
    }

    // Sends the next scheduled alarm's PendingIntent directly, then checks for notification 7, the
    // id that scheduleNotice was given.
    private boolean fireNoticeAlarm() throws Exception {
        AlarmManager alarms = (AlarmManager) client.getSystemService(Activity.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notices = (NotificationManager) client.getSystemService(Activity.NOTIFICATION_SERVICE);
        return shadowOf(notices).getNotification(7) != null;
    }

    @Test
    public void scheduledNoticeShowsUnlessCancelledAfterIt() throws Exception {
        client.scheduleNotice(7, "come back", System.currentTimeMillis() + 60000);
        assertTrue(fireNoticeAlarm());

        client.cancelAllNotices();
        // Scheduling right after cancelAllNotices still shows the notice, so a cancel holds back
        // only notices scheduled before it.
        client.scheduleNotice(7, "same time", System.currentTimeMillis() + 60000);
        assertTrue(fireNoticeAlarm());

        client.scheduleNotice(7, "stale", System.currentTimeMillis() + 60000);
        // Moves the clock on 5 ms so that the cancel is strictly later than the scheduling, unlike
        // the same-millisecond case above.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5));
        client.cancelAllNotices();
        assertFalse(fireNoticeAlarm());
    }

    @Test
    public void volumeSilenceAndRingerModeReachTheEngine() {
        AudioManager audio = (AudioManager) client.getSystemService(Activity.AUDIO_SERVICE);
        // 5 is not silent, so nothing is recorded; 0 gives "silent 1", 3 gives "silent 0", and 4
        // gives nothing, so only changes in silence reach the engine.
        for (int volume : new int[] {5, 0, 3, 4}) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            // Each volume change is followed by a Settings.System change notice and an idle, so an
            // observer on that URI runs and reads the new volume.
            client.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        client.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[silent 1, silent 0, ringer 1]", EngineCalls.calls.toString());

        // After destroy the ringer broadcast reaches no receiver, so the count stays at 3.
        controller.destroy();
        client.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, EngineCalls.calls.size());
    }

    @Test
    public void pushDeviceIdAndNotifyMessage() {
        // Both broadcasts name the app package; the device id becomes "push dev-42", while the
        // notify message becomes a notification and not an engine call.
        client.sendBroadcast(new Intent(PushClientReceiver.ACTION_NEW_DEVID).setPackage(client.getPackageName()).putExtra("devid", "dev-42"));
        client.sendBroadcast(new Intent(PushClientReceiver.ACTION_NOTIFY_MESSAGE).setPackage(client.getPackageName())
                .putExtra("title", "Event").putExtra("msg", "Starts now"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[push dev-42]", EngineCalls.calls.toString());
        NotificationManager notices = (NotificationManager) client.getSystemService(Activity.NOTIFICATION_SERVICE);
        // "android.text" is the key Notification uses for its body text.
        assertEquals("Starts now", shadowOf(notices).getAllNotifications().get(0).extras.getString("android.text"));
    }
}
