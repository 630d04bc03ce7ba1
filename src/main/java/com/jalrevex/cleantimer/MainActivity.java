/*
 * Main screen where the user sets work time, rest time and rounds, sees the total and starts a
 * training. Work and rest live as "m:ss" text in their views; the up and down buttons edit that
 * text in 5-second steps and rounds in steps of 1, and each change recomputes the total from the
 * text. On recreation the values come from the saved instance state, otherwise from shared
 * preferences. Starting a training stores them as a favourite and in preferences, then passes them
 * to TrainingActivity. A BillingProcessor decides, through PreferenceHelper, whether ads and the
 * donate button are shown, and a favourite picked in FavouritesList is loaded back in
 * onActivityResult.
 */
package com.jalrevex.cleantimer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalrevex.cleantimer.Common.CommonFunctions;
import com.jalrevex.cleantimer.Common.Constants;
import com.jalrevex.cleantimer.Common.PreferenceHelper;
import com.jalrevex.cleantimer.Data.DataQuery;
import com.jalrevex.cleantimer.Data.FavouriteEntity;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends Activity implements BillingProcessor.IBillingHandler {
    /**
     * onActivityResult compares against this code to know that the result carries an interval
     * "id".
     */
    private static final int REQUEST_INTERVALS = 10;// this is some constant > 0
    private TextView mWorkTextView;
    private ImageButton mWorkUpButton;
    private ImageButton mWorkDownButton;
    private TextView mRestTextView;
    private ImageButton mRestUpButton;
    private ImageButton mRestDownButton;
    private TextView mRoundTextView;
    private ImageButton mRoundUpButton;
    private ImageButton mRoundDownButton;

    private ImageButton mGoButton;
    private TextView mTotalTextView;

    TextView mWorkTitle;
    TextView mRestTitle;
    TextView mRoundsTitle;
    EditText mTextTrainingName;

    /**
     * Set only from the saved instance state. On a fresh start it stays null, so setIntervals
     * leaves the name field as the layout has it.
     */
    private String mNameTraining = null;

    Vibrator mVibrator;

    private AdView adView;
    private Button mDonateButton;

    /**
     * mWork, mRest and mRounds hold only the starting values passed to setIntervals. Afterwards
     * every calculation reads the text views instead.
     */
    private int mWork;
    private int mRest;
    private int mRounds;

    private BillingProcessor bp;

    private boolean readyToPurchase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        // references to text views

        mWorkTextView = findViewById(R.id.textviewWorkTime);
        mWorkUpButton = findViewById(R.id.imgButtonWorkUp);
        mWorkUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds 5 seconds to the shown work time and refreshes the total, so the total
                // always matches the visible text.
                incrementValue(mWorkTextView, 5);
                calculateTotal();
            }
        });

        mWorkDownButton = findViewById(R.id.imgButtonWorkDown);
        mWorkDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decrementValue(mWorkTextView, 5);
                calculateTotal();
            }
        });

        mRestTextView = findViewById(R.id.textRest);
        mRestUpButton = findViewById(R.id.imgButtonRestUp);
        mRestUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementValue(mRestTextView, 5);
                calculateTotal();
            }
        });

        mRestDownButton = findViewById(R.id.imgButtonRestDown);
        mRestDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decrementValue(mRestTextView, 5);
                calculateTotal();
            }
        });

        mRoundTextView = findViewById(R.id.textRound);
        mRoundUpButton = findViewById(R.id.imgButtonRoundUp);
        mRoundUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rounds change by one per press and never drop below 1.
                setRounds(true);
                calculateTotal();
            }
        });

        mRoundDownButton = findViewById(R.id.imgButtonRoundDown);
        mRoundDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRounds(false);
                calculateTotal();
            }
        });

        mGoButton = findViewById(R.id.imgButtonPlay);
        mGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToTraining();
            }
        });

        mTotalTextView = findViewById(R.id.textTotal);

        // get previous settings
        SharedPreferences settings = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);

        mWorkTitle = findViewById(R.id.textWorkTitle);
        mRestTitle = findViewById(R.id.textRestTitle);
        mRoundsTitle = findViewById(R.id.textRoundTitle);
        mTextTrainingName = findViewById(R.id.textTrainingName);

        // Saved state takes precedence over preferences, so a rotation keeps unsaved edits.
        // Preferences hold only the values of the last started training.
        if (savedInstanceState != null) {
            mWork = savedInstanceState.getInt("work", Constants.WORK_DEFAULT_TIME);
            mRest = savedInstanceState.getInt("rest", Constants.REST_DEFAULT_TIME);
            mRounds = savedInstanceState.getInt("rounds", Constants.ROUNDS_DEFAULT);
            mNameTraining = savedInstanceState.getString("name");
        } else {
            mWork = settings.getInt(Constants.PREFS_WORK_DURATION, Constants.WORK_DEFAULT_TIME);
            mRest = settings.getInt(Constants.PREFS_REST_DURATION, Constants.REST_DEFAULT_TIME);
            mRounds = settings.getInt(Constants.PREFS_ROUNDS_COUNT, Constants.ROUNDS_DEFAULT);
        }

        setIntervals(mWork, mRest, mRounds, mNameTraining);

        mDonateButton = findViewById(R.id.donate_button);

        // The activity is its own billing handler; onBillingInitialized, onProductPurchased and
        // onBillingError are called back by this processor.
        bp = new BillingProcessor(this, "YOUR_LICENSE_KEY_HERE", this);

        // The donate button stays disabled until updateUI finds ads not disabled and enables it.
        mDonateButton.setEnabled(false);

        mDonateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bp.purchase(MainActivity.this, "com.jalrevex.cleantimer.fullversion");
            }
        });

        adView = this.findViewById(R.id.adView);

        // Computes the total once at startup, since setIntervals changes the text without
        // recalculating.
        calculateTotal();
    }

    private void applyStyle(int[] colors) {
        // Only arrays longer than three colours are applied. Index 0 colours the work controls, 1
        // the rest controls and 2 the round controls.
        if (colors.length > 3) {
            mWorkTitle.setBackgroundColor(colors[0]);
            mWorkTextView.setBackgroundColor(colors[0]);
            mWorkUpButton.setBackgroundColor(colors[0]);
            mWorkDownButton.setBackgroundColor(colors[0]);

            mRestTitle.setBackgroundColor(colors[1]);
            mRestTextView.setBackgroundColor(colors[1]);
            mRestUpButton.setBackgroundColor(colors[1]);
            mRestDownButton.setBackgroundColor(colors[1]);

            mRoundsTitle.setBackgroundColor(colors[2]);
            mRoundTextView.setBackgroundColor(colors[2]);
            mRoundUpButton.setBackgroundColor(colors[2]);
            mRoundDownButton.setBackgroundColor(colors[2]);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The current text is saved, not the mWork, mRest or mRounds fields, so edits made with
        // the buttons survive recreation.
        int work = CommonFunctions.readTime(mWorkTextView);
        int rest = CommonFunctions.readTime(mRestTextView);
        int rounds = Integer.parseInt(mRoundTextView.getText().toString());
        String name = mTextTrainingName.getText().toString();

        outState.putInt("work", work);
        outState.putInt("rest", rest);
        outState.putInt("rounds", rounds);
        // The name is stored only when it is non-empty. An empty name therefore restores as null
        // and setIntervals keeps the field unchanged.
        if (!name.isEmpty()) outState.putString("name", name);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
        // updateUI and the theme colours are applied again on each resume, so the ad state and
        // colours are re-read every time the screen returns.
        updateUI();

        int[] colors = CommonFunctions.getThemeColors(this);
        applyStyle(colors);
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        // bp is checked for null before release; the ad view is destroyed first.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_favourites:
                Intent intervalsIntent = new Intent(this, FavouritesList.class);
                startActivityForResult(intervalsIntent, REQUEST_INTERVALS);  // this is some constant > 0
                break;
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void setRounds(boolean up){
        String curText = mRoundTextView.getText().toString();
        int round = Integer.parseInt(curText);
        if(up) round++;
        else round--;

        // bound to 1
        if(round < 1) round = 1;

        mRoundTextView.setText(String.valueOf(round));
    }

    /**
     * Splits "m:ss" at the colon and adds to the seconds, carrying at most one minute. For example
     * "0:55" plus 5 gives sec 60, then min 1 and sec 0, shown as "1:00". Text without a colon is
     * left unchanged.
     */
    private void incrementValue(TextView mTextView, int valueToAdd) {
        String[] time = mTextView.getText().toString().split(":");

        if(time != null && time.length > 1) {
            int sec = Integer.parseInt(time[1]);
            int min = Integer.parseInt(time[0]);

            sec += valueToAdd;
            String secString = null;
            if(sec < 60) {
                // Seconds below 10 get a leading zero so the text keeps the "m:ss" form readTime
                // and split expect.
                if (sec < 10) secString = "0" + sec;
                else secString = String.valueOf(sec);
            }
            else{
                // carry the overflow into the minutes
                min++;
                sec -= 60;
                if (sec < 10) secString = "0" + sec;
                else secString = String.valueOf(sec);
            }
            String timeString = min + ":" + secString;
            mTextView.setText(timeString);
        }
    }

    /**
     * Uses seconds from readTime: (work + rest) × rounds, split into minutes and seconds. For
     * example "0:20", "0:10" and 3 rounds give 90, shown as "1:30".
     */
    private void calculateTotal(){
        int work = CommonFunctions.readTime(mWorkTextView);
        int rest = CommonFunctions.readTime(mRestTextView);
        int rounds = Integer.parseInt(mRoundTextView.getText().toString());

        int total = (work+rest)*rounds;
        int total_min = total / 60;
        int total_sec = total % 60;

        String totaltext;
        // Pads single-digit seconds, so 360 seconds shows as "6:00" rather than "6:0".
        if( total_sec < 10 ) totaltext = total_min + ":0" + total_sec;
        else totaltext = total_min + ":" + total_sec;

        mTotalTextView.setText(totaltext);
    }

    private void goToTraining(){
        // launch a new intent

        Intent intent = new Intent(this, TrainingActivity.class);

        int workTime = CommonFunctions.readTime(mWorkTextView);
        int restTime = CommonFunctions.readTime(mRestTextView);
        int rounds = Integer.parseInt(mRoundTextView.getText().toString());
        String name = mTextTrainingName.getText().toString();

        // Every start adds a favourite row through AddFavourite, even when the same values were
        // started before.
        addToFavourites(workTime, restTime, rounds, name);
        // These preferences are what onCreate reads on the next fresh start. apply writes them
        // without blocking the click.
        getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(Constants.PREFS_WORK_DURATION, workTime)
                .putInt(Constants.PREFS_REST_DURATION, restTime)
                .putInt(Constants.PREFS_ROUNDS_COUNT, rounds)
                .apply();

        intent.putExtra(Constants.WORK_TIME, workTime);
        intent.putExtra(Constants.REST_TIME, restTime);
        intent.putExtra(Constants.ROUNDS, rounds);
        // The name is sent as typed, empty text included; only favourites and saved state treat it
        // separately.
        intent.putExtra(Constants.TRAINING_NAME, name);
        startActivity(intent);
    }

    private void addToFavourites(int workTime, int restTime, int rounds, String name) {
        DataQuery query = new DataQuery(this);
        query.AddFavourite(workTime, restTime, rounds, name);
    }

    /**
     * Subtracts from the seconds, borrowing one minute when they go negative and clamping to
     * "0:00" at zero minutes. For example "1:03" minus 5 gives sec -2, then min 0 and sec 58,
     * shown as "0:58"; "0:03" minus 5 gives "0:00".
     */
    private void decrementValue(TextView mTextView, int valueToSub) {
        String[] time = mTextView.getText().toString().split(":");

        if(time != null && time.length > 1) {
            int sec = Integer.parseInt(time[1]);
            int min = Integer.parseInt(time[0]);

            String secString = null;
            sec -= valueToSub;
            if(sec >= 0) {
                if (sec < 10) secString = "0" + sec;
                else secString = String.valueOf(sec);
            }
            else{
                if(min != 0){
                    // borrow a minute
                    sec += 60;
                    min--;

                    // With a step of 5, borrowed seconds are at least 55, so no zero padding is
                    // needed here.
                    secString = String.valueOf(sec);
                }else{
                    // Only the seconds are zeroed; min is already 0, so the result is "0:00".
                    secString = "00";
                }
            }
            String timeString = min + ":" + secString;
            mTextView.setText(timeString);
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails transactionDetails) {
        showToast(getResources().getString(R.string.ThanksDonatiomMsg));
        // The purchase flag is stored from the processor's own isPurchased check, then updateUI
        // hides the ads and the donate button.
        PreferenceHelper.savePurchase(this,
                bp.isPurchased("com.jalrevex.cleantimer.fullversion"));

        updateUI();
    }

    private void updateUI() {
        //DISABLE ADS

        if(PreferenceHelper.isAdsDisabled(this)){
            // Ads disabled: the ad view and the donate button are hidden and nothing is loaded.
            adView.setEnabled(false);
            adView.setVisibility(View.GONE);
            mDonateButton.setVisibility(View.GONE);
        }else{
            // Otherwise a new ad is requested on each call, including every onResume.
            showAd();
            mDonateButton.setVisibility(View.VISIBLE);
            mDonateButton.setEnabled(true);
        }
    }


    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        showToast("onBillingError: " + Integer.toString(errorCode));

    }

    @Override
    public void onBillingInitialized() {
        // Once billing is ready, the stored flag is refreshed so that an earlier purchase hides
        // ads at startup.
        PreferenceHelper.savePurchase(this, bp.isPurchased("com.jalrevex.cleantimer.fullversion"));
        updateUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the result first; results it handles are not passed on to super.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // A favourite picked in FavouritesList comes back as an "id" extra, defaulting to 0,
            // and is reloaded from the database.
            if (requestCode == REQUEST_INTERVALS) {
                long id = data.getLongExtra("id", 0);
                DataQuery query = new DataQuery(this);
                FavouriteEntity selectedInterval = query.GetIntervalById(id);
                setIntervals(selectedInterval.WorkTime, selectedInterval.RestTime, selectedInterval.RoundsCount, selectedInterval.Name);
            }
        }
    }

    /**
     * Formats stored work and rest values through GetTimeFormatted. A null name leaves the current
     * name text in place.
     */
    private void setIntervals(int Work, int Rest, int Rounds, String name) {
        mWorkTextView.setText(CommonFunctions.GetTimeFormatted(Work));
        mRestTextView.setText(CommonFunctions.GetTimeFormatted(Rest));
        mRoundTextView.setText(String.valueOf(Rounds));
        if (name != null) {
            mTextTrainingName.setText(name);
        }
    }

    private void showToast(String text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    private void hideAd(){
        final AdView adLayout = findViewById(R.id.adView);

        // The visibility change is posted to the UI thread through runOnUiThread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adLayout.setEnabled(false);
                adLayout.setVisibility(View.GONE);
            }
        });
    }

    private void showAd(){
        final AdView adLayout = findViewById(R.id.adView);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adLayout.setEnabled(true);
                adLayout.setVisibility(View.VISIBLE);
                // A fresh AdRequest is built and loaded each time the ad is shown.
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adLayout.loadAd(adRequest);
            }
        });
    }

    /**
     * Opens the same favourites list as the menu action, with the same request code, so
     * onActivityResult treats both alike.
     */
    public void btnIntervals_click(View view) {
        Intent intervalsIntent = new Intent(this, FavouritesList.class);
        startActivityForResult(intervalsIntent, REQUEST_INTERVALS);  // this is some constant > 0
    }
}
