/*
 * With fresh defaults the printed line reads "work 0:50, rest 0:10, rounds 15, total 15:00", as
 * MainActivityTest expects. Nothing is asserted, so the run passes whatever is shown.
 */
package com.jalrevex.cleantimer;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here: creates, starts and resumes MainActivity and
 * prints what the screen shows. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("work " + text(activity, R.id.textviewWorkTime)
                + ", rest " + text(activity, R.id.textRest)
                + ", rounds " + text(activity, R.id.textRound)
                + ", total " + text(activity, R.id.textTotal));
    }

    /**
     * Returns the raw CharSequence, which string concatenation turns into its text.
     */
    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
