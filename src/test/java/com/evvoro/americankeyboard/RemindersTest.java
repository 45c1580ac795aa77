/*
 * Checks, under Robolectric, how the keyboard app schedules its photo reminder. A boot broadcast,
 * the KeyboardSetService poller, the ShowNotification service and the photo screens each leave one
 * repeating AlarmManager alarm aimed at ShowNotification, and the tests compare its trigger time
 * with a computed target. setUp resets shared preferences and the AppSettings statics, and it
 * makes AsyncTask work run inline so background loads finish inside the calls that start them. The
 * helpers build the expected seven-day time, assert that exactly one alarm is armed and drive a
 * full boot. Each test then checks that reboots and restarts keep the time that is already armed.
 */
package com.evvoro.americankeyboard;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.UserDictionary;

import com.cheetahl.keyboard.emoji.theme.info.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Boot and reminders: MyReceiver, StartBootActivity, KeyboardSetService, ShowNotification. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    private Application app;
    private SharedPreferences prefs;
    /**
     * Shadow of the system AlarmManager; armed() reads the scheduled alarms from it.
     */
    private ShadowAlarmManager alarms;

    /** Contacts and user dictionary as the boot loader reads them. */
    public static class Words extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * One cursor carries both columns so the contacts reader and the dictionary reader each
         * find their own column, with null in the other. The user dictionary yields one two-word
         * phrase; contacts yield a two-word name and a single word.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts.DISPLAY_NAME, UserDictionary.Words.WORD});
            // Branches on the authority because the same class is registered for both sources in
            // the boot test.
            if (uri.getAuthority().equals(UserDictionary.AUTHORITY)) c.addRow(new Object[]{null, "zebra crossing"});
            else { c.addRow(new Object[]{"Mary Ann", null}); c.addRow(new Object[]{"able", null}); }
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Cleared before loadSettings so each test starts from the defaults and not from what an
        // earlier test stored; wordList is then emptied so word counts reflect only this test's
        // loading.
        prefs.edit().clear().commit();
        AppSettings.loadSettings(app);
        AppSettings.wordList.clear();
        AppSettings.notificationMinute = 30; // a reminder minute other than the default 0
        alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        // AsyncTasks (word loading, photo saving) run their background part at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Restores the default AsyncTask executor and the default minute so later test classes
        // don't inherit these settings.
        ShadowPausedAsyncTask.overrideExecutor(null);
        AppSettings.notificationMinute = 0;
    }

    /** The seven-day reminder: seven days after base, at 18:30:00 (the minute set in setUp). */
    private static long sevenDaysAt1830(long base) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(base + 7 * AlarmManager.INTERVAL_DAY);
        // Only hour, minute and second are set, so the millisecond of base carries over, which is
        // why callers compare with a 1000 ms tolerance. Example: base at 20:00:00.250 gives
        // 18:30:00.250 seven days later, which is 6 days 22.5 h after base.
        cal.set(Calendar.HOUR_OF_DAY, 18);
        cal.set(Calendar.MINUTE, 30);
        cal.set(Calendar.SECOND, 0);
        return cal.getTimeInMillis();
    }

    /** The one armed alarm: it starts ShowNotification with the given interval; returns its trigger time. */
    private long armed(long interval) {
        List<ShadowAlarmManager.ScheduledAlarm> list = alarms.getScheduledAlarms();
        // Exactly one alarm may be scheduled, so an earlier alarm left uncancelled fails here.
        assertEquals(1, list.size());
        ShadowAlarmManager.ScheduledAlarm alarm = list.get(0);
        // The PendingIntent must start a service, and its saved intent must name ShowNotification.
        assertTrue(shadowOf(alarm.operation).isService());
        assertEquals(ShowNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The repeat interval must match as well as the target.
        assertEquals(interval, alarm.interval);
        return alarm.triggerAtTime;
    }

    /** BOOT_COMPLETED as the system sends it, then the activity the receiver asks for. */
    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the main looper so the broadcast reaches the receiver registered in the manifest.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StartBootActivity.class.getName(), started.getComponent().getClassName());
        // The boot activity must finish itself during create.
        assertTrue(Robolectric.buildActivity(StartBootActivity.class, started).create().get().isFinishing());
        // Idles again so work the activity posted, including the inline AsyncTasks, is done before
        // the caller checks alarms and words.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bootArmsReminderAndLoadsWords() {
        // The same provider class stands in for both sources, and Words.query tells them apart by
        // authority.
        Robolectric.setupContentProvider(Words.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Words.class, UserDictionary.AUTHORITY);
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        // Confirms that the manifest routes BOOT_COMPLETED for this package to MyReceiver first.
        assertEquals(MyReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        // Taken before booting, so the armed time must lie after it.
        long now = System.currentTimeMillis();

        boot();

        long trigger = armed(AlarmManager.INTERVAL_DAY);
        assertTrue(trigger > now);
        assertEquals(sevenDaysAt1830(now), trigger, 1000);
        assertTrue(AppSettings.wordsLoaded);
        // Each word must appear exactly once, so the two-word name and phrase are split into words
        // and none of them is listed twice.
        for (String w : new String[]{"able", "about", "Mary", "Ann", "zebra", "crossing"}) {
            assertEquals(w, 1, Collections.frequency(AppSettings.wordList, w));
        }
        assertEquals(1500 + 4, AppSettings.wordList.size());
    }

    @Test
    public void pollerArmsAndCancelsNotificationOpensPhotoScreen() {
        // The poller is already running before the test starts anything, and its start intent is
        // taken from the application shadow.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeyboardSetService.class.getName(), started.getComponent().getClassName());
        KeyboardSetService poller = Robolectric.buildService(KeyboardSetService.class, started).create().get();
        // Its Timer runs this task every 2 s on its own thread: cancelled there, run here in place.
        poller.task.cancel();
        long now = System.currentTimeMillis();

        // With the keyboard enabled and default, one run of the task arms the seven-day reminder
        // from now.
        ImeHarness.markEnabledAndDefault(app, true);
        poller.task.run();
        assertEquals(sevenDaysAt1830(now), armed(AlarmManager.INTERVAL_DAY), 1000);

        ImeHarness.markEnabledAndDefault(app, false);
        // Once the keyboard is disabled, the next run cancels the alarm and leaves none.
        poller.task.run();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        ShowNotification reminder = Robolectric.buildService(ShowNotification.class).create().get();
        // The reminder's own timer task is cancelled and run by hand in the same way; while the
        // keyboard is disabled it posts no notification.
        reminder.timerTask.cancel();
        reminder.timerTask.run();
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());

        ImeHarness.markEnabledAndDefault(app, true);
        now = System.currentTimeMillis();
        // Enabled again, the same run posts the photo notification and arms a follow-up exactly
        // one day from now, not at 18:30. It also stores that time in tomorrowMili and sets
        // fiveMinNoti.
        reminder.timerTask.run();
        Notification n = shadowOf(nm).getNotification(AppSettings.notificationId);
        assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle());
        assertEquals(app.getString(R.string.photosetNotificationText), shadowOf(n).getContentText());
        long next = armed(AlarmManager.INTERVAL_DAY);
        assertEquals(now + AlarmManager.INTERVAL_DAY, next, 1000);
        assertEquals(next, prefs.getLong("tomorrowMili", 0), 1000);
        assertTrue(prefs.getBoolean("fiveMinNoti", false));

        // A reboot, or a restart of the app, keeps that follow-up time, repeating daily.
        boot();
        // Boot must re-arm the stored follow-up time exactly and not compute a new seven-day time.
        assertEquals(next, armed(AlarmManager.INTERVAL_DAY));
        AppSettings.loadSettings(app);
        // Reloading the settings and running the poller must leave that same time armed.
        poller.task.run();
        assertEquals(next, armed(AlarmManager.INTERVAL_DAY));

        // The notification opens the photo screen; leaving it goes back to the seven-day reminder.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // The notification's content intent targets ChooseImageActivity.
        assertEquals(ChooseImageActivity.class.getName(), open.getComponent().getClassName());
        now = System.currentTimeMillis();
        // Setting up that screen and pressing back must restore the seven-day reminder from now
        // and clear fiveMinNoti.
        Robolectric.buildActivity(ChooseImageActivity.class, open).setup().get().onBackPressed();
        assertEquals(sevenDaysAt1830(now), armed(AlarmManager.INTERVAL_DAY), 1000);
        assertFalse(prefs.getBoolean("fiveMinNoti", true));
        poller.onDestroy();
    }

    @Test
    public void photoSetReschedulesAndBootAndPollerKeepTheSameTime() throws Exception {
        // A photo set three days ago ...
        long photoTime = System.currentTimeMillis() - 3 * AlarmManager.INTERVAL_DAY;
        // A stored CurrentMiliSeconds three days back makes boot arm seven days after the photo
        // time, which is four days from now at 18:30.
        prefs.edit().putLong("CurrentMiliSeconds", photoTime).commit();
        boot();
        assertEquals(sevenDaysAt1830(photoTime), armed(AlarmManager.INTERVAL_DAY), 1000);

        // ... and one cropped now.
        Robolectric.buildActivity(ChooseImageActivity.class, new Intent().putExtra("NotificationFlg", false)).setup();
        // The activity is set up before its tempPhotoFile is used; the file is then filled with a
        // 300×500 JPEG at quality 90 before CropActivity starts.
        try (FileOutputStream out = new FileOutputStream(ChooseImageActivity.tempPhotoFile)) {
            Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, new Intent().putExtra("flg", false)).setup().get();
        long now = System.currentTimeMillis();
        crop.findViewById(R.id.save_btn).performClick();
        // The save runs through the inline AsyncTask, and the idle delivers what it posts.
        // Afterwards isPhotoSet is true and the reminder is seven days from the save, replacing
        // the time that boot armed.
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("isPhotoSet", false));
        long trigger = armed(AlarmManager.INTERVAL_DAY);
        assertEquals(sevenDaysAt1830(now), trigger, 1000);

        // A reboot, a process restart through loadSettings and a fresh poller run must all keep
        // that trigger.
        boot();
        assertEquals(trigger, armed(AlarmManager.INTERVAL_DAY), 1000);
        AppSettings.loadSettings(app); // the app process starting again
        ImeHarness.markEnabledAndDefault(app, true);
        KeyboardSetService poller = Robolectric.buildService(KeyboardSetService.class).create().get();
        poller.task.cancel();
        poller.task.run();
        assertEquals(trigger, armed(AlarmManager.INTERVAL_DAY), 1000);
        poller.onDestroy();
    }
}
