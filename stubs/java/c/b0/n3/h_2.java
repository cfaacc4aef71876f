// Stand-in for androidx.room.util.TableInfo (mangled c.b0.n3.h_2), with Column (a_2),
// ForeignKey (b_2) and Index (d_2): wrappers around the real, final classes.
package c.b0.n3;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import c.d0.a.e_2;

public final class h_2 {

    private final TableInfo info;

    private h_2(TableInfo info) {
        this.info = info;
    }

    public h_2(String name, Map<String, a_2> columns, Set<b_2> foreignKeys, Set<d_2> indices) {
        Map<String, TableInfo.Column> realColumns = new HashMap<>();
        for (Map.Entry<String, a_2> entry : columns.entrySet()) {
            realColumns.put(entry.getKey(), entry.getValue().column);
        }
        Set<TableInfo.ForeignKey> realKeys = new HashSet<>();
        for (b_2 key : foreignKeys) {
            realKeys.add(key.key);
        }
        Set<TableInfo.Index> realIndices = null;
        if (indices != null) {
            realIndices = new HashSet<>();
            for (d_2 index : indices) {
                realIndices.add(index.index);
            }
        }
        info = new TableInfo(name, realColumns, realKeys, realIndices);
    }

    public static h_2 a(e_2 database, String tableName) {
        return new h_2(TableInfo.read(database.database, tableName));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof h_2 && info.equals(((h_2) o).info);
    }

    @Override
    public int hashCode() {
        return info.hashCode();
    }

    @Override
    public String toString() {
        return info.toString();
    }

    public static final class a_2 {

        final TableInfo.Column column;

        public a_2(String name, String type, boolean notNull, int primaryKeyPosition,
                String defaultValue, int createdFrom) {
            column = new TableInfo.Column(name, type, notNull, primaryKeyPosition, defaultValue,
                    createdFrom);
        }
    }

    public static final class b_2 {

        final TableInfo.ForeignKey key;

        b_2(TableInfo.ForeignKey key) {
            this.key = key;
        }
    }

    public static final class d_2 {

        final TableInfo.Index index;

        d_2(TableInfo.Index index) {
            this.index = index;
        }
    }
}
