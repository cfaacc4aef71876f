/*
 * Room entity for the cache table: a byte-array payload stored under a non-null string key that
 * the caller supplies.
 */
package app.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "cache")
public class CacheEntity implements Serializable {
    @NonNull
    @PrimaryKey(autoGenerate = false)
    public String key;
    public byte[] data;
}
