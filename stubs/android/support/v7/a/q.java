// Stand-in for the obfuscated notification class android.support.v7.a.q; its nested builder a_2
// hands on to android.support.v4.app.NotificationCompat.Builder from the support library 28.0.0.
package android.support.v7.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class q {

  /** Wraps a {@link NotificationCompat.Builder}; each setter returns this wrapper for chaining. */
  public static class a_2 {
    private final NotificationCompat.Builder builder;

    @SuppressWarnings("deprecation")
    public a_2(Context context) {
      builder = new NotificationCompat.Builder(context);
    }

    /** setTicker(CharSequence) */
    public a_2 c(CharSequence ticker) {
      builder.setTicker(ticker);
      return this;
    }

    /** setContentTitle(CharSequence) */
    public a_2 a(CharSequence title) {
      builder.setContentTitle(title);
      return this;
    }

    /** setContentText(CharSequence) */
    public a_2 b(CharSequence text) {
      builder.setContentText(text);
      return this;
    }

    /** setOngoing(boolean) */
    public a_2 a(boolean ongoing) {
      builder.setOngoing(ongoing);
      return this;
    }

    /** setAutoCancel(boolean) */
    public a_2 b(boolean autoCancel) {
      builder.setAutoCancel(autoCancel);
      return this;
    }

    /** setSmallIcon(int) */
    public a_2 a(int icon) {
      builder.setSmallIcon(icon);
      return this;
    }

    /** setContentIntent(PendingIntent) */
    public a_2 a(PendingIntent intent) {
      builder.setContentIntent(intent);
      return this;
    }

    /** setProgress(max, progress, indeterminate) */
    public a_2 a(int max, int progress, boolean indeterminate) {
      builder.setProgress(max, progress, indeterminate);
      return this;
    }

    /** build() */
    public Notification a() {
      return builder.build();
    }
  }
}
