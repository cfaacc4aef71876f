// Stand-in for androidx.sqlite.db.SupportSQLiteStatement (mangled c.d0.a.j_2): wraps the real
// statement.
package c.d0.a;

import androidx.sqlite.db.SupportSQLiteStatement;

public class j_2 {

    public final SupportSQLiteStatement statement;

    public j_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public void S(int index, long value) {
        statement.bindLong(index, value);
    }

    public void y0(int index) {
        statement.bindNull(index);
    }

    public void a(int index, String value) {
        statement.bindString(index, value);
    }

    public int w() {
        return statement.executeUpdateDelete();
    }
}
