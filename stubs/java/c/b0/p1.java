// Stand-in for androidx.room.EntityInsertionAdapter (mangled c.b0.p1).
package c.b0;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import c.d0.a.j_2;

public abstract class p1<T> extends EntityInsertionAdapter<T> {

    public p1(w2 database) {
        super(database);
    }

    // createQuery
    public abstract String d();

    // bind
    public abstract void g(j_2 statement, T entity);

    @Override
    protected String createQuery() {
        return d();
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, T entity) {
        g(new j_2(statement), entity);
    }

    public final void j(T[] entities) {
        insert(entities);
    }
}
