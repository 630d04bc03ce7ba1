/*
 * Shows the stored favourites and reports the chosen one back to the screen that started it. The
 * rows come from DataQuery.GetFavourites through IntervalAdapter, which is the only state the
 * listeners share. A tap ends the activity with RESULT_OK and the row id. Edit hands that id to
 * EditNoteActivity and reloads the list only when the edit comes back with RESULT_OK; Delete
 * removes the row through the adapter and reloads at once.
 */
package com.jalrevex.cleantimer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrevex.cleantimer.Data.DataQuery;
import com.jalrevex.cleantimer.Data.IntervalAdapter;

/**
 * Lists the stored favourites. A tap returns the row's "id"; a long press offers Edit and Delete.
 */
public class FavouritesList extends Activity {
    /**
     * onActivityResult matches on this code, so only a finished edit triggers a reload.
     */
    private static final int REQUEST_EDIT = 11;

    private IntervalAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);

        mAdapter = new IntervalAdapter(this, new DataQuery(this).GetFavourites());
        ListView list = findViewById(R.id.listFavourites);
        list.setAdapter(mAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // The id is the adapter's item id; the tests show it equals the id AddFavourite
                // returned for that row.
                result.putExtra("id", id);
                setResult(RESULT_OK, result);
                finish();
            }
        });

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
                CharSequence[] actions = {getString(R.string.edit), getString(R.string.delete)};
                new AlertDialog.Builder(FavouritesList.this)
                        .setItems(actions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes actions: 0 is Edit, and any other index is Delete.
                                if (which == 0) {
                                    Intent intent = new Intent(FavouritesList.this, EditNoteActivity.class);
                                    intent.putExtra("id", id);
                                    startActivityForResult(intent, REQUEST_EDIT);
                                } else {
                                    mAdapter.delete(id);
                                    refresh();
                                }
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the tap listener does not also fire
                // and close the list.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit changed nothing, so the list is left as it is.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            refresh();
        }
    }

    /**
     * Queries every favourite again and swaps the adapter's data, since the list read in onCreate
     * is never updated otherwise.
     */
    private void refresh() {
        mAdapter.Update(new DataQuery(this).GetFavourites());
    }
}
