// Stand-in for androidx.room.migration.Migration (mangled c.b0.l3.c_2).
package c.b0.l3;

import androidx.room.migration.Migration;

public abstract class c_2 extends Migration {

    protected c_2(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }
}
