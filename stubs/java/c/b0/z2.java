// Stand-in for androidx.room.RoomSQLiteQuery (mangled c.b0.z2): wraps a pooled real query.
package c.b0;

import androidx.room.RoomSQLiteQuery;

public class z2 {

    public final RoomSQLiteQuery query;

    private z2(RoomSQLiteQuery query) {
        this.query = query;
    }

    public static z2 N(String sql, int argumentCount) {
        return new z2(RoomSQLiteQuery.acquire(sql, argumentCount));
    }

    public void y0(int index) {
        query.bindNull(index);
    }

    public void a(int index, String value) {
        query.bindString(index, value);
    }

    public void h1() {
        query.release();
    }
}
