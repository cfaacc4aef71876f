// Stand-in for androidx.room.DatabaseConfiguration (mangled c.b0.g1): the fields the generated
// code reads, taken from the real configuration.
package c.b0;

import android.content.Context;

import androidx.room.DatabaseConfiguration;

import c.d0.a.f_2;

public class g1 {

    // sqliteOpenHelperFactory
    public final f_2.c_2 a;
    // context
    public final Context b;
    // name
    public final String c;

    final DatabaseConfiguration configuration;

    g1(DatabaseConfiguration configuration) {
        this.configuration = configuration;
        a = new f_2.c_2(configuration.sqliteOpenHelperFactory);
        b = configuration.context;
        c = configuration.name;
    }
}
