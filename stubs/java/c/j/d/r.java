// Stand-in for androidx.core.app.NotificationCompat (mangled c.j.d.r); g_2 is its Builder.
package c.j.d;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class r {

    public static class g_2 extends NotificationCompat.Builder {

        public g_2(Context context, String channelId) {
            super(context, channelId);
        }

        public g_2 N(PendingIntent intent) {
            setContentIntent(intent);
            return this;
        }

        public g_2 H0(long when) {
            setWhen(when);
            return this;
        }

        public g_2 t0(int icon) {
            setSmallIcon(icon);
            return this;
        }

        public g_2 c0(Bitmap icon) {
            setLargeIcon(icon);
            return this;
        }

        public g_2 R(RemoteViews contentView) {
            setCustomContentView(contentView);
            return this;
        }

        public g_2 G0(int visibility) {
            setVisibility(visibility);
            return this;
        }

        public g_2 D(boolean autoCancel) {
            setAutoCancel(autoCancel);
            return this;
        }

        public g_2 j0(boolean onlyAlertOnce) {
            setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public g_2 i0(boolean ongoing) {
            setOngoing(ongoing);
            return this;
        }

        public Notification h() {
            return build();
        }
    }
}
