// Stand-in for androidx.room.util.CursorUtil (mangled c.b0.n3.b_2).
package c.b0.n3;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

public class b_2 {

    public static int e(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
