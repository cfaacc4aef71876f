// Stand-in for androidx.sqlite.db.SupportSQLiteDatabase (mangled c.d0.a.e_2): wraps the real
// database Room opens.
package c.d0.a;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class e_2 {

    public final SupportSQLiteDatabase database;

    public e_2(SupportSQLiteDatabase database) {
        this.database = database;
    }

    public void s(String sql) {
        database.execSQL(sql);
    }

    public Cursor g0(String sql) {
        return database.query(sql);
    }

    public boolean F0() {
        return database.inTransaction();
    }
}
