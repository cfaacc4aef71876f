package com.bravinex.phone.elronor.cache;

import c.b0.f1;
import c.b0.v2;
import c.b0.w2;

import app.db.CacheDao;
import app.db.CacheEntity;
import app.db.SearchHistory;
import app.db.SearchHistoryDao;
import app.util2.AppContextProvider;

@f1(entities = {CacheEntity.class, SearchHistory.class }, version = 1, exportSchema = false)
public abstract class CacheDatabase extends w2 {
    public static CacheDatabase getInstance() {
        return instance;
    }
    // Built eagerly when the class loads, so AppContextProvider must already hold a context before
    // CacheDatabase is first used.
    private static final CacheDatabase instance = v2.a(AppContextProvider.getContext(), CacheDatabase.class, "kan_chang_shu").e().f();

    public abstract CacheDao cacheDao();
    public abstract SearchHistoryDao searchHistoryDao();
}
