/*
 * Drives the app's screens under Robolectric from first launch to the main screen: the splash asks
 * for storage access and hands over to the setup wizard, the wizard walks through enabling and
 * choosing the keyboard, and the main screen opens the other screens, shows its banner and posts a
 * reminder. Each test starts from empty default preferences with AppSettings reloaded from them
 * and the word list emptied, since AppSettings keeps static state from test to test. Ad pacing is
 * checked by identity: assertNotSame on interstitial() means an ad was shown, assertSame that none
 * was.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cheetahl.keyboard.emoji.theme.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * The two storage permissions in the order the splash requests them; assertArrayEquals
     * compares order too.
     */
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * Main-screen buttons in the same order as the screens array in
     * mainButtonsOpenScreensWithEveryOtherInterstitial, so index i in one matches index i in the
     * other.
     */
    static final int[] BUTTONS = {R.id.choose_image, R.id.change_style_btn, R.id.btnSetting, R.id.btnLang, R.id.btnFont};
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Wiping preferences before loadSettings makes every test see first-run defaults.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        AppSettings.loadSettings(app);
        // Without this, words loaded by an earlier test would let wordsLoaded checks pass with
        // nothing loaded in this one.
        AppSettings.wordsLoaded = false;
        AppSettings.wordList.clear();
    }

    /** The ad stand-in never loads, so each showInterstitial call replaces it. */
    static Object interstitial() {
        // Reads a private field through reflection; callers only compare the results by identity.
        return ReflectionHelpers.getField(AdsHandler.instance, "interstitialAd");
    }

    static String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Explicit intents give the target class name, implicit ones "action data", e.g.
        // input-method settings with no data end in " null". getNextStartedActivity removes the
        // intent it returns, so each call consumes one start.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
    }

    static void tap(View button) {
        // A down at (2, 2) and an up at the same point 50 ms later, sent as touch events rather
        // than performClick, so the view takes the path a finger press takes.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 2, 2, 0));
    }

    void otherDefaultKeyboard() {
        // Makes the system report another input method as default, so the app sees its own
        // keyboard as not yet chosen.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "other.ime/.Other");
    }

    @Test
    public void splashAsksForStorageThenOpensSetupWizard() {
        SplashActivity splash = buildActivity(SplashActivity.class).setup().get();
        assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Drops starts made during setup so later checks see only what follows the permission
        // result.
        shadowOf(splash).clearNextStartedActivities();
        shadowOf(app).grantPermissions(STORAGE);
        // Request code 201 with both results 0, i.e. granted.
        splash.onRequestPermissionsResult(201, STORAGE, new int[]{0, 0});
        // Nothing at 1499 ms and the wizard at 1500 ms: the hand-off waits exactly 1500 ms.
        idleMainLooper(1499, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(CheckKeyBoardActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashRefusedGrantedOrLeft() {
        SplashActivity refused = buildActivity(SplashActivity.class).setup().get();
        shadowOf(refused).clearNextStartedActivities();
        // One refusal (-1) among the results is enough for the toast and the finish.
        refused.onRequestPermissionsResult(201, STORAGE, new int[]{0, -1});
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());

        shadowOf(app).grantPermissions(STORAGE);
        SplashActivity granted = buildActivity(SplashActivity.class).setup().get();
        // With both permissions already granted, the splash requests nothing.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        SplashActivity left = buildActivity(SplashActivity.class).setup().get();
        // Back is pressed before the delay runs out; after 1500 ms only the granted splash has
        // started the wizard, not the one left nor the refused one.
        left.onBackPressed();
        idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(CheckKeyBoardActivity.class.getName(), next(granted));
        assertNull(shadowOf(left).getNextStartedActivity());
        assertNull(shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void wizardStepsThenMainWithFirstTimeInterstitial() {
        otherDefaultKeyboard();
        // The wizard re-checks the keyboard state on window focus, so each state change below is
        // followed by another focus event.
        ActivityController<CheckKeyBoardActivity> wizard = buildActivity(CheckKeyBoardActivity.class).setup().windowFocusChanged(true);
        CheckKeyBoardActivity screen = wizard.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llstep1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.llstep2).getVisibility());
        screen.findViewById(R.id.ll_enable_keyboard).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS + " null", next(screen));

        // Enabled but not default: step 1 gives way to step 2 and nothing is started yet.
        ImeHarness.markEnabledAndDefault(app, false);
        wizard.windowFocusChanged(true);
        assertEquals(View.GONE, screen.findViewById(R.id.llstep1).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llstep2).getVisibility());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Enabled and default at the next focus: toast, main screen, finish, and an interstitial
        // on this first completion.
        ImeHarness.markEnabledAndDefault(app, true);
        Object ad = interstitial();
        wizard.windowFocusChanged(true);
        assertEquals("My Photo Keyboard Set Successfully !", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
        assertNotSame(ad, interstitial());

        ad = interstitial();
        // A wizard opened once setup is done goes straight to the main screen on creation and
        // shows no interstitial.
        CheckKeyBoardActivity again = buildActivity(CheckKeyBoardActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(again));
        assertSame(ad, interstitial());
    }

    @Test
    public void mainButtonsOpenScreensWithEveryOtherInterstitial() {
        otherDefaultKeyboard();
        MainActivity main = buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        // With another keyboard as default, the set-input button stays disabled.
        assertFalse(main.findViewById(R.id.setInput).isClickable());
        Object ad = interstitial();
        main.findViewById(R.id.enableKeyboard).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS + " null", next(main));
        // The enable button shows an interstitial as well as opening settings.
        assertNotSame(ad, interstitial());
        Class<?>[] screens = {ChooseImageActivity.class, ThemeActivity.class, KeypadSettingActivity.class, LangActivity.class, FontActivity.class};
        for (int i = 0; i < BUTTONS.length; i++) {
            ad = interstitial();
            tap(main.findViewById(BUTTONS[i]));
            assertEquals(screens[i].getName(), next(main));
            // Counting from the first button tap, taps 0, 2 and 4 replace the interstitial and
            // taps 1 and 3 keep it.
            assertEquals("tap " + i, i % 2 == 0, ad != interstitial());
        }
    }

    /**
     * Answers every query with the same one-row cursor, a two-word display name and a single word;
     * it is registered under the contacts and user-dictionary authorities so both lookups the main
     * screen makes return it.
     */
    public static class Words extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "word"});
            c.addRow(new Object[]{"Mary Ann", "Qwixel"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void mainDefaultsWordsBannerAndReminder() {
        Robolectric.buildContentProvider(Words.class).create("com.android.contacts");
        Robolectric.buildContentProvider(Words.class).create("user_dictionary");
        // AsyncTask work runs inline on the calling thread, so word loading and file writes finish
        // before the asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Enabled but not default: the enable button is off and the set-input button on.
        ImeHarness.markEnabledAndDefault(app, false);
        ActivityController<MainActivity> first = buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        idleMainLooper();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // First launch stores the three English layouts as the default selection, in the
        // "Name.position" form LanguageAdapter uses.
        assertEquals("[\"English.0\",\"English(AZERTY).1\",\"English(QWERTZ).2\"]", prefs.getString("SelectedLanguages", null));
        assertEquals(6, prefs.getStringSet("templates", null).size());
        assertTrue(AppSettings.wordsLoaded);
        // The two-word display name arrives as two lowercase words and the dictionary word
        // lowercased; the size check below shows no word is listed twice.
        assertTrue(AppSettings.wordList.containsAll(Arrays.asList("mary", "ann", "qwixel", "the")));
        assertEquals(AppSettings.wordList.size(), new HashSet<>(AppSettings.wordList).size());
        // First launch also writes the portrait keyboard photo file.
        assertTrue(new File(app.getFilesDir(), "keyboard_image.png").exists());
        MainActivity main = first.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivBannerAnim).getVisibility());
        assertFalse(main.findViewById(R.id.enableKeyboard).isClickable());
        assertTrue(main.findViewById(R.id.setInput).isClickable());

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        first.pause();
        // Pausing with the default process list posts no reminder.
        assertNull(notifications.getNotification(AppSettings.notificationId));
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = "com.android.launcher";
        // Once another process, here a launcher, is listed as running, the next pause posts the
        // "Set Input Method" reminder under AppSettings.notificationId.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(other));
        first.resume().pause();
        assertEquals("Set Input Method", notifications.getNotification(AppSettings.notificationId).extras.getString("android.title"));
        // The banner count goes on from launch 1: launches 2 and 3 hide the banner and launch 4
        // shows it, every third launch.
        for (int launch = 2; launch <= 4; launch++) {
            assertEquals("launch " + launch, launch == 4 ? View.VISIBLE : View.GONE,
                    buildActivity(MainActivity.class).setup().get().findViewById(R.id.ivBannerAnim).getVisibility());
        }
        ImeHarness.markEnabledAndDefault(app, true);
        // With the keyboard enabled and default, the next main screen clears the reminder.
        buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        assertNull(notifications.getNotification(AppSettings.notificationId));
    }

    @Test
    public void overflowMenusOnSevenScreens() throws Exception {
        MainActivity main = buildActivity(MainActivity.class).setup().get();
        // Seven screens: the main screen, the five reached through its buttons, each built from
        // the exact intent it started, and the crop screen added below.
        List<Activity> screens = new ArrayList<>(Collections.singletonList(main));
        for (int id : BUTTONS) {
            tap(main.findViewById(id));
            Intent intent = shadowOf(main).getNextStartedActivity();
            screens.add(buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get());
        }
        screens.add(buildActivity(CropActivity.class, new Intent().putExtra("flg", false)).setup().get());
        String pkg = app.getPackageName();
        for (Activity screen : screens) {
            String name = screen.getClass().getSimpleName();
            screen.findViewById(R.id.btnkeyboardSetting).performClick();
            Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
            // Every screen's settings button opens a popup with the same four items, each checked
            // in turn below.
            assertEquals(name, 4, menu.size());
            menu.performIdentifierAction(R.id.privacy, 0);
            assertEquals(name, PrivacyPolicyActivity.class.getName(), next(screen));
            menu.performIdentifierAction(R.id.rateus, 0);
            assertEquals(name, Intent.ACTION_VIEW + " market://details?id=" + pkg, next(screen));
            menu.performIdentifierAction(R.id.tellfriend, 0);
            // Tell-a-friend starts a chooser; the shared text sits in its wrapped EXTRA_INTENT as
            // the tellafriend string followed by the package name.
            Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(name, app.getString(R.string.tellafriend) + pkg, share.getStringExtra(Intent.EXTRA_TEXT));
            menu.performIdentifierAction(R.id.more, 0);
            assertTrue(name, next(screen).startsWith(Intent.ACTION_VIEW + " https://play.google.com/store/apps/developer?id="));
        }
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // From here, starting an activity that nothing resolves fails, so the rate and more items
        // fall back to their toasts.
        shadowOf(app).checkActivities(true);
        menu.performIdentifierAction(R.id.rateus, 0);
        assertEquals("Playstore is Not Installed...!", ShadowToast.getTextOfLatestToast());
        menu.performIdentifierAction(R.id.more, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // With no active network, the more item shows the no-connection toast instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        menu.performIdentifierAction(R.id.more, 0);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPageLoadsAndHandsOtherLinksOn() {
        PrivacyPolicyActivity page = buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The policy is a bundled asset page, and the progress dialog stays up until
        // onPageFinished.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(page.progressDialog.isShowing());
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.progressDialog.isShowing());
        // Web links load inside the page (false); other schemes such as mailto are handed on as a
        // VIEW intent (true).
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/"));
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:privacy@example.com"));
        assertEquals(Intent.ACTION_VIEW + " mailto:privacy@example.com", next(page));
    }
}
