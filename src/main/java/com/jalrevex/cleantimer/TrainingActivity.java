/*
 * Counts a training down one second at a time on the main thread. onCreate reads work, rest and
 * rounds from the intent, falling back to the Constants defaults. tick lowers mRemaining, plays
 * sounds and calls nextPhase at zero, and show copies phase, round and time to the screen.
 * onResume starts the chain of ticks and onPause cancels it and releases the SoundManager, so the
 * two must stay paired.
 */
package com.jalrevex.cleantimer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrevex.cleantimer.Common.CommonFunctions;
import com.jalrevex.cleantimer.Common.Constants;
import com.jalrevex.cleantimer.Common.PreferenceHelper;
import com.jalrevex.cleantimer.Common.SoundManager;

/**
 * Runs a training: a preparation countdown, then work and rest for each round, once a second.
 * The count runs only while the screen is shown.
 */
public class TrainingActivity extends Activity {
    private static final int PHASE_PREPARE = 0;
    private static final int PHASE_WORK = 1;
    private static final int PHASE_REST = 2;
    private static final int PHASE_FINISHED = 3;
    /**
     * Indexed by mPhase, so the order must follow the PHASE_ values 0 to 3.
     */
    private static final int[] PHASE_NAMES = {R.string.prepare, R.string.work, R.string.rest, R.string.finished};

    /** Ticks sound while this many seconds or fewer are left in a phase. */
    private static final int TICK_SECONDS = 3;
    private static final long VIBRATE_MILLIS = 300;

    private int mWork;
    private int mRest;
    private int mRounds;

    private int mPhase = PHASE_PREPARE;
    private int mRound = 1;
    private int mRemaining;
    /** Uptime of the next tick; each tick is a second after the one before, so the count keeps time. */
    private long mNextTick;

    private TextView mPhaseTextView;
    private TextView mRoundTextView;
    private TextView mTimeTextView;

    private SoundManager mSoundManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared instance, so removeCallbacks in onPause cancels exactly the tick that is pending.
     */
    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            tick();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);

        Intent intent = getIntent();
        mWork = intent.getIntExtra(Constants.WORK_TIME, Constants.WORK_DEFAULT_TIME);
        mRest = intent.getIntExtra(Constants.REST_TIME, Constants.REST_DEFAULT_TIME);
        mRounds = intent.getIntExtra(Constants.ROUNDS, Constants.ROUNDS_DEFAULT);
        ((TextView) findViewById(R.id.textTrainingName)).setText(intent.getStringExtra(Constants.TRAINING_NAME));

        mPhaseTextView = findViewById(R.id.textPhase);
        mRoundTextView = findViewById(R.id.textRound);
        mTimeTextView = findViewById(R.id.textTime);

        mRemaining = PreferenceHelper.getDefaultPrepareTime(this);
        // With no preparation time, nextPhase moves straight to work, or further if work is 0,
        // before anything is shown.
        if (mRemaining == 0) nextPhase();
        show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new SoundManager is made on every resume because onPause releases the old one.
        mSoundManager = new SoundManager(this);
        // A finished training starts no new chain of ticks when it is shown again.
        if (mPhase != PHASE_FINISHED) {
            if (PreferenceHelper.isKeepScreenOn(this)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            // Restarting from now means paused time is not counted: the first tick comes one
            // second after the resume.
            mNextTick = SystemClock.uptimeMillis();
            scheduleTick();
        }
    }

    @Override
    protected void onPause() {
        // The tick is removed before the sounds are released, so no pending tick plays on a
        // released manager.
        mHandler.removeCallbacks(mTicker);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mSoundManager.release();
        super.onPause();
    }

    private void tick() {
        // For a 5-second phase the count goes 4, 3, 2, 1, 0: the tick sounds at 3, 2 and 1, and 0
        // moves to the next phase, which is then shown at its full length.
        mRemaining--;
        if (mRemaining > 0) {
            if (mRemaining <= TICK_SECONDS) mSoundManager.playSound(SoundManager.SOUND_TICK);
        } else {
            nextPhase();
            // The sound is chosen after nextPhase so it sees the new phase: finish only at the
            // end, the countdown alarm for every other change.
            mSoundManager.playSound(mPhase == PHASE_FINISHED ? SoundManager.SOUND_FINISH : SoundManager.SOUND_COUNTDOWN_ALARM);
            if (PreferenceHelper.isVibro(this)) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_MILLIS);
            }
        }
        show();

        // Once finished, no tick is posted, so the count stops and the screen is no longer held
        // on.
        if (mPhase == PHASE_FINISHED) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            scheduleTick();
        }
    }

    private void scheduleTick() {
        // The target advances from the last target, not from now, so a late tick does not delay
        // the rest: targets t+1000 and t+2000 stay put even if the first tick runs at t+1050.
        mNextTick += 1000;
        mHandler.postAtTime(mTicker, mNextTick);
    }

    /**
     * Prepare, then work and rest on every round, then finished. Phases of 0 seconds are skipped.
     */
    private void nextPhase() {
        // Loops past phases of 0 seconds. With rest 0 and 2 rounds, work of round 1 goes to rest,
        // rest has 0, so the loop goes on to work of round 2; the round number rises only when
        // leaving rest.
        do {
            if (mPhase == PHASE_WORK) {
                mPhase = PHASE_REST;
                mRemaining = mRest;
            } else if (mPhase == PHASE_REST && mRound == mRounds) {
                mPhase = PHASE_FINISHED;
            } else {
                if (mPhase == PHASE_REST) mRound++;
                mPhase = PHASE_WORK;
                mRemaining = mWork;
            }
        } while (mRemaining == 0 && mPhase != PHASE_FINISHED);
    }

    private void show() {
        mPhaseTextView.setText(PHASE_NAMES[mPhase]);
        mRoundTextView.setText(mRound + "/" + mRounds);
        mTimeTextView.setText(CommonFunctions.GetTimeFormatted(mRemaining));
    }
}
