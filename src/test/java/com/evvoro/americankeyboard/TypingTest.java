/*
 * Drives SimpleIME against a real EditText under Robolectric. The tests cover typed text, shift
 * and caps rules, delete, editor actions, layout switching, long presses, key previews, sound and
 * haptic feedback, the suggestion strip, and the layout chosen for each input type. setUp resets
 * preferences and the AppSettings word state and runs AsyncTasks inline. Most tests store settings
 * with save, then bind again so the new IME reads them, and feed keys with key, which repeats the
 * press, key and release calls that the keyboard view makes.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Typing, word suggestions and input types through SimpleIME and MyKeyboardView. */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;
    /**
     * Adds sentence capitals and multi-line input to plain text; used where auto-capitals and
     * Enter as a newline are expected.
     */
    private static final int MESSAGE = TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    private Application app;
    private EditText field;
    private SimpleIME ime;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Stored settings and every word collection are cleared so suggestions come only from what
        // a test loads or adds, and wordsLoaded is reset too.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        AppSettings.loadSettings(app);
        AppSettings.wordList.clear();
        AppSettings.userWords.clear();
        AppSettings.wordsLoaded = false;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The field sits in a focused activity window so the IME can be bound to it.
        field = ImeHarness.field(Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get());
    }

    private void save(String key, Object value) {
        SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // Booleans and floats are stored as such and anything else as an int, so a value of
        // another type fails the Integer cast.
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putInt(key, (Integer) value);
        e.commit();
    }

    private void bind(int inputType, int imeOptions) {
        field.setText("");
        // Options are set before binding so the bind sees them.
        field.setImeOptions(imeOptions);
        ime = ImeHarness.bind(field, inputType);
    }

    /** One key press as the keyboard view sends it; the looper runs between presses. */
    private void key(int code) {
        ime.onPress(code);
        ime.onKey(code, new int[]{code});
        ime.onRelease(code);
        // Idling after each key lets posted work finish before the next press.
        ShadowLooper.idleMainLooper();
    }

    private void type(String text) {
        for (char c : text.toCharArray()) key(c);
    }

    private String text() {
        return field.getText().toString();
    }

    private static String labels(Keyboard keyboard) {
        StringBuilder b = new StringBuilder();
        // Keys without a label are listed by their first code, so icon keys still count in the
        // comparison.
        for (Keyboard.Key k : keyboard.getKeys()) b.append(k.label != null ? k.label : "" + k.codes[0]).append(' ');
        return b.toString();
    }

    private void assertLayout(int xml) {
        // A freshly parsed Keyboard from the XML gives the expected sequence, and the key order
        // and count must match exactly.
        assertEquals(labels(new Keyboard(app, xml)), labels(ime.keyboardView.getKeyboard()));
    }

    /** As the window does when it shows the keyboard. */
    private void draw() {
        MyKeyboardView v = ime.keyboardView;
        // The view is 480 px wide exactly and at most 800 px high, then laid out and drawn into a
        // bitmap of that size, so it has the geometry that touches and previews rely on.
        v.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private List<String> hints() {
        List<String> items = new ArrayList<>();
        // Each child of the strip is a TextView holding one hint.
        for (int i = 0; i < ime.suggestionList.getChildCount(); i++) items.add(((TextView) ime.suggestionList.getChildAt(i)).getText().toString());
        return items;
    }

    private void tapHint(String word) {
        // A word that is not in the strip gives index -1 and no child, so the click throws.
        ime.suggestionList.getChildAt(hints().indexOf(word)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void typesASentenceWithAutoCapitalisation() {
        bind(MESSAGE, 0);
        type("hello world. bye");
        // Sentence caps turn the h at the start and the b after ". " into capitals. DONE in a
        // field with no action inserts a newline, after which the o is capitalised too.
        key(Keyboard.KEYCODE_DONE);
        type("ok");
        assertEquals("Hello world. Bye\nOk", text());
    }

    /** Presses the shift key of the keyboard on screen, with the code that key sends. */
    private void pressShiftKey() {
        for (Keyboard.Key k : ime.keyboardView.getKeyboard().getKeys()) {
            // Accepts either code because the shift key on screen need not send KEYCODE_SHIFT;
            // with neither code present, the test fails.
            if (k.codes[0] == Keyboard.KEYCODE_SHIFT || k.codes[0] == -978903) {
                key(k.codes[0]);
                return;
            }
        }
        fail("no shift key");
    }

    @Test
    public void shiftIsOneShotASecondPressLocksCapsAndAutoCapsCanBeOff() {
        bind(TEXT, EditorInfo.IME_ACTION_DONE);
        type("a");
        key(Keyboard.KEYCODE_SHIFT);
        type("bc");
        assertEquals("a field with an action starts lower case; shift lasts one letter", "aBc", text());
        pressShiftKey();
        pressShiftKey();
        type("de");
        pressShiftKey();
        type("f");
        assertEquals("a second shift press locks caps until the next", "aBcDEf", text());

        // With capsEnable off there is no capital after ". ". The shift before "ok" capitalises
        // both letters, and the next shift turns that off for k.
        save("capsEnable", false);
        bind(MESSAGE, 0);
        type("hi. yo");
        key(Keyboard.KEYCODE_SHIFT);
        type("ok");
        key(Keyboard.KEYCODE_SHIFT);
        type("k");
        assertEquals("hi. yoOKk", text());
    }

    @Test
    public void deleteRemovesOneCharOrAWholeEmojiAndReArmsShift() {
        bind(MESSAGE, 0);
        type("ab");
        // The emoji is committed straight through the input connection as one surrogate pair, and
        // a single delete must remove both halves, leaving "Ab".
        ime.getCurrentInputConnection().commitText("\uD83D\uDE00", 1);
        key(Keyboard.KEYCODE_DELETE);
        assertEquals("Ab", text());
        // Three deletes remove b and A and then reach an empty field, and emptying the field must
        // turn shift on again.
        key(Keyboard.KEYCODE_DELETE);
        key(Keyboard.KEYCODE_DELETE);
        key(Keyboard.KEYCODE_DELETE);
        assertEquals("", text());
        assertTrue("the keys show capitals again", AppSettings.shiftState);
        type("x");
        assertEquals("X", text());
    }

    @Test
    public void enterRunsTheFieldsEditorAction() {
        List<Integer> actions = new ArrayList<>();
        field.setOnEditorActionListener((v, id, e) -> actions.add(id));
        // IME_ACTION_GO through IME_ACTION_DONE are 2 to 6. Each bind sets one of them, and Enter
        // must report that id to the listener.
        for (int action = EditorInfo.IME_ACTION_GO; action <= EditorInfo.IME_ACTION_DONE; action++) {
            bind(TEXT, action);
            key(Keyboard.KEYCODE_DONE);
        }
        assertEquals(List.of(2, 3, 4, 5, 6), actions);
    }

    @Test
    public void symbolNumberAndNumpadKeysSwitchLayouts() {
        bind(TEXT, 0);
        // Each code is pressed in turn and the keyboard is compared with the layout XML it must
        // bring up; the codes are checked only by that outcome.
        key(-6003);
        assertLayout(R.xml.numeric_querty);
        key(-1763);
        assertLayout(R.xml.numeric_shift_querty);
        key(-1762);
        assertLayout(R.xml.sym_querty);
        int[][] pages = {{-978902, R.xml.sym_querty1}, {-9789001, R.xml.sym_querty2}, {-972550, R.xml.sym_querty3}, {-978901, R.xml.sym_querty}};
        for (int[] page : pages) {
            key(page[0]);
            assertLayout(page[1]);
        }
        // This key types a string instead of switching the layout.
        key(-5242);
        assertEquals(".com", text());
        key(-6002);
        assertLayout(R.xml.num_querty);
        key(-2830);
        assertLayout(R.xml.eng_default_querty0);

        // A different stored layout changes the base keyboard and the ones reached from it, so the
        // same codes lead to other XML files.
        save("layout", 2);
        bind(TEXT, 0);
        assertLayout(R.xml.eng_gap_default_querty);
        key(-6003);
        assertLayout(R.xml.layout3_numeric_querty);
        key(-2830);
        assertLayout(R.xml.caps_eng_gap_default_querty);
        save("layout", 1);
        bind(TEXT, 0);
        key(-1762);
        key(-2830);
        assertLayout(R.xml.caps_eng_default_querty3key0);
    }

    /** Touches the key with the given code, holding it down for the given time. */
    private void touch(int code, long holdMs) {
        for (Keyboard.Key k : ime.keyboardView.getKeyboard().getKeys()) {
            if (k.codes[0] != code) continue;
            // Down and up at the key's centre with the looper advanced by holdMs in between, so a
            // hold past the long-press timeout lets the view's long-press handling run before the
            // release. A code with no matching key sends nothing.
            long t = SystemClock.uptimeMillis();
            float x = k.x + k.width / 2f, y = k.y + k.height / 2f;
            ime.keyboardView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
            ime.keyboardView.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
            return;
        }
    }

    @Test
    public void longPressSendsThePopupCharacterOnCompactLayouts() {
        bind(TEXT, 0);
        draw();
        for (Keyboard.Key k : ime.keyboardView.getKeyboard().getKeys()) {
            // Long-presses the shift key and every key whose label starts with a letter, and the
            // text must equal symbolLabels joined in order.
            if (k.codes[0] == Keyboard.KEYCODE_SHIFT || k.label != null && Character.isLetter(k.label.charAt(0))) {
                ime.keyboardView.onLongPress(k);
            }
        }
        assertEquals(String.join("", ime.keyboardView.symbolLabels), text());

        // As the window delivers touches, the release after a long press sends nothing more.
        field.setText("");
        // The IME window gets a binder token by reflection and is shown before the touch sequence.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        ime.getWindow().show();
        ShadowLooper.idleMainLooper();
        // a, q, m and space are held 50 ms past the long-press timeout, and s is tapped with no
        // hold.
        for (char c : "aqm s".toCharArray()) touch(c, c == 's' ? 0 : ViewConfiguration.getLongPressTimeout() + 50);
        assertEquals("four long presses (space acts as a tap), then a tap", "@1? s", text());

        // Under this stored language the layout is not compact, so a long press types the key's
        // own label.
        save("CurrLang", 16);
        bind(TEXT, 0);
        draw();
        Keyboard.Key first = ime.keyboardView.getKeyboard().getKeys().get(0);
        ime.keyboardView.onLongPress(first);
        assertEquals("not a compact layout: the key's own letter", first.label.toString(), text());
    }

    @Test
    public void keyPreviewShowsWhilePrevEnableIsOn() {
        save("soundEnable", false);
        bind(TEXT, EditorInfo.IME_ACTION_DONE);
        draw();
        // With sound off, pressing q shows the preview with "q". After the release, 22 ms of
        // looper time hides it, and space shows no preview at all.
        ime.onPress('q');
        assertTrue(AppSettings.previewPopup.isShowing());
        assertEquals("q", AppSettings.previewText.getText().toString());
        ime.onRelease('q');
        ShadowLooper.idleMainLooper(22, TimeUnit.MILLISECONDS);
        assertFalse(AppSettings.previewPopup.isShowing());
        ime.onPress(' ');
        assertFalse("no preview for space", AppSettings.previewPopup.isShowing());

        // With prevEnable off and a fresh bind, no preview appears.
        save("prevEnable", false);
        bind(TEXT, EditorInfo.IME_ACTION_DONE);
        draw();
        ime.onPress('q');
        assertFalse(AppSettings.previewPopup.isShowing());
    }

    /**
     * Records each effect as effect@volume instead of playing it.
     */
    static class Sounds extends AudioManager {
        final List<String> played = new ArrayList<>();

        Sounds(Context context) {
            super(context);
        }

        @Override
        public void playSoundEffect(int effect, float volume) {
            played.add(effect + "@" + volume);
        }
    }

    @Test
    public void soundAndVibrationFollowTheirSettings() {
        Sounds sounds = new Sounds(app);
        // Installed as the app's audio service before bind so the IME's key sounds reach it.
        shadowOf(app).setSystemService(Context.AUDIO_SERVICE, sounds);
        save("soundLevel", 0.25f);
        bind(TEXT, 0);
        int[] taps = {0};
        // Swapped in after bind so haptic calls are counted instead of performed.
        ime.keyboardView = new MyKeyboardView(ime, null) {
            @Override
            public boolean performHapticFeedback(int feedback, int flags) {
                taps[0]++;
                return true;
            }
        };
        for (int code : new int[]{'a', ' ', Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DONE}) ime.onPress(code);
        // The four keys map to the AudioManager effects 5 to 8 (keypress, spacebar, delete,
        // return), each at the stored 0.25 volume, and each press also makes one haptic call.
        assertEquals(List.of("5@0.25", "6@0.25", "7@0.25", "8@0.25"), sounds.played);
        assertEquals(4, taps[0]);

        save("soundEnable", false);
        save("vibEnable", false);
        // The settings are reloaded without a rebind, and the next press must neither play a sound
        // nor vibrate, so both counts stay at 4.
        AppSettings.loadSettings(app);
        ime.onPress('a');
        assertEquals(4, sounds.played.size());
        assertEquals(4, taps[0]);
    }

    @Test
    public void hintStripSuggestsWordsAndATapReplacesTheWord() {
        // Setting up MainActivity loads the word list the hints are drawn from.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        bind(TEXT, 0);
        type("say hel");
        assertEquals(View.VISIBLE, ime.hintWordLayout.getVisibility());
        // The typed fragment comes first, in quotes, followed by the matching words.
        assertEquals(List.of("\"hel\"", "help", "hello"), hints());
        // Tapping replaces "hel" with "hello" plus a space and hides the strip, so the next
        // fragment continues after it.
        tapHint("hello");
        assertEquals(View.GONE, ime.hintWordLayout.getVisibility());
        type("wor");
        assertEquals("say hello wor", text());
        assertEquals(List.of("\"wor\"", "word", "work"), hints().subList(0, 3));
    }

    @Test
    public void unknownWordOffersTouchToAddAndIsSuggestedNextTime() {
        bind(TEXT, 0);
        type("zqx");
        // An unknown fragment is shown unquoted together with the entry for adding it.
        assertEquals(List.of("zqx", "Touch to add"), hints());
        tapHint("Touch to add");
        assertEquals("Word Added Successfully", ShadowToast.getTextOfLatestToast());
        // After the add, "zq" follows the added word and a space, and "zqx" is now suggested.
        type("zq");
        assertEquals("zqx zq", text());
        assertEquals(List.of("\"zq\"", "zqx"), hints());

        // With suggestions off, the strip stays hidden.
        save("suggestionEnable", false);
        bind(TEXT, 0);
        type("zq");
        assertEquals(View.GONE, ime.hintWordLayout.getVisibility());
    }

    @Test
    public void inputTypesGetTheirLayouts() {
        // Number, phone and date fields share one numeric layout, a password field gets the
        // default letters, and e-mail gets the first emailLayouts entry.
        Object[][] cases = {
                {InputType.TYPE_CLASS_NUMBER, R.xml.numpass_querty},
                {InputType.TYPE_CLASS_PHONE, R.xml.numpass_querty},
                {InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, R.xml.numpass_querty},
                {TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, R.xml.eng_default_querty0},
                {TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, KeyboardLayouts.emailLayouts[0]}};
        for (Object[] c : cases) {
            bind((Integer) c[0], 0);
            assertLayout((Integer) c[1]);
        }
        // Still bound to the e-mail case, so "hel" gets no capital and no hints.
        type("hel");
        assertEquals("e-mail: no suggestions, no capital", "hel", text());
        assertEquals(View.GONE, ime.hintWordLayout.getVisibility());

        // With layout 4 stored, e-mail fields use the emailLayouts entry at the same index.
        save("layout", 4);
        bind(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        assertLayout(KeyboardLayouts.emailLayouts[4]);
    }
}
