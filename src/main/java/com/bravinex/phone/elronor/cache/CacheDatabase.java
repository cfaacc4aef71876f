/*
 * Declares a Room database holding the cache and SearchHistory entities, with one abstract
 * accessor per DAO. A single instance is built in a static field when the class initializes and is
 * handed out by getInstance.
 */
package com.bravinex.phone.elronor.cache;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.CacheDao;
import app.db.CacheEntity;
import app.db.SearchHistory;
import app.db.SearchHistoryDao;
import app.util2.AppContextProvider;

@Database(entities = {CacheEntity.class, SearchHistory.class }, version = 1, exportSchema = false)
public abstract class CacheDatabase extends RoomDatabase {
    public static CacheDatabase getInstance() {
        return instance;
    }
    // Built at class load from AppContextProvider's context, so that context must be ready first.
    // allowMainThreadQueries lets callers use it on the UI thread.
    private static final CacheDatabase instance = Room.databaseBuilder(AppContextProvider.getContext(), CacheDatabase.class, "kan_chang_shu").allowMainThreadQueries().build();

    public abstract CacheDao cacheDao();
    public abstract SearchHistoryDao searchHistoryDao();
}
