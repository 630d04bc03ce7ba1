/*
 * Adapter that shows saved favourites as a list, inflating one interval_item row per entity. Each
 * row shows work, rest and rounds on one line and the name on another. The list is held by
 * reference and replaced whole through Update, which makes the attached view redraw. delete
 * removes the row from the database only, so the held list keeps the entity until Update is given
 * fresh data.
 */
package com.jalrevex.cleantimer.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevex.cleantimer.R;

import java.util.ArrayList;
import java.util.List;

public class IntervalAdapter extends BaseAdapter{

    Context ctx;
    LayoutInflater mInflater;
    List<FavouriteEntity> mIntervals;

    public IntervalAdapter(Context context, List<FavouriteEntity> intervals) {
        ctx = context;
        mIntervals = intervals;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return mIntervals.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mIntervals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are database ids. An entity whose _id is null throws NullPointerException when
        // unboxed here.
        return mIntervals.get(position)._id;
    }

    public void delete(long id)
    {
        DataQuery provider = new DataQuery(ctx);
        // Each call opens a new DataQuery, and with it a new writable database handle, for this
        // one delete. The delete's result is ignored.
        provider.DeleteFavourite(id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        if (view == null)
        {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding it to the parent.
            view = mInflater.inflate(R.layout.interval_item, parent, false);
        }

        FavouriteEntity interval = (FavouriteEntity) getItem(position);
        ((TextView) view.findViewById(R.id.textInterval)).setText(interval.WorkTime + " / " + interval.RestTime + " x " + interval.RoundsCount + "rounds");
        ((TextView) view.findViewById(R.id.textIntervalName)).setText(interval.Name);

        return view;
    }

    private String getDefaultIntervalName() {
        return  ctx.getResources().getString(R.string.default_intervaltrainingname);
    }

    public void Update(ArrayList<FavouriteEntity> favouriteEntities) {

        mIntervals = favouriteEntities;
        // notifyDataSetChanged makes the list call getCount and getView again against the new
        // list.
        notifyDataSetChanged();
    }
}
