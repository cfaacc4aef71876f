// Stand-in for androidx.room.InvalidationTracker (mangled c.b0.b2).
package c.b0;

import androidx.room.InvalidationTracker;

import java.util.Map;
import java.util.Set;

public class b2 extends InvalidationTracker {

    public b2(w2 database, Map<String, String> shadowTablesMap,
            Map<String, Set<String>> viewTables, String... tableNames) {
        super(database, shadowTablesMap, viewTables, tableNames);
    }
}
