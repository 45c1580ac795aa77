package com.evvoro.americankeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cheetahl.keyboard.emoji.theme.info.R;
import com.evvoro.americankeyboard.adapter.EmojiListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences lint's API-level checks for the whole class. Any call newer than the minimum SDK must
 * therefore be guarded by hand.
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener,KeyboardActionCallback {
    /**
     * Static fields are shared by every instance and by other classes. onCreateInputView resets
     * inputActive, wordList, hidingKeyboard and lastText.
     */
    static FrameLayout adContainer;
    public static InputMethodService inputService;
    static boolean inputActive = true;
    static ArrayList<String> wordList ;
    static boolean hidingKeyboard;
    static String lastText = "";
    Drawable shiftDrawable;
    Drawable deleteIcon;
    SharedPreferences.Editor prefsEditor;
    Drawable spaceIcon;
    EmojiListAdapter emojiAdapter;
    Drawable doneIcon;
    RelativeLayout candidateContainer;
    LinearLayout emojiLayout;
    View inputView;
    boolean searchOpen;
    CustomKeyboard currentKeyboard;
    LinearLayout keyboardContainer;
    MyKeyboardView keyboardView;
    ListView suggestionListView;
    ListView candidateList2;
    private Map<Keyboard.Key, View> keyViews;
    private RepeatHandler adsManager;
    c.b.a.b.n adsManager2;
    RelativeLayout adContainer2;
    SharedPreferences prefs;
    RelativeLayout gridContainer;
    private RelativeLayout contentLayout;
    Drawable shiftIcon;
    View.OnClickListener clickListener = new ToggleViewListener();
    AdapterView.OnItemClickListener itemClickListener= new SuggestionItemClickListener();
    boolean handled = false;
    ArrayList<ImageButton> imageButtons = new ArrayList<ImageButton>();
    boolean shiftLocked = false;
    boolean capsPending = false;
    boolean isCapsLocked = false;
    boolean fontFlag = false;

    boolean candidatesOpen = false;
    GridView emojiGrid = null;
    private boolean emojiMode = false;
    // A negative value uses the view's haptic feedback instead of the handler
    private long lastTapTime = -1L;
    boolean autoShifted = false;
    int hintPosition = 0;
    boolean emojiOpen = false;
    String composingText = "";
    boolean composing2 = false;
    boolean composing = false;


    private class AdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            AdsHandler.instance.showInterstitial();
        }
    }

    /**
     * Orders shorter strings first and breaks ties alphabetically, for example "b" before "ab"
     * before "ac". Null arguments throw NullPointerException.
     */
    public class LengthComparator implements Comparator<String>
    {
        @Override
        public int compare(String s, String s1) {
            if (s.length() > s1.length()) {
                return 1;
            } else if (s.length() < s1.length()) {
                return -1;
            } else {
                return s.compareTo(s1);
            }
        }
    }


    /**
     * Values 0 to 4 pick letters, symbols, numbers, emoji or functions after starting a fade-out
     * on adContainer2. Any other value returns early and leaves adContainer2's child views in
     * place.
     */
    public void animatePanel(int i) {
        switch (i) {
            case 0:
                adContainer2.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fadeout));
                switchToLetters();
                break;
            case 1:
                adContainer2.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fadeout));
                switchToSymbols();
                break;
            case 2:
                adContainer2.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fadeout));
                switchToNumbers();
                break;
            case 3:
                adContainer2.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fadeout));
                switchToEmoji();
                break;
            case 4:
                adContainer2.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fadeout));
                switchToFunctions();
                break;
            default:
                return;
        }
        adContainer2.removeAllViews();

    }

    public void resetKeyboardView() {
        emojiOpen = false;
        keyboardView.resetState();
        // emojiMode is set only for keyboard type 0 with fontFlag. It is cleared for every other
        // type and left as it was for type 0 without fontFlag.
        if (KeyboardState.keyboardType == 0) {
            if(fontFlag){
                emojiMode = true;
            }
        } else {
            emojiMode = false;
        }
        autoShifted = false;
        keyboardContainer.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        gridContainer.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);
        prefsEditor = prefs.edit();
        // The letters layout is index 0. It is stored under "layout" with commit, which writes
        // synchronously before the shift handling below runs.
        KeyboardState.layoutIndex = 0;
        prefsEditor.putInt("layout", KeyboardState.layoutIndex);
        prefsEditor.commit();
        if (!autoShifted) {
            if (KeyboardState.autoCapsEnabled) {
                shiftLocked = false;
                capsPending = false;
                // -1 is Keyboard.KEYCODE_SHIFT, so this sends a shift press through the normal key
                // path to restart auto-capitalisation after the layout reset.
                onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
            }
        }
        keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fadein));
    }

    public void updateSetKeyboardButton() {
        int type = KeyboardState.keyboardType;
        // These keyboard types hide the second-layout button. For all others it is made visible
        // only if it is GONE, so an INVISIBLE button stays invisible.
        if (type == 3 || type == 13 || type == 17 || type == 21 || type == 22 || type == 23 || type == 27
                || type == 32 || type == 37 || type == 41 || type == 42 || type == 43 || type == 44 || type == 45) {
            inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
        } else if (inputView.findViewById(R.id.setKeyboardLay2Btn).getVisibility() == View.GONE){
            inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
        }

    }


    public void showSearchBar() {
        // Nothing happens until emojiAdapter exists.
        if (emojiAdapter == null) {
            return;
        }

        // The candidate bar replaces the suggestion list only while adContainer is shown and the
        // bar itself is hidden.
        if (adContainer.getVisibility() == View.VISIBLE && candidateContainer.getVisibility() == View.GONE) {
            candidateContainer.setVisibility(View.VISIBLE);
            suggestionListView.setVisibility(View.GONE);
        }

    }

    public void triggerKeyFeedback() {
        if (lastTapTime < 0) {
            if (keyboardView != null) {
                // FLAG_IGNORE_GLOBAL_SETTING makes the tap vibrate even when system haptic
                // feedback is turned off. With a null keyboardView or adsManager there is no
                // feedback at all.
                keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
        } else {
            if (adsManager != null) {
                adsManager.vibrate(lastTapTime);
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        adsManager2 = new c.b.a.b.n(this);

        // Add the Listener
        adsManager2.a(new AdsReadyCallback());


    }

    /**
     * Runs whenever the framework needs a new input view, so per-view state is reset here. This
     * includes static fields that other classes also read.
     */
    @Override
    public View onCreateInputView() {
        wordList = null;
        wordList = new ArrayList<>();
        inputActive = true;
        hidingKeyboard = false;
        emojiMode = false;
        fontFlag = false;
        resetKeyboardView2();
        searchOpen = false;
        KeyboardState.candidatesShown = false;
        candidatesOpen = false;
        composing = false;
        composing2 = false;
        composingText = "";
        KeyboardState.newInput = true;
        emojiOpen = false;
        lastText = "";
        // Preferences must be loaded before theme_no is read below.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        rebuildKeyboard();

        // theme_no indexes the icon arrays and themeColors, so it must be in range for all of
        // them. Only values 0 to 7 inflate a layout below. Any other value leaves inputView and
        // its child views from an earlier call in place.
        int id = prefs.getInt("theme_no", 0);
        KeyboardState.loadSettings(getApplicationContext());
        hintPosition = id;
        KeyboardState.themeIndex = id;

        shiftIcon = getResources().getDrawable(shiftOffIcons[id]);
        shiftDrawable = getResources().getDrawable(shiftOnIcons[id]);
        spaceIcon = getResources().getDrawable(spaceIcons[id]);
        doneIcon = getResources().getDrawable(enterButtonIcons[id]);
        deleteIcon = getResources().getDrawable(backButtonIcons[id]);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. MULTIPLY
        // tints each icon by the theme colour: white areas take the colour and black stays black.
        shiftDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(KeyboardState.themeColors[id]), PorterDuff.Mode.MULTIPLY));
        shiftIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(KeyboardState.themeColors[id]), PorterDuff.Mode.MULTIPLY));
        spaceIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(KeyboardState.themeColors[id]), PorterDuff.Mode.MULTIPLY));
        doneIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(KeyboardState.themeColors[id]), PorterDuff.Mode.MULTIPLY));
        deleteIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(KeyboardState.themeColors[id]), PorterDuff.Mode.MULTIPLY));
        keyViews = new HashMap<>();
        handled = false;
        KeyboardState.init(this);
        isCapsLocked = false;
        switch (id) {
            case 0:
                shiftLocked = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard, null);
                emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                keyboardContainer = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                bindViews(inputView);
                bindEmojiButtons(0);
                break;
            case 1:
                shiftLocked = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard1, null);
                emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                keyboardContainer = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                bindViews(inputView);
                bindEmojiButtons(1);
                break;
            case 2:
                shiftLocked = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard2, null);
                emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardContainer = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                bindEmojiButtons(2);
                break;
            case 3:
                shiftLocked = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard3, null);
                emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardContainer = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                bindEmojiButtons(3);
                break;
            case 4:
                shiftLocked = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard4, null);
                emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardContainer = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                bindEmojiButtons(4);
                break;
            case 5:
                shiftLocked = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard5, null);
                emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardContainer = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                bindEmojiButtons(5);
                break;
            case 6:
                shiftLocked = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard6, null);
                emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardContainer = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                bindEmojiButtons(6);
                break;
            case 7:
                shiftLocked = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard7, null);
                emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardContainer = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                bindEmojiButtons(6);
                break;
        }
        // A missing or unreadable file makes decodeFile return null, and the previous background
        // stays.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
            if (bitmap != null) {
                BitmapDrawable ob = new BitmapDrawable(bitmap);
                contentLayout.setBackgroundDrawable(ob);
            }
        }else{
            Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
            if (bitmap != null) {
                BitmapDrawable ob = new BitmapDrawable(bitmap);
                contentLayout.setBackgroundDrawable(ob);
            }

        }

        List<Keyboard.Key> keys = currentKeyboard.getKeys();
        for (Keyboard.Key key : keys) {
            // Only the first code of each key picks its icon. The custom codes -978903 and -2264
            // get the same icons as shift and delete. The parse round trip returns the code
            // unchanged.
            switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
                case Keyboard.KEYCODE_SHIFT:
                case -978903:
                    key.icon = shiftIcon;
                    break;
                case Keyboard.KEYCODE_DELETE:
                case -2264:
                    key.icon = deleteIcon;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = doneIcon;
                    break;
                case 32:
                    key.icon = spaceIcon;
                    break;
                default:
                    break;
            }
        }
        // An empty BitmapDrawable has no bitmap and draws nothing, so the contentLayout background
        // image shows through behind the keys.
        keyboardView.setBackgroundDrawable(new BitmapDrawable());
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();
        // Published through KeyboardState so other classes can reach the current view. It is
        // replaced each time a new view is built.
        KeyboardState.inputView = inputView;
        return inputView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adsManager2 != null) {
            adsManager2.a(this);
        }
        if(AdsManager.isShowing()){
            AdsManager.dismiss();
        }
        composingText = "";
    }


    /**
     * Reloads the background image every time the framework asks whether to show the view. A newly
     * saved image or an orientation change is then picked up without rebuilding the input view.
     */
    @Override
    public boolean onEvaluateInputViewShown() {
        if (inputView != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
                if (bitmap != null) {
                    BitmapDrawable ob = new BitmapDrawable(bitmap);
                    contentLayout.setBackgroundDrawable(ob);
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
                if (bitmap != null) {
                    BitmapDrawable ob = new BitmapDrawable(bitmap);
                    contentLayout.setBackgroundDrawable(ob);
                }

            }
        }
        return super.onEvaluateInputViewShown();
    }



    @Override
    public void onFinishInput() {
        Log.d("main", "finish input");
        super.onFinishInput();
    }

    class KeyboardSwitchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switchToSymbols();
        }
    }

    class KeyboardRefreshRunnable implements Runnable {
        @Override
        public void run() {
            keyboardView.refreshKeys();
            keyboardView.invalidate();
        }
    }

    class Layout1ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switchToLetters();
        }
    }

    class ShiftResetRunnable implements Runnable {
        @Override
        public void run() {
            if(KeyboardState.autoCapsEnabled) {
                if(KeyboardState.isShifted()){
                    updateKeyboard();
                    shiftLocked = false;
                    KeyboardState.capsLockOn = false;
                    keyboardView.setShifted(false);
                    keyboardView.invalidate();
                }else {
                    // Shift is off here, so a synthetic shift press (code -1) turns it on. The
                    // shifted branch above turns it off, so each run flips the state while auto
                    // caps is enabled.
                    onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
            }
        }
    }

    class CloseImeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Hides the keyboard, then finishes any open SearchActivity and closes AdsManager if
            // it is showing.
            requestHideSelf(0);
            hidingKeyboard = false;
            keyboardView.closing();
            Activity act = SearchActivity.activeInstance;
            if (act != null) {
                act.finish();
            }
            if(AdsManager.isShowing()){
                AdsManager.dismiss();
            }
            composingText = "";
        }
    }

    class SearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            inputActive = true;
            adContainer.setVisibility(View.GONE);
            searchOpen = false;
            // Keeps a second search screen from launching while one is already open.
            if (!KeyboardState.searchActivityOpen) {
                Intent it = new Intent(SimpleIME.this.getApplicationContext(), SearchActivity.class);
                // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK
                // clears any existing task for the activity before it starts.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                it.putExtra("fontflg", true);
                startActivity(it);
            }
        }
    }

    class AdsReadyCallback implements c.b.a.b.n.a_2 {

        @Override
        public void a() {
            startVoiceInput();
        }
    }
}
