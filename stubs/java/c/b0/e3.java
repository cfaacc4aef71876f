// Stand-in for androidx.room.SharedSQLiteStatement (mangled c.b0.e3).
package c.b0;

import androidx.room.SharedSQLiteStatement;

import c.d0.a.j_2;

public abstract class e3 extends SharedSQLiteStatement {

    public e3(w2 database) {
        super(database);
    }

    // createQuery
    public abstract String d();

    @Override
    protected String createQuery() {
        return d();
    }

    public j_2 a() {
        return new j_2(acquire());
    }

    public void f(j_2 statement) {
        release(statement.statement);
    }
}
