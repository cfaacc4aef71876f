/*
 * Room access to the cache table, keyed by the key column; insert overwrites any row that has the
 * same key and returns its row id.
 */
package app.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface CacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(CacheEntity cacheEntity);

    /**
     * Returns null when no row has this key.
     */
    @Query("select * from cache where `key`=:key")
    CacheEntity findByKey(String key);

    @Delete
    int delete(CacheEntity cacheEntity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(CacheEntity cacheEntity);
}
