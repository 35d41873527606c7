// Stand-in for the support library's NotificationCompat (android.support.v4.b.aj): its Builder d_2 hands on to
// Notification.Builder (the app targets SDK 25, so no channel).
package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class aj {

    public static class d_2 {

        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public d_2(Context context) {
            builder = new Notification.Builder(context);
        }

        public d_2 a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public d_2 a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public d_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public d_2 a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        @SuppressWarnings("deprecation")
        public d_2 a(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public d_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
