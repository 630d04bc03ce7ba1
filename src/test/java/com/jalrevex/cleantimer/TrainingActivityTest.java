/*
 * Runs TrainingActivity on Robolectric's main looper with a 3-second preparation, 5 seconds of
 * work and rest and 2 rounds, moving time forward with idleFor. The first test follows every
 * phase, the sounds played and the screen flag with vibration and keep-screen-on enabled. The
 * second turns both off and checks that leaving the activity stops the count.
 */
package com.jalrevex.cleantimer;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.TextView;


import com.jalrevex.cleantimer.Common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {
    private ActivityController<TrainingActivity> controller;
    private TrainingActivity activity;

    private void start(boolean settingsOn) {
        Context context = RuntimeEnvironment.getApplication();
        // Committed before the activity is built so onCreate and onResume read these values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_preparation_default_time", "3")
                .putBoolean("pref_withVibro", settingsOn)
                .putBoolean("pref_keepScreenOn", settingsOn)
                .commit();
        Intent intent = new Intent(context, TrainingActivity.class)
                .putExtra(Constants.WORK_TIME, 5)
                .putExtra(Constants.REST_TIME, 5)
                .putExtra(Constants.ROUNDS, 2)
                .putExtra(Constants.TRAINING_NAME, "Legs");
        controller = Robolectric.buildActivity(TrainingActivity.class, intent).setup();
        activity = controller.get();
    }

    private String screen() {
        return text(R.id.textPhase) + " " + text(R.id.textRound) + " " + text(R.id.textTime);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void wait(int seconds) {
        // Moves the looper's clock forward and runs every tick due by then, so each second runs
        // one tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private boolean screenHeldOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private Vibrator vibrator() {
        return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void runsPrepareThenWorkAndRestForEachRoundWithSounds() {
        start(true);
        // Reaches into the SoundManager made by onResume for its SoundPool, whose shadow records
        // each playback; no later resume replaces it in this test.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(
                ReflectionHelpers.getField(activity, "mSoundManager"), "soundPool"));
        assertEquals("Legs", text(R.id.textTrainingName));
        assertEquals("Prepare 1/2 0:03", screen());
        assertTrue(screenHeldOn());

        // 3 goes to 2: one tick and no phase change yet.
        wait(1);
        assertEquals("Prepare 1/2 0:02", screen());
        assertTrue(sounds.wasResourcePlayed(R.raw.tick));
        assertFalse(sounds.wasResourcePlayed(R.raw.beep));
        // 2 to 1 ticks again, and 1 to 0 enters Work with a beep and vibration.
        wait(2);
        assertEquals("Work 1/2 0:05", screen());
        assertTrue(sounds.wasResourcePlayed(R.raw.beep));
        assertTrue(shadowOf(vibrator()).isVibrating());
        wait(5);
        assertEquals("Rest 1/2 0:05", screen());
        wait(5);
        assertEquals("Work 2/2 0:05", screen());
        wait(5);
        assertEquals("Rest 2/2 0:05", screen());
        assertFalse(sounds.wasResourcePlayed(R.raw.finish));
        wait(5);
        // The last rest ends in Finished, with the finish sound and the screen flag cleared.
        assertEquals("Finished 2/2 0:00", screen());
        assertTrue(sounds.wasResourcePlayed(R.raw.finish));
        assertFalse(screenHeldOn());

        // Ticks: 2 in preparation (at 2 and 1) plus 3 in each of the four 5-second phases (at 3, 2
        // and 1) = 14. Beeps: one for each change into work or rest, four in all; the last change
        // plays finish instead.
        assertEquals(14, sounds.getResourcePlaybacks(R.raw.tick).size());
        assertEquals(4, sounds.getResourcePlaybacks(R.raw.beep).size());
        assertEquals(1, sounds.getResourcePlaybacks(R.raw.finish).size());
    }

    @Test
    public void settingsOffNeitherVibratesNorHoldsTheScreenAndBackStopsTheCount() {
        start(false);
        assertFalse(screenHeldOn());
        wait(3);
        assertEquals("Work 1/2 0:05", screen());
        assertFalse(shadowOf(vibrator()).isVibrating());

        // Back finishes the activity; pausing removes the pending tick, so ten more seconds change
        // nothing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        wait(10);
        assertEquals("Work 1/2 0:05", screen());
    }
}
