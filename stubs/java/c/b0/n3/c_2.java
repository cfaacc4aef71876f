// Stand-in for androidx.room.util.DBUtil (mangled c.b0.n3.c_2).
package c.b0.n3;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.util.DBUtil;

import c.b0.w2;
import c.b0.z2;
import c.d0.a.e_2;

public class c_2 {

    public static Cursor f(w2 database, z2 query, boolean maybeCopy, CancellationSignal signal) {
        return DBUtil.query(database, query.query, maybeCopy, signal);
    }

    public static void b(e_2 database) {
        DBUtil.dropFtsSyncTriggers(database.database);
    }
}
