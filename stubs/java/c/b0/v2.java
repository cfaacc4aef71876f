// Stand-in for androidx.room.Room (mangled c.b0.v2).
package c.b0;

import android.content.Context;

import androidx.room.Room;

public class v2 {

    public static <T extends w2> w2.a_2<T> a(Context context, Class<T> klass, String name) {
        return new w2.a_2<>(Room.databaseBuilder(context, klass, name));
    }
}
