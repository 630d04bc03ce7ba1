/*
 * Stores favourite interval workouts in SQLite through Cupboard. A writable database is opened
 * from DatabaseHelper in the constructor and reused by every call. AddFavourite matches on work
 * time, rest time, round count and name, so repeating a workout bumps its use count instead of
 * adding a row. Query results are copied into a list, and their iterator is closed.
 */
package com.jalrevex.cleantimer.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import nl.qbusict.cupboard.QueryResultIterable;

import static nl.qbusict.cupboard.CupboardFactory.cupboard;

public class DataQuery {

    SQLiteDatabase db;

    public DataQuery(Context ctx)
    {
        DatabaseHelper dbHelper = new DatabaseHelper(ctx);
        db = dbHelper.getWritableDatabase();
    }

    public ArrayList<FavouriteEntity> GetFavourites()
    {
        // Both sort keys are ascending, so the least-used favourites come first, and ties go to
        // the oldest last use.
        QueryResultIterable<FavouriteEntity> iterable = cupboard().withDatabase(db).query(FavouriteEntity.class).orderBy("UsesCount, LastUsedTime").query();

        return getListFromQueryResultIterator(iterable);
    }


    public long  AddFavourite(int workTime,int restTime,int roundCount, String training_name)
    {
        long time = System.currentTimeMillis();
        // All four values must match exactly for a row to count as the same favourite.
        String selection = "WorkTime = ? AND RestTime = ? AND RoundsCount = ? AND Name = ?";
        String[] args = new String[] { String.valueOf(workTime), String.valueOf(restTime), String.valueOf(roundCount), training_name};
        QueryResultIterable<FavouriteEntity> iterable = cupboard().withDatabase(db).query(FavouriteEntity.class).withSelection(selection, args).query();
        // get yields the first matching entity, or null when nothing matches.
        FavouriteEntity interval = iterable.get();
        if(interval == null)
        {
            interval = new FavouriteEntity();
            interval.WorkTime = workTime;
            interval.RestTime = restTime;
            interval.RoundsCount = roundCount;
            interval.UsesCount = 1;
            interval.AddedTime = time;
            interval.Name = training_name;
        }
        else
            interval.UsesCount++;

        // New and existing rows both get the current time as LastUsedTime. AddedTime is set only
        // on a new row.
        interval.LastUsedTime = time;
        // put inserts when _id is null and updates that row otherwise, returning the row id.
        return cupboard().withDatabase(db).put(interval);
    }

    public long  UpdateFavourite(FavouriteEntity interval)
    {
        return cupboard().withDatabase(db).put(interval);
    }

    public boolean DeleteFavourite(long id)
    {
        // Returns true only when a row with this id was removed.
        return cupboard().withDatabase(db).delete(FavouriteEntity.class,id);
    }

    private ArrayList<FavouriteEntity> getListFromQueryResultIterator(QueryResultIterable<FavouriteEntity> iter) {
        ArrayList<FavouriteEntity> favourites = new ArrayList<FavouriteEntity>();
        for (FavouriteEntity favourite : iter) {
            favourites.add(favourite);
        }
        // Closing releases the cursor behind the iterable once every row is copied.
        iter.close();
        return favourites;
    }

    public FavouriteEntity GetIntervalById(long id) {
        // Returns null when no row has this id.
        return cupboard().withDatabase(db).get(FavouriteEntity.class,id);
    }
}
