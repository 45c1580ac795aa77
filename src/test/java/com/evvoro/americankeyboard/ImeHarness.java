/*
 * Plays the system's part for the keyboard service in Robolectric tests. It lists the service as
 * an enabled input method and, if asked, as the default one. It builds the service, connects it to
 * an EditText's input connection, and feeds it characters. Call field before bind, because bind
 * takes its connection from that field.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** What the system does for the keyboard: lists it as enabled and default, and binds it to a text field. */
final class ImeHarness {
    private ImeHarness() {
    }

    static void markEnabledAndDefault(Context context, boolean isDefault) {
        ComponentName ime = new ComponentName(context, SimpleIME.class);
        InputMethodInfo info = new InputMethodInfo(ime.getPackageName(), ime.getClassName(), "Photo Keyboard", null);
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));
        // When the keyboard is not the default, another component name is written, so the keyboard
        // stays enabled without being the selected one.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? ime.flattenToShortString() : "other.ime/.Other");
    }

    /** onCreate, onCreateInputView, then onStartInput and onStartInputView on a field of the given type. */
    static SimpleIME bind(EditText field, int inputType) {
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        ime.setInputView(ime.onCreateInputView());
        // The input type is set before onCreateInputConnection so that the EditorInfo it fills
        // carries the requested type.
        field.setInputType(inputType);
        EditorInfo editorInfo = new EditorInfo();
        // No real system binding happens, so the connection and editor info are written straight
        // into the service's private fields before the start callbacks run.
        ReflectionHelpers.setField(ime, "mStartedInputConnection", field.onCreateInputConnection(editorInfo));
        ReflectionHelpers.setField(ime, "mInputEditorInfo", editorInfo);
        ime.onStartInput(editorInfo, false);
        ime.onStartInputView(editorInfo, false);
        return ime;
    }

    static EditText field(Activity activity) {
        EditText field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        return field;
    }

    static void type(SimpleIME ime, String text) {
        for (char c : text.toCharArray()) {
            // Each character is sent as its own key code, for example 'a' as 97, with a press
            // before it and a release after it, as for a tapped key.
            ime.onPress(c);
            ime.onKey(c, new int[]{c});
            ime.onRelease(c);
        }
    }
}
