/*
 * Implements CacheDatabase for Room, backing its two tables, cache and SearchHistory.
 * createOpenHelper wraps a version-1 RoomOpenHelper delegate in the helper factory from the
 * DatabaseConfiguration. That delegate creates and drops the two tables, stores the database and
 * starts the invalidation tracker on open, and checks the live schema against the columns declared
 * here. The tracker watches the same two tables. DAO accessors create one implementation each on
 * first use. clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.bravinex.phone.elronor.cache;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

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
    private volatile CacheDao _cacheDao;

    private volatile SearchHistoryDao _searchHistoryDao;

    /**
     * Empties both tables. The DELETEs sit between super.beginTransaction() and
     * super.setTransactionSuccessful(), and super.endTransaction() runs in finally even when a DELETE
     * throws.
     */
    @Override
    public void clearAllTables() {
        // Room's guard against running on the main thread. Room skips this guard when main-thread
        // queries are allowed, as the builder in CacheDatabase sets.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Neither table has foreign keys, so deleting cache before SearchHistory cannot trip a
            // constraint.
            _db.execSQL("DELETE FROM `cache`");
            _db.execSQL("DELETE FROM `SearchHistory`");
            // Without this call endTransaction rolls back. So if either DELETE throws, this line
            // is skipped and neither table ends up emptied.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The WAL is checkpointed in FULL mode and the returned cursor is closed at once.
            // SQLite rejects VACUUM inside a transaction, so it comes after super.endTransaction(),
            // and it runs only when inTransaction() returns false.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No FTS shadow tables and no views exist, so both maps are empty and only the two named
        // tables are tracked for change notifications.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cache","SearchHistory");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate version 1 matches the version in the Database annotation. RoomOpenHelper checks
        // the two hash strings passed after the delegate against the identity hash stored in the
        // file to detect a schema that differs.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // key is the primary key, so each key holds at most one row, while data may be
                // NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`key` TEXT NOT NULL, `data` BLOB, PRIMARY KEY(`key`))");
                // AUTOINCREMENT makes SQLite never reuse an id, even after rows are deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sortnum` INTEGER NOT NULL, `recycleType` INTEGER NOT NULL, `number` INTEGER NOT NULL, `name` TEXT, `hotSearch` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on fixed id 42 keeps a single row holding the identity hash
                // that later opens compare against.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b68ec2f91a33e2ffd2b3196bfa917ebe')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops both tables, then passes the database to every entry in mCallbacks.
                // mCallbacks may be null, so it is checked first.
                _db.execSQL("DROP TABLE IF EXISTS `cache`");
                _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
                if (CacheDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        CacheDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Hands the freshly created database to each registered callback. A null
                // mCallbacks means none were added.
                if (CacheDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        CacheDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set first, then internalInitInvalidationTracker(_db) runs, then each
                // mCallbacks entry.
                CacheDatabase_Impl.this.mDatabase = _db;
                CacheDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (CacheDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = CacheDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        // Callbacks run last, so they see mDatabase already set and the tracker
                        // already initialized.
                        CacheDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Left empty, so no step runs after migrations.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's FTS sync triggers before migrations run. This schema declares no
                // FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column mirrors a column of the CREATE TABLE above. The third argument is true
                // only for NOT NULL columns, and the fourth is 1 only for the PRIMARY KEY column.
                // For example, key is TEXT, true, 1, and data is BLOB, false, 0.
                final HashMap<String, TableInfo.Column> _columnsCache = new HashMap<String, TableInfo.Column>(2);
                _columnsCache.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCache.put("data", new TableInfo.Column("data", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCache = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCache = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCache = new TableInfo("cache", _columnsCache, _foreignKeysCache, _indicesCache);
                // Reads the live columns, foreign keys and indices of cache from the open database
                // and compares them with the expected layout through equals.
                final TableInfo _existingCache = TableInfo.read(_db, "cache");
                if (!_infoCache.equals(_existingCache)) {
                    // The first table that differs ends validation. So a mismatch in cache hides
                    // any mismatch in SearchHistory, and the message shows only the cache layouts.
                    return new RoomOpenHelper.ValidationResult(false, "cache(com.bravinex.phone.elronor.cache.Cache).\n"
                            + " Expected:\n" + _infoCache + "\n"
                            + " Found:\n" + _existingCache);
                }
                // Same check for SearchHistory: six columns, with id the only primary key column
                // and name the only nullable one.
                final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(6);
                _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchHistory.put("sortnum", new TableInfo.Column("sortnum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchHistory.put("recycleType", new TableInfo.Column("recycleType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchHistory.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchHistory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSearchHistory.put("hotSearch", new TableInfo.Column("hotSearch", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSearchHistory = new TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
                final TableInfo _existingSearchHistory = TableInfo.read(_db, "SearchHistory");
                if (!_infoSearchHistory.equals(_existingSearchHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "SearchHistory(com.bravinex.phone.elronor.cache.SearchHistory).\n"
                            + " Expected:\n" + _infoSearchHistory + "\n"
                            + " Found:\n" + _existingSearchHistory);
                }
                // Reached only when both tables match their expected layouts exactly.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b68ec2f91a33e2ffd2b3196bfa917ebe", "674e88b981bed47215a8d2b18e88db28");
        // The file name comes from config, which is the name passed to Room.databaseBuilder in
        // CacheDatabase. The factory in config decides which SQLite helper is actually built.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Version 1 has no auto migrations, so the list is empty.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no auto migration needs a spec class.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its generated implementation reports.
        // Room compares these with the converters supplied when the database is built.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CacheDao.class, CacheDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public CacheDao cacheDao() {
        // Double-checked locking. The volatile read lets later calls skip the lock, and the second
        // null check under the lock stops two threads from each creating a CacheDaoImpl.
        if (_cacheDao != null) {
            return _cacheDao;
        } else {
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
        // Same lazy pattern as cacheDao and the same lock on this, so creating one DAO briefly
        // blocks creating the other.
        if (_searchHistoryDao != null) {
            return _searchHistoryDao;
        } else {
            synchronized(this) {
                if(_searchHistoryDao == null) {
                    _searchHistoryDao = new SearchHistoryDaoImpl(this);
                }
                return _searchHistoryDao;
            }
        }
    }
}
