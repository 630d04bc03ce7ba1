/*
 * Exercises MainActivity through its controls, starting each test from a fresh activity after
 * clearing Fabric's static field. Tests check the defaults and the step buttons against the
 * computed total, and that values survive recreation and a new launch. They check that Play stores
 * the favourite and starts TrainingActivity with the values, and that a theme chosen in settings
 * colours the rows on resume. The rest cover how the ad and donate button follow the purchase flag
 * and the billing callbacks.
 */
package com.jalrevex.cleantimer;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.jalrevex.cleantimer.Common.Constants;
import com.jalrevex.cleantimer.Common.PreferenceHelper;
import com.jalrevex.cleantimer.Data.DataQuery;
import com.jalrevex.cleantimer.Data.FavouriteEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import io.fabric.sdk.android.Fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // With the field cleared, the later check that Fabric is initialised can only pass if this
        // activity's setup initialised it.
        ReflectionHelpers.setStaticField(Fabric.class, "singleton", null);
        // The controller is kept for recreate and for pause and resume, which re-run the
        // activity's lifecycle code.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id, int times) {
        for (int i = 0; i < times; i++) activity.findViewById(id).performClick();
    }

    @Test
    public void opensWithDefaultsAndStepsAdjustTheSetup() {
        assertTrue(Fabric.isInitialized());
        assertEquals("0:50", text(R.id.textviewWorkTime));
        assertEquals("0:10", text(R.id.textRest));
        assertEquals("15", text(R.id.textRound));
        // The total is rounds × (work + rest): 15 × (50 + 10) = 900 s, shown as 15:00.
        assertEquals("15:00", text(R.id.textTotal));

        // Each press moves work by 5 seconds: 50 to 60, and the total becomes 15 × 70 = 1050 s, or
        // 17:30.
        click(R.id.imgButtonWorkUp, 2);
        assertEquals("1:00", text(R.id.textviewWorkTime));
        assertEquals("17:30", text(R.id.textTotal));
        click(R.id.imgButtonWorkDown, 1);
        assertEquals("0:55", text(R.id.textviewWorkTime));
        // Rest 10 needs two presses to reach 0; the third leaves it at 0:00.
        click(R.id.imgButtonRestDown, 3);
        assertEquals("0:00", text(R.id.textRest));
        // Fifteen presses from 15 stop at 1, not 0; one press up gives 2 rounds and a total of 2 ×
        // (55 + 0) = 110 s, or 1:50.
        click(R.id.imgButtonRoundDown, 15);
        assertEquals("1", text(R.id.textRound));
        click(R.id.imgButtonRoundUp, 1);
        assertEquals("1:50", text(R.id.textTotal));
        ((EditText) activity.findViewById(R.id.textTrainingName)).setText("Legs");

        // Recreating keeps the values and the typed name.
        activity = controller.recreate().get();
        assertEquals("0:55", text(R.id.textviewWorkTime));
        assertEquals("0:00", text(R.id.textRest));
        assertEquals("2", text(R.id.textRound));
        assertEquals("Legs", text(R.id.textTrainingName));
    }

    @Test
    public void playStoresTheFavouriteRemembersTheValuesAndOpensTraining() {
        // Gives work 55, rest 15 and rounds 3.
        click(R.id.imgButtonWorkUp, 1);
        click(R.id.imgButtonRestUp, 1);
        click(R.id.imgButtonRoundDown, 12);
        ((EditText) activity.findViewById(R.id.textTrainingName)).setText("Legs");
        click(R.id.imgButtonPlay, 1);

        Intent training = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainingActivity.class.getName(), training.getComponent().getClassName());
        assertEquals(55, training.getIntExtra(Constants.WORK_TIME, 0));
        assertEquals(15, training.getIntExtra(Constants.REST_TIME, 0));
        assertEquals(3, training.getIntExtra(Constants.ROUNDS, 0));
        assertEquals("Legs", training.getStringExtra(Constants.TRAINING_NAME));
        // Play also stored these values as one favourite, used once.
        List<FavouriteEntity> favourites = new DataQuery(activity).GetFavourites();
        assertEquals(1, favourites.size());
        FavouriteEntity stored = favourites.get(0);
        assertEquals(55, stored.WorkTime);
        assertEquals(15, stored.RestTime);
        assertEquals(3, stored.RoundsCount);
        assertEquals("Legs", stored.Name);
        assertEquals(1, stored.UsesCount);

        // Playing the same values again reuses that row and raises its count to 2.
        click(R.id.imgButtonPlay, 1);
        assertEquals(2, new DataQuery(activity).GetIntervalById(stored._id).UsesCount);

        // A new launch starts from the last played values, not the defaults.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0:55", text(R.id.textviewWorkTime));
        assertEquals("0:15", text(R.id.textRest));
        assertEquals("3", text(R.id.textRound));
    }

    @Test
    public void settingsOpenFromTheMenuAndTheChosenThemeColoursTheRows() {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Written straight to the preferences; pausing and resuming makes the activity read the
        // theme again, so the colours are applied on resume.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("pref_theme", "3").commit();
        controller.pause().resume();
        // The work title and the work up button share one colour; the rest and round controls each
        // have their own.
        assertEquals(0xFFFFAB91, background(R.id.textWorkTitle));
        assertEquals(0xFFFFAB91, background(R.id.imgButtonWorkUp));
        assertEquals(0xFF81D4FA, background(R.id.textRest));
        assertEquals(0xFFC5E1A5, background(R.id.imgButtonRoundDown));
    }

    private int background(int id) {
        // Assumes each background is a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void unpaidShowsTheAdAndDonateOnlyReportsABillingError() {
        // Runs pending main-thread work so callbacks posted during setup, such as billing's, have
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        View ad = activity.findViewById(R.id.adView);
        View donate = activity.findViewById(R.id.donate_button);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Ad", text(R.id.adView));
        assertTrue(donate.isShown() && donate.isEnabled());

        // Here billing is unavailable, so donating only shows the error code in a toast; the flag
        // and the ad stay as they were.
        donate.performClick();
        assertEquals("onBillingError: " + BillingProcessor.BILLING_UNAVAILABLE, ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceHelper.isAdsDisabled(activity));
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void aPurchaseShowsThanksStoresTheFlagAndHidesAdAndDonate() {
        // bp is private, so it is read by reflection; the purchase is recorded there before the
        // purchase callback is called by hand.
        BillingProcessor bp = ReflectionHelpers.getField(activity, "bp");
        bp.recordPurchaseForTest(Constants.PRODUCT_ID);
        activity.onProductPurchased(Constants.PRODUCT_ID, null);

        assertEquals(activity.getString(R.string.ThanksDonatiomMsg), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceHelper.isAdsDisabled(activity));
        // Pause and resume apply the stored flag, hiding both the ad and the donate button.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.donate_button).getVisibility());
    }

    @Test
    public void billingInitialisedResyncsAStaleFlag() {
        // Sets the flag with no purchase recorded in billing.
        PreferenceHelper.savePurchase(activity, true);
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Once billing has initialised in the new activity, it finds no purchase and clears the
        // flag, and the ad shows again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceHelper.isAdsDisabled(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }
}
