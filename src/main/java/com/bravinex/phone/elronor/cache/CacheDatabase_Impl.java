package com.bravinex.phone.elronor.cache;

import c.b.n0;
import c.b0.b2;
import c.b0.g1;
import c.b0.n3.h_2;
import c.b0.y2;

import app.db.CacheDao;
import app.db.CacheDaoImpl;
import app.db.SearchHistoryDao;
import app.db.SearchHistoryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CacheDatabase_Impl extends CacheDatabase {
    /**
     * volatile so the unlocked null checks in cacheDao and searchHistoryDao see a fully
     * constructed DAO.
     */
    private volatile CacheDao _cacheDao;

    private volatile SearchHistoryDao _searchHistoryDao;

    /**
     * Empties both tables. The DELETEs sit between super.c() and super.K(), and super.i() runs in
     * finally even when a DELETE throws.
     */
    @Override
    public void d() {
        super.a();
        final c.d0.a.e_2 _db = super.n().getWritableDatabase();
        try {
            super.c();
            _db.s("DELETE FROM `cache`");
            _db.s("DELETE FROM `SearchHistory`");
            super.K();
        } finally {
            super.i();
            // The WAL is checkpointed in FULL mode and the returned cursor is closed at once.
            // SQLite rejects VACUUM inside a transaction, so it comes after super.i(), and it runs
            // only when F0() returns false.
            _db.g0("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.F0()) {
                _db.s("VACUUM");
            }
        }
    }

    @Override
    public b2 g() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // These table names must match the tables created in the open callback.
        return new b2(this, _shadowTablesMap, _viewTables, "cache","SearchHistory");
    }

    @Override
    public c.d0.a.f_2 h(g1 config) {
        // The 1 here equals the version = 1 declared on CacheDatabase.
        final y2 _openCallback = new y2(config, new y2.a_2(1) {
            @Override
            public void a(c.d0.a.e_2 _db) {
                _db.s("CREATE TABLE IF NOT EXISTS `cache` (`key` TEXT NOT NULL, `data` BLOB, PRIMARY KEY(`key`))");
                _db.s("CREATE TABLE IF NOT EXISTS `SearchHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sortnum` INTEGER NOT NULL, `recycleType` INTEGER NOT NULL, `number` INTEGER NOT NULL, `name` TEXT, `hotSearch` INTEGER NOT NULL)");
                _db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first hash passed at the end of this callback, so keep
                // the two identical.
                _db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b68ec2f91a33e2ffd2b3196bfa917ebe')");
            }

            @Override
            public void b(c.d0.a.e_2 _db) {
                // Drops both tables, then passes the database to every entry in h. h may be null,
                // so it is checked first.
                _db.s("DROP TABLE IF EXISTS `cache`");
                _db.s("DROP TABLE IF EXISTS `SearchHistory`");
                if (CacheDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        CacheDatabase_Impl.this.h.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(c.d0.a.e_2 _db) {
                if (CacheDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        CacheDatabase_Impl.this.h.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(c.d0.a.e_2 _db) {
                // The field a is set first, then y(_db) runs, then each h entry.
                CacheDatabase_Impl.this.a = _db;
                CacheDatabase_Impl.this.y(_db);
                if (CacheDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        CacheDatabase_Impl.this.h.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(c.d0.a.e_2 _db) {
            }

            @Override
            public void f(c.d0.a.e_2 _db) {
                c.b0.n3.c_2.b(_db);
            }

            @Override
            public y2.b_2 g(c.d0.a.e_2 _db) {
                // Each a_2 mirrors a column of the CREATE TABLE above. The third argument is true
                // only for NOT NULL columns, and the fourth is 1 only for the PRIMARY KEY column.
                // For example, key is TEXT, true, 1, and data is BLOB, false, 0.
                final HashMap<String, h_2.a_2> _columnsCache = new HashMap<String, h_2.a_2>(2);
                _columnsCache.put("key", new h_2.a_2("key", "TEXT", true, 1, null, 1));
                _columnsCache.put("data", new h_2.a_2("data", "BLOB", false, 0, null, 1));
                final HashSet<h_2.b_2> _foreignKeysCache = new HashSet<h_2.b_2>(0);
                final HashSet<h_2.d_2> _indicesCache = new HashSet<h_2.d_2>(0);
                final h_2 _infoCache = new h_2("cache", _columnsCache, _foreignKeysCache, _indicesCache);
                final h_2 _existingCache = h_2.a(_db, "cache");
                // A mismatch returns false with the expected and found descriptions, and
                // SearchHistory is then not checked.
                if (!_infoCache.equals(_existingCache)) {
                    return new y2.b_2(false, "cache(com.bravinex.phone.elronor.cache.Cache).\n"
                            + " Expected:\n" + _infoCache + "\n"
                            + " Found:\n" + _existingCache);
                }
                final HashMap<String, h_2.a_2> _columnsSearchHistory = new HashMap<String, h_2.a_2>(6);
                _columnsSearchHistory.put("id", new h_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsSearchHistory.put("sortnum", new h_2.a_2("sortnum", "INTEGER", true, 0, null, 1));
                _columnsSearchHistory.put("recycleType", new h_2.a_2("recycleType", "INTEGER", true, 0, null, 1));
                _columnsSearchHistory.put("number", new h_2.a_2("number", "INTEGER", true, 0, null, 1));
                _columnsSearchHistory.put("name", new h_2.a_2("name", "TEXT", false, 0, null, 1));
                _columnsSearchHistory.put("hotSearch", new h_2.a_2("hotSearch", "INTEGER", true, 0, null, 1));
                final HashSet<h_2.b_2> _foreignKeysSearchHistory = new HashSet<h_2.b_2>(0);
                final HashSet<h_2.d_2> _indicesSearchHistory = new HashSet<h_2.d_2>(0);
                final h_2 _infoSearchHistory = new h_2("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
                final h_2 _existingSearchHistory = h_2.a(_db, "SearchHistory");
                if (!_infoSearchHistory.equals(_existingSearchHistory)) {
                    return new y2.b_2(false, "SearchHistory(com.bravinex.phone.elronor.cache.SearchHistory).\n"
                            + " Expected:\n" + _infoSearchHistory + "\n"
                            + " Found:\n" + _existingSearchHistory);
                }
                // Reached only when both tables match.
                return new y2.b_2(true, null);
            }
        }, "b68ec2f91a33e2ffd2b3196bfa917ebe", "674e88b981bed47215a8d2b18e88db28");
        final c.d0.a.f_2.b_2 _sqliteConfig = c.d0.a.f_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
        final c.d0.a.f_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    /**
     * There are no auto-migrations, so this list and the set below are empty.
     */
    @Override
    public List<c.b0.l3.c_2> j(@n0 Map<Class<? extends c.b0.l3.b_2>, c.b0.l3.b_2> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends c.b0.l3.b_2>> p() {
        final HashSet<Class<? extends c.b0.l3.b_2>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> q() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CacheDao.class, CacheDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public CacheDao cacheDao() {
        if (_cacheDao != null) {
            return _cacheDao;
        } else {
            // Double-checked locking builds at most one CacheDaoImpl, even when threads race on
            // the first call.
            synchronized(this) {
                if(_cacheDao == null) {
                    _cacheDao = new CacheDaoImpl(this);
                }
                return _cacheDao;
            }
        }
    }

    @Override
    public SearchHistoryDao searchHistoryDao() {
        if (_searchHistoryDao != null) {
            return _searchHistoryDao;
        } else {
            // Same pattern for SearchHistoryDaoImpl.
            synchronized(this) {
                if(_searchHistoryDao == null) {
                    _searchHistoryDao = new SearchHistoryDaoImpl(this);
                }
                return _searchHistoryDao;
            }
        }
    }
}
