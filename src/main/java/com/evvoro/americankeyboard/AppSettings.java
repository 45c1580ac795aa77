/*
 * Holds the keyboard's preferences and runtime state in static fields that any class can read and
 * write, plus helpers for suggestions, pixel maths, editor options and theme backgrounds.
 * loadSettings copies each stored preference into its field and uses the field's usual default
 * when a key is missing. saveSettings writes back the four values kept only here and then calls
 * loadSettings, so key names must match in both places. loadLanguageSettings stores the chosen
 * languages as a JSON string and resets the current language to 0. The theme methods copy a
 * background asset into the app's files directory and record the theme number.
 */
package com.evvoro.americankeyboard;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvoro.americankeyboard.adapter.KeyboardLanguageAdapter;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Settings and shared keyboard state, all static. loadSettings reads back every value the screens
 * save in the default SharedPreferences.
 */
public class AppSettings {

    // Preferences
    public static int languageIndex = 0;
    public static int layoutType = 0;
    public static int currentTheme = 0;
    /**
     * -1 is the value loadSettings falls back to when no height is stored; CustomKeyboard keeps
     * the layout's own height for any height not above zero.
     */
    public static int keyboardHeight = -1;
    public static int keyboardHeightLand = -1;
    public static int defaultLandscapeHeight = 0;
    public static int progressDefault = 1;
    public static int progressDefaultLand = 2;
    public static boolean autoCapitalize = true;
    public static boolean suggestionsEnabled = true;
    public static boolean soundEnabled = true;
    public static boolean vibrationEnabled = true;
    public static boolean previewEnabled = true;
    public static int soundLevel = 50;
    /**
     * soundLevel is an int stored under "progress" and soundVolume is a float stored under
     * "soundLevel", so one field's preference key matches the other field's name.
     */
    public static float soundVolume = 0.5f;
    public static boolean isPhotoSet = false;
    public static boolean isPhotoSetLand = false;
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public static int fontIndex = 0;
    /**
     * Filled from a stored string set, so its order follows that set's iteration order and it
     * holds no duplicates after loading.
     */
    public static ArrayList<String> templates = new ArrayList<String>();
    /**
     * loadLanguageSettings stores this list as a JSON array string under SelectedLanguages, and
     * loadSettings parses it back.
     */
    public static ArrayList<String> selectedLanguages = new ArrayList<String>();

    // Keyboard state
    public static boolean shiftState = false;
    public static boolean isShifted = false;
    public static boolean shiftOn = false;
    public static boolean searchActive = false;
    public static boolean needsKeyboardRefresh = false;
    public static boolean keyPressed = false;
    public static boolean customPadOpen = false;
    public static boolean panelToggled = false;
    public static boolean keyHeld = false;
    public static boolean keysInvalidated = false;
    public static int lastKeyCode = 0;
    public static ArrayList<String> wordList = new ArrayList<String>();
    public static ArrayList<String> userWords = new ArrayList<String>();
    public static boolean wordsLoaded = false;
    public static PopupWindow previewPopup = null;
    public static TextView previewText;
    public static boolean hasTypedWord = false;
    public static String composingWord = "";
    public static boolean wordBoundary = false;
    public static boolean suppressCommit = false;
    public static int listPosition = 0;
    public static int panelMode = 0;
    public static KeyboardLanguageAdapter languageAdapter;
    public static boolean candidatesShown = false;
    public static boolean newInput = false;
    public static View inputView;

    // Reminder alarm: seven days after the last photo change at 18:00, then daily; after the
    // first reminder ("fiveMinNoti") it repeats from nextNotificationTime.
    public static boolean notificationsEnabled = true;
    public static boolean fiveMinMode = false;
    public static boolean notificationPending = true;
    /**
     * Holds the class-load time until loadSettings replaces it with the stored CurrentMiliSeconds
     * value, or with the time of that call when none is stored.
     */
    public static long lastActivationTime = System.currentTimeMillis();
    /**
     * Seven days in milliseconds: 7 × 86,400,000 = 604,800,000.
     */
    public static long notificationDelay = 7 * AlarmManager.INTERVAL_DAY;
    public static int notificationHour = 18;
    public static int notificationMinute = 0;
    public static int notificationSecond = 0;
    public static long nextNotificationTime = 0;
    /**
     * One day in milliseconds, 86,400,000.
     */
    public static long notificationDelayMillis = AlarmManager.INTERVAL_DAY;
    public static int notificationId = 1001;

    // Per-theme colours, themes 0..7
    public static String[] defaultTextColors = {"#fcfcfc", "#ffffff", "#dddddd", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff"};
    public static String[] defaultPreviewTextColors = {"#fcfcfc", "#ffffff", "#dddddd", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff"};
    /**
     * defaultColors and alternateColors are the same array objects as the two default arrays, not
     * copies, so writing an element through either name changes both.
     */
    public static String[] defaultColors = defaultTextColors;
    public static String[] alternateColors = defaultPreviewTextColors;
    public static String[] themeColors = {"#ffffff", "#ffffff", "#dddddd", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff"};
    /**
     * These are clones, so writing a custom colour never alters the defaults; loadSettings also
     * replaces both arrays with fresh copies.
     */
    public static String[] textColors = defaultTextColors.clone();
    public static String[] previewTextColors = defaultPreviewTextColors.clone();

    /**
     * The paths are relative to the assets folder and are selected by fontIndex.
     */
    public static String[] fontAssets = {"", "fonts/Serif-Regular.ttf", "fonts/Serif-Bold.ttf", "fonts/Serif-Italic.ttf", "fonts/Serif-Bolditalic.ttf", "fonts/Pinyon.ttf", "fonts/Riesling.ttf", "fonts/Charming.ttf", "fonts/GentleTouch.ttf", "fonts/Typewritter.ttf", "fonts/AYearWithoutRain.ttf", "fonts/AATypeWritter.ttf", "fonts/Abricos.ttf", "fonts/Caesar.ttf", "fonts/KingRichard.ttf", "fonts/AlienoidFlux.ttf", "fonts/ConcreteShoes.ttf", "fonts/MaidenOrange.ttf", "fonts/MarketingScript.ttf", "fonts/RechtmanScript.ttf", "fonts/Podkova.ttf", "fonts/Play.ttf", "fonts/KGOnly.ttf", "fonts/Monitorica-Rg.ttf", "fonts/JohannaItalic.ttf", "fonts/London.ttf", "fonts/Calligraphia.ttf", "fonts/SloppyJoes.ttf", "fonts/MyHandwriting.ttf", "fonts/rousseau.ttf", "fonts/Twilight.ttf", "fonts/Kenny.ttf", "fonts/Redressed.ttf"};

    /**
     * Each read passes the field's declared initial value as its default, so a fresh install keeps
     * those values. screenHeight and screenWidth default to their current values, which leaves
     * them unchanged when UtilH or UtilW is absent.
     */
    public static void loadSettings(Context context) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        languageIndex = p.getInt("CurrLang", 0);
        layoutType = p.getInt("layout", 0);
        currentTheme = p.getInt("theme_no", 0);
        keyboardHeight = p.getInt("keyboardHeight", -1);
        keyboardHeightLand = p.getInt("keyboardHeightLand", -1);
        progressDefault = p.getInt("progressDefault", 1);
        progressDefaultLand = p.getInt("progressDefaultLand", 2);
        autoCapitalize = p.getBoolean("capsEnable", true);
        suggestionsEnabled = p.getBoolean("suggestionEnable", true);
        soundEnabled = p.getBoolean("soundEnable", true);
        vibrationEnabled = p.getBoolean("vibEnable", true);
        previewEnabled = p.getBoolean("prevEnable", true);
        soundLevel = p.getInt("progress", 50);
        soundVolume = p.getFloat("soundLevel", 0.5f);
        // When the textcolor key is absent the read yields "", and loadColors then returns an
        // unmodified copy of the defaults.
        textColors = loadColors(p.getString("textcolor", ""), defaultTextColors);
        previewTextColors = loadColors(p.getString("previewtextcolor", ""), defaultPreviewTextColors);
        isPhotoSet = p.getBoolean("isPhotoSet", false);
        isPhotoSetLand = p.getBoolean("isPhotoSetLand", false);
        screenHeight = p.getInt("UtilH", screenHeight);
        screenWidth = p.getInt("UtilW", screenWidth);
        fontIndex = p.getInt("fontIndex", 0);
        // The list is cleared first so that repeated loads replace its contents instead of
        // appending.
        templates.clear();
        templates.addAll(p.getStringSet("templates", new HashSet<String>()));
        selectedLanguages.clear();
        // Malformed JSON is swallowed, which leaves the list empty or holding only the entries
        // read before the failing element.
        try {
            JSONArray languages = new JSONArray(p.getString("SelectedLanguages", "[]"));
            for (int i = 0; i < languages.length(); i++) {
                selectedLanguages.add(languages.getString(i));
            }
        } catch (JSONException e) {
        }
        fiveMinMode = p.getBoolean("fiveMinNoti", false);
        notificationPending = p.getBoolean("notificationPending", true);
        lastActivationTime = p.getLong("CurrentMiliSeconds", System.currentTimeMillis());
        nextNotificationTime = p.getLong("tomorrowMili", 0);
    }

    /**
     * Starts from a copy of defaults and replaces position i with the i-th comma-separated part
     * when that part is non-empty; parts beyond the defaults' length are ignored. Example:
     * "#000000,,#ff0000" over eight defaults gives #000000, defaults[1], #ff0000, then defaults[3]
     * to defaults[7].
     */
    private static String[] loadColors(String saved, String[] defaults) {
        String[] colors = defaults.clone();
        String[] parts = saved.split(",");
        for (int i = 0; i < parts.length && i < colors.length; i++) {
            if (parts[i].length() > 0) {
                colors[i] = parts[i];
            }
        }
        return colors;
    }

    /**
     * Stores the values kept only in these statics (reminder state, font, language), then reloads
     * so the statics also pick up what callers wrote to the preferences themselves.
     */
    public static void saveSettings(Context context) {
        // commit writes synchronously. The loadSettings call that follows resets every field it
        // reads to its stored value, which discards any in-memory change a caller did not write to
        // the preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("notificationPending", notificationPending)
                .putLong("tomorrowMili", nextNotificationTime)
                .putInt("fontIndex", fontIndex)
                .putInt("CurrLang", languageIndex)
                .commit();
        loadSettings(context);
    }

    /**
     * Stores the selection and resets CurrLang, SelectLang and languageIndex to 0, but does not
     * reload any other field.
     */
    public static void loadLanguageSettings(Context context) {
        languageIndex = 0;
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("SelectedLanguages", new JSONArray(selectedLanguages).toString())
                .putInt("CurrLang", 0)
                .putInt("SelectLang", 0)
                .commit();
    }

    /**
     * Only fills an empty list and does not store it. Call it after loadSettings: a later
     * loadSettings clears templates and refills them from storage, so an empty stored set would
     * leave no templates.
     */
    public static void loadDefaultTemplates() {
        if (templates.size() > 0) {
            return;
        }
        Collections.addAll(templates, "Hello!", "How are you?", "I'm busy right now, I'll call you later.",
                "On my way.", "Thank you!", "See you soon.");
    }

    // Runs when the IME builds a new input view: drops the old view's preview popup.
    public static void init(Context context) {
        // The popup is dismissed before its reference is dropped, because once the field is null
        // nothing here can close it.
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
        previewPopup = null;
        shiftState = false;
        // Each init builds a new adapter that replaces the previous one.
        languageAdapter = new KeyboardLanguageAdapter(context);
    }

    // The keyboard view draws the shifted labels itself from shiftState.
    public static boolean isShiftVisual() {
        return true;
    }

    /**
     * Returns the same constant as isShiftVisual, so the result is always true.
     */
    public static boolean isCapsEnabled() {
        return isShiftVisual();
    }

    public static boolean isAutoCapitalize() {
        return autoCapitalize;
    }

    public static int dpToPixels(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 is 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Doubles the factor while halving once more would still leave both dimensions at or above the
     * request, giving the largest such power of two. Example: a 4000×3000 image with a 1000×700
     * request goes 1→2 (2000×1500), then 2→4 (1000×750), and stops before 8 because 500 < 1000, so
     * it returns 4. A non-positive request returns 1. The method reads outWidth and outHeight,
     * which a bounds-only decode fills.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Matches a whole comma-separated entry after trimming, not a substring. With pkg "a.b" and
     * key "c", the options "x, a.b.c" match but "a.b.cd" does not. A null pkg compares the bare
     * key, and a null editor or option string gives false.
     */
    public static boolean inPrivateImeOptions(String pkg, String key, EditorInfo editorInfo) {
        if (editorInfo == null || editorInfo.privateImeOptions == null) {
            return false;
        }
        String option = pkg == null ? key : pkg + "." + key;
        for (String s : editorInfo.privateImeOptions.split(",")) {
            if (s.trim().equals(option)) {
                return true;
            }
        }
        return false;
    }

    /** Up to three words from wordList and userWords that start with word, shortest first. */
    public static ArrayList<String> getSuggestions(String word) {
        // Matching ignores case, but duplicate removal compares exact strings, so "Hello" and
        // "hello" can both appear. Each list is iterated over a copy, and an empty word matches
        // every entry. The sort is stable, so words of equal length keep their
        // wordList-then-userWords order: for "he" with wordList [hello, he, help] and userWords
        // [hero], the result is he, help, hero.
        String prefix = word.toLowerCase();
        ArrayList<String> matches = new ArrayList<String>();
        for (ArrayList<String> list : new ArrayList[]{wordList, userWords}) {
            for (String s : new ArrayList<String>(list)) {
                if (s.toLowerCase().startsWith(prefix) && !matches.contains(s)) {
                    matches.add(s);
                }
            }
        }
        Collections.sort(matches, (a, b) -> a.length() - b.length());
        // subList returns a view, so it is copied into a new list before being returned.
        return new ArrayList<String>(matches.subList(0, Math.min(3, matches.size())));
    }

    /** Hint strip adapter: one centred TextView per word, a third of the strip wide. */
    public static ListAdapter createSuggestionAdapter(Context context, ArrayList<String> items, final int themeIdx, final int widthPx) {
        // Resource id 0 is never inflated, because getView builds the TextView itself and reuses
        // convertView only when it is already a TextView.
        return new ArrayAdapter<String>(context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                view.setText(getItem(position));
                view.setTextSize(18);
                view.setSingleLine(true);
                view.setGravity(Gravity.CENTER);
                // themeIdx must index textColors, 0 to 7. The colour is read on each bind, so a
                // later change to textColors appears when the view is rebound.
                view.setTextColor(Color.parseColor(textColors[themeIdx]));
                // A positive widthPx gives each item a third of it, for example 1080 px → 360 px.
                // Otherwise the width is WRAP_CONTENT, which HorizontalListView measures at
                // natural width.
                view.setLayoutParams(new ViewGroup.LayoutParams(widthPx > 0 ? widthPx / 3 : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return view;
            }
        };
    }

    /**
     * Writes the files for both orientations, and each write also saves theme_no.
     */
    public static void applyTheme(Context context, int theme) {
        setPortraitTheme(context, theme);
        setLandscapeTheme(context, theme);
    }

    public static void setPortraitTheme(Context context, int theme) {
        writeBackground(context, theme, "keyboard_image.png");
    }

    public static void setLandscapeTheme(Context context, int theme) {
        writeBackground(context, theme, "keyboard_image_land.png");
    }

    /**
     * Does the same as applyTheme.
     */
    public static void createKeyboardImage(Context context, int theme) {
        applyTheme(context, theme);
    }

    // Copies the theme's file from assets/background (listed as ThemeActivity lists it) to the
    // files dir, where the IME reads its background, and saves theme_no.
    private static void writeBackground(Context context, int theme, String fileName) {
        try {
            String[] names = context.getAssets().list("background");
            // names[theme] follows the order of AssetManager.list. Any failure, including an
            // out-of-range theme, is swallowed, and currentTheme and theme_no are still updated
            // afterwards.
            InputStream in = context.getAssets().open("background/" + names[theme]);
            OutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName));
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, and the loop stops on any count that is
            // not positive.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
        }
        currentTheme = theme;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("theme_no", theme).commit();
    }
}
