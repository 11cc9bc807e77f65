/*
 * Room database exposing one access object for stored ad-filter rules.
 */
package com.drasavik.smartvideodownloader.adblock;

import androidx.room.RoomDatabase;

import app.filter.AdFilterDao;

public abstract class Ad_BlockDb extends RoomDatabase {
    public abstract AdFilterDao adFilterDao();
}
