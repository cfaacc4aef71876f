// Stand-in for androidx.room.RoomDatabase (mangled c.b0.w2): a real RoomDatabase whose abstract
// and overridable members reach the mangled ones the generated CacheDatabase_Impl implements.
// Nested: a_2 = RoomDatabase.Builder, b_2 = RoomDatabase.Callback.
package c.b0;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import c.b0.l3.c_2;
import c.d0.a.e_2;
import c.d0.a.f_2;

public abstract class w2 extends RoomDatabase {

    // mDatabase: set by the open callback
    protected volatile e_2 a;

    // mCallbacks
    protected List<b_2> h;

    public abstract void d();

    public abstract b2 g();

    public abstract f_2 h(g1 configuration);

    public abstract List<c_2> j(Map<Class<? extends c.b0.l3.b_2>, c.b0.l3.b_2> autoMigrationSpecs);

    public abstract Set<Class<? extends c.b0.l3.b_2>> p();

    public abstract Map<Class<?>, List<Class<?>>> q();

    @Override
    public void init(DatabaseConfiguration configuration) {
        super.init(configuration);
        if (mCallbacks != null) {
            h = new ArrayList<>();
            for (Callback callback : mCallbacks) {
                h.add(new b_2(callback));
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return h(new g1(configuration)).helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return g();
    }

    @Override
    public void clearAllTables() {
        d();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<>(j((Map) autoMigrationSpecs));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return (Set) p();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        return q();
    }

    @Override
    public boolean isOpen() {
        e_2 database = a;
        return database != null && database.database.isOpen();
    }

    public void a() {
        assertNotMainThread();
    }

    public void b() {
        assertNotSuspendingTransaction();
    }

    public void c() {
        beginTransaction();
    }

    public void i() {
        endTransaction();
    }

    public void K() {
        setTransactionSuccessful();
    }

    public f_2 n() {
        return new f_2(getOpenHelper());
    }

    protected void y(e_2 database) {
        internalInitInvalidationTracker(database.database);
    }

    public static class a_2<T extends w2> {

        private final RoomDatabase.Builder<T> builder;

        a_2(RoomDatabase.Builder<T> builder) {
            this.builder = builder;
        }

        public a_2<T> e() {
            builder.allowMainThreadQueries();
            return this;
        }

        public T f() {
            return builder.build();
        }
    }

    public static class b_2 {

        private final Callback callback;

        b_2(Callback callback) {
            this.callback = callback;
        }

        public void a(e_2 database) {
            callback.onCreate(database.database);
        }

        public void b(e_2 database) {
            callback.onDestructiveMigration(database.database);
        }

        public void c(e_2 database) {
            callback.onOpen(database.database);
        }
    }
}
