package app.db;

import c.b.n0;
import c.b0.g2;
import c.b0.n1;

import java.io.Serializable;

/**
 * The key is never null and is supplied by the caller, not generated.
 */
@n1(tableName = "cache")
public class CacheEntity implements Serializable {
    @n0
    @g2(autoGenerate = false)
    public String key;
    public byte[] data;
}
