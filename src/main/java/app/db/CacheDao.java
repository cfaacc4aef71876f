package app.db;

import c.b0.e1;
import c.b0.j1;
import c.b0.j2;
import c.b0.k3;
import c.b0.z1;

@e1
public interface CacheDao {
    @z1(onConflict = 1)
    long insert(CacheEntity cacheEntity);

    /**
     * Returns the entry with this key. The column name is quoted because KEY is an SQL keyword.
     */
    @j2("select * from cache where `key`=:key")
    CacheEntity findByKey(String key);

    @j1
    int delete(CacheEntity cacheEntity);

    @k3(onConflict = 1)
    int update(CacheEntity cacheEntity);
}
