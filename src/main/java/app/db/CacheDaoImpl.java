/*
 * Data access for a key–blob cache table. Three statement adapters, built once in the constructor,
 * do insert, delete and update, each inside its own transaction. findByKey runs a pooled query and
 * maps at most one row back to a CacheEntity. bindKey and bindEntity keep the column positions in
 * one place and bind null for a missing key or data.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * CacheDao on the `cache` table (key TEXT primary key, data BLOB), in the shape of
 * SearchHistoryDaoImpl.
 */
public final class CacheDaoImpl implements CacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CacheEntity> __insertionAdapterOfCacheEntity;

  private final EntityDeletionOrUpdateAdapter<CacheEntity> __deletionAdapterOfCacheEntity;

  private final EntityDeletionOrUpdateAdapter<CacheEntity> __updateAdapterOfCacheEntity;

  public CacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheEntity = new EntityInsertionAdapter<CacheEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes insert an upsert: a second insert with the same key overwrites the row
        // instead of failing.
        return "INSERT OR REPLACE INTO `cache` (`key`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheEntity value) {
        bindEntity(stmt, value);
      }
    };
    this.__deletionAdapterOfCacheEntity = new EntityDeletionOrUpdateAdapter<CacheEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cache` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheEntity value) {
        bindKey(stmt, 1, value.key);
      }
    };
    this.__updateAdapterOfCacheEntity = new EntityDeletionOrUpdateAdapter<CacheEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `cache` SET `key` = ?,`data` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheEntity value) {
        bindEntity(stmt, value);
        // The key is bound at position 1 for SET and again at position 3 for WHERE, so the row is
        // rewritten under the same key; a key with no row updates nothing, and update returns 0.
        bindKey(stmt, 3, value.key);
      }
    };
  }

  private static void bindKey(SupportSQLiteStatement stmt, int index, String key) {
    if (key == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, key);
    }
  }

  private static void bindEntity(SupportSQLiteStatement stmt, CacheEntity value) {
    bindKey(stmt, 1, value.key);
    if (value.data == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindBlob(2, value.data);
    }
  }

  /**
   * No type converters are needed, since both columns map straight to String and byte[].
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long insert(CacheEntity cacheEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The SQLite row id of the written row, also when an existing row was replaced.
      long _result = __insertionAdapterOfCacheEntity.insertAndReturnId(cacheEntity);
      // Marking success before endTransaction commits the write; if the adapter throws,
      // endTransaction in finally rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(CacheEntity cacheEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows deleted, 0 when no row has that key.
      int _total = __deletionAdapterOfCacheEntity.handle(cacheEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(CacheEntity cacheEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfCacheEntity.handle(cacheEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CacheEntity findByKey(String key) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from cache where `key`=?", 1);
    if (key == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      CacheEntity _result = null;
      // Only the first row is read, and no matching row yields null, so findByKey("a") on an empty
      // table returns null.
      if (_cursor.moveToFirst()) {
        _result = new CacheEntity();
        _result.key = _cursor.isNull(_cursorIndexOfKey) ? null : _cursor.getString(_cursorIndexOfKey);
        _result.data = _cursor.isNull(_cursorIndexOfData) ? null : _cursor.getBlob(_cursorIndexOfData);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement goes back to Room's pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
