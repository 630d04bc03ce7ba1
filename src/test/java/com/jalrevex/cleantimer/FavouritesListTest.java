/*
 * Drives FavouritesList the way a user would, with two favourites stored before each test, Arms
 * first and Legs second. Helpers open the list, read a row's text and pick Edit or Delete from the
 * long-press dialog. Results are handed back by hand with receiveResult, as the system would
 * deliver them. Tests cover opening from MainActivity and loading a pick, editing with valid and
 * invalid input, saving a new favourite, and deleting.
 */
package com.jalrevex.cleantimer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevex.cleantimer.Data.DataQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesListTest {
    private DataQuery query;
    private long armsId;
    private FavouritesList list;
    private ListView listView;
    /**
     * Kept so the edit's result can be returned against the intent that started it.
     */
    private Intent editIntent;

    @Before
    public void storeTwoFavourites() {
        query = new DataQuery(RuntimeEnvironment.getApplication());
        armsId = query.AddFavourite(50, 10, 15, "Arms");
        query.AddFavourite(30, 20, 4, "Legs");
    }

    private void openList(Intent intent) {
        // Called with null when the caller does not matter; setup creates, starts and resumes the
        // activity.
        list = Robolectric.buildActivity(FavouritesList.class, intent).setup().get();
        listView = list.findViewById(R.id.listFavourites);
        // Runs pending main-thread work so the list has its row views before getChildAt reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(int position) {
        View row = listView.getChildAt(position);
        return ((TextView) row.findViewById(R.id.textInterval)).getText() + " "
                + ((TextView) row.findViewById(R.id.textIntervalName)).getText();
    }

    private void chooseAction(int position, int action) {
        // Calls the long-press listener directly with the adapter's id for the row, which is what
        // a real long press passes.
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(position),
                position, listView.getItemIdAtPosition(position));
        // action 0 is Edit and 1 is Delete, in the dialog's order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensFromMenuAndButtonAndTheChosenFavouriteLoadsIntoTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.action_favourites));
        ShadowActivity.IntentForResult fromMenu = shadowOf(main).getNextStartedActivityForResult();
        main.findViewById(R.id.btnIntervals).performClick();
        ShadowActivity.IntentForResult fromButton = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FavouritesList.class.getName(), fromMenu.intent.getComponent().getClassName());
        assertEquals(FavouritesList.class.getName(), fromButton.intent.getComponent().getClassName());
        assertEquals(fromMenu.requestCode, fromButton.requestCode);

        openList(fromButton.intent);
        assertEquals(2, listView.getChildCount());
        assertEquals("50 / 10 x 15rounds Arms", row(0));
        assertEquals("30 / 20 x 4rounds Legs", row(1));

        // Tapping row 1 picks Legs, which finishes the list with RESULT_OK.
        listView.performItemClick(listView.getChildAt(1), 1, listView.getItemIdAtPosition(1));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Delivers the list's result to MainActivity as the system would; it then shows the 30 s
        // work, 20 s rest, 4 rounds and name of Legs.
        shadowOf(main).receiveResult(fromButton.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("0:30", text(main, R.id.textviewWorkTime));
        assertEquals("0:20", text(main, R.id.textRest));
        assertEquals("4", text(main, R.id.textRound));
        assertEquals("Legs", text(main, R.id.textTrainingName));
    }

    private EditNoteActivity startEdit() {
        // Long-presses row 0, Arms, and chooses Edit.
        chooseAction(0, 0);
        editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        // -1 as the default makes a missing extra fail the check.
        assertEquals(armsId, editIntent.getLongExtra("id", -1));
        return Robolectric.buildActivity(EditNoteActivity.class, editIntent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void editSavesValidChangesOnlyAndCancelChangesNothing() {
        openList(null);
        EditNoteActivity edit = startEdit();
        // The stored 50 seconds of work appear split into 0 minutes and 50 seconds.
        assertEquals("0", text(edit, R.id.editTraning_work_minute));
        assertEquals("50", text(edit, R.id.editTraning_work_second));
        assertEquals("10", text(edit, R.id.editTraning_rest_seconds));
        assertEquals("Arms", text(edit, R.id.editTraning_name));
        type(edit, R.id.editTraning_rest_seconds, "20");
        edit.findViewById(R.id.btn_SaveTraining).performClick();
        // The edit's result goes back to the list, which reloads because it is RESULT_OK, so row 0
        // shows the new rest of 20.
        shadowOf(list).receiveResult(editIntent, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("50 / 20 x 15rounds Arms", row(0));

        edit = startEdit();
        // Seconds of 75 keep the editor open and leave the stored work at 50.
        type(edit, R.id.editTraning_work_second, "75");
        edit.findViewById(R.id.btn_SaveTraining).performClick();
        assertFalse(edit.isFinishing());
        assertEquals(50, query.GetIntervalById(armsId).WorkTime);
        // An empty seconds field, then an empty rounds field, are refused too; the checks after
        // them cover all three attempts.
        type(edit, R.id.editTraning_work_second, "");
        edit.findViewById(R.id.btn_SaveTraining).performClick();
        type(edit, R.id.editTraning_work_second, "40");
        type(edit, R.id.editTraning_rounds, "");
        edit.findViewById(R.id.btn_SaveTraining).performClick();
        assertFalse(edit.isFinishing());
        assertEquals(50, query.GetIntervalById(armsId).WorkTime);

        edit = startEdit();
        type(edit, R.id.editTraning_rounds, "9");
        // Cancel discards the typed 9 rounds.
        edit.findViewById(R.id.btn_cancelTraining).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertEquals(15, query.GetIntervalById(armsId).RoundsCount);
    }

    @Test
    public void saveWithoutAStoredRowStoresTheInputAsANewFavourite() {
        // Started with no intent, so there is no id to edit and save adds a row.
        EditNoteActivity edit = Robolectric.buildActivity(EditNoteActivity.class).setup().get();
        for (int id : new int[] {R.id.editTraning_work_minute, R.id.editTraning_work_second,
                R.id.editTraning_rest_minute, R.id.editTraning_rest_seconds, R.id.editTraning_rounds}) {
            // Every field is 1, so work is 1 minute and 1 second, stored as 61 seconds.
            type(edit, id, "1");
        }
        edit.findViewById(R.id.btn_SaveTraining).performClick();
        // The new row's id comes back in the result under "id".
        long id = shadowOf(edit).getResultIntent().getLongExtra("id", -1);
        assertEquals(61, query.GetIntervalById(id).WorkTime);
        assertEquals(3, query.GetFavourites().size());
    }

    @Test
    public void deleteRemovesTheRowFromTheListAndTheDatabase() {
        openList(null);
        // Deletes row 1, Legs; only Arms is left, on screen and in the database.
        chooseAction(1, 1);
        assertEquals(1, listView.getChildCount());
        assertEquals("50 / 10 x 15rounds Arms", row(0));
        assertEquals(1, query.GetFavourites().size());
    }
}
