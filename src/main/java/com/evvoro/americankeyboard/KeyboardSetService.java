/*
 * Runs a background service that checks every two seconds whether this app's input method is both
 * enabled and the system default. If it is, the service registers a daily repeating alarm that
 * starts ShowNotification; otherwise it cancels that alarm. The checks run on the Timer's own
 * thread and read shared AppSettings fields. scheduleNotification clears
 * AppSettings.notificationPending, so each request registers the alarm once rather than on every
 * tick. When destroyed, the service stops its timer and starts itself again.
 */
package com.evvoro.americankeyboard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class KeyboardSetService extends Service {

    private Timer timer;
    /**
     * A TimerTask can be scheduled only once, so the timer is scheduled with this task only in
     * onCreate.
     */
    TimerTask task = new AlarmCheckTask();
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        this.timer = new Timer();
        // The first check runs after 2000 ms, then every 2000 ms, on the Timer's background thread
        // rather than the main thread.
        this.timer.schedule(task, 2000, 2000);
    }

    public void onDestroy() {
        try
        {
            this.timer.cancel();
            this.task.cancel();
        } catch(Exception e){
            e.printStackTrace();
        }
        // Starting the service again here means that stopping it leads to a fresh instance with a
        // new timer.
        startService(new Intent(getApplicationContext(), KeyboardSetService.class));
    }

    public int onStartCommand(final Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Checks whether this package appears among the enabled input methods, using a substring test
     * on the list's toString text. Any enabled entry whose text contains the package name makes
     * this true.
     */
    private boolean isKeyboardEnabled() {
        InputMethodManager keyboardManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledKeyboards = keyboardManager.getEnabledInputMethodList();

        String name = enabledKeyboards.toString();
        if (name.contains(getApplicationContext().getPackageName())) {
            return true;
        }
        return false;
    }

    private boolean isDefaultKeyboard() {
        // Comparing ComponentName objects checks both package and class, so only the SimpleIME
        // component counts as the default.
        ComponentName componentName = new ComponentName(getApplicationContext(), SimpleIME.class);
        String defaultInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName setComponent = ComponentName.unflattenFromString(defaultInputMethod);
        if (componentName.equals(setComponent)) {
            return true;
        }
        return false;
    }


    /**
     * Does nothing unless notifications are enabled and notificationPending is set. Clearing notificationPending
     * means the alarm is registered once per request rather than on every two-second tick.
     */
    private void scheduleNotification()
    {
        Log.v("SetAlaram", "Set notification");
        if(!AppSettings.notificationsEnabled)
            return;

        long interval;
        long trigger;
        PendingIntent pendingIntent;
        AlarmManager alarmManager;

        if(!AppSettings.fiveMinMode) {
            Log.v("SevenDay",  "Set notification");
            if (!AppSettings.notificationPending)
                return;
            AppSettings.notificationPending = false;

            // FLAG_CANCEL_CURRENT discards any existing PendingIntent with request code 0 for
            // ShowNotification, so the alarm is rebuilt from the current settings.
            pendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                    new Intent(getApplicationContext(), ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);

            alarmManager = (AlarmManager) (getSystemService(Context.ALARM_SERVICE));
            alarmManager.cancel(pendingIntent);

            // Both branches repeat once a day; they differ only in how the first trigger time is
            // chosen.
            interval = AlarmManager.INTERVAL_DAY;

            Calendar fireDate = Calendar.getInstance();
            // Takes its date from notificationDelay + lastActivationTime, then sets the hour, minute
            // and second fields from settings. It repeats daily from that moment.
            fireDate.setTimeInMillis(AppSettings.notificationDelay + AppSettings.lastActivationTime);
            fireDate.set(Calendar.HOUR_OF_DAY, AppSettings.notificationHour);
            fireDate.set(Calendar.MINUTE, AppSettings.notificationMinute);
            fireDate.set(Calendar.SECOND, AppSettings.notificationSecond);

            // Milliseconds from the sum are kept. For example, if the sum falls at 22:15:30.500
            // and the settings give 9:00:00, the first trigger is 09:00:00.500 that same day,
            // which may already be past; AlarmManager delivers a past trigger right away.
            trigger = fireDate.getTimeInMillis();
        } else {
            if( !AppSettings.notificationPending)
                return;
            AppSettings.notificationPending = false;
            Log.v("FiveMin",  "Set notification");

            pendingIntent = PendingIntent.getService(getApplicationContext(), 0,
                    new Intent(getApplicationContext(), ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);

            alarmManager = (AlarmManager) (getSystemService(Context.ALARM_SERVICE));
            alarmManager.cancel(pendingIntent);

            interval = AlarmManager.INTERVAL_DAY;
            // Five-minute mode takes its first trigger as an absolute time straight from
            // nextNotificationTime.
            trigger = AppSettings.nextNotificationTime;
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, trigger, interval, pendingIntent);
    }

    /**
     * Runs on every tick while the keyboard is not enabled and default. It builds a PendingIntent
     * matching the one set in scheduleNotification (same service class, request code 0), so cancel
     * removes that alarm.
     */
    public void cancelNotification() {

        final Intent alarmIntent = new Intent(getApplicationContext(), ShowNotification.class);
        final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, alarmIntent , 0);
        alarmManager.cancel(pendingIntent);
        Log.v("StopAlaram", "cancelling notification");
    }

    // Schedules the notification while this keyboard is enabled and selected, cancels it otherwise.
    class AlarmCheckTask extends TimerTask {
        public AlarmCheckTask() {
        }

        public void run() {
            // Both checks query system services afresh on every tick, so a change of default
            // keyboard is noticed within about two seconds.
            if (isKeyboardEnabled() && isDefaultKeyboard()) {
                scheduleNotification();
            } else {
                cancelNotification();
            }
            Log.e("Log", "Running");
        }
    }

}
