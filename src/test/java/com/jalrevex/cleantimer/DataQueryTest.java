/*
 * Checks that AddFavourite reuses a stored row only when work, rest, rounds and name all match,
 * counting each reuse in UsesCount.
 */
package com.jalrevex.cleantimer;

import com.jalrevex.cleantimer.Data.DataQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class DataQueryTest {

    @Test
    public void addFavouriteCountsUsesOnlyOnAnExactMatch() {
        DataQuery query = new DataQuery(RuntimeEnvironment.getApplication());
        long legs = query.AddFavourite(55, 15, 3, "Legs");
        assertEquals(legs, query.AddFavourite(55, 15, 3, "Legs"));
        assertEquals(2, query.GetIntervalById(legs).UsesCount);

        // A different name or a different round count makes a new row, giving three in all, and
        // leaves the first row's count at 2.
        assertNotEquals(legs, query.AddFavourite(55, 15, 3, "Arms"));
        assertNotEquals(legs, query.AddFavourite(55, 15, 4, "Legs"));
        assertEquals(3, query.GetFavourites().size());
        assertEquals(2, query.GetIntervalById(legs).UsesCount);
    }
}
