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
			// On API 26 and up this stub creates a fixed "reminders" channel and builds for it,
			// unlike the support library, whose Builder(Context) creates no channel.
			if (Build.VERSION.SDK_INT >= 26) {
				context.getSystemService(NotificationManager.class).createNotificationChannel(
						new NotificationChannel("reminders", "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
				builder = new Notification.Builder(context, "reminders");
			} else {
				builder = new Notification.Builder(context);
			}
		}

		public void setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
		}

		public void setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
		}

		public void setColor(int color) {
			builder.setColor(color);
		}

		public void setWhen(long when) {
			builder.setWhen(when);
		}

		public void setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
		}

		public void setContentText(CharSequence text) {
			builder.setContentText(text);
		}

		public void setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
		}

		public void setSubText(CharSequence subText) {
			builder.setSubText(subText);
		}

		public void setTicker(CharSequence ticker) {
			builder.setTicker(ticker);
		}

		public void setLargeIcon(Bitmap icon) {
			builder.setLargeIcon(icon);
		}

		public Notification build() {
			return builder.build();
		}
	}
}
