// Stand-in for androidx.room.RoomOpenHelper (mangled c.b0.y2), with its Delegate (a_2) and
// ValidationResult (b_2): the real open callback, calling the generated delegate's mangled steps.
package c.b0;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import c.d0.a.e_2;

public class y2 extends RoomOpenHelper {

    public y2(g1 configuration, a_2 delegate, String identityHash, String legacyHash) {
        super(configuration.configuration, delegate, identityHash, legacyHash);
    }

    public abstract static class a_2 extends RoomOpenHelper.Delegate {

        public a_2(int version) {
            super(version);
        }

        // createAllTables
        public abstract void a(e_2 database);

        // dropAllTables
        public abstract void b(e_2 database);

        // onCreate
        public abstract void c(e_2 database);

        // onOpen
        public abstract void d(e_2 database);

        // onPostMigrate
        public abstract void e(e_2 database);

        // onPreMigrate
        public abstract void f(e_2 database);

        // onValidateSchema
        public abstract b_2 g(e_2 database);

        @Override
        protected void createAllTables(SupportSQLiteDatabase database) {
            a(new e_2(database));
        }

        @Override
        protected void dropAllTables(SupportSQLiteDatabase database) {
            b(new e_2(database));
        }

        @Override
        protected void onCreate(SupportSQLiteDatabase database) {
            c(new e_2(database));
        }

        @Override
        protected void onOpen(SupportSQLiteDatabase database) {
            d(new e_2(database));
        }

        @Override
        protected void onPostMigrate(SupportSQLiteDatabase database) {
            e(new e_2(database));
        }

        @Override
        protected void onPreMigrate(SupportSQLiteDatabase database) {
            f(new e_2(database));
        }

        @Override
        protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
            return g(new e_2(database));
        }
    }

    public static class b_2 extends RoomOpenHelper.ValidationResult {

        public b_2(boolean isValid, String expectedFoundMsg) {
            super(isValid, expectedFoundMsg);
        }
    }
}
