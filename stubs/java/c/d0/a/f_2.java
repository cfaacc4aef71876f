// Stand-in for androidx.sqlite.db.SupportSQLiteOpenHelper (mangled c.d0.a.f_2), with its
// Configuration (b_2, builder b_2.a_2) and Factory (c_2): wrappers around the real ones.
package c.d0.a;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class f_2 {

    public final SupportSQLiteOpenHelper helper;

    public f_2(SupportSQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public e_2 getWritableDatabase() {
        return new e_2(helper.getWritableDatabase());
    }

    public static class b_2 {

        final SupportSQLiteOpenHelper.Configuration configuration;

        b_2(SupportSQLiteOpenHelper.Configuration configuration) {
            this.configuration = configuration;
        }

        public static a_2 a(Context context) {
            return new a_2(SupportSQLiteOpenHelper.Configuration.builder(context));
        }

        public static class a_2 {

            private final SupportSQLiteOpenHelper.Configuration.Builder builder;

            a_2(SupportSQLiteOpenHelper.Configuration.Builder builder) {
                this.builder = builder;
            }

            public a_2 c(String name) {
                builder.name(name);
                return this;
            }

            public a_2 b(SupportSQLiteOpenHelper.Callback callback) {
                builder.callback(callback);
                return this;
            }

            public b_2 a() {
                return new b_2(builder.build());
            }
        }
    }

    public static class c_2 {

        private final SupportSQLiteOpenHelper.Factory factory;

        public c_2(SupportSQLiteOpenHelper.Factory factory) {
            this.factory = factory;
        }

        public f_2 a(b_2 configuration) {
            return new f_2(factory.create(configuration.configuration));
        }
    }
}
