/*
 * Shows one stored interval set for editing and writes it back. onCreate reads the "id" extra,
 * binds the fields and buttons, and setDefaults fills the fields from the row DataQuery returns,
 * using FillIntervalValue to split work and rest into minutes and seconds. OnSaveClicked runs
 * Validate, then Save, which updates or creates the row and keeps the id UpdateFavourite returns.
 * That id goes back to the caller as the "id" extra with RESULT_OK, while OnCancelClicked returns
 * RESULT_CANCELED with no data.
 */
package com.jalrevex.cleantimer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrevex.cleantimer.Common.CommonFunctions;
import com.jalrevex.cleantimer.Data.DataQuery;
import com.jalrevex.cleantimer.Data.FavouriteEntity;

public class EditNoteActivity extends Activity {

    /**
     * Id of the edited row. It is -1 when the intent has no "id" extra and is replaced by the id
     * UpdateFavourite returns after a save.
     */
    long mSel_Id;

    TextView mWork_Minutes_TextView, mWork_Seconds_TextView, mRest_Minutes_TextView, mRest_Seconds_TextView, mRoundsTextView, mTrainingNameTextView;

    Button mBtnSave, mBtnCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_interval_item);

        Intent intent = getIntent();
        // With -1 as the default, an intent without an id makes setDefaults skip the lookup, so
        // the fields keep whatever the layout shows.
        mSel_Id = intent.getLongExtra("id", -1);

        mWork_Minutes_TextView = findViewById(R.id.editTraning_work_minute);
        mWork_Seconds_TextView = findViewById(R.id.editTraning_work_second);
        mRest_Minutes_TextView = findViewById(R.id.editTraning_rest_minute);
        mRest_Seconds_TextView = findViewById(R.id.editTraning_rest_seconds);
        mRoundsTextView = findViewById(R.id.editTraning_rounds);
        mTrainingNameTextView = findViewById(R.id.editTraning_name);

        mBtnSave = findViewById(R.id.btn_SaveTraining);
        mBtnCancel = findViewById(R.id.btn_cancelTraining);

        setDefaults();
    }

    private void setDefaults() {
        if (mSel_Id != -1) {
            DataQuery query = new DataQuery(this);
            FavouriteEntity selInterval = query.GetIntervalById(mSel_Id);

            // An id that matches no stored row leaves the fields untouched as well.
            if (selInterval != null) {
                FillIntervalValue(selInterval.WorkTime, mWork_Minutes_TextView, mWork_Seconds_TextView);
                FillIntervalValue(selInterval.RestTime, mRest_Minutes_TextView, mRest_Seconds_TextView);
                mRoundsTextView.setText(String.valueOf(selInterval.RoundsCount));
                mTrainingNameTextView.setText(selInterval.Name);
            }
        }
    }

    /**
     * Input is stored only if Validate passes; otherwise the screen stays open with the input.
     */
    public void OnSaveClicked(View view) {
        if (!Validate()) {
            return;
        }
        Save();
        Intent resIntent = new Intent();
        // mSel_Id was reassigned inside Save, so when a new row was created its id reaches the
        // caller, not -1.
        resIntent.putExtra("id", mSel_Id);
        setResult(RESULT_OK, resIntent);

        finish();
    }

    private boolean Validate() {
        boolean res = true;

        // Every field but the name must be a number; only seconds are range-checked (above 59
        // rejected).
        try {
            Integer.parseInt(mWork_Minutes_TextView.getText().toString());
            Integer.parseInt(mRest_Minutes_TextView.getText().toString());
            Integer.parseInt(mRoundsTextView.getText().toString());
            // Seconds are parsed only inside this test, so non-numeric seconds also land in the
            // catch. A value such as "75" gets false through the range check instead.
            if (Integer.parseInt(mWork_Seconds_TextView.getText().toString()) > 59 ||
                    Integer.parseInt(mRest_Seconds_TextView.getText().toString()) > 59) {
                res = false;
            }
        } catch (NumberFormatException e) {
            res = false;
        }

        return res;
    }

    private void Save() {
        DataQuery query = new DataQuery(this);
        // The row is looked up again with the current id; for -1 or an unknown id nothing is found
        // and a fresh entity is filled.
        FavouriteEntity selInterval = query.GetIntervalById(mSel_Id);
        // Without a stored row the input is stored as a new favourite.
        if (selInterval == null) {
            selInterval = new FavouriteEntity();
        }
        // Validate has already parsed these texts as integers, so the minutes and seconds strings
        // handed to GetTimeValueFromIntervals are numeric.
        selInterval.WorkTime = CommonFunctions.GetTimeValueFromIntervals(mWork_Minutes_TextView.getText().toString(), mWork_Seconds_TextView.getText().toString());
        selInterval.RestTime = CommonFunctions.GetTimeValueFromIntervals(mRest_Minutes_TextView.getText().toString(), mRest_Seconds_TextView.getText().toString());
        selInterval.RoundsCount = Integer.parseInt(mRoundsTextView.getText().toString());
        // An empty name is stored as null rather than as empty text.
        if (mTrainingNameTextView.getText() != null && !mTrainingNameTextView.getText().toString().isEmpty()) {
            selInterval.Name = mTrainingNameTextView.getText().toString();
        } else {
            selInterval.Name = null;
        }
        // The returned id becomes mSel_Id, which OnSaveClicked then sends back in the result
        // intent.
        mSel_Id = query.UpdateFavourite(selInterval);
    }

    public void OnCancelClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Splits a stored value with GetTimeIntervals, writing element 0 into the minutes field and
     * element 1 into the seconds field.
     */
    void FillIntervalValue(int Value, TextView minutesTv, TextView secondsTv) {
        int[] timeFromIntervals = CommonFunctions.GetTimeIntervals(Value);
        minutesTv.setText(String.valueOf(timeFromIntervals[0]));
        secondsTv.setText(String.valueOf(timeFromIntervals[1]));
    }
}
