package com.evvoro.americankeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvoro.americankeyboard.ads.AdsLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, KeyboardActionCallback {
    public static InputMethodService inputService;
    static ArrayList<String> wordList;
    static FrameLayout adContainer;

    static boolean hidingKeyboard;
    static boolean inputActive = true;
    static String lastText = "";
    String currentLanguage;
    View.OnClickListener clickListener = new ToggleViewListener();

    AdapterView.OnItemClickListener itemClickListener = new SuggestionItemClickListener();
    MyKeyboardView keyboardView;
    boolean handled = false;
    boolean initialized;

    RelativeLayout customTextOptionPad, gridContainer;
    boolean panelOpen, deletePending;
    private boolean vibrating;
    AdsLoader activeAdapter = null;
    LinearLayout keyboardContainer, emojiPanel;
    ListView suggestionListView, candidateList2;
    HorizontalListView suggestionList;
    LinearLayout hintWordLayout;

    RelativeLayout adContainer2;
    CustomKeyboard currentKeyboard;
    Drawable deleteIcon, doneIcon, shiftIcon, spaceIcon;
    ArrayList<ImageButton> imageButtons = new ArrayList<>();
    LinearLayout emojiLayout;
    boolean capsLock2 = false;
    boolean shiftLocked = false;
    boolean capsPending = false;
    boolean isCapsLocked = false;
    boolean fontFlag = false;
    boolean candidatesOpen = false;

    GridView emojiGrid = null;
    private boolean emojiMode = false;
    boolean allowMic = false;

    int currentLayoutIndex = 0;

    ArrayList<String> suggestions = null;
    int hintPosition = 0;
    boolean emojiOpen = false;
    String composingText = "";

    private RepeatHandler adsManager;
    public boolean enabled = true;
    String currentWord = "";

    boolean composing = false;
    c.b.a.b.n adsManager2;
    private class AdClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            AdsHandler.instance.showInterstitial();
        }
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        // Only a back key that is not a fresh press reaches here. It is forwarded to the search
        // screen only on release and while search is open.
        if (SearchActivity.activeInstance != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getRepeatCount() != 0)) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && AppSettings.searchOpen) {
                SearchActivity.activeInstance.onBackPressed();
            }
        }
        if (AdsManager.isShowing()) {
            AdsManager.hide();
        }
        // Any key release clears composingText.
        composingText = "";
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public void onPress(int i) {
        AppSettings.lastKeyCode = i;
        if (AppSettings.keySoundEnabled) {
            playKeyFeedback(i);
        }
        if (AppSettings.keyVibrationEnabled) {
            triggerKeyFeedback();
        }
    }

    @Override
    public void onRelease(int i) {
        AppSettings.keyHeld = false;
        // After 22 ms the keys are refreshed and redrawn, so the release shows up after the view
        // has handled it.
        new Handler().postDelayed(new KeyboardRefreshRunnable(), 22);
    }

    @Override
    @SuppressLint("NewApi")
    public void onStartInputView(EditorInfo editorInfo, boolean z) {
        super.onStartInputView(editorInfo, z);
        if (adsManager2 != null) {
            adsManager2.c();
        }
        if (AdsManager.isEnabled(this)) {
            AdsManager.register(this);
        }
        Log.d("main", "start inpitview");
        if (!initialized) {
            setInputView(onCreateInputView());
            initialized = false;
        }
        fontFlag = false;
        emojiMode = false;
        startVoiceInput();
        int i = editorInfo.inputType;
        // Mask 4080 (0xff0) is the variation part of the input type and 15 (0xf) is the class
        // part. Class 1 is text, 2 number, 3 phone and 4 date/time.
        int i2 = i & 4080;
        int i3 = i & 15;
        if (i3 == 1) {
            // Variations 128 and 144 are password and visible password. Suggestions and the mic
            // are turned off for them.
            if (i2 == 128 || i2 == 144) {
                enabled = false;
                allowMic = false;
                emojiMode = false;
            }
            // Variation 32 is an email address. The email layout is shown only when layoutMode is
            // 0.
            if (i2 == 32) {
                if (i2 == 32) {
                    enabled = false;
                    allowMic = false;
                    if (AppSettings.layoutMode == 0) {
                        emojiMode = true;
                        fontFlag = true;
                        currentKeyboard = new CustomKeyboard(getApplicationContext(), KeyboardLayouts.emailLayouts[AppSettings.layoutIndex], currentLayoutIndex, 1);
                        keyboardView.setKeyboard(currentKeyboard);
                    }
                } else if (i2 == 16) {
                    enabled = false;
                    emojiMode = false;
                } else if (i2 != 64) {
                    switch (i2) {
                        case 160:
                            i2 = editorInfo.inputType;
                            break;
                        case 176:
                            enabled = false;
                            emojiMode = false;
                            break;
                    }
                }
                // 524288 is TYPE_TEXT_FLAG_NO_SUGGESTIONS, 32768 is TYPE_TEXT_FLAG_AUTO_CORRECT
                // and 65536 is TYPE_TEXT_FLAG_AUTO_COMPLETE.
                if ((editorInfo.inputType & 524288) != 0) {
                    enabled = false;
                    emojiMode = false;
                }
                if ((editorInfo.inputType & 32768) != 0) {
                    i2 = editorInfo.imeOptions;
                }
                if ((editorInfo.inputType & 65536) != 0) {
                    enabled = false;
                    emojiMode = false;
                    vibrating = isFullscreenMode();
                }
            } else {
                if (i2 == 32) {
                    enabled = false;
                    allowMic = false;
                    if (AppSettings.layoutMode == 0) {
                        emojiMode = true;
                        fontFlag = true;
                        currentKeyboard = new CustomKeyboard(getApplicationContext(), KeyboardLayouts.emailLayouts[AppSettings.layoutIndex], currentLayoutIndex, 1);
                        keyboardView.setKeyboard(currentKeyboard);
                    }
                } else if (i2 == 16) {
                    enabled = false;
                    emojiMode = false;
                } else if (i2 != 64) {
                    switch (i2) {
                        case 160:
                            i2 = editorInfo.inputType;
                            break;
                        case 176:
                            enabled = false;
                            emojiMode = false;
                            break;
                    }
                }
                if ((editorInfo.inputType & 524288) != 0) {
                    enabled = false;
                    emojiMode = false;
                }
                if ((editorInfo.inputType & 32768) != 0) {
                    i2 = editorInfo.imeOptions;
                }
                if ((editorInfo.inputType & 65536) != 0) {
                    enabled = false;
                    emojiMode = false;
                    vibrating = isFullscreenMode();
                }
                // The package-scoped "noMicrophoneKey" option and the bare "nm" option both hide
                // the mic. They are only checked on this branch.
                if (AppSettings.inPrivateImeOptions(getApplicationContext().getPackageName(), "noMicrophoneKey", editorInfo) || AppSettings.inPrivateImeOptions((String) null, "nm", editorInfo)) {
                    allowMic = false;
                }
            }
        } else if (i3 == 2) {
            // Number, phone and date/time fields all use the same numeric layout. Only the last
            // constructor argument differs: 0 here and for phone, 1 for date/time.
            currentKeyboard = new CustomKeyboard(getApplicationContext(), com.cheetahl.keyboard.emoji.theme.info.R.xml.numpass_querty, currentLayoutIndex, 0);
            keyboardView.setKeyboard(currentKeyboard);
            enabled = false;
            allowMic = false;
        } else if (i3 == 3) {
            currentKeyboard = new CustomKeyboard(getApplicationContext(), com.cheetahl.keyboard.emoji.theme.info.R.xml.numpass_querty, currentLayoutIndex, 0);
            keyboardView.setKeyboard(currentKeyboard);
            emojiMode = false;
            enabled = false;
            allowMic = false;
        } else if (i3 == 4) {
            currentKeyboard = new CustomKeyboard(getApplicationContext(), com.cheetahl.keyboard.emoji.theme.info.R.xml.numpass_querty, currentLayoutIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            enabled = false;
            emojiMode = false;
            allowMic = false;
        }
        // A new field starts without the caps state left over from the previous field.
        if (AppSettings.isShifted()) {
            AppSettings.capsActive = false;
        }
        // Outside go/search/send/next/done fields, turn shift on when nothing precedes the cursor.
        EditorInfo currentInputEditorInfo = getCurrentInputEditorInfo();
        // 0xff keeps the editor action and 0x40000000 keeps IME_FLAG_NO_ENTER_ACTION. A field
        // asking for action 3 with that flag set gives 0x40000003, which is not 3, so it still
        // gets the empty-field shift check.
        int i4 = currentInputEditorInfo.imeOptions & 0x400000ff;
        if (!(i4 == 2 || i4 == 3 || i4 == 4 || i4 == 5 || i4 == 6)) {
            try {
                // The character is never used. The read only serves as a probe: with no text
                // before the cursor, charAt(0) throws, and the catch block is where shift gets
                // turned on.
                char charAt = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
            } catch (Exception unused) {
                if (AppSettings.autoCapitalize && enabled) {
                    capsPending = false;
                    shiftLocked = false;
                    // Code -1 is Keyboard.KEYCODE_SHIFT, so this acts like a shift key press.
                    // capsPending and shiftLocked are cleared first so the press sets a single
                    // shift and does not lock caps.
                    onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
            }
        }
        refreshKeyIcons2();
    }

    @Override
    public void onText(CharSequence charSequence) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }

    class SuggestionLoadTask extends AsyncTask<Void, Void, Void> {
        SuggestionLoadTask() {
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                // With an empty word, suggestions keeps whatever it held before.
                if (!currentWord.equals("")) {
                    suggestions = AppSettings.getSuggestions(currentWord);
                }
            } catch (Exception unused) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void voidR) {
            try {
                // An empty word gets a single blank entry, so the bar keeps its height but shows
                // nothing.
                if (currentWord.equals("")) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add("");
                    suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), arrayList, hintPosition, suggestionList.getWidth()));
                } else {
                    // If getSuggestions threw and suggestions is still null, size() throws here
                    // and the outer catch clears the word and hides the hint bar.
                    if (suggestions.size() >= 1) {
                        try {
                            if (suggestions.contains(currentWord.toLowerCase())) {
                                // Going through a HashSet removes duplicates but loses the order,
                                // so the list is sorted again right after.
                                HashSet hashSet = new HashSet();
                                hashSet.addAll(suggestions);
                                suggestions.clear();
                                suggestions.addAll(hashSet);
                                Collections.sort(suggestions, new LengthComparator());
                            } else {
                                HashSet hashSet2 = new HashSet();
                                hashSet2.addAll(suggestions);
                                suggestions.clear();
                                suggestions.addAll(hashSet2);
                                Collections.sort(suggestions, new LengthComparator());
                                // If the typed word is not among the results, it is put first in
                                // quotes. Clicking a quoted entry adds the word to the user
                                // dictionary instead of replacing text.
                                suggestions.add(0, "\"" + currentWord + "\"");
                                suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, hintPosition, suggestionList.getWidth()));
                            }
                        } catch (Exception unused) {
                            suggestions = null;
                        }
                        if (suggestions != null) {
                            suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, hintPosition, suggestionList.getWidth()));
                        }
                    } else if (suggestions.size() <= 0) {
                        // No matches leaves a two-entry list: the word itself and "Touch to add".
                        // Clicking either entry adds the word.
                        suggestions = null;
                        suggestions = new ArrayList<>();
                        suggestions.add(currentWord);
                        suggestions.add("Touch to add");
                        suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, hintPosition, suggestionList.getWidth()));
                    }
                }
            } catch (Exception unused2) {
                currentWord = "";
                hintWordLayout.setVisibility(View.GONE);
                emojiPanel.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(voidR);
        }

        @Override
        protected void onPreExecute() {
            ArrayList arrayList = new ArrayList();
            arrayList.add("");
            suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), arrayList, hintPosition, suggestionList.getWidth()));
            super.onPreExecute();
        }
    }

    public class LengthComparator implements Comparator<String> {
        public LengthComparator() {
        }

        @Override
        public int compare(String str, String str2) {
            if (str.length() > str2.length()) {
                return 1;
            }
            return str.length() < str2.length() ? -1 : str.compareTo(str2);
        }
    }

    class SearchClickListener implements View.OnClickListener {
        SearchClickListener() {
        }

        @Override
        public void onClick(View view) {
            inputActive = true;
            adContainer.setVisibility(View.GONE);
            panelOpen = false;
            // The search screen is started only when it is not already open.
            if (!AppSettings.searchOpen) {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                // NEW_TASK is required to start an activity from a service context. CLEAR_TASK
                // replaces any search task that is already running.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("fontflg", true);
                startActivity(intent);
            }
        }
    }

    class KeyboardSwitchClickListener implements View.OnClickListener {
        KeyboardSwitchClickListener() {
        }

        @Override
        public void onClick(View view) {
            switchToSymbols();
        }
    }

    class Layout1ClickListener implements View.OnClickListener {
        Layout1ClickListener() {
        }

        @Override
        public void onClick(View view) {
            switchToLetters();
        }
    }

    class CloseImeClickListener implements View.OnClickListener {
        CloseImeClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Hides the keyboard, then closes the search screen and any showing ad, so none of
            // them stay behind.
            requestHideSelf(0);
            hidingKeyboard = false;
            keyboardView.closing();
            Activity activity = SearchActivity.activeInstance;
            if (activity != null) {
                activity.finish();
            }
            if (AdsManager.isShowing()) {
                AdsManager.hide();
            }
            composingText = "";
        }
    }

    class KeyboardRefreshRunnable implements Runnable {
        KeyboardRefreshRunnable() {
        }

        @Override
        public void run() {
            keyboardView.refreshKeys();
            keyboardView.invalidate();
        }
    }

    class ShiftResetRunnable implements Runnable {
        ShiftResetRunnable() {
        }

        @Override
        public void run() {
            // Does nothing unless auto-capitalize is on. It then acts as a toggle: it clears shift
            // if set and otherwise presses shift.
            if (!AppSettings.autoCapitalize) {
                return;
            }
            if (AppSettings.isShifted()) {
                updateKeyboard();
                shiftLocked = false;
                AppSettings.capsActive = false;
                keyboardView.setShifted(false);
                keyboardView.invalidate();
                return;
            }
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
    }

    class AdsReadyCallback implements c.b.a.b.n.a_2 {
        @Override
        public void a() {
            startVoiceInput();
        }

        AdsReadyCallback() {
        }
    }

    class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
        SuggestionItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            deletePending = false;
            composing = false;
            String str = (String) adapterView.getItemAtPosition(i);
            // Clicks are ignored while no word is being typed.
            if (!currentWord.equals("")) {
                composingText = currentWord;
                // Both the "Touch to add" entry and a quoted entry add the word in lower case,
                // skipping duplicates, and commit only a space.
                if (str.equals("Touch to add") || (str.startsWith("\"") && str.endsWith("\""))) {
                    if (!AppSettings.userWords.contains(currentWord.toLowerCase())) {
                        AppSettings.userWords.add(currentWord.toLowerCase());
                    }
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(getApplicationContext(), "Word Added Successfully", 1).show();
                    getCurrentInputConnection().commitText(" ", 0);
                } else if (!suggestions.contains("Touch to add")) {
                    CharSequence charSequence = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                    StringBuilder sb = new StringBuilder();
                    CharSequence textBeforeCursor;
                    if (charSequence.toString().contains(" ")) {
                        textBeforeCursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                        currentLanguage = (String) textBeforeCursor;
                    } else {
                        textBeforeCursor = "";
                    }
                    // The delete count is the length of the whole field, but only text before the
                    // cursor is removed.
                    getCurrentInputConnection().deleteSurroundingText(charSequence.toString().length(), 0);
                    if (textBeforeCursor.toString().contains(" ")) {
                        sb.append(textBeforeCursor.toString().substring(0, textBeforeCursor.toString().lastIndexOf(" ")));
                        sb.append(" ");
                        sb.append(str);
                    } else {
                        sb.append(str);
                    }
                    sb.append(" ");
                    getCurrentInputConnection().commitText(sb.toString(), 0);
                } else {
                    if (!AppSettings.userWords.contains(currentWord.toLowerCase())) {
                        AppSettings.userWords.add(currentWord.toLowerCase());
                    }
                    Toast.makeText(getApplicationContext(), "Word Added Successfully", 1).show();
                    getCurrentInputConnection().commitText(" ", 0);
                }
                // Resets the typing state so the next key starts a fresh word, and brings the
                // emoji panel back in place of the hint bar.
                currentWord = "";
                hintWordLayout.setVisibility(View.GONE);
                suggestions = null;
                suggestions = new ArrayList<>();
                suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, hintPosition, suggestionList.getWidth()));
                emojiPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    class ToggleViewListener implements View.OnClickListener {
        ToggleViewListener() {
        }

        @Override
        public void onClick(View view) {
            hidingKeyboard = false;
            SimpleIME simpleIME = SimpleIME.this;
            simpleIME.candidatesOpen = false;
            AppSettings.panelToggled = true;
            if (customTextOptionPad.getVisibility() == View.VISIBLE) {
                customTextOptionPad.setVisibility(View.GONE);
            }
            // The option pad is emptied on every click, whether or not it was visible.
            customTextOptionPad.removeAllViews();
            // While the panel is open, a click closes it and brings back the letter keyboard.
            // Otherwise the click opens the menu popup.
            if (emojiOpen) {
                if (AppSettings.customKeyIcons) {
                    rebuildKeyboard();
                    // Put the themed icons back on the special keys.
                    for (Keyboard.Key next : currentKeyboard.getKeys()) {
                        // Keys with codes -978903 and -1 (shift) get the shift icon, -2264 and -5
                        // (delete) get the delete icon, 32 (space) gets the space icon and -4
                        // (done) gets the done icon.
                        int parseInt = Integer.parseInt(String.valueOf(next.codes[0]));
                        if (parseInt != -978903) {
                            if (parseInt != -2264) {
                                if (parseInt == -1) {
                                    next.icon = shiftIcon;
                                } else if (parseInt == 32) {
                                    next.icon = spaceIcon;
                                } else if (parseInt == -5) {
                                    next.icon = deleteIcon;
                                } else if (parseInt == -4) {
                                    next.icon = doneIcon;
                                }
                            } else {
                                next.icon = deleteIcon;
                            }
                        } else {
                            next.icon = shiftIcon;
                        }
                    }
                    EditorInfo currentInputEditorInfo = getCurrentInputEditorInfo();
                    int i = currentInputEditorInfo.imeOptions & 0x400000ff;
                    // This is the same empty-field shift check as in onStartInputView, run again
                    // because the keyboard was rebuilt.
                    if (!(i == 2 || i == 3 || i == 4 || i == 5 || i == 6)) {
                        try {
                            char charAt = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                        } catch (Exception unused) {
                            if (AppSettings.autoCapitalize && enabled) {
                                capsPending = false;
                                shiftLocked = false;
                                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                        }
                    }
                    keyboardView.setKeyboard(currentKeyboard);
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.cheetahl.keyboard.emoji.theme.info.R.anim.fadein));
                }
                emojiOpen = false;
                adContainer2.setVisibility(View.GONE);
                adContainer2.removeAllViews();
                keyboardContainer.setVisibility(View.GONE);
                keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.cheetahl.keyboard.emoji.theme.info.R.anim.fadein));
                keyboardView.setVisibility(View.VISIBLE);
                // The grid is detached so it can be added to a container again later. A view can
                // only have one parent.
                gridContainer.removeView(emojiGrid);
                emojiLayout.setVisibility(View.GONE);
                return;
            }
            showMenuPopup();
            emojiOpen = true;
            panelOpen = true;
        }
    }
}
