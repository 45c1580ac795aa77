// Stands in for the support library's NotificationCompat: hands on to android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationCompat {

	public static class Builder {
		final Notification.Builder builder;

		public Builder(Context context) {
			if (Build.VERSION.SDK_INT >= 26) {
				context.getSystemService(NotificationManager.class).createNotificationChannel(
						new NotificationChannel("reminders", "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, "reminders");
			} else {
				builder = new Notification.Builder(context);
			}
		}

		public void a(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
		}

		public void a(PendingIntent intent) {
			builder.setContentIntent(intent);
		}

		public void a(int color) {
			builder.setColor(color);
		}

		public void a(long when) {
			builder.setWhen(when);
		}

		public void b(int icon) {
			builder.setSmallIcon(icon);
		}

		public void b(CharSequence text) {
			builder.setContentText(text);
		}

		public void c(CharSequence title) {
			builder.setContentTitle(title);
		}

		public void d(CharSequence subText) {
			builder.setSubText(subText);
		}

		public void e(CharSequence ticker) {
			builder.setTicker(ticker);
		}

		public void setLargeIcon(Bitmap icon) {
			builder.setLargeIcon(icon);
		}

		public Notification a() {
			return builder.build();
		}
	}
}
