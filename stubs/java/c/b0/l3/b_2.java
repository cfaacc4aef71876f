// Stand-in for androidx.room.migration.AutoMigrationSpec (mangled c.b0.l3.b_2).
package c.b0.l3;

import androidx.room.migration.AutoMigrationSpec;

public interface b_2 extends AutoMigrationSpec {
}
