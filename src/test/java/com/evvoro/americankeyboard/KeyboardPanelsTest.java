/*
 * Drives the keyboard's panels through the IME bound to a plain EditText: the search window, the
 * emoji grid, the menu, the layout and language lists, the editor pad and the template list.
 * Before each test, setUp rewrites the shared preferences, reloads AppSettings and resets its
 * static flags, because those statics outlive a single test. Tests reach views through
 * ime.inputView and press keys by calling onKey directly. Started activities are read back from
 * the application shadow, and the template filter's background work is flushed with settle.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cheetahl.keyboard.emoji.theme.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Search window, emoji panel, keyboard menu, templates. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {
    private Application app;
    private SharedPreferences prefs;
    private EditText field;
    private SimpleIME ime;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // No hint strip.
        prefs.edit().clear().putBoolean("suggestionEnable", false)
                .putString("SelectedLanguages", "[\"English.0\",\"Bulgarian.4\",\"Arabic.3\"]")
                .putStringSet("templates", new HashSet<>(Arrays.asList("Hello!", "See you soon."))).commit();
        // Loaded after the commit so that AppSettings reads the three languages and two templates
        // just written.
        AppSettings.loadSettings(app);
        AppSettings.searchActive = false;
        AppSettings.needsKeyboardRefresh = false;
        SearchActivity.instance = null;
        // Each test gets a fresh activity and field, and the IME is bound to that field as text
        // input.
        field = ImeHarness.field(Robolectric.buildActivity(Activity.class).setup().get());
        ime = ImeHarness.bind(field, InputType.TYPE_CLASS_TEXT);
    }

    private View view(int id) {
        return ime.inputView.findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
    }

    private java.util.List<android.inputmethodservice.Keyboard.Key> keys() {
        return ime.keyboardView.getKeyboard().getKeys();
    }

    private View menu() {
        tap(R.id.btnTheme);
        // btnTheme toggles the menu, so an empty container after the first tap means some panel
        // was open and has just closed. The second tap then opens the menu, whose view is the
        // container's first child.
        if (ime.menuContainer.getChildCount() == 0) {
            tap(R.id.btnTheme); // that tap closed an open panel
        }
        return ime.menuContainer.getChildAt(0);
    }

    private static View cell(AdapterView<?> list, int position) {
        // Builds a new row view from the adapter rather than using an on-screen child. Clicking it
        // runs whatever click listener the adapter set on that row.
        return list.getAdapter().getView(position, null, list);
    }

    private Intent started() {
        // Consumes the next started intent, or returns null when none is pending. A second call
        // therefore looks only at later starts.
        return shadowOf(app).getNextStartedActivity();
    }

    private String text() {
        return field.getText().toString();
    }

    private void key(int... codes) {
        for (int code : codes) {
            // Sends onKey alone, without the press and release that ImeHarness.type adds.
            ime.onKey(code, new int[]{code});
        }
    }

    private static void idle(long ms) {
        // Advances the main looper's clock so that runnables posted with a delay of up to ms run.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The template filter's worker, then its result on the main thread. */
    private static void settle() {
        // Background loopers go first so the filter can finish and post its result. Idling the
        // main looper afterwards then delivers that result; in the reverse order nothing would
        // have arrived yet.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void searchKeyOpensSearchWindowAndGoRunsWebSearch() {
        tap(R.id.btn_Search);
        Intent intent = started();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The window is built from the intent the key started, so its creation sets the
        // searchActive flag and the static instance.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(AppSettings.searchActive && SearchActivity.instance == search);

        // Rebinds the IME to the search field, so the following keys type into the window rather
        // than the original field.
        ime = ImeHarness.bind(search.searchField, InputType.TYPE_CLASS_TEXT);
        ImeHarness.type(ime, "salt & pepper");
        // -4 is Keyboard.KEYCODE_DONE, the action key that runs the query.
        key(-4);
        assertTrue(search.isFinishing());
        Intent web = started();
        // The intent must be a VIEW of the search address, with the query appended as its last
        // parameter.
        assertTrue(web.getDataString(), (web.getAction() + " " + web.getDataString()).startsWith(Intent.ACTION_VIEW + " http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q="));
        // Decoding q gives back the whole text, so the ampersand and spaces were encoded and did
        // not split the query.
        assertEquals("the whole field text is the query", "salt & pepper", web.getData().getQueryParameter("q"));
    }

    @Test
    public void searchWindowOpensOnceAndClosesOnBack() {
        tap(R.id.btn_Search);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started()).setup().get();
        tap(R.id.btn_Search);
        // While a search window is open, the search key starts nothing more.
        assertNull("no second search window", started());
        // A back key-up closes the window and clears both the flag and the static instance.
        ime.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(search.isFinishing() && !AppSettings.searchActive && SearchActivity.instance == null);
    }

    @Test
    public void emojiKeyOpensFiveTabsAndTapCommitsShownEmoji() {
        key(-5000);
        assertEquals(GONE, ime.keyboardView.getVisibility());
        int[] tabs = {R.id.emojis_tab_1_people, R.id.emojis_tab_1_flower, R.id.emojis_tab_1_bell,
                R.id.emojis_tab_1_car, R.id.emojis_tab_1_symbol};
        int[] pressed = {R.drawable.emoji_presedtheme0, R.drawable.flower_presed0, R.drawable.bell_presed0,
                R.drawable.car_presed0, R.drawable.sign_presed0};
        String[][] shown = {KeyboardLayouts.peopleEmoji, KeyboardLayouts.flowerEmoji, KeyboardLayouts.bellEmoji,
                KeyboardLayouts.carEmoji, KeyboardLayouts.symbolEmoji};
        // Expected item count for each of the five tabs, in the same order as tabs, pressed and
        // shown.
        int[] counts = {189, 116, 229, 98, 206};
        String typed = "";
        for (int tab = 0; tab < 5; tab++) {
            tap(tabs[tab]);
            // Each tab reuses one grid, which must now sit in gridContainer.
            assertSame(ime.gridContainer, ime.emojiGrid.getParent());
            assertEquals(pressed[tab], shadowOf(view(tabs[tab]).getBackground()).getCreatedFromResId());
            assertEquals(counts[tab], ime.emojiGrid.getCount());
            // The last cell is checked and clicked so that the whole list behind each tab is
            // reached. typed accumulates each tab's emoji, so after the fifth tab the field holds
            // all five.
            TextView last = (TextView) cell(ime.emojiGrid, counts[tab] - 1);
            assertEquals(shown[tab][counts[tab] - 1], last.getText().toString());
            last.performClick();
            typed += shown[tab][counts[tab] - 1];
            assertEquals(typed, text());
        }

        // The emoji button hides the panel and brings back the letter keyboard.
        tap(R.id.btn_emoji);
        assertEquals(VISIBLE, ime.keyboardView.getVisibility());
        assertEquals(GONE, ime.emojiLayout.getVisibility());
    }

    @Test
    public void emojiDeleteRemovesWholeEmojiAndRepeatsWhileHeld() {
        ImeHarness.type(ime, "abc");
        key(-5000);
        // Clicking the first cell commits peopleEmoji[0] after "abc".
        cell(ime.emojiGrid, 0).performClick();
        assertEquals("abc" + KeyboardLayouts.peopleEmoji[0], text());
        idle(1000); // the panel's fade-in

        View delete = view(R.id.emojis_tab_1_delete);
        // Down at once removes the whole emoji, which may span several chars. Repeat starts 400 ms
        // after the press, then runs every 100 ms: 0 and 399 ms leave "abc", 400 ms gives "ab",
        // 500 ms gives "a".
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        String[] held = {"abc", "abc", "ab", "a"};
        long[] after = {0, 399, 1, 100};
        for (int i = 0; i < 4; i++) {
            idle(after[i]);
            assertEquals(held[i], text());
        }
        delete.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // After the up event, a further second deletes nothing, so releasing the key stops the
        // repeat.
        idle(1000);
        assertEquals("a", text());
    }

    @Test
    public void menuOpensThemeSettingsAndFontScreensAndVoiceSaysNoApp() {
        // Binding in setUp already showed this toast, since no voice typing app is installed.
        assertEquals("Please download google voice typing", ShadowToast.getTextOfLatestToast());
        View menu = menu();
        // The voice icon is hidden, yet a click on it still reports the missing app.
        assertEquals(GONE, menu.findViewById(R.id.iv_voice).getVisibility());
        menu.findViewById(R.id.iv_voice).performClick();
        assertEquals("Error: no voice typing app installed", ShadowToast.getTextOfLatestToast());

        int[] icons = {R.id.iv_theme, R.id.iv_setting, R.id.iv_font};
        Class<?>[] screens = {ThemeActivity.class, KeypadSettingActivity.class, FontActivity.class};
        String[] flags = {"flgbool", "backflg", "fontflg"};
        // Each icon starts its own screen with its boolean extra set to true. The screen is then
        // built from that intent to show that it starts with it.
        for (int i = 0; i < 3; i++) {
            // menu() is called on each pass so that the menu is open whatever the previous click
            // left showing.
            menu().findViewById(icons[i]).performClick();
            Intent intent = started();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertTrue(intent.getBooleanExtra(flags[i], false));
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
        }
    }

    @Test
    public void languageListSwitchesLanguageAndOffersItsLayouts() {
        View menu = menu();
        assertEquals(VISIBLE, menu.findViewById(R.id.iv_layout).getVisibility());
        menu.findViewById(R.id.iv_layout).performClick();
        AdapterView<?> options = (AdapterView<?>) ((ViewGroup) ime.menuContainer.getChildAt(0)).getChildAt(0);
        // English offers five layouts; picking index 1 saves it as "layout" 1.
        assertEquals(5, options.getCount());
        cell(options, 1).performClick();
        assertEquals(1, prefs.getInt("layout", -1));
        assertEquals(15, keys().size()); // 3-key letters

        // The second-layout button follows the chosen language: Bulgarian has two, Arabic one.
        String[] names = {"Bulgarian", "Arabic"};
        int[] lay2 = {VISIBLE, GONE};
        for (int i = 0; i < 2; i++) {
            menu().findViewById(R.id.iv_lang).performClick();
            assertEquals(VISIBLE, ime.languagePanel.getVisibility());
            // Rows follow SelectedLanguages from setUp: row 1 is Bulgarian with index 4 and row 2
            // is Arabic with index 3, hence 4 - i. A language change also resets "layout" to 0.
            TextView row = (TextView) cell((AdapterView<?>) view(R.id.keyboardlang), i + 1);
            assertEquals(names[i], row.getText().toString());
            row.performClick();
            assertEquals(GONE, ime.languagePanel.getVisibility());
            assertEquals(4 - i, prefs.getInt("CurrLang", -1));
            assertEquals(0, prefs.getInt("layout", -1));
            assertEquals(lay2[i], view(R.id.setKeyboardLay2Btn).getVisibility());
        }
        // After the loop Arabic is current, so its letters are loaded, and its menu hides the
        // layout icon.
        assertEquals("ض", keys().get(0).label.toString());
        assertEquals(GONE, menu().findViewById(R.id.iv_layout).getVisibility());
    }

    @Test
    public void editorPadSelectsCopiesCutsPastesAndMovesCursor() {
        menu().findViewById(R.id.iv_edit).performClick();
        // The pad's first key sends -2254, which shows the pad replaced the letters.
        assertEquals(-2254, keys().get(0).codes[0]);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        field.setText("hello world");
        field.setSelection(11);

        key(-2250, -2260); // all, copy
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        key(-2257); // home
        assertEquals(0, field.getSelectionEnd());
        key(-2263); // five forward
        // From position 0, five forward gives a collapsed selection at 5-5.
        assertEquals("5-5", field.getSelectionStart() + "-" + field.getSelectionEnd());
        key(-2254, -2259, -2261); // select mode, to the end, cut
        assertEquals("hello", text());
        // Select mode then to the end selects 5 to 11, so cut removes " world" and leaves "hello".
        assertEquals(" world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        key(-2257, -2262); // home, paste
        // Home moves the cursor to 0, so the paste lands in front of "hello".
        assertEquals(" worldhello", text());
        key(-2252); // clear
        assertEquals("", text());

        key(-2256); // ABC: the letters again
        assertEquals(33, keys().size());
        // Going back to the letters rebuilds them (33 keys) without setting the refresh flag.
        assertFalse(AppSettings.needsKeyboardRefresh);
    }

    @Test
    public void typedTextIsAddedAsTemplateListedAndCommitted() {
        tap(R.id.btn_template);
        // Opening the panel lists the two templates written in setUp.
        assertEquals(VISIBLE, SimpleIME.templatePanel.getVisibility());
        assertEquals(2, ime.templateListView.getCount());

        ImeHarness.type(ime, "on my way");
        settle();
        // No template matches "on my way", so the list hides and the add row shows.
        assertEquals(VISIBLE, view(R.id.templateLayout).getVisibility());
        assertEquals(GONE, ime.templateListView.getVisibility());
        tap(R.id.addTemplate);
        assertEquals("Successfully Template Added", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getStringSet("templates", null).contains("on my way"));
        // Adding commits the text with a trailing space, saves it to the "templates" set and
        // closes the panel.
        assertEquals("on my way ", text());
        assertEquals(GONE, SimpleIME.templatePanel.getVisibility());

        tap(R.id.btn_template);
        assertEquals(3, ime.templateListView.getCount());
        // The new template is listed third. Clicking it commits it after the existing "on my way
        // ".
        assertEquals("on my way", ime.templateListView.getItemAtPosition(2));
        cell(ime.templateListView, 2).performClick();
        assertEquals("on my way on my way", text());
    }

    @Test
    public void templateListFiltersAsYouTypeAndDeleteBringsItBack() {
        tap(R.id.btn_template);
        ImeHarness.type(ime, "see");
        settle();
        // Matching ignores case: "see" keeps only "See you soon.".
        assertEquals(1, ime.templateListView.getCount());
        assertEquals("See you soon.", ime.templateListView.getItemAtPosition(0));
        ImeHarness.type(ime, "x");
        settle();
        // "seex" matches nothing, so the add row appears.
        assertEquals(VISIBLE, view(R.id.templateLayout).getVisibility());

        // -5 is Keyboard.KEYCODE_DELETE. Deleting back to "see" restores the list with its one
        // match and hides the add row.
        key(-5);
        settle();
        assertEquals(GONE, view(R.id.templateLayout).getVisibility());
        assertEquals(VISIBLE, ime.templateListView.getVisibility());
        assertEquals(1, ime.templateListView.getCount());
    }
}
