/*
 * Checks the reservations screen and the recording flow. ReserveHelper.reserve stores a
 * reservation with its alarm, and the screen lists reservations, screenshots and recordings.
 * Cancelling removes a reservation, and firing a due recording's alarms sends start and stop
 * broadcasts to the recorder. Two helpers read the database's alarm count and the broadcasts the
 * app has sent.
 */
package com.dorrarix.modules.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.cloud.global.DorraRixApplication;
import com.cloud.host.TvHost;
import com.cloud.player.VideoActivity;
import com.dorrarix.Screens;
import com.dorrarix.common.helpers.ReserveHelper;
import com.dorrarix.modules.reservation.activity.ReservationActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    /**
     * One hour in milliseconds, used for start and end times relative to now.
     */
    private static final long HOUR = 3600 * 1000;
    private TvHost host;

    @Before
    public void startToTheHomeScreen() throws Exception {
        host = TvHost.atHome();
    }

    private int reservations() {
        return DorraRixApplication.getInstance().getDatabase().getAlarmCount();
    }

    @Test
    public void theReservationsAndTheStoragesScreenshotsAreListed() throws Exception {
        // A reservation of channel 101 that starts in one hour and ends an hour later, in epoch
        // milliseconds.
        ReserveHelper.reserve(101, "News 24", "news24", "news24", 2, System.currentTimeMillis() + HOUR, System.currentTimeMillis() + 2 * HOUR);
        File files = new File(Environment.getExternalStorageDirectory(), "ott/2026");
        files.mkdirs();
        // A 100-byte png in ott/2026 under external storage is enough for the screenshots page to
        // list it.
        Files.write(new File(files, "goal.png").toPath(), new byte[100]);

        host.launch(new Intent(host.app, ReservationActivity.class));
        assertTrue(host.texts().contains("News 24"));
        Screens.click(host, "Screenshots");
        // the page counts its files in its corner
        assertTrue(host.texts().containsAll(List.of("goal.png", "1")));
    }

    @Test
    public void aReservationCancelledFromTheListIsGoneAndCountsNoMore() {
        ReserveHelper.reserve(101, "News 24", "news24", "news24", 1, System.currentTimeMillis() + HOUR, -1);
        host.launch(new Intent(host.app, ReservationActivity.class));
        Screens.click(host, "News 24");
        // Cancelling must delete the database row as well as the row in the list.
        Screens.click(host, "Cancel the reservation");
        assertEquals(0, reservations());
        assertTrue(!host.texts().contains("News 24"));
    }

    @Test
    public void aDueRecordingRecordsTheChannelsStreamUntilItsEndAndTheRecordingPlaysFromTheRecordingsPage() throws Exception {
        long now = System.currentTimeMillis();
        // The start is one second in the past and the end two seconds ahead, so the first alarm is
        // due at once and the end follows soon after.
        ReserveHelper.reserve(102, "Musica Viva", "musicaviva", "musicaviva", 3, now - 1000, now + 2000);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        // Robolectric does not fire alarms by time, so the test fires the next scheduled one
        // itself.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        host.settle();
        assertTrue(host.front() instanceof VideoActivity);
        // The first alarm sends exactly one recorder broadcast, with method 5, and the reservation
        // stays counted until its end.
        assertEquals(List.of(5), recorderCalls());
        assertEquals(1, reservations());
        assertTrue(recordUrl(), recordUrl().contains("musicaviva"));

        // The wait reaches 500 ms past the reservation's end, so the second alarm is no longer
        // early.
        Thread.sleep(now + 2500 - System.currentTimeMillis());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        host.settle();
        // The end alarm adds a second broadcast with method 6, removes the reservation and leaves
        // no alarm scheduled.
        assertEquals(List.of(5, 6), recorderCalls());
        assertEquals(0, reservations());
        assertNull(alarms.peekNextScheduledAlarm());

        // the recording is in the ott folder of the storage that the settings chose
        File[] recorded = new File(Environment.getExternalStorageDirectory(), "ott").listFiles();
        // The ott folder holds exactly one file, the recording, whose name starts with the channel
        // name with its space turned into an underscore.
        assertEquals(1, recorded.length);
        assertTrue(recorded[0].getName(), recorded[0].getName().startsWith("Musica_Viva") && recorded[0].length() > 0);
        host.launch(new Intent(host.app, ReservationActivity.class));
        Screens.click(host, "Screenshots");
        // The recording is not a screenshot, so it must be missing from that page and found under
        // Recordings.
        assertTrue(!host.texts().contains(recorded[0].getName()));
        Screens.click(host, "Recordings");
        Screens.click(host, recorded[0].getName());
        assertTrue(host.front() instanceof VideoActivity);
        // The player receives the file's absolute path as its url extra.
        assertEquals(recorded[0].getAbsolutePath(), host.front().getIntent().getStringExtra("url"));
    }

    private List<Integer> recorderCalls() {
        List<Integer> calls = new ArrayList<>();
        // The broadcasts come back in the order they were sent, so the method list keeps their
        // sequence.
        for (Intent broadcast : shadowOf(host.app).getBroadcastIntents()) {
            if ("com.cloud.receiver.record_receiver".equals(broadcast.getAction())) {
                calls.add(broadcast.getIntExtra("method", 0));
            }
        }
        return calls;
    }

    private String recordUrl() {
        for (Intent broadcast : shadowOf(host.app).getBroadcastIntents()) {
            // Only the first broadcast with method 5 is read, whatever its action; when there is
            // none, the empty string makes the caller's contains check fail.
            if (broadcast.getIntExtra("method", 0) == 5) {
                return broadcast.getStringExtra("url");
            }
        }
        return "";
    }
}
