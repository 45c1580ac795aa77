/*
 * Checks the language screen, each language's keyboard, the layout options and the font choice
 * against the keyboard the IME loads. setUp clears the preferences and reloads AppSettings. Each
 * bind then makes a new field in the same host activity and a new IME, which reads whatever
 * AppSettings holds at that moment. Keyboards are compared by their letters or by their shape,
 * meaning each key's code and x position. drawnFont renders the keys to learn which typeface drew
 * them.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cheetahl.keyboard.emoji.theme.info.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Language and font choice, each language's letters, and the layout options. */
@RunWith(RobolectricTestRunner.class)
public class LanguageFontTest {

    private Activity host;
    private SharedPreferences prefs;
    private EditText field;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().clear().commit();
        AppSettings.loadSettings(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private SimpleIME bind() {
        field = ImeHarness.field(host);
        return ImeHarness.bind(field, InputType.TYPE_CLASS_TEXT);
    }

    private static View tap(AdapterView<?> list, int position) {
        // Clicks a row built by the adapter and returns it, so its text or checked state can be
        // read.
        View row = list.getAdapter().getView(position, null, list);
        row.performClick();
        return row;
    }

    /** "^", the one-letter labels in key order, then every popup character. */
    private static String letters(Keyboard keyboard) {
        // The leading "^" lets a SIGNS entry that starts with "^" match only the first letters.
        // For keys q, w, e with no popups the result is "^qwe".
        StringBuilder labels = new StringBuilder("^");
        StringBuilder popups = new StringBuilder();
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Only one-character labels count, so labels such as "?123" are left out.
            if (key.label != null && key.label.length() == 1) labels.append(key.label);
            if (key.popupCharacters != null) popups.append(key.popupCharacters);
        }
        return labels.append(popups).toString();
    }

    /** Each key's first code and position, to tell layouts of the same letters apart (a caps variant's shift sends caps lock). */
    private static String shape(Keyboard keyboard) {
        StringBuilder s = new StringBuilder();
        // Caps lock is written as -1, the shift code, so a caps variant has the same shape as the
        // plain layout. For example, "-978903@0," becomes "-1@0,".
        for (Keyboard.Key key : keyboard.getKeys()) s.append(key.codes[0] == -978903 ? -1 : key.codes[0]).append('@').append(key.x).append(',');
        return s.toString();
    }

    private static String shape(SimpleIME ime) {
        return shape(ime.keyboardView.getKeyboard());
    }

    private static String shape(int xmlId) {
        // Expected shapes come from loading the layout XML directly.
        return shape(new Keyboard(RuntimeEnvironment.getApplication(), xmlId));
    }

    private static void setLanguage(int index) {
        // The index is saved as well, so the next bind loads that language.
        AppSettings.languageIndex = index;
        AppSettings.saveSettings(RuntimeEnvironment.getApplication());
    }

    private static GridView optionGrid(SimpleIME ime) {
        // The option grid is the first child of the menu container's first child.
        return (GridView) ((ViewGroup) ime.menuContainer.getChildAt(0)).getChildAt(0);
    }

    private static void openLayoutOptions(SimpleIME ime) {
        ime.inputView.findViewById(R.id.btnTheme).performClick();
        ime.inputView.findViewById(R.id.iv_layout).performClick();
    }

    private static void openLanguageList(SimpleIME ime) {
        ime.inputView.findViewById(R.id.btnTheme).performClick();
        ime.inputView.findViewById(R.id.iv_lang).performClick();
    }

    private static String drawnFont(SimpleIME ime) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // The canvas shadow records each drawText call, and the loop finds the first one that
        // draws the first key's label, ignoring case.
        ime.keyboardView.onDraw(canvas);
        String label = ime.keyboardView.getKeyboard().getKeys().get(0).label.toString();
        int i = 0;
        while (!shadowOf(canvas).getDrawnTextEvent(i).text.equalsIgnoreCase(label)) i++;
        Typeface font = shadowOf(canvas).getDrawnTextEvent(i).paint.getTypeface();
        // DEFAULT_BOLD is reported as "bold"; any other typeface is reported by the family name it
        // was loaded from.
        return font == Typeface.DEFAULT_BOLD ? "bold" : shadowOf(font).getFontDescription().getFamilyName();
    }

    @Test
    public void languageChosenOnScreenIsOfferedInKeyboardAndTypes() {
        LangActivity screen = Robolectric.buildActivity(LangActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listlang);
        assertEquals(46, list.getAdapter().getCount());
        // First open: the three English layouts are chosen and saved.
        assertEquals(Arrays.asList("English.0", "English(AZERTY).1", "English(QWERTZ).2"), AppSettings.selectedLanguages);
        // Row 1 is English(AZERTY), checked by the first open. Tapping row 31 adds Russian, and
        // tapping row 1 then removes AZERTY, which gives the saved list below.
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list)).isChecked());
        assertEquals("Russian", ((TextView) tap(list, 31)).getText().toString());
        tap(list, 1);
        assertEquals("[\"English.0\",\"English(QWERTZ).2\",\"Russian.31\"]", prefs.getString("SelectedLanguages", ""));

        SimpleIME ime = bind();
        openLayoutOptions(ime);
        tap(optionGrid(ime), 2); // gap layout, dropped by the language switch below
        openLanguageList(ime);
        ListView inKeyboard = ime.inputView.findViewById(R.id.keyboardlang);
        assertEquals(View.VISIBLE, ime.languagePanel.getVisibility());
        // The keyboard's list holds only the three selected languages, and Russian is third.
        assertEquals(3, inKeyboard.getAdapter().getCount());
        assertEquals("Russian", ((TextView) tap(inKeyboard, 2)).getText().toString());
        assertEquals(31, prefs.getInt("CurrLang", -1));
        // The language switch resets the saved layout to 0, so the default Russian layout loads
        // instead of the gap one.
        assertEquals(0, prefs.getInt("layout", -1));
        assertEquals(shape(R.xml.russian_default_querty5), shape(ime));
        assertEquals(View.VISIBLE, ime.keyboardView.getVisibility());
        assertEquals(View.GONE, ime.languagePanel.getVisibility());
        Keyboard.Key first = ime.keyboardView.getKeyboard().getKeys().get(0);
        // Sending the first key's own codes commits its letter to the field.
        ime.onKey(first.codes[0], first.codes);
        assertEquals("Й", field.getText().toString());
    }

    // A text that only the right language's keys hold ("^" marks the first key); English,
    // Indonesian and Malay share one layout, as do Finnish and Swedish, and 倉頡 and 速頡.
    private static final String[] SIGNS = ("^qwertyuiop ^azerty ^qwertz ة ^я · čć ř læ ĳ èç œ åasdfghjklö ქ ß ς ק अ ő"
            + " ^qwertyuiop ì あ ^ㅂ ^ㅃ ė ^qwertyuiop lø جچ ł ã ț ы љ ^áéíóú ľ åasdfghjklö /ñ ภ ^qwertyuı ^fgğ ї ے ơ 手 ㄅ 手").split(" ");

    @Test
    public void eachOfThe46LanguagesLoadsItsOwnLetters() {
        // One entry per language index, from 0 to 45.
        assertEquals(46, SIGNS.length);
        Set<String> distinct = new HashSet<>();
        for (int i = 0; i < 46; i++) {
            setLanguage(i);
            String keys = letters(bind().keyboardView.getKeyboard());
            assertTrue(i + ": " + keys, keys.contains(SIGNS[i]));
            distinct.add(keys);
        }
        // Four keyboards repeat: English, Indonesian and Malay give two repeats, Finnish and
        // Swedish one, and the pair 倉頡 and 速頡 one.
        assertEquals(46 - 4, distinct.size());
    }

    @Test
    public void layoutOptionsLoadTheirLayouts() {
        // English: menu, layout icon, options 1-5, with auto-capitalisation on and off; the choice
        // is saved and comes back on the next start.
        int[] english = {R.xml.eng_default_querty0, R.xml.eng_default_querty3key0, R.xml.eng_gap_default_querty,
                R.xml.eng_right_default_querty, R.xml.eng_left_default_querty};
        // Runs from option 5 down to option 1, with capitalisation on for the odd indexes. shape
        // treats caps lock as shift, so both settings compare against the same XML.
        for (int option = 4; option >= 0; option--) {
            prefs.edit().putBoolean("capsEnable", option % 2 == 1).commit();
            SimpleIME ime = bind();
            // From the second pass on, a new bind comes back with the previous pass's saved
            // choice, option + 1.
            if (option < 4) assertEquals(shape(english[option + 1]), shape(ime));
            openLayoutOptions(ime);
            assertEquals(5, optionGrid(ime).getAdapter().getCount());
            tap(optionGrid(ime), option);
            assertEquals(option, prefs.getInt("layout", -1));
            assertEquals("option " + (option + 1), shape(english[option]), shape(ime));
        }

        prefs.edit().putBoolean("capsEnable", true).commit();
        // French: two options; "?123" loads the 3-key letters, kept by shift and by "ABC" on the symbol keys.
        setLanguage(11);
        SimpleIME ime = bind();
        // French offers two options. Lay2Btn loads the 3-key letters, and neither shift nor "ABC"
        // from the symbol keys replaces them.
        ime.showLayoutOptions();
        assertEquals(2, optionGrid(ime).getAdapter().getCount());
        ime.inputView.findViewById(R.id.setKeyboardLay2Btn).performClick();
        assertEquals(shape(R.xml.french_default_querty3key16), shape(ime));
        field.setText("ok");
        field.setSelection(2);
        for (int code : new int[]{Keyboard.KEYCODE_SHIFT, -2830}) { // shift, and "ABC" back from symbols
            ime.onKey(code, new int[]{code});
            assertEquals(shape(R.xml.french_default_querty3key16), shape(ime));
        }
        ime.inputView.findViewById(R.id.setKeyboardLay1Btn).performClick();
        assertEquals(shape(R.xml.french_default_querty16), shape(ime));

        // The 14 languages with one layout offer one option.
        for (int lang : new int[]{3, 13, 17, 21, 22, 23, 27, 32, 37, 41, 42, 43, 44, 45}) {
            setLanguage(lang);
            ime = bind();
            ime.showLayoutOptions();
            assertEquals("language " + lang, 1, optionGrid(ime).getAdapter().getCount());
        }
        // Georgian keeps its letters under "?123" (shown until the language list hides it).
        setLanguage(13);
        ime = bind();
        // Georgian's Lay2Btn still loads a keyboard holding "ქ".
        ime.inputView.findViewById(R.id.setKeyboardLay2Btn).performClick();
        assertTrue(letters(ime.keyboardView.getKeyboard()).contains("ქ"));
        // ... and with shift and caps lock (shift on, off, then caps lock)
        for (int code : new int[]{Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, -978903}) {
            ime.onKey(code, new int[]{code});
            assertTrue(letters(ime.keyboardView.getKeyboard()).contains("ქ"));
        }
        openLanguageList(ime);
        // Opening the language list hides the second-layout button.
        assertEquals(View.GONE, ime.inputView.findViewById(R.id.setKeyboardLay2Btn).getVisibility());
    }

    @Test
    public void fontChosenOnScreenDrawsKeyLabels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FontActivity.class).putExtra("fontflg", false);
        FontActivity screen = Robolectric.buildActivity(FontActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.fontlist);
        // Thirty-three fonts are listed. Rows from 1 onward show their typeface from
        // AppSettings.fontAssets; row 0 is not checked here.
        assertEquals(33, list.getAdapter().getCount());
        // Each row shows its own font from assets/fonts.
        for (int i = 1; i < 33; i++) {
            Typeface font = ((TextView) list.getAdapter().getView(i, null, list)).getTypeface();
            assertEquals(AppSettings.fontAssets[i], shadowOf(font).getFontDescription().getFamilyName());
        }
        // Tapping row 5 saves fontIndex 5 and checks that row's radio button.
        tap(list, 5);
        assertEquals(5, prefs.getInt("fontIndex", -1));
        assertTrue(((RadioButton) list.getAdapter().getView(5, null, list)).isChecked());

        AppSettings.selectedLanguages.add("English.0");
        AppSettings.selectedLanguages.add("Russian.31");
        // English and Russian are added and reloaded, so the keyboard's language list shows
        // English at row 0 and Russian at row 1.
        AppSettings.loadLanguageSettings(RuntimeEnvironment.getApplication());
        SimpleIME ime = bind();
        assertEquals("fonts/Pinyon.ttf", drawnFont(ime));
        // Scripts the fonts lack are drawn in the default bold font; back in English the chosen font returns.
        openLanguageList(ime);
        tap((ListView) ime.inputView.findViewById(R.id.keyboardlang), 1);
        // Russian keys are drawn in the default bold font. Back in English, font 5 is used again.
        assertEquals("bold", drawnFont(ime));
        openLanguageList(ime);
        tap((ListView) ime.inputView.findViewById(R.id.keyboardlang), 0);
        assertEquals("fonts/Pinyon.ttf", drawnFont(ime));

        tap(list, 0);
        // Choosing row 0 makes the next bound keyboard draw in the default bold font.
        assertEquals("bold", drawnFont(bind()));
    }
}
