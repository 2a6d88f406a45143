/*
 * Robolectric tests that follow the fake call from the alarm to hang-up. A scheduled alarm starts
 * IncomingCallActivity, answering opens CallReceivedActivity, and declining or ending the call
 * writes exactly one call-log row. Before each test the caller is stored under "name" and "number"
 * in the "JzzFakeCall" preferences. After each test stopTimers cancels the screens' Timers so no
 * background thread outlives it. The helpers ring and answer set up what each screen needs before
 * it is created: a ring volume, media info for the sounds, and a Timer whose ticks the test runs
 * itself.
 */
package com.valrovio.fake.call.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.CallLog;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowKeyguardManager.ShadowKeyguardLock;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.security.Permission;
import java.time.Duration;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The call itself: the alarm, the incoming screen, answer, decline, the in-call screen, the voice. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("JzzFakeCall", Context.MODE_PRIVATE);
    private ActivityController<IncomingCallActivity> ringing;
    private IncomingCallActivity incoming;
    private ActivityController<CallReceivedActivity> call;
    private CallReceivedActivity inCall;
    /**
     * The in-call screen's repeating task, caught by answer's Timer instead of being scheduled.
     * Each run counts one second of call duration.
     */
    private TimerTask tick;
    /**
     * The latest MediaPlayer created, caught through the shadow's create listener. In the tests
     * that use it, this is the voice player.
     */
    private MediaPlayer voice;

    @Before
    public void storeCaller() {
        prefs.edit().putString("name", "Ann").putString("number", "5550100").commit();
    }

    @After
    public void stopTimers() {
        // The ringing screen's Timer is checked for null. Cancelling a Timer a second time has no
        // effect, so tests that already cancelled one still pass here.
        if (incoming != null && incoming.t != null) {
            incoming.t.cancel();
        }
        if (inCall != null) {
            inCall.t.cancel();
        }
    }

    /** Opens the incoming screen with the ring volume up and the default ringtone known to the player. */
    private IncomingCallActivity ring(Intent intent) {
        // The activity is only built here, not created, so the ring volume set next is already in
        // place when its creation decides whether to play.
        ringing = Robolectric.buildActivity(IncomingCallActivity.class, intent);
        ((AudioManager) ringing.get().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Robolectric's player needs MediaInfo for any data source it plays. Registering the
        // default ringtone with a 10000 ms length lets the ringtone prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new MediaInfo(10000, 0));
        incoming = ringing.setup().get();
        return incoming;
    }

    /** Opens the in-call screen with its duration ticks run by the test instead of a Timer thread. */
    private CallReceivedActivity answer(String voicePath) {
        // Registers the voice file the same way, so the in-call screen's player can start on that
        // path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voicePath), new MediaInfo(10000, 0));
        // The listener fires for each new MediaPlayer, so voice holds whichever one was created
        // last.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> voice = player);
        call = Robolectric.buildActivity(CallReceivedActivity.class);
        // The screen's Timer already exists once the activity object is built. It is cancelled
        // before being replaced so its thread does not linger.
        call.get().t.cancel();
        // Only the three-argument schedule is overridden. It just stores the task, so no thread
        // runs and the test decides when a second passes.
        call.get().t = new Timer() {
            @Override
            public void schedule(TimerTask task, long delay, long period) {
                tick = task;
            }
        };
        inCall = call.setup().get();
        return inCall;
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) incoming.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /**
     * Checks that exactly one row went into the call log, with the stored number and cached name.
     * It returns that row so each test can check the call type.
     */
    private InsertStatement onlyCallLogRow(Activity screen) {
        List<InsertStatement> rows = shadowOf(screen.getContentResolver()).getInsertStatements();
        assertEquals(1, rows.size());
        assertEquals(CallLog.Calls.CONTENT_URI, rows.get(0).getUri());
        assertEquals("5550100", rows.get(0).getContentValues().getAsString(CallLog.Calls.NUMBER));
        assertEquals("Ann", rows.get(0).getContentValues().getAsString(CallLog.Calls.CACHED_NAME));
        return rows.get(0);
    }

    /**
     * Covers the whole path: picking 15 seconds and Save schedules the alarm, and firing it and
     * idling the main looper lets the alarm's receiver start the ringing screen.
     */
    @Test
    public void alarmBringsTheRingingScreen() throws Exception {
        prefs.edit().putBoolean("VibrationMode", true).commit();
        SecondActivity form = FormTest.openForm();
        FormTest.type(form, "Ann", "5550100");
        FormTest.click(form, R.id.btn15Sec);
        FormTest.click(form, R.id.btnSave);
        shadowOf((AlarmManager) form.getSystemService(Context.ALARM_SERVICE)).fireAlarm(FormTest.alarmOf(form));
        shadowOf(Looper.getMainLooper()).idle();

        // The ripple animates for ever: with frames run by hand, opening the screen keeps the clock still.
        ShadowChoreographer.setPaused(true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from outside an activity needs FLAG_ACTIVITY_NEW_TASK, so the
        // receiver's start must carry it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ring(started);
        assertEquals("Ann", FormTest.text(incoming, R.id.txt_caller_name));
        assertEquals("5550100", FormTest.text(incoming, R.id.txt_caller_number));
        int flags = incoming.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(incoming.player.isPlaying());
        assertTrue(incoming.player.isLooping());
        // Vibration is not yet on right after setup. The test polls every 10 ms for up to five
        // seconds rather than asserting at once.
        long end = System.currentTimeMillis() + 5000;
        while (!vibrating() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // 800 is the duration in milliseconds that the latest vibrate call asked for.
        assertEquals(800, shadowOf((Vibrator) incoming.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // foundDevice, the view whose click declines, starts invisible. Two seconds of main-looper
        // time later it and its two siblings are all visible.
        assertEquals(View.INVISIBLE, incoming.findViewById(R.id.foundDevice).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int id : new int[] {R.id.foundDevice, R.id.foundDevice1, R.id.foundDevice2}) {
            assertEquals(View.VISIBLE, incoming.findViewById(id).getVisibility());
        }
        // Back is swallowed while ringing, so the screen stays open.
        incoming.onBackPressed();
        assertFalse(incoming.isFinishing());
    }

    /**
     * Built without ring: no ring volume is set and VibrationMode is not stored, so neither the
     * ringtone nor the vibration starts.
     */
    @Test
    public void silentRingVolumeAndNoVibrationMode() {
        incoming = Robolectric.buildActivity(IncomingCallActivity.class).setup().get();

        assertFalse(incoming.player.isPlaying());
        assertFalse(vibrating());
    }

    /**
     * The accept button and a click on the content view both answer. Each pass rings a fresh
     * screen and cancels that screen's Timer before the next pass replaces incoming.
     */
    @Test
    public void acceptButtonAndRippleAnswer() {
        prefs.edit().putBoolean("VibrationMode", true).commit();
        for (int id : new int[] {R.id.button1, R.id.content}) {
            ring(new Intent()).findViewById(id).performClick();

            assertFalse(incoming.player.isPlaying());
            assertTrue(shadowOf((Vibrator) incoming.getSystemService(Context.VIBRATOR_SERVICE)).isCancelled());
            assertEquals(CallReceivedActivity.class.getName(),
                    shadowOf(incoming).getNextStartedActivity().getComponent().getClassName());
            assertTrue(incoming.isFinishing());
            incoming.t.cancel();
        }
    }

    /**
     * Declining calls System.exit. A SecurityManager turns the exit into an exception the test can
     * catch. Its permission checks are emptied so nothing else is blocked, and the previous
     * manager is put back in finally.
     */
    @Test
    public void declineLogsAMissedCallAndEndsTheProcess() {
        ring(new Intent());
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SecurityException exit = assertThrows(SecurityException.class,
                    () -> incoming.findViewById(R.id.foundDevice).performClick());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }

        // These checks pass only if the ringtone stop, the missed-call row and finish all happen
        // before the exit call.
        assertFalse(incoming.player.isPlaying());
        assertEquals(CallLog.Calls.MISSED_TYPE,
                (int) onlyCallLogRow(incoming).getContentValues().getAsInteger(CallLog.Calls.TYPE));
        assertTrue(incoming.isFinishing());
    }

    /**
     * Sixty-one one-second ticks read as "1:01", minutes then two-digit seconds. Idling the looper
     * lets any text update the tick posts reach the view. The speaker button then flips
     * speakerphone on and off.
     */
    @Test
    public void inCallScreenCountsAndSwitchesTheSpeaker() {
        answer("");
        AudioManager audio = (AudioManager) inCall.getSystemService(Context.AUDIO_SERVICE);
        assertEquals("Ann", FormTest.text(inCall, R.id.txt_caller_name));
        assertEquals("5550100", FormTest.text(inCall, R.id.txt_caller_number));

        for (int i = 0; i < 61; i++) {
            tick.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:01", FormTest.text(inCall, R.id.txt_caller_duration));

        inCall.findViewById(R.id.btnSpeaker).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        inCall.findViewById(R.id.btnSpeaker).performClick();
        assertFalse(audio.isSpeakerphoneOn());
    }

    /**
     * Ending the call stops the voice player, writes one incoming-type row for the stored caller
     * and closes the screen.
     */
    @Test
    public void endCallStopsTheVoiceAndLogsTheCall() {
        prefs.edit().putString("selectedVoice", "/voice.3gp").commit();
        answer("/voice.3gp");
        assertTrue(voice.isPlaying());

        inCall.findViewById(R.id.btnStop).performClick();

        assertFalse(voice.isPlaying());
        assertEquals(CallLog.Calls.INCOMING_TYPE,
                (int) onlyCallLogRow(inCall).getContentValues().getAsInteger(CallLog.Calls.TYPE));
        assertTrue(inCall.isFinishing());
    }

    /**
     * Tearing down each screen has to hand back what it took: the wake lock, the ringtone player
     * (END means released), the voice player, the Timer, the audio mode and speakerphone, and the
     * keyguard lock. That lock stays disabled while ringing and is re-enabled once the in-call
     * screen is gone.
     */
    @Test
    public void leavingTheCallScreensGivesBackWhatTheyHeld() {
        ring(new Intent()).findViewById(R.id.button1).performClick();
        ringing.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(incoming.player).getState());
        // kl is static, so the same keyguard lock is checked after both screens are destroyed.
        ShadowKeyguardLock lock = Shadow.extract(IncomingCallActivity.kl);
        assertFalse(lock.isEnabled());

        prefs.edit().putString("selectedVoice", "/voice.3gp").commit();
        answer("/voice.3gp").onBackPressed();
        call.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(voice).getState());
        // The two-argument schedule is not overridden in answer, so it reaches Timer's own check,
        // which throws IllegalStateException once the Timer is cancelled.
        assertThrows(IllegalStateException.class, () -> inCall.t.schedule(tick, 0));
        AudioManager audio = (AudioManager) inCall.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        assertTrue(lock.isEnabled());
    }

    /**
     * Runs from the form's voice button through a real recording to the call. The stored path has
     * to be voice.3gp in the recorder's files directory, and the in-call player has to use that
     * path as its data source.
     */
    @Test
    public void recordedVoicePlaysInTheCall() {
        SecondActivity form = FormTest.openForm();
        FormTest.click(form, R.id.btnVoice);
        RecordedVoiceActivity recorder = Robolectric.buildActivity(RecordedVoiceActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        recorder.findViewById(R.id.btnRecord).performClick();
        assertEquals("Stop", FormTest.text(recorder, R.id.btnRecord));
        recorder.findViewById(R.id.btnRecord).performClick();

        String path = prefs.getString("selectedVoice", null);
        assertEquals(recorder.getFilesDir() + "/voice.3gp", path);
        assertTrue(recorder.isFinishing());
        answer(path);
        assertTrue(voice.isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(voice).getDataSource());
    }
}
