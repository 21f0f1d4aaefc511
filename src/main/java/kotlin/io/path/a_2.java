package kotlin.io.path;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The notification calls that exist from API 26 on.
 */
public final class a_2 {
    public static NotificationChannel b() {
        return new NotificationChannel("chat_messages", "الرسائل", NotificationManager.IMPORTANCE_HIGH);
    }

    public static Notification.Builder a(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
