/*
 * Once started, polls every two seconds until this package's keyboard is both enabled and the
 * default input method. It then posts a notification that opens ChooseImageActivity, vibrates, and
 * sets a daily repeating alarm to start itself again. Finally it stores the schedule and stops.
 * onCreate starts the Timer, MyTimerTask calls showNotification on the timer's thread, and the
 * stop path cancels the timer.
 */
package com.evvoro.americankeyboard;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.cheetahl.keyboard.emoji.theme.info.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShowNotification extends Service {

	private Timer timer;
	TimerTask timerTask = new MyTimerTask();

	private boolean isImeEnabled() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		@SuppressWarnings("deprecation")
		List<InputMethodInfo> mInputMethodProperties = imm
				.getEnabledInputMethodList();
		// This is only a substring test: it is true when the package name appears anywhere in the
		// string form of the enabled list.
		if (mInputMethodProperties.toString().contains(
				getApplicationContext().getPackageName())) {
			return true;
		} else {
			return false;
		}
	}

	private boolean isDefaultIme() {
		String defaultInputMethod = Settings.Secure.getString(
				getApplicationContext().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName inputComponentName = new ComponentName(
				getApplicationContext(), SimpleIME.class);
		// The secure setting holds a flattened component name, so it is unflattened and compared
		// with this package's SimpleIME component.
		return inputComponentName.equals(ComponentName
				.unflattenFromString(defaultInputMethod));
	}

	public void showNotification() {
		if (isImeEnabled() && isDefaultIme()) {
			Intent restartIntent = new Intent(this, ChooseImageActivity.class);

			restartIntent.putExtra("NotificationFlg", true);
			NotificationManager mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// Posting again with the same id replaces the earlier notification instead of adding a
			// second one.
			int requestId = AppSettings.notificationId;

			android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(
					this);
			mBuilder.setAutoCancel(true);
			mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, restartIntent,
					PendingIntent.FLAG_UPDATE_CURRENT));
			mBuilder.setContentTitle(getResources().getString(R.string.app_name));
			mBuilder.setContentText(getResources().getString(
					R.string.photosetNotificationText));
			mBuilder.setColor(0xffffffff);
			mBuilder.setSmallIcon(R.mipmap.ic_launcher);
			mBuilder.setTicker(getResources().getString(R.string.app_name));
			mBuilder.setWhen(System.currentTimeMillis());
			mNotificationManager.notify(requestId, mBuilder.build());

			Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vib.vibrate(400);

			final Intent intent = new Intent(getApplicationContext(),
					ShowNotification.class);

			// It uses the same target, request code 0 and context as the PendingIntent in
			// StartBootActivity, so cancel clears an alarm set there too.
			PendingIntent pintent = PendingIntent.getService(
					getApplicationContext(), 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = settings.edit();

			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pintent);

			AppSettings.nextNotificationTime = System.currentTimeMillis()
					+ AppSettings.notificationDelayMillis;
			// Example: with a delay of 60000 ms at time t, the service is started again at t +
			// 60000 and then every 24 hours.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					AppSettings.nextNotificationTime, AlarmManager.INTERVAL_DAY,
					pintent);

			// This value comes from a second clock read, so it can differ by a few milliseconds
			// from nextNotificationTime.
			editor.putLong("tomorrowMili", System.currentTimeMillis()
					+ AppSettings.notificationDelayMillis);
			editor.putBoolean("fiveMinNoti", true);
			editor.commit();

			AppSettings.saveSettings(this.getApplicationContext());

			// stopService leads to onDestroy on the main thread; cancelling here stops further
			// timer runs at once without waiting for that.
			stopService(new Intent(getApplicationContext(),
					ShowNotification.class));
			timer.cancel();
			Log.i("ShowNotification", "Notification created");
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		timer = new Timer();
		// The first run comes 2000 ms after creation and each later run 2000 ms after the one
		// before, on the Timer's own thread.
		timer.schedule(timerTask, 2000, 2000);
	}

	@Override
	public void onDestroy() {
		// The polling stops with the service; the next start schedules it again.
		timer.cancel();
		super.onDestroy();
	}

	// Runs every two seconds from the timer started in onCreate()
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			showNotification();
			Log.e("Log", "Running");
		}
	}

}
