/*
 * Row shape that Cupboard maps to the favourites table. Cupboard's put fills _id on first insert.
 */
package com.jalrevex.cleantimer.Data;

public class FavouriteEntity {
    public Long _id;
    public int WorkTime;
    public int RestTime;
    public int RoundsCount;
    public int PrepareTime;
    public int CooldownTime;
    public int UsesCount;
    public long LastUsedTime;
    public long AddedTime;
    public String Name;
}
