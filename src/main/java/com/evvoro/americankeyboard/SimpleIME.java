/*
 * Runs an Android soft keyboard service. KeyboardView sends each key press to onKey. onKey then
 * either commits text over the current InputConnection or replaces currentKeyboard with a layout
 * taken from parallel resource-id arrays, chosen by AppSettings.layoutType and indexed by
 * AppSettings.languageIndex. Around the keys the service manages several panels inside one
 * inflated view: an emoji grid, a word-suggestion strip filled by an AsyncTask, a template panel,
 * a text-editing pad and a menu popup. Shift lives in shiftLocked, capsPending, autoShifted and
 * capsLock, and several paths bring it back in line by sending a synthetic shift press through
 * onKey. onCreateInputView inflates the views and tinted icons the other handlers use, and
 * onStartInputView adapts the layout, suggestions and microphone to each focused field.
 */
package com.evvoro.americankeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;
import com.google.android.voiceime.VoiceRecognitionTrigger;
import com.evvoro.americankeyboard.adapter.EmojiGridAdapter;
import com.evvoro.americankeyboard.adapter.TemplateListAdapter;
import com.evvoro.americankeyboard.adapter.KeyboardLanguageAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Framework callbacks, view listeners and posted runnables all share these instance fields.
 * SuggestionLoadTask also reads currentWord and replaces suggestions from its background thread.
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener, KeyboardActionCallback {

    /**
     * Static, so every instance of the service shares it; bindViews looks it up again for each new
     * input view. showTemplatePanel shows it; commitHintWord, the search button and code -5000
     * hide it. While it is visible, typed characters extend lastText and filter templateAdapter.
     */
    static FrameLayout templatePanel;
    /**
     * The constructor sets this to the newest instance. commitHintWord deletes and commits through
     * it rather than through this.
     */
    public static InputMethodService inputService;
    /**
     * playKeyFeedback shows key previews only while this is true. commitHintWord, the search
     * button and code -5000 set it true.
     */
    static boolean inputActive = true;
    static ArrayList<String> wordList;
    /**
     * When true, the next character key clears lastText before it is typed, so template filtering
     * starts over from that character.
     */
    static boolean hidingKeyboard;
    /**
     * Filter text for the template list. A character typed while templatePanel is visible is
     * appended ("sm" plus 's' gives "sms") and a delete drops the last char. Typing while the
     * panel is hidden resets it to "".
     */
    static String lastText = "";
    /**
     * Themed shift-on icon. refreshKeyIcons and refreshKeyboard put it on the shift keys of
     * shifted layouts; shiftIcon is the unshifted counterpart that refreshKeyIcons2 uses.
     */
    Drawable shiftDrawable;
    Drawable deleteIcon;
    SharedPreferences.Editor prefsEditor;
    Drawable spaceIcon;
    /**
     * Text before the cursor, saved by SuggestionItemClickListener when a picked word replaces the
     * field contents.
     */
    String lastTextBeforeCursor;
    TemplateListAdapter templateAdapter;
    Drawable doneIcon;
    RelativeLayout addTemplateBar;
    /**
     * 40 dp converted to pixels in updateMetrics. Each emoji grid is as tall as keyboardView minus
     * this, so the tab row still fits.
     */
    int tabBarHeight;
    LinearLayout emojiLayout;
    LinearLayout hintWordLayout;
    HorizontalListView suggestionList;
    View inputView;
    View bottomView;
    /**
     * onStartInputView builds and installs a fresh view through onCreateInputView while this is
     * false.
     */
    boolean initialized;
    boolean refreshPending;
    boolean deletePending;
    boolean keyboardShown;
    /**
     * The layout currently shown. Each switch builds a new CustomKeyboard, so callers re-apply the
     * themed icons to its key objects (through refreshKeyIcons, refreshKeyIcons2 or an inline
     * loop) and call setKeyboard.
     */
    CustomKeyboard currentKeyboard;
    LinearLayout languagePanel;
    /**
     * Found in the inflated view by onCreateInputView. Every handler that touches it assumes that
     * method has already run.
     */
    MyKeyboardView keyboardView;
    ListView candidateList;
    ListView templateListView;
    private AudioManager audioManager;
    private boolean fullscreenMode;
    ListView languageListView;
    private Map<Keyboard.Key, View> keyViews;
    RelativeLayout customTextOptionPad;
    private KeyVibrator keyVibrator;
    VoiceRecognitionTrigger voiceRecognitionTrigger;
    /**
     * Selection mode for the text pad. Code -2254 turns it on by holding a shift-left key down.
     * Copy, cut, paste and most cursor codes turn it off and clear the meta state.
     */
    boolean selectingText = false;
    EmojiGridAdapter emojiGridAdapter = null;
    /**
     * The five emoji category tab buttons, filled in bindViews. refreshTabButtons reads each
     * button's tag as its category index.
     */
    ArrayList<ImageButton> imageButtons = new ArrayList<>();
    boolean capsLock2 = false;
    /**
     * While true, a typed letter is committed in upper case. Whether it stays true after that
     * letter depends on capsPending.
     */
    boolean shiftLocked = false;
    /**
     * Shifted layouts that refreshKeyIcons loads when layoutType is 1. It keeps the same 46-entry
     * language order as languageLayoutXmlIds.
     */
    int[] capsKeyboardXml = {R.xml.caps_eng_default_querty3key0,
            R.xml.caps_eng_default_querty3key1,
            R.xml.caps_eng_default_querty3key2,
            R.xml.caps_arabic_default_querty3key7,
            R.xml.caps_bulgarian_default_querty3key4,
            R.xml.caps_catalan_default_querty3key12,
            R.xml.caps_croatian_default_querty3key17,
            R.xml.caps_czech_default_querty3key41,
            R.xml.caps_danish_default_querty3key13,
            R.xml.caps_dutch_default_querty3key23,
            R.xml.caps_dutch1_default_querty3key43,
            R.xml.caps_french_default_querty3key16,
            R.xml.caps_finnish_default_querty3key29,
            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty3key14,
            R.xml.caps_greek_default_querty3key3,
            R.xml.caps_hebrew_default_querty3key9,
            R.xml.caps_hindi_default_querty3key8,
            R.xml.caps_hun_default_querty3key21,
            R.xml.caps_indonesian_default_querty3key18,
            R.xml.caps_italian_default_querty3key19,
            R.xml.caps_japanese_default_querty3key39,
            R.xml.caps_korean_default_querty3key11,
            R.xml.caps_korean1_default_querty3key45,
            R.xml.caps_lithu_default_querty3key20,
            R.xml.caps_malay_default_querty3key22,
            R.xml.caps_norwe_default_querty3key24,
            R.xml.caps_persian_default_querty3key34,
            R.xml.caps_polish_default_querty3key25,
            R.xml.caps_portug_default_querty3key26,
            R.xml.caps_roman_default_querty3key27,
            R.xml.caps_russian_default_querty3key5,
            R.xml.caps_serbian_default_querty3key33,
            R.xml.caps_spanish_default_querty3key15,
            R.xml.caps_slovak_default_querty3key28,
            R.xml.caps_swedish_default_querty3key30,
            R.xml.caps_tagalog_default_querty3key31,
            R.xml.caps_thai_default_querty3key35,
            R.xml.caps_turkish_default_querty3key37,
            R.xml.caps_turkishfkey_default_querty3key42,
            R.xml.caps_ukrai_default_querty3key32,
            R.xml.caps_urdu_default_querty3key6,
            R.xml.caps_viet_default_querty3key40,
            R.xml.caps_chai1_default_querty3key36,
            R.xml.caps_chai2_default_querty3key38,
            R.xml.caps_chai3_default_querty3key44};
    /**
     * Shift-on layouts that refreshKeyboard loads when layoutType is 1, in the shared language
     * order.
     */
    int[] capsOnKeyboardXml = {R.xml.capson_eng_default_querty3key0,
            R.xml.capson_eng_default_querty3key1,
            R.xml.capson_eng_default_querty3key2,
            R.xml.capson_arabic_default_querty3key7,
            R.xml.capson_bulgarian_default_querty3key4,
            R.xml.capson_catalan_default_querty3key12,
            R.xml.capson_croatian_default_querty3key17,
            R.xml.capson_czech_default_querty3key41,
            R.xml.capson_danish_default_querty3key13,
            R.xml.capson_dutch_default_querty3key23,
            R.xml.capson_dutch1_default_querty3key43,
            R.xml.capson_french_default_querty3key16,
            R.xml.capson_finnish_default_querty3key29,
            R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty3key14,
            R.xml.capson_greek_default_querty3key3,
            R.xml.capson_hebrew_default_querty3key9,
            R.xml.capson_hindi_default_querty3key8,
            R.xml.capson_hun_default_querty3key21,
            R.xml.capson_indonesian_default_querty3key18,
            R.xml.capson_italian_default_querty3key19,
            R.xml.capson_japanese_default_querty3key39,
            R.xml.capson_korean_default_querty3key11,
            R.xml.capson_korean1_default_querty3key45,
            R.xml.capson_lithu_default_querty3key20,
            R.xml.capson_malay_default_querty3key22,
            R.xml.capson_norwe_default_querty3key24,
            R.xml.capson_persian_default_querty3key34,
            R.xml.capson_polish_default_querty3key25,
            R.xml.capson_portug_default_querty3key26,
            R.xml.capson_roman_default_querty3key27,
            R.xml.capson_russian_default_querty3key5,
            R.xml.capson_serbian_default_querty3key33,
            R.xml.capson_spanish_default_querty3key15,
            R.xml.capson_slovak_default_querty3key28,
            R.xml.capson_swedish_default_querty3key30,
            R.xml.capson_tagalog_default_querty3key31,
            R.xml.capson_thai_default_querty3key35,
            R.xml.capson_turkish_default_querty3key37,
            R.xml.capson_turkishfkey_default_querty3key42,
            R.xml.capson_ukrai_default_querty3key32,
            R.xml.capson_urdu_default_querty3key6,
            R.xml.capson_viet_default_querty3key40,
            R.xml.capson_chai1_default_querty3key36,
            R.xml.capson_chai2_default_querty3key38,
            R.xml.capson_chai3_default_querty3key44};
    /**
     * Shift-on layouts that refreshKeyboard loads when layoutType is 0. capsOnLayouts, used for
     * type 2, differs from this array only at index 0.
     */
    int[] capsOnKeyboardXmlAlt = {R.xml.capson_eng_default_querty0,
            R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2,
            R.xml.capson_arabic_default_querty7,
            R.xml.capson_bulgarian_default_querty4,
            R.xml.capson_catalan_default_querty12,
            R.xml.capson_croatian_default_querty17,
            R.xml.capson_czech_default_querty41,
            R.xml.capson_danish_default_querty13,
            R.xml.capson_dutch_default_querty23,
            R.xml.capson_dutch1_default_querty43,
            R.xml.capson_french_default_querty16,
            R.xml.capson_finnish_default_querty29,
            R.xml.capson_georgian_default_querty10,
            R.xml.capson_german_default_querty14,
            R.xml.capson_greek_default_querty3, R.xml.capson_hebrew_default_querty9,
            R.xml.capson_hindi_default_querty8,
            R.xml.capson_hun_default_querty21,
            R.xml.capson_indonesian_default_querty18,
            R.xml.capson_italian_default_querty19,
            R.xml.capson_japanese_default_querty39,
            R.xml.capson_korean_default_querty11,
            R.xml.capson_korean1_default_querty45,
            R.xml.capson_lithu_default_querty20,
            R.xml.capson_malay_default_querty22,
            R.xml.capson_norwe_default_querty24,
            R.xml.capson_persian_default_querty34,
            R.xml.capson_polish_default_querty25,
            R.xml.capson_portug_default_querty26,
            R.xml.capson_roman_default_querty27,
            R.xml.capson_russian_default_querty5,
            R.xml.capson_serbian_default_querty33,
            R.xml.capson_spanish_default_querty15,
            R.xml.capson_slovak_default_querty28,
            R.xml.capson_swedish_default_querty30,
            R.xml.capson_tagalog_default_querty31,
            R.xml.capson_thai_default_querty35,
            R.xml.capson_turkish_default_querty37,
            R.xml.capson_turkishfkey_default_querty42,
            R.xml.capson_ukrai_default_querty32,
            R.xml.capson_urdu_default_querty6,
            R.xml.capson_viet_default_querty40,
            R.xml.capson_chai1_default_querty36,
            R.xml.capson_chai2_default_querty38,
            R.xml.capson_chai3_default_querty44};
    /**
     * Toolbar row that shares its slot with hintWordLayout. Typing a word hides it and shows the
     * hint strip; delete, Enter, a suggestion pick and a boundary right at the cursor bring it
     * back.
     */
    LinearLayout menuBar;
    /**
     * Holds either the menu popup or the layout-option grid. Both builders clear its children
     * before adding their own.
     */
    RelativeLayout menuContainer;
    SharedPreferences prefs;
    /**
     * Parent of emojiGrid. The grid builders remove the previous grid from it before building a
     * new one, and onKey removes the grid on every key.
     */
    RelativeLayout gridContainer;
    private RelativeLayout backgroundLayout;
    Drawable shiftIcon;
    /**
     * Bound to the btnTheme button in bindViews.
     */
    View.OnClickListener clickListener = new ToggleViewListener();

    AdapterView.OnItemClickListener itemClickListener = new SuggestionItemClickListener();

    boolean keyboardReady = false;
    boolean launchingSettings;
    ArrayList<String> gridItems = new ArrayList<String>();
    /**
     * Set true both when code -5000 opens the emoji grid and when ToggleViewListener opens the
     * menu popup. ToggleViewListener reads it to decide whether its button returns to the keyboard
     * or opens the menu. onKey clears it at the start of every key.
     */
    boolean emojiOpen = false;
    /**
     * Stays false until the first delete of a run snapshots composingText. The next character key
     * sets it false again, so a later delete takes a new snapshot.
     */
    boolean composing2 = false;
    /**
     * Cleared for password, email, URI, filter, no-suggestion, auto-complete, number, phone and
     * date fields. It gates suggestion loading, the full-stop auto-shift and the empty-field
     * auto-shift. updateMetrics sets it back to true whenever a view is built.
     */
    public boolean enabled = true;
    private RelativeLayout contentLayout;
    boolean wordBreakPending;
    /**
     * Caps lock state, toggled by the shift key only when AppSettings.autoCapitalize is off.
     */
    boolean capsLock = false;

	/**
	 * Handles the btn_ad button wired in bindViews.
	 */
	private class AdClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			AdsHandler.instance.showInterstitial();
		}

	}

    /**
     * Registered with voiceRecognitionTrigger in onCreate. When the recognizer's enabled status
     * changes, startVoiceInput recomputes allowMic.
     */
    class VoiceImeStatusListener implements VoiceRecognitionTrigger.Listener {

        @Override
        public void onVoiceImeEnabledStatusChange() {
            SimpleIME.this.startVoiceInput();
        }
    }

	/**
	 * int [] variable instances defining the keyboard layouts for all languages.
	 */
	int[] capsGapLayouts = { R.xml.caps_eng_gap_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2, 
			   R.xml.caps_arabic_default_querty7,R.xml.caps_bulgarian_default_querty4, 
			   R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17, 
			   R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, 
			   R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16, 
			   R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, 
			   R.xml.caps_german_default_querty14,R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9, 
			   R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21, 
			   R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19, 
					   R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11, 
					   R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22,
					   R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34,R.xml.caps_polish_default_querty25, 
					   R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27,  
					   R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33, 
					   R.xml.caps_spanish_default_querty15,R.xml.caps_slovak_default_querty28,
					   R.xml.caps_swedish_default_querty30, R.xml.caps_tagalog_default_querty31, 
					   R.xml.caps_thai_default_querty35, R.xml.caps_turkish_default_querty37,
					   R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6,
					   R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38, 
					   R.xml.caps_chai3_default_querty44
	};
	/**
	 * Shifted layouts that refreshKeyIcons loads for layoutType 3. Like the unshifted right-handed
	 * array, it differs from capsXmlLayouts only at index 0.
	 */
	int[] capsRightLayouts = { R.xml.caps_eng_right_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2, 
			   R.xml.caps_arabic_default_querty7,R.xml.caps_bulgarian_default_querty4, 
			   R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17,
			   R.xml.caps_czech_default_querty41, R.xml.caps_danish_default_querty13, 
			   R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16,
			   R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, 
			   R.xml.caps_german_default_querty14,R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9,
			   R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21, 
			   R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19,
					   R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11,
					   R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20, R.xml.caps_malay_default_querty22,
					   R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25,
					   R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27,  
					   R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33,
					   R.xml.caps_spanish_default_querty15,R.xml.caps_slovak_default_querty28,
					   R.xml.caps_swedish_default_querty30, R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35,
					   R.xml.caps_turkish_default_querty37, R.xml.caps_turkishfkey_default_querty42,
					   R.xml.caps_ukrai_default_querty32, R.xml.caps_urdu_default_querty6, R.xml.caps_viet_default_querty40, 
					   R.xml.caps_chai1_default_querty36, R.xml.caps_chai2_default_querty38, R.xml.caps_chai3_default_querty44
	};
	/**
	 * Shifted layouts that refreshKeyIcons loads for layoutType 4. As with capsRightLayouts, only
	 * index 0 differs from capsXmlLayouts.
	 */
	int[] capsLeftLayouts =  { R.xml.caps_eng_left_default_querty, R.xml.caps_eng_default_querty1, R.xml.caps_eng_default_querty2, 
			   R.xml.caps_arabic_default_querty7,R.xml.caps_bulgarian_default_querty4, 
			   R.xml.caps_catalan_default_querty12, R.xml.caps_croatian_default_querty17, R.xml.caps_czech_default_querty41, 
			   R.xml.caps_danish_default_querty13,
					   R.xml.caps_dutch_default_querty23, R.xml.caps_dutch1_default_querty43, R.xml.caps_french_default_querty16,
					   R.xml.caps_finnish_default_querty29, R.xml.caps_georgian_default_querty10, 
					   R.xml.caps_german_default_querty14,R.xml.caps_greek_default_querty3, R.xml.caps_hebrew_default_querty9,
					   R.xml.caps_hindi_default_querty8, R.xml.caps_hun_default_querty21, 
					   R.xml.caps_indonesian_default_querty18, R.xml.caps_italian_default_querty19,
					   R.xml.caps_japanese_default_querty39, R.xml.caps_korean_default_querty11,
					   R.xml.caps_korean1_default_querty45, R.xml.caps_lithu_default_querty20,
					   R.xml.caps_malay_default_querty22,
					   R.xml.caps_norwe_default_querty24, R.xml.caps_persian_default_querty34, R.xml.caps_polish_default_querty25,
					   R.xml.caps_portug_default_querty26, R.xml.caps_roman_default_querty27,  
					   R.xml.caps_russian_default_querty5, R.xml.caps_serbian_default_querty33,
					   R.xml.caps_spanish_default_querty15,R.xml.caps_slovak_default_querty28,
					   R.xml.caps_swedish_default_querty30, R.xml.caps_tagalog_default_querty31, R.xml.caps_thai_default_querty35,
					   R.xml.caps_turkish_default_querty37, R.xml.caps_turkishfkey_default_querty42, R.xml.caps_ukrai_default_querty32,
					   R.xml.caps_urdu_default_querty6, R.xml.caps_viet_default_querty40, R.xml.caps_chai1_default_querty36,
					   R.xml.caps_chai2_default_querty38, R.xml.caps_chai3_default_querty44
	};
	/**
	 * Shift-on layouts that refreshKeyboard loads for layoutType 2, in the shared language order.
	 */
	int[] capsOnLayouts = {R.xml.capson_eng_gap_default_querty, R.xml.capson_eng_default_querty1, R.xml.capson_eng_default_querty2,
			               R.xml.capson_arabic_default_querty7,R.xml.capson_bulgarian_default_querty4,
			               R.xml.capson_catalan_default_querty12,R.xml.capson_croatian_default_querty17, 
			               R.xml.capson_czech_default_querty41, R.xml.capson_danish_default_querty13, 
			               R.xml.capson_dutch_default_querty23, R.xml.capson_dutch1_default_querty43, R.xml.capson_french_default_querty16,
			               R.xml.capson_finnish_default_querty29, R.xml.capson_georgian_default_querty10, 
			               R.xml.capson_german_default_querty14,R.xml.capson_greek_default_querty3, R.xml.capson_hebrew_default_querty9,
			               R.xml.capson_hindi_default_querty8, R.xml.capson_hun_default_querty21, 
			               R.xml.capson_indonesian_default_querty18, R.xml.capson_italian_default_querty19, 
			               R.xml.capson_japanese_default_querty39,  R.xml.capson_korean_default_querty11, 
			               R.xml.capson_korean1_default_querty45, R.xml.capson_lithu_default_querty20, R.xml.capson_malay_default_querty22,
			               R.xml.capson_norwe_default_querty24, R.xml.capson_persian_default_querty34, R.xml.capson_polish_default_querty25,
			               R.xml.capson_portug_default_querty26, R.xml.capson_roman_default_querty27,
			               R.xml.capson_russian_default_querty5, R.xml.capson_serbian_default_querty33,
			               R.xml.capson_spanish_default_querty15,R.xml.capson_slovak_default_querty28,
			               R.xml.capson_swedish_default_querty30, R.xml.capson_tagalog_default_querty31, R.xml.capson_thai_default_querty35,
			               R.xml.capson_turkish_default_querty37, R.xml.capson_turkishfkey_default_querty42, R.xml.capson_ukrai_default_querty32,
			               R.xml.capson_urdu_default_querty6, R.xml.capson_viet_default_querty40, R.xml.capson_chai1_default_querty36, 
			               R.xml.capson_chai2_default_querty38, R.xml.capson_chai3_default_querty44
	};

	// Layout arrays below share one order of languages, so one index selects the same language in each.
	int[] rightShiftXmlLayouts = {R.xml.capson_eng_right_default_querty,	//0
			R.xml.capson_eng_default_querty1,
	        R.xml.capson_eng_default_querty2,
	        R.xml.capson_arabic_default_querty7,
	        R.xml.capson_bulgarian_default_querty4,
	        R.xml.capson_catalan_default_querty12,
	        R.xml.capson_croatian_default_querty17,
	        R.xml.capson_czech_default_querty41,
	        R.xml.capson_danish_default_querty13,
	        R.xml.capson_dutch_default_querty23,
	        R.xml.capson_dutch1_default_querty43,
	        R.xml.capson_french_default_querty16,
	        R.xml.capson_finnish_default_querty29,
	        R.xml.capson_georgian_default_querty10,
	        R.xml.capson_german_default_querty14,
	        R.xml.capson_greek_default_querty3,
	        R.xml.capson_hebrew_default_querty9,
	        R.xml.capson_hindi_default_querty8,
	        R.xml.capson_hun_default_querty21,
	        R.xml.capson_indonesian_default_querty18,
	        R.xml.capson_italian_default_querty19,
	        R.xml.capson_japanese_default_querty39,
	        R.xml.capson_korean_default_querty11,
	        R.xml.capson_korean1_default_querty45,
	        R.xml.capson_lithu_default_querty20,
	        R.xml.capson_malay_default_querty22,
	        R.xml.capson_norwe_default_querty24,
	        R.xml.capson_persian_default_querty34,
	        R.xml.capson_polish_default_querty25,
	        R.xml.capson_portug_default_querty26,
	        R.xml.capson_roman_default_querty27,
			R.xml.capson_russian_default_querty5,
			R.xml.capson_serbian_default_querty33,
			R.xml.capson_spanish_default_querty15,
			R.xml.capson_slovak_default_querty28,
	        R.xml.capson_swedish_default_querty30,
	        R.xml.capson_tagalog_default_querty31,
	        R.xml.capson_thai_default_querty35,
	        R.xml.capson_turkish_default_querty37,
	        R.xml.capson_turkishfkey_default_querty42,
	        R.xml.capson_ukrai_default_querty32,
	        R.xml.capson_urdu_default_querty6,
	        R.xml.capson_viet_default_querty40,
	        R.xml.capson_chai1_default_querty36,
	        R.xml.capson_chai2_default_querty38,
	        R.xml.capson_chai3_default_querty44};
		
	/**
	 * Shift-on layouts that refreshKeyboard loads for layoutType 4. rightShiftXmlLayouts above
	 * serves layoutType 3 the same way.
	 */
	int[] leftShiftXmlLayouts = {R.xml.capson_eng_left_default_querty,	//0
			R.xml.capson_eng_default_querty1,
	        R.xml.capson_eng_default_querty2,
	        R.xml.capson_arabic_default_querty7,
	        R.xml.capson_bulgarian_default_querty4,
	        R.xml.capson_catalan_default_querty12,
	        R.xml.capson_croatian_default_querty17,
	        R.xml.capson_czech_default_querty41,
	        R.xml.capson_danish_default_querty13,
	        R.xml.capson_dutch_default_querty23,
	        R.xml.capson_dutch1_default_querty43,
	        R.xml.capson_french_default_querty16,
	        R.xml.capson_finnish_default_querty29,
	        R.xml.capson_georgian_default_querty10,
	        R.xml.capson_german_default_querty14,
	        R.xml.capson_greek_default_querty3,
	        R.xml.capson_hebrew_default_querty9,
	        R.xml.capson_hindi_default_querty8,
	        R.xml.capson_hun_default_querty21,
	        R.xml.capson_indonesian_default_querty18,
	        R.xml.capson_italian_default_querty19,
	        R.xml.capson_japanese_default_querty39,
	        R.xml.capson_korean_default_querty11,
	        R.xml.capson_korean1_default_querty45,
	        R.xml.capson_lithu_default_querty20,
	        R.xml.capson_malay_default_querty22,
	        R.xml.capson_norwe_default_querty24,
	        R.xml.capson_persian_default_querty34,
	        R.xml.capson_polish_default_querty25,
	        R.xml.capson_portug_default_querty26,
	        R.xml.capson_roman_default_querty27,
			R.xml.capson_russian_default_querty5,
			R.xml.capson_serbian_default_querty33,
			R.xml.capson_spanish_default_querty15,
			R.xml.capson_slovak_default_querty28,
	        R.xml.capson_swedish_default_querty30,
	        R.xml.capson_tagalog_default_querty31,
	        R.xml.capson_thai_default_querty35,
	        R.xml.capson_turkish_default_querty37,
	        R.xml.capson_turkishfkey_default_querty42,
	        R.xml.capson_ukrai_default_querty32,
	        R.xml.capson_urdu_default_querty6,
	        R.xml.capson_viet_default_querty40,
	        R.xml.capson_chai1_default_querty36,
	        R.xml.capson_chai2_default_querty38,
	        R.xml.capson_chai3_default_querty44};
	
	/**
	 * Decides whether shift survives the next letter. If shiftLocked is true and this is false, a
	 * typed letter sets it true and schedules ShiftResetRunnable, giving a one-shot shift. If it
	 * is already true, shift stays on until shift is pressed again. An unshifted a to z also sets
	 * it true.
	 */
	boolean capsPending = false;
	/**
	 * Shifted layouts that refreshKeyIcons loads for layoutType 0, by language index.
	 */
	int[] capsXmlLayouts = {R.xml.caps_eng_default_querty0,	//0
			R.xml.caps_eng_default_querty1,
	        R.xml.caps_eng_default_querty2,
            R.xml.caps_arabic_default_querty7,
            R.xml.caps_bulgarian_default_querty4,
            R.xml.caps_catalan_default_querty12,
            R.xml.caps_croatian_default_querty17,
            R.xml.caps_czech_default_querty41,
            R.xml.caps_danish_default_querty13,
            R.xml.caps_dutch_default_querty23,
            R.xml.caps_dutch1_default_querty43,
            R.xml.caps_french_default_querty16,
            R.xml.caps_finnish_default_querty29,
            R.xml.caps_georgian_default_querty10,
            R.xml.caps_german_default_querty14,
            R.xml.caps_greek_default_querty3,
            R.xml.caps_hebrew_default_querty9,
            R.xml.caps_hindi_default_querty8,
            R.xml.caps_hun_default_querty21,
            R.xml.caps_indonesian_default_querty18,
            R.xml.caps_italian_default_querty19,
            R.xml.caps_japanese_default_querty39,
            R.xml.caps_korean_default_querty11,
            R.xml.caps_korean1_default_querty45,
            R.xml.caps_lithu_default_querty20,
            R.xml.caps_malay_default_querty22,
            R.xml.caps_norwe_default_querty24,
            R.xml.caps_persian_default_querty34,
            R.xml.caps_polish_default_querty25,
            R.xml.caps_portug_default_querty26,
            R.xml.caps_roman_default_querty27,
			R.xml.caps_russian_default_querty5,
			R.xml.caps_serbian_default_querty33,
			R.xml.caps_spanish_default_querty15,
			R.xml.caps_slovak_default_querty28,
            R.xml.caps_swedish_default_querty30,
            R.xml.caps_tagalog_default_querty31,
            R.xml.caps_thai_default_querty35,
            R.xml.caps_turkish_default_querty37,
            R.xml.caps_turkishfkey_default_querty42,
            R.xml.caps_ukrai_default_querty32,
            R.xml.caps_urdu_default_querty6,
            R.xml.caps_viet_default_querty40,
            R.xml.caps_chai1_default_querty36,
            R.xml.caps_chai2_default_querty38,
            R.xml.caps_chai3_default_querty44};
	
	/**
	 * True while a symbol or number layout is shown; delete then leaves shift alone.
	 */
	boolean symbolLayoutShown = false;
	/**
	 * Unshifted layouts for layoutType 1. rebuildKeyboard, updateKeyboard and code -2830 use it.
	 */
	int[] key3XmlLayouts = {R.xml.eng_default_querty3key0,	//0
				R.xml.eng_default_querty3key1,
	            R.xml.eng_default_querty3key2,
	            R.xml.arabic_default_querty3key7,
	            R.xml.bulgarian_default_querty3key4,
	            R.xml.catalan_default_querty3key12,
	            R.xml.croatian_default_querty3key17,
	            R.xml.czech_default_querty3key41,
	            R.xml.danish_default_querty3key13,
	            R.xml.dutch_default_querty3key23,
	            R.xml.dutch1_default_querty3key43,
	            R.xml.french_default_querty3key16,
	            R.xml.finnish_default_querty3key29,
	            R.xml.georgian_default_querty10,
	            R.xml.german_default_querty3key14,
	            R.xml.greek_default_querty3key3,
	            R.xml.hebrew_default_querty3key9,
	            R.xml.hindi_default_querty3key8,
	            R.xml.hun_default_querty3key21,
	            R.xml.indonesian_default_querty3key18,
	            R.xml.italian_default_querty3key19,
	            R.xml.japanese_default_querty3key39,
	            R.xml.korean_default_querty3key11,
	            R.xml.korean1_default_querty3key45,
	            R.xml.lithu_default_querty3key20,
	            R.xml.malay_default_querty3key22,
	            R.xml.norwe_default_querty3key24,
	            R.xml.persian_default_querty3key34,
	            R.xml.polish_default_querty3key25,
	            R.xml.portug_default_querty3key26,
	            R.xml.roman_default_querty3key27,
	            R.xml.russian_default_querty3key5,
	            R.xml.serbian_default_querty3key33,
				R.xml.spanish_default_querty3key15,
				R.xml.slovak_default_querty3key28,
				R.xml.swedish_default_querty3key30,
				R.xml.tagalog_default_querty3key31,
				R.xml.thai_default_querty3key35,
				R.xml.turkish_default_querty3key37,
				R.xml.turkishfkey_default_querty3key42,
				R.xml.ukrai_default_querty3key32,
				R.xml.urdu_default_querty3key6,
				R.xml.viet_default_querty3key40,
				R.xml.chai1_default_querty3key36,
				R.xml.chai2_default_querty3key38,
				R.xml.chai3_default_querty3key44};

    // Main keyboard layout for each language, by language index
    int[] languageLayoutXmlIds = {R.xml.eng_default_querty0,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,
            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,
            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,
            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,
            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,
            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,
            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,
            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,
            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,
            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44};
    /**
     * Delete-key icon per theme id 0 to 7; only theme 1 has its own art. enterButtonIcons,
     * shiftOffIcons, shiftOnIcons and spaceKeyIcons are indexed the same way.
     */
    private int[] backButtonIcons = {R.drawable.btn_back, R.drawable.btn_back1,
            R.drawable.btn_back, R.drawable.btn_back,R.drawable.btn_back,R.drawable.btn_back,R.drawable.btn_back,R.drawable.btn_back};
    /**
     * showMenuPopup makes the voice icon visible only when this is true. startVoiceInput sets it.
     * It is cleared for password, email, number, phone and date fields, and for fields whose
     * private options ask for no microphone.
     */
    boolean allowMic = false;
    /**
     * Set when the field asked for an email address while languageIndex was 0. resetKeyboardView
     * uses it to turn emailMode back on.
     */
    boolean emailField = false;
    /**
     * Current emoji grid. Each grid builder replaces it, and onKey removes it from gridContainer
     * on every key.
     */
    GridView emojiGrid = null;
    private int[] enterButtonIcons = {R.drawable.btn_enter, R.drawable.btn_enter1,
            R.drawable.btn_enter, R.drawable.btn_enter,R.drawable.btn_enter,R.drawable.btn_enter,R.drawable.btn_enter,R.drawable.btn_enter};
    /**
     * While true, updateKeyboard, refreshKeyIcons and refreshKeyboard load from KeyboardLayouts'
     * email arrays, indexed by layoutType, instead of the language arrays.
     */
    private boolean emailMode = false;
    /**
     * Toggle state for code -5000: false means the next press opens the emoji panel, true means it
     * closes it. ToggleViewListener resets it to false.
     */
    boolean candidatesOpen = false;
    /**
     * The keyboard height in pixels for the current orientation, set by updateMetrics.
     * AppSettings.languageIndex indexes languageLayoutXmlIds, gapLayoutXmlIds, rightLayoutXmlIds and
     * leftLayoutXmlIds, so it must stay within 0 to 45. All four arrays must keep the same length and
     * language order, and a new language must be added at the same position in each. Only entry 0
     * differs between them (default, gap, right and left English), so the default 0 is the only
     * index where the choice of array changes the layout.
     */
    int keyboardHeight = 0;
    // Layouts with a gap, by language index
    int[] gapLayoutXmlIds = {R.xml.eng_gap_default_querty,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,
            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,
            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,
            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,
            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,
            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,
            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,
            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,
            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,
            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44};
    // Right-handed layouts, by language index
    int[] rightLayoutXmlIds = {R.xml.eng_right_default_querty,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,
            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,
            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,
            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,
            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,
            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,
            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,
            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,
            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,
            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44};
    // Left-handed layouts, by language index
    int[] leftLayoutXmlIds = {R.xml.eng_left_default_querty,
            R.xml.eng_default_querty1,
            R.xml.eng_default_querty2,
            R.xml.arabic_default_querty7,
            R.xml.bulgarian_default_querty4,
            R.xml.catalan_default_querty12,
            R.xml.croatian_default_querty17,
            R.xml.czech_default_querty41,
            R.xml.danish_default_querty13,
            R.xml.dutch_default_querty23,
            R.xml.dutch1_default_querty43,
            R.xml.french_default_querty16,
            R.xml.finnish_default_querty29,
            R.xml.georgian_default_querty10,
            R.xml.german_default_querty14,
            R.xml.greek_default_querty3,
            R.xml.hebrew_default_querty9,
            R.xml.hindi_default_querty8,
            R.xml.hun_default_querty21,
            R.xml.indonesian_default_querty18,
            R.xml.italian_default_querty19,
            R.xml.japanese_default_querty39,
            R.xml.korean_default_querty11,
            R.xml.korean1_default_querty45,
            R.xml.lithu_default_querty20,
            R.xml.malay_default_querty22,
            R.xml.norwe_default_querty24,
            R.xml.persian_default_querty34,
            R.xml.polish_default_querty25,
            R.xml.portug_default_querty26,
            R.xml.roman_default_querty27,
            R.xml.russian_default_querty5,
            R.xml.serbian_default_querty33,
            R.xml.spanish_default_querty15,
            R.xml.slovak_default_querty28,
            R.xml.swedish_default_querty30,
            R.xml.tagalog_default_querty31,
            R.xml.thai_default_querty35,
            R.xml.turkish_default_querty37,
            R.xml.turkishfkey_default_querty42,
            R.xml.ukrai_default_querty32,
            R.xml.urdu_default_querty6,
            R.xml.viet_default_querty40,
            R.xml.chai1_default_querty36,
            R.xml.chai2_default_querty38,
            R.xml.chai3_default_querty44};
    ArrayList<Integer> selectedEmojiIds = new ArrayList<Integer>();


    /**
     * A negative value makes triggerKeyFeedback use the view's haptic tap. Any other value is
     * handed to keyVibrator.vibrate.
     */
    private long lastTapTime = -1;
    /**
     * Set by code -978903, and by the shift key when autoCapitalize is off. While it is true,
     * delete and Enter skip their auto-shift steps, setupLanguageList keeps shift on, and
     * returning to letters reloads the shift-on layout. A shift press under autoCapitalize clears
     * it.
     */
    boolean autoShifted = false;
    /**
     * Pressed tab art by category index 0 to 4, used by refreshTabButtons. emojiTabIcons holds the
     * unpressed art in the same order.
     */
    private int[] emojiPressedIcons = {R.drawable.emoji_presedtheme0, R.drawable.flower_presed0, R.drawable.bell_presed0, R.drawable.car_presed0, R.drawable.sign_presed0};

	/**
	 * Publishes this instance in the static inputService as soon as it is constructed.
	 */
	public SimpleIME() {
		inputService = this;
	}

	/**
	 * Shows the language list in place of the keyboard. updateSetKeyboardButton runs first so the
	 * layout button matches the current language, and setupLanguageList rebinds the adapter and
	 * re-evaluates shift. The panel swap happens only when AppSettings.panelMode is 0; otherwise
	 * only the menu is closed.
	 */
	final void showLanguageList() {
		updateSetKeyboardButton();
		setupLanguageList(this.inputView);
		if (menuContainer.getVisibility() == View.VISIBLE) {
			menuContainer.setVisibility(View.GONE);
		}
		if (AppSettings.panelMode == 0) {
			this.languagePanel.setVisibility(View.VISIBLE);
			this.languagePanel.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein));
			this.keyboardView.setVisibility(View.GONE);
			gridContainer.removeView(emojiGrid);
			emojiLayout.setVisibility(View.GONE);
			// setupLanguageList may just have set shiftLocked; it is cleared here, so no letter is
			// forced upper case while the list is shown.
			shiftLocked = false;
		}
	}

	/**
	 * allowMic follows whether the voice trigger reports an installed recognizer. onStartInputView
	 * calls this for every field, so while no recognizer is installed the toast appears at each
	 * field start.
	 */
	private void startVoiceInput() {
		if (voiceRecognitionTrigger.isInstalled()) {
			allowMic = true;
			voiceRecognitionTrigger.isEnabled();
			return;
		}
		Toast.makeText(getApplicationContext(), "Please download google voice typing",Toast.LENGTH_LONG).show();
		allowMic = false;
	}
	/**
	 * Unpressed tab art by category index 0 to 4.
	 */
	private int[] emojiTabIcons = new int[] {
			R.drawable.emoji_unpresedtheme0, 
	        R.drawable.flower_unpresed0,
			R.drawable.bell_unpresed0,
			R.drawable.car_unpresed0,
			R.drawable.sign_unpresed0};

	boolean wordCommitted = false;
	/**
	 * Text that commitSuggestion writes back. The first delete of a run stores the whole text
	 * before the cursor here, and a suggestion tap stores currentWord.
	 */
	String composingText = "";
	/**
	 * Set by the first delete of a run. commitSuggestion then commits composingText alone instead
	 * of joining it to the text up to the last space. Suggestion taps and commitSuggestion clear
	 * it.
	 */
	boolean composing = false;

	/**
	 * Unshifted shift-key icon per theme id. onCreateInputView loads it into shiftIcon and tints
	 * it.
	 */
	private int[] shiftOffIcons = new int[] {
			R.drawable.btn_shift_off,
			R.drawable.btn_shift_off1,
			R.drawable.btn_shift_off,
			R.drawable.btn_shift_off,
			R.drawable.btn_shift_off,
			R.drawable.btn_shift_off,
			R.drawable.btn_shift_off,
			R.drawable.btn_shift_off};

	/**
	 * Shift-on icon per theme id, loaded into shiftDrawable.
	 */
	private int[] shiftOnIcons = new int[] {
			R.drawable.btn_shift_on,
			R.drawable.btn_shift_on1,
			R.drawable.btn_shift_on,
			R.drawable.btn_shift_on,
			R.drawable.btn_shift_on,
			R.drawable.btn_shift_on,
			R.drawable.btn_shift_on,
			R.drawable.btn_shift_on};

	int themeIndex = 0;
	boolean spacePressed = false;
	int keyPressCount = 0;

	/**
	 * Space-key icon per theme id, loaded into spaceIcon.
	 */
	private int[] spaceKeyIcons = new int[] {
			R.drawable.btn_space,
			R.drawable.btn_space1,
			R.drawable.btn_space,
			R.drawable.btn_space,
			R.drawable.btn_space,
			R.drawable.btn_space,
			R.drawable.btn_space,
			R.drawable.btn_space};

	public boolean suggestionsShown = true;
	ArrayList<String> wordHistory = new ArrayList<String>();
	/**
	 * The word ending at the cursor, "" when there is none. loadSuggestions builds it;
	 * SuggestionLoadTask reads it on its worker thread, and SuggestionItemClickListener reads it
	 * on a tap.
	 */
	String currentWord = "";
	ArrayList<String> matchedWords = new ArrayList<String>();
	boolean dictionaryLoaded = false;
	
	/**
	 * Gives the tab whose tag equals emojiIndex its pressed art and every other tab its unpressed
	 * art. For example, with emojiIndex 2 the button tagged "2" gets emojiPressedIcons[2] and the
	 * rest get emojiTabIcons[tag].
	 */
	private void refreshTabButtons(int emojiIndex, int index) {
		for (ImageButton imageButton : this.imageButtons) {
			// Each tag must be a String holding a number from 0 to 4. Anything else throws from
			// the cast, from parseInt or from the array lookup.
			int tag = Integer.parseInt((String) imageButton.getTag());
			if (tag == emojiIndex) {
				imageButton.setBackgroundResource(this.emojiPressedIcons[emojiIndex]);
			} else {
				imageButton.setBackgroundResource(this.emojiTabIcons[tag]);
			}
		}
	}
	// Walks back from the cursor, collecting the current word and refreshing the suggestion list at word boundaries.
	private void loadSuggestions(int primaryCode, InputConnection connection) {
		// Starts empty, so a boundary right before the cursor leaves no word.
		this.currentWord = "";
		// Reads all text before the cursor. A null result means nothing can be read, and the
		// method stops without starting a load.
		CharSequence textBeforeCursor = connection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
		if (textBeforeCursor == null)
			return;
		int length2 = textBeforeCursor.toString().length();
		// With empty text no task starts and currentWord stays "".
		if (length2 >= 1) {
			// Becomes true once a word character is seen while suggestions are enabled. A boundary
			// reached after that keeps the hint strip showing instead of clearing it.
			boolean something = false;
			// Scans right to left, appending chars, so the word is collected reversed. For "see
			// you" it gathers 'u', 'o', 'y', hits the space, and reversing yields "you".
			for (int i = length2; i != 0; i--) {
				char charAt = textBeforeCursor.toString().charAt(i - 1);
				// Newline, comma and full stop end the word just as a space does. Any other char,
				// digits and symbols included, becomes part of it.
				if (charAt != '\n' && charAt != ',' && charAt != '.') {
					if (charAt != ' ') {
						this.currentWord = this.currentWord + textBeforeCursor.toString().charAt(i - 1);
						if (AppSettings.suggestionsEnabled) {
							this.hintWordLayout.setVisibility(View.VISIBLE);
							this.menuBar.setVisibility(View.GONE);
							something = true;
						}
					} else {
						AppSettings.wordBoundary = true;
						// A boundary right at the cursor, such as just after a space: the strip is
						// emptied and the menu bar comes back.
						if (AppSettings.suggestionsEnabled && something == false) {
							this.hintWordLayout.setVisibility(View.GONE);
							this.suggestions = null;
							this.suggestions = new ArrayList<String>();
							this.suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(),this.suggestions, this.hintPosition, this.suggestionList.getWidth()));
							this.menuBar.setVisibility(View.VISIBLE);
						}
						this.currentWord = new StringBuilder(this.currentWord).reverse().toString();
						// The task also runs when currentWord is ""; it then shows only a blank
						// entry.
						new SuggestionLoadTask().execute();
						return;
					}
				} else {
					AppSettings.wordBoundary = true;
					if (AppSettings.suggestionsEnabled && something == false) {
						this.hintWordLayout.setVisibility(View.GONE);
						this.suggestions = null;
						this.suggestions = new ArrayList<String>();
						this.suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(),this.suggestions, this.hintPosition, this.suggestionList.getWidth()));
						this.menuBar.setVisibility(View.VISIBLE);
					}
					this.currentWord = new StringBuilder(this.currentWord).reverse().toString();
					new SuggestionLoadTask().execute();
					return;
				}
			}
			// No boundary was found before the cursor, so the whole text before it is the word.
			this.currentWord = new StringBuilder(this.currentWord).reverse().toString();
			new SuggestionLoadTask().execute();
		}
	}
	/**
	 * Looks up the panels and toolbar buttons and wires their listeners. Most lookups go through
	 * the field inputView and the tab buttons through the argument. onCreateInputView passes the
	 * same view and sets the field first.
	 */
	private void bindViews(View inputView2) {
		initHintHandler();
		templatePanel = (FrameLayout) this.inputView.findViewById(R.id.fl_template);
		addTemplateBar = (RelativeLayout) this.inputView.findViewById(R.id.templateLayout);
		menuContainer = (RelativeLayout) this.inputView.findViewById(R.id.customMenulay);
		customTextOptionPad = (RelativeLayout) this.inputView.findViewById(R.id.customText_option_pad);
		((Button) this.inputView.findViewById(R.id.closeImeButton)).setOnClickListener(new CloseImeClickListener());
		((Button) this.inputView.findViewById(R.id.setKeyboardLay1Btn)).setOnClickListener(new Layout1ClickListener());
		((Button) this.inputView.findViewById(R.id.setKeyboardLay2Btn)).setOnClickListener(new Layout2ClickListener());
		((Button) this.inputView.findViewById(R.id.btnTheme)).setOnClickListener(this.clickListener);

		// A new list drops the buttons of any previous input view. This is the order
		// refreshTabButtons walks.
		this.imageButtons = null;
		this.imageButtons = new ArrayList<ImageButton>();
		this.imageButtons.add((ImageButton) inputView2.findViewById(R.id.emojis_tab_1_people));
		this.imageButtons.add((ImageButton) inputView2.findViewById(R.id.emojis_tab_1_flower));
		this.imageButtons.add((ImageButton) inputView2.findViewById(R.id.emojis_tab_1_bell));
		this.imageButtons.add((ImageButton) inputView2.findViewById(R.id.emojis_tab_1_car));
		this.imageButtons.add((ImageButton) inputView2.findViewById(R.id.emojis_tab_1_symbol));
		// keyVibrator and audioManager are set only here, so key feedback in onPress depends on a
		// view having been built.
		keyVibrator = KeyVibrator.getInstance(this);
		audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		this.menuBar = (LinearLayout) this.inputView.findViewById(R.id.mainMenuLay);
		((Button) this.inputView.findViewById(R.id.btn_Search)).setOnClickListener(new SearchClickListener());
		((Button) this.inputView.findViewById(R.id.btn_ad)).setOnClickListener(new AdClickListener());
		((Button) this.inputView.findViewById(R.id.addTemplate)).setOnClickListener(new AddTemplateClickListener(this));
		((Button) this.inputView.findViewById(R.id.btn_template)).setOnClickListener(new TemplateClickListener(this));
	}
	
	/**
	 * Arms a one-shot shift when the field text str is empty and auto-capitalise is on. Deleting
	 * the only char of "a" passes "" and shift comes on; going from "ab" to "a" passes "a" and
	 * changes nothing.
	 */
	private void enableShiftAtStart(String str, char c) {
		if (str.length() > 0
				|| !AppSettings.isAutoCapitalize()) {
			return;
		}
		// Sets the flags and the view's shifted state but does not swap in a shifted layout.
		this.shiftLocked = true;
		this.capsPending = false;
		AppSettings.shiftState = true;
		this.keyboardView.setShifted(true);
		AppSettings.isShifted = true;
		this.keyboardView.invalidate();
	}
	/**
	 * Binds the language list, then re-derives shift from the text before the cursor.
	 */
	private void setupLanguageList(View inputView) {
		this.symbolLayoutShown = false;
		this.languageListView = (ListView) inputView.findViewById(R.id.keyboardlang);
		// The adapter stays unset while AppSettings has none.
		KeyboardLanguageAdapter adapter = AppSettings.languageAdapter;
		if (adapter != null) {
			this.languageListView.setAdapter(adapter);
		}
		try {
			// When autoShifted is set, shift stays on and nothing is read.
			if (this.autoShifted) {
				this.shiftLocked = true;
				this.capsPending = true;
				return;
			}
			// Throws when nothing precedes the cursor. The catch treats that as the start of the
			// field.
			char charAt = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
			// An uppercase letter before the cursor under auto-capitalise: shiftLocked is cleared,
			// and the synthetic shift press then toggles it back on with capsPending false.
			if (Character.isLetter(charAt) && Character.isUpperCase(charAt) && AppSettings.autoCapitalize) {
				this.capsPending = false;
				this.shiftLocked = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		} catch (Exception exception) {
			// Start of field without autoShifted: a one-shot shift, with refreshKeyIcons loading
			// the shifted layout.
			if (!this.autoShifted) {
				this.shiftLocked = true;
				this.capsPending = false;
				refreshKeyIcons();
			}
		}
	}

	/**
	 * Wires the emoji bar. index is the theme id and goes to each tab listener. The delete and ad
	 * buttons get touch listeners wrapped in RepeatTouchListener; the tabs and the emoji button
	 * get click listeners.
	 */
	private void bindEmojiButtons(int index) {
		inputView.findViewById(R.id.btn_emoji).setOnClickListener(
				new EmojiButtonClickListener(this, index));
		inputView.findViewById(R.id.emojis_tab_1_delete).setOnTouchListener(
				new com.evvoro.americankeyboard.colorPicker.RepeatTouchListener(400, 100, new DeleteKeyListener(this)));
		inputView.findViewById(R.id.ib_ad).setOnTouchListener(
				new com.evvoro.americankeyboard.colorPicker.RepeatTouchListener(400, 100, new AdsButtonListener(this)));
		inputView.findViewById(R.id.emojis_tab_1_flower).setOnClickListener(
				new FlowerTabClickListener(this, index));
		inputView.findViewById(R.id.emojis_tab_1_car).setOnClickListener(
				new CarTabClickListener(this, index));
		inputView.findViewById(R.id.emojis_tab_1_symbol).setOnClickListener(
				new SymbolTabClickListener(this, index));
		inputView.findViewById(R.id.emojis_tab_1_bell).setOnClickListener(
				new BellTabClickListener(this, index));
		inputView.findViewById(R.id.emojis_tab_1_people).setOnClickListener(
				new PeopleTabClickListener(this, index));
	}

	
	//////////////////// Sundry ////////////////////


    ArrayList<String> suggestions = null;
    /**
     * Theme id stored by onCreateInputView and passed to every suggestion adapter.
     */
    int hintPosition = 0;

	/**
	 * Feedback for a key press. The view's own preview is switched off in both branches. When
	 * previews are enabled and inputActive is true, previewForCode shows one instead.
	 */
	private void playKeyFeedback(int primaryCode) {
		if (AppSettings.previewEnabled && SimpleIME.inputActive) {
			this.keyboardView.setPreviewEnabled(false);
			this.keyboardView.previewForCode(primaryCode);
		}
		else {
			this.keyboardView.setPreviewEnabled(false);
		}
		if (AppSettings.soundEnabled) {
			// Key codes map to AudioManager effects: space (32) to FX_KEYPRESS_SPACEBAR.
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				primaryCode = AudioManager.FX_KEYPRESS_DELETE;
			}
			else if (primaryCode == Keyboard.KEYCODE_DONE) {
				primaryCode = AudioManager.FX_KEYPRESS_RETURN;
			}
			else if (primaryCode == 32) {
				primaryCode = AudioManager.FX_KEYPRESS_SPACEBAR;
			}
			else {
				primaryCode = AudioManager.FX_KEYPRESS_STANDARD;
			}
			// A volume of exactly 0 plays nothing; any other value goes to playSoundEffect
			// unchanged. For example, 'a' at volume 0.5 plays FX_KEYPRESS_STANDARD at 0.5.
			float volume = AppSettings.soundVolume;
			if (volume != 0.0f) {
				this.audioManager.playSoundEffect(primaryCode,volume);
			}
		}
	}

	////////// Keyboard Layouts //////////

	/**
	 * Rebuilds the keyboard for the current language and layout.
	 */
	final void rebuildKeyboard() {
		// Builds the unshifted layout for layoutType and languageIndex without showing it or
		// setting icons. Callers apply the icons and call setKeyboard.
		Keyboard kb = null;
		
		if (AppSettings.layoutType == 0) {
			kb = new CustomKeyboard(this,this.languageLayoutXmlIds[AppSettings.languageIndex], this.keyboardHeight, 0);
		}
		else if (AppSettings.layoutType == 1) {
			kb = new CustomKeyboard(this,this.key3XmlLayouts[AppSettings.languageIndex], this.keyboardHeight, 0);
		}
		else if (AppSettings.layoutType == 2) {
			kb = new CustomKeyboard(this,this.gapLayoutXmlIds[AppSettings.languageIndex], this.keyboardHeight, 0);
		}
		else if (AppSettings.layoutType == 3) {
			kb = new CustomKeyboard(this,this.rightLayoutXmlIds[AppSettings.languageIndex], this.keyboardHeight, 0);
		}
		else if (AppSettings.layoutType == 4) {
			kb = new CustomKeyboard(this,this.leftLayoutXmlIds[AppSettings.languageIndex], this.keyboardHeight, 0);
		}
		else {
			// A layoutType outside 0 to 4 leaves currentKeyboard unchanged.
			return;
		}
		
		currentKeyboard = (CustomKeyboard) kb;
	}	

	/**
	 * Shows the unshifted layout for the current type, or the email layout in emailMode, then puts
	 * the unshifted icons on it. Shift release and caps-lock release use it.
	 */
	private void updateKeyboard() {
		if (emailMode) {
			// emailLayouts is indexed by layoutType, not languageIndex, so it needs an entry for
			// each layout type in use.
			currentKeyboard = new CustomKeyboard(this,com.evvoro.americankeyboard.KeyboardLayouts.emailLayouts[AppSettings.layoutType], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (AppSettings.layoutType == 0) {
			currentKeyboard = new CustomKeyboard(this,this.languageLayoutXmlIds[AppSettings.languageIndex], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (AppSettings.layoutType == 1) {
			currentKeyboard = new CustomKeyboard(this,this.key3XmlLayouts[AppSettings.languageIndex], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (AppSettings.layoutType == 2) {
			currentKeyboard = new CustomKeyboard(this,this.gapLayoutXmlIds[AppSettings.languageIndex], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (AppSettings.layoutType == 3) {
			currentKeyboard = new CustomKeyboard(this,this.rightLayoutXmlIds[AppSettings.languageIndex], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (AppSettings.layoutType == 4) {
			currentKeyboard = new CustomKeyboard(this,this.leftLayoutXmlIds[AppSettings.languageIndex], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		refreshKeyIcons2();
		this.keyboardView.invalidateAllKeys();
	}

	/**
	 * Rebuilds the keyboard rather than only its icons. It loads the shifted layout for the
	 * current type, or the shifted email layout, and gives its special keys the shift-on icon.
	 * Shift turning on uses it.
	 */
	private void refreshKeyIcons() {
		if (emailMode) {
			currentKeyboard = new CustomKeyboard(this,com.evvoro.americankeyboard.KeyboardLayouts.emailCapsLayouts[AppSettings.layoutType], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (AppSettings.layoutType == 0) {
			currentKeyboard = new CustomKeyboard(this,this.capsXmlLayouts[AppSettings.languageIndex], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (AppSettings.layoutType == 1) {
			currentKeyboard = new CustomKeyboard(this,this.capsKeyboardXml[AppSettings.languageIndex], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (AppSettings.layoutType == 2) {
			currentKeyboard = new CustomKeyboard(this,this.capsGapLayouts[AppSettings.languageIndex], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (AppSettings.layoutType == 3) {
			currentKeyboard = new CustomKeyboard(this,this.capsRightLayouts[AppSettings.languageIndex], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (AppSettings.layoutType == 4) {
			currentKeyboard = new CustomKeyboard(this,this.capsLeftLayouts[AppSettings.languageIndex], this.keyboardHeight, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		
		// Only codes[0] of each key is checked. Both shift codes get shiftDrawable and both delete
		// codes get deleteIcon.
		for (Keyboard.Key key : currentKeyboard.getKeys()) {
			switch (key.codes[0]) {
			case Keyboard.KEYCODE_SHIFT:
			case -978903:
				key.icon = this.shiftDrawable;
				break;
			case Keyboard.KEYCODE_DELETE:
			case -2264:
				key.icon = this.deleteIcon;
				break;
			case Keyboard.KEYCODE_DONE:
				key.icon = this.doneIcon;
				break;
			case 32:
				key.icon = this.spaceIcon;
				break;
			}
		}
		
		this.keyboardView.invalidateAllKeys();
	}
	
	/**
	 * Fills menuContainer with a three-column grid of option labels. Language 0 gets five options,
	 * the fourteen indices also listed in updateSetKeyboardButton get one, and every other
	 * language gets two. For example, languageIndex 3 shows only "1".
	 */
	final void showLayoutOptions() {
		menuContainer.removeAllViews();
		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(10, 0, 10, 15);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.popup_box_bg);
		linearLayout.setLayoutParams(layoutParams);
		GridView gridView = new GridView(getApplicationContext());
		gridView.setNumColumns(3);
		gridView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		gridView.setVerticalSpacing(15);
		ArrayList<String> arrayList = new ArrayList<String>();
		if (AppSettings.languageIndex == 0) {
			arrayList.add("1");
			arrayList.add("2");
			arrayList.add("3");
			arrayList.add("4");
			arrayList.add("5");
		} else if (AppSettings.languageIndex == 3 || AppSettings.languageIndex == 13 || AppSettings.languageIndex == 17 || AppSettings.languageIndex == 21 || AppSettings.languageIndex == 22 || AppSettings.languageIndex == 23 || AppSettings.languageIndex == 27 || AppSettings.languageIndex == 32 || AppSettings.languageIndex == 37 || AppSettings.languageIndex == 41 || AppSettings.languageIndex == 42 || AppSettings.languageIndex == 43 || AppSettings.languageIndex == 44 || AppSettings.languageIndex == 45) {
			arrayList.add("1");
		} 
		else {
			arrayList.add("1");
			arrayList.add("2");
		}
		gridView.setAdapter(new com.evvoro.americankeyboard.adapter.OptionAdapter(getApplicationContext(), arrayList));
		linearLayout.addView(gridView);
		linearLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein));
		// The container takes the keyboard's current height so the options cover exactly the key
		// area.
		menuContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,keyboardView.getHeight()));
		menuContainer.setBackgroundDrawable(null);
		menuContainer.setVisibility(View.VISIBLE);
		menuContainer.addView(linearLayout);
	}
	
	/**
	 * onRelease posts this 22 ms after each key release to refresh and redraw the keys.
	 */
	class KeyboardRefreshRunnable implements Runnable {

		@Override
		public void run() {
			keyboardView.refreshKeys();
			keyboardView.invalidate();
		}

	}
	/**
	 * Replaces the keyboard with the menu popup inflated from R.layout.temp. It first closes the
	 * text pad, language panel and emoji grid, then wires each menu icon to its listener. The
	 * language panel gets the same height params as the popup.
	 */
	private void showMenuPopup() {

		keyboardView.setVisibility(View.GONE);
		if (customTextOptionPad.getVisibility() == View.VISIBLE) {
			customTextOptionPad.setVisibility(View.GONE);
		}

		customTextOptionPad.removeAllViews();

		if (languagePanel.getVisibility() == View.VISIBLE) {
			languagePanel.setVisibility(View.GONE);

		}

		gridContainer.removeView(emojiGrid);

		emojiLayout.setVisibility(View.GONE);

		// The popup takes the keyboard's height so the panel does not change size while it is
		// shown. languagePanel gets the same params.
		menuContainer.setVisibility(View.VISIBLE);
		menuContainer.removeAllViews();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, keyboardView.getHeight());

		menuContainer.setLayoutParams(params);
		languagePanel.setLayoutParams(params);

		menuContainer.setBackgroundResource(R.drawable.popup_bg);
		menuContainer.setGravity(Gravity.CENTER);

		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());

		View menuView = inflater.inflate(R.layout.temp, null);
		ImageView themeOpen = (ImageView) menuView.findViewById(R.id.iv_theme);
		themeOpen.setOnClickListener(new ThemeOpenClickListener(this));

		ImageView setting = (ImageView) menuView.findViewById(R.id.iv_setting);
		setting.setOnClickListener(new KeypadSettingClickListener(this));

		ImageView font = (ImageView) menuView.findViewById(R.id.iv_font);
		font.setOnClickListener(new FontSettingClickListener(this));

		ImageView lang = (ImageView) menuView.findViewById(R.id.iv_lang);
		lang.setOnClickListener(new LanguageClickListener(this));

		ImageView edit = (ImageView) menuView.findViewById(R.id.iv_edit);
		edit.setOnClickListener(new EditorModeClickListener(this));

		ImageView layout = (ImageView) menuView.findViewById(R.id.iv_layout);
		layout.setOnClickListener(new KeyboardToggleClickListener(this));

		ImageView voice = (ImageView) menuView.findViewById(R.id.iv_voice);
		voice.setOnClickListener(new VoiceClickListener(this));

		// The voice and layout icons are made visible only here; otherwise they keep their
		// visibility from the layout XML. Voice needs allowMic and layout needs languageIndex 0.
		if (allowMic) {
			voice.setVisibility(View.VISIBLE);
		}

		if (AppSettings.languageIndex == 0) {
			layout.setVisibility(View.VISIBLE);
		}

		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		menuContainer.setAnimation(anim);
		menuContainer.addView(menuView);

		launchingSettings = true;

	}

	/**
	 * Gives the current keyboard's special keys the unshifted icons, with shiftIcon on both shift
	 * codes. It does not redraw, so callers invalidate afterwards.
	 */
	private void refreshKeyIcons2() {

		for (Key k : currentKeyboard.getKeys()) {

			switch (k.codes[0]) {

			case 32:
				k.icon = spaceIcon;
				break;
			case Keyboard.KEYCODE_SHIFT:
				k.icon = shiftIcon;
				break;

			case -2264:
				k.icon = deleteIcon;
				break;
			case -978903:
				k.icon = shiftIcon;
				break;

			case Keyboard.KEYCODE_DELETE:
				k.icon = deleteIcon;
				break;

			case Keyboard.KEYCODE_DONE:
				k.icon = doneIcon;
				break;

			default:
				break;
			}
		}

	}

	// Deletes the character before the cursor, or both halves of a surrogate
	// pair when an emoji precedes it.
	final void handleBackspace() {
		// Deletes one char, or two when an emoji's surrogate pair precedes the cursor. Reading one
		// char throws when nothing precedes the cursor; the catch logs and deletes nothing.
		try {
			char before = getCurrentInputConnection().getTextBeforeCursor(1, 0)
					.charAt(0);

			// Letters, control chars, digits and high surrogates fall through to a one-char
			// delete.
			if (Character.isLetter(before)) {
				Log.d("main", "isLetter");
			} else if (Character.isISOControl(before)) {
				Log.d("main", "isIsoCHar");
			} else if (Character.isDigit(before)) {
				Log.d("main", "isDigit");
			} else if (Character.isHighSurrogate(before)) {
				Log.d("main", "isHigh Surrigate");
			} else if (Character.isDefined(before)) {
				Log.d("main", "isDefined");
				if (Character.isHighSurrogate(getCurrentInputConnection()
						.getTextBeforeCursor(2, 0).charAt(0))) {
					Log.d("main", "isEmojiHigh");
					getCurrentInputConnection().deleteSurroundingText(2, 0);
					return;
				}
			}

			getCurrentInputConnection().deleteSurroundingText(1, 0);
		} catch (Exception e) {
			Log.d("main", "Exception deleting no char " + e);
		}
	}

	/**
	 * Rebuilds the grid for category 2 with cell names "b1" to "b229" and attaches it to
	 * gridContainer. The flower, symbol and car builders do the same for their categories.
	 */
	final void showBellGrid() {
		gridItems = null;
		gridItems = new ArrayList<String>();
		gridContainer.removeView(emojiGrid);

		for (int i = 1; i <= 229; i++) {
			gridItems.add("b" + i + "");
		}

		emojiGrid = null;
		emojiGrid = new GridView(SimpleIME.this);
		emojiGrid.setNumColumns(8);
		// The grid fills keyboardView's height minus tabBarHeight. A 640 px keyboard with a 105 px
		// tab bar leaves 535 px.
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, keyboardView.getHeight()
						- tabBarHeight));
		emojiGridAdapter = new EmojiGridAdapter(getApplicationContext(), gridItems, 2);
		emojiGrid.setAdapter(emojiGridAdapter);

		gridContainer.addView(emojiGrid);
	}

	/**
	 * Category 1 grid, cell names "f1" to "f116".
	 */
	final void showFlowerGrid() {
		gridItems = null;
		gridItems = new ArrayList<String>();
		gridContainer.removeView(emojiGrid);

		for (int i = 1; i <= 116; i++) {
			gridItems.add("f" + i + "");
		}

		emojiGrid = null;
		emojiGrid = new GridView(SimpleIME.this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, keyboardView.getHeight()
						- tabBarHeight));
		emojiGridAdapter = new EmojiGridAdapter(getApplicationContext(), gridItems, 1);
		emojiGrid.setAdapter(emojiGridAdapter);

		gridContainer.addView(emojiGrid);

	}

	/**
	 * Returns a fixed locale string; no setting changes it.
	 */
	final String getLocale() {
		return "en-US";
	}

	/**
	 * Category 4 grid, cell names "s1" to "s206".
	 */
	final void showSymbolGrid() {
		gridItems = null;
		gridItems = new ArrayList<String>();
		gridContainer.removeView(emojiGrid);

		for (int i = 1; i <= 206; i++) {
			gridItems.add("s" + i + "");
		}

		emojiGrid = null;
		emojiGrid = new GridView(SimpleIME.this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, keyboardView.getHeight()
						- tabBarHeight));
		emojiGridAdapter = new EmojiGridAdapter(getApplicationContext(), gridItems, 4);
		emojiGrid.setAdapter(emojiGridAdapter);

		gridContainer.addView(emojiGrid);
	}

	/**
	 * Category 3 grid, cell names "c1" to "c98".
	 */
	final void showCarGrid() {
		gridItems = null;
		gridItems = new ArrayList<String>();
		gridContainer.removeView(emojiGrid);

		for (int i = 1; i <= 98; i++) {
			gridItems.add("c" + i + "");
		}

		emojiGrid = null;
		emojiGrid = new GridView(SimpleIME.this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, keyboardView.getHeight()
						- tabBarHeight));
		emojiGridAdapter = new EmojiGridAdapter(getApplicationContext(), gridItems, 3);
		emojiGrid.setAdapter(emojiGridAdapter);

		gridContainer.addView(emojiGrid);
	}

	/**
	 * Category 0 grid, cell names "p1" to "p189". Unlike the other builders it does not attach the
	 * grid; the -5000 branch of onKey adds it after this call.
	 */
	final void showPeopleGrid() {
		gridItems = null;
		gridItems = new ArrayList<String>();

		for (int i = 1; i <= 189; i++) {
			gridItems.add("p" + i + "");
		}

		gridContainer.removeView(emojiGrid);
		emojiGrid = null;
		emojiGrid = new GridView(SimpleIME.this);
		emojiGrid.setNumColumns(8);
		emojiGrid.setGravity(Gravity.CENTER);
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, keyboardView.getHeight()
						- tabBarHeight));
		emojiGridAdapter = new EmojiGridAdapter(getApplicationContext(), gridItems, 0);
		emojiGrid.setAdapter(emojiGridAdapter);

	}

	/**
	 * Computes keyboardHeight for the current orientation and the tab bar height. A stored height
	 * of -1 means none is set. Portrait then takes a third of the screen height (1920 px gives
	 * 640). Landscape takes half (1080 px gives 540) and also saves that value in
	 * AppSettings.defaultLandscapeHeight.
	 */
	private void updateMetrics() {
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			if (AppSettings.keyboardHeight == -1) {
				keyboardHeight = outMetrics.heightPixels / 3;
			} else {
				keyboardHeight = AppSettings.keyboardHeight;
			}
		} else {

			if (AppSettings.keyboardHeightLand == -1) {
				keyboardHeight = outMetrics.heightPixels / 2;
				AppSettings.defaultLandscapeHeight = keyboardHeight;
			} else {
				keyboardHeight = AppSettings.keyboardHeightLand;

			}
		}
		tabBarHeight = AppSettings.dpToPixels(getApplicationContext(), 40);
		// Re-enables suggestions and auto-shift; onStartInputView may clear this again for the
		// field.
		enabled = true;
	}

	/**
	 * Shows the template panel above a freshly built unshifted keyboard and binds a new filterable
	 * adapter over AppSettings.templates. It also sets keyboardShown.
	 */
	final void showTemplatePanel() {
		templatePanel.setVisibility(View.VISIBLE);
		keyboardShown = true;

		// The keyboard is rebuilt from the current language and type, so any symbol or shifted
		// layout shown before is replaced.
		rebuildKeyboard();
		for (Key k : currentKeyboard.getKeys()) {

			switch (k.codes[0]) {

			case 32:
				k.icon = spaceIcon;
				break;
			case Keyboard.KEYCODE_SHIFT:
				k.icon = shiftIcon;
				break;

			case -2264:
				k.icon = deleteIcon;
				break;

			case -978903:
				k.icon = shiftIcon;
				break;

			case Keyboard.KEYCODE_DELETE:
				k.icon = deleteIcon;
				break;

			case Keyboard.KEYCODE_DONE:
				k.icon = doneIcon;
				break;

			default:
				break;
			}
		}

		keyboardView.setKeyboard(currentKeyboard);
		keyboardView.setVisibility(View.VISIBLE);

		templateListView = (ListView) inputView
				.findViewById(R.id.list_view);
		// A new adapter over AppSettings.templates is created each time the keyboard view is
		// shown.
		templateAdapter = new TemplateListAdapter(getApplicationContext(),
				AppSettings.templates);
		templateListView.setAdapter(templateAdapter);
		templateListView.setTextFilterEnabled(true);

	}

	/**
	 * Finds the hint strip and its horizontal list, whose taps go to itemClickListener.
	 */
	private void initHintHandler() {
		hintWordLayout = (LinearLayout) inputView.findViewById(R.id.hintword);

		suggestionList = (HorizontalListView) inputView
				.findViewById(R.id.horizontalListView1);
		suggestionList.setVisibility(View.VISIBLE);
		suggestionList.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Shows the shift-on layout for the current type and language, or the shifted email layout,
	 * with shift-on icons. It clears shiftLocked first, so callers set their shift flags after
	 * calling it.
	 */
	public void refreshKeyboard() {

		shiftLocked = false;

		if (emailMode) {

			currentKeyboard = new CustomKeyboard(SimpleIME.this,
					KeyboardLayouts.emailCapsLayouts[AppSettings.layoutType],
					keyboardHeight, 0);
			keyboardView.setKeyboard(currentKeyboard);

		} else {
			// layoutType selects the layout table (0 to 4) and languageIndex indexes into it.
			// Any other value leaves currentKeyboard as it was.
			if (AppSettings.layoutType == 0) {
				currentKeyboard = new CustomKeyboard(SimpleIME.this,
						capsOnKeyboardXmlAlt[AppSettings.languageIndex],
						keyboardHeight, 0);
				keyboardView.setKeyboard(currentKeyboard);
			} else if (AppSettings.layoutType == 1) {
				currentKeyboard = new CustomKeyboard(SimpleIME.this,
						capsOnKeyboardXml[AppSettings.languageIndex],
						keyboardHeight, 0);
				keyboardView.setKeyboard(currentKeyboard);
			} else if (AppSettings.layoutType == 2) {
				currentKeyboard = new CustomKeyboard(SimpleIME.this,
						capsOnLayouts[AppSettings.languageIndex],
						keyboardHeight, 0);
				keyboardView.setKeyboard(currentKeyboard);
			} else if (AppSettings.layoutType == 3) {
				currentKeyboard = new CustomKeyboard(SimpleIME.this,
						rightShiftXmlLayouts[AppSettings.languageIndex],
						keyboardHeight, 0);

				keyboardView.setKeyboard(currentKeyboard);
			} else if (AppSettings.layoutType == 4) {
				currentKeyboard = new CustomKeyboard(SimpleIME.this,
						leftShiftXmlLayouts[AppSettings.languageIndex],
						keyboardHeight, 0);

				keyboardView.setKeyboard(currentKeyboard);
			}

		}

		// With layoutType outside 0 to 4, this loop re-icons the previous currentKeyboard.
		for (Key k : currentKeyboard.getKeys()) {

			switch (k.codes[0]) {

			case 32:
				k.icon = spaceIcon;
				break;
			case Keyboard.KEYCODE_SHIFT:
				k.icon = shiftDrawable;
				break;

			case -2264:
				k.icon = deleteIcon;
				break;

			case -978903:
				k.icon = shiftDrawable;
				break;

			case Keyboard.KEYCODE_DELETE:
				k.icon = deleteIcon;
				break;

			case Keyboard.KEYCODE_DONE:
				k.icon = doneIcon;
				break;

			default:
				break;
			}
		}

		keyboardView.invalidateAllKeys();

	}

	/**
	 * Rewrites the field from composingText. It deletes everything before the cursor, then commits
	 * composingText alone (when composing is set or no space precedes the cursor), or otherwise
	 * the text up to the last space, a space and composingText. "hi wor" with composingText
	 * "world" and composing false becomes "hi world".
	 */
	@Override
	public void commitSuggestion(float y) {

		if (!composingText.equals("")) {
			// Any failure, such as a null extracted text, is swallowed and the composing flags
			// keep their values.
			try {

				ExtractedText txt = getCurrentInputConnection()
						.getExtractedText(new ExtractedTextRequest(), 0);
				String extractedTex = "";
				CharSequence before = "";

				// Text before the cursor is read only when the field contains a space. Otherwise
				// before stays "" and the joining branch cannot run.
				if (txt.text.toString().contains(" ")) {
					before = getCurrentInputConnection()
							.getTextBeforeCursor(Integer.MAX_VALUE, 0);
				}

				extractedTex = txt.text.toString();

				// Asks to delete as many chars before the cursor as the whole field holds, which
				// removes everything before the cursor.
				getCurrentInputConnection().deleteSurroundingText(
						extractedTex.length(), 0);

				String st = "";

				if (composing || !before.toString().contains(" ")) {
					st = composingText;
				} else {
					st = before.toString().substring(0,
							before.toString().lastIndexOf(" "))
							+ " " + composingText;
				}

				getCurrentInputConnection().commitText(st, 1);
				composing = false;
				composingText = "";
				composing2 = false;
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Motion events from KeyboardActionCallback are ignored.
	 */
	@Override
	public void onMotion(float x, float y, float z) {
	}

	/**
	 * index must lie inside KeyboardLayouts.peopleEmoji, or an ArrayIndexOutOfBoundsException is
	 * thrown. The same holds for the other commit methods and their arrays.
	 */
	public void commitPeopleEmoji(int index) {
		getCurrentInputConnection().commitText(
				KeyboardLayouts.peopleEmoji[index], 1);

	}

	/**
	 * Replaces the word being composed with wd. It deletes AppSettings.composingWord's length
	 * before the cursor and commits wd plus a space: composingWord "helo" and wd "hello" delete 4
	 * chars and commit "hello ". It also closes the hint strip and the template panel.
	 */
	public void commitHintWord(String wd) {

		if (menuBar.getVisibility() == View.GONE) {
			hintWordLayout.setVisibility(View.GONE);

			suggestions = null;
			suggestions = new ArrayList<String>();
			suggestionList.setAdapter(AppSettings.createSuggestionAdapter(
					getApplicationContext(), suggestions, hintPosition,
					suggestionList.getWidth()));

			menuBar.setVisibility(View.VISIBLE);
		}

		inputActive = true;
		// Deletes and commits through the static inputService rather than this.
		inputService.getCurrentInputConnection().deleteSurroundingText(
				AppSettings.composingWord.length(), 0);
		inputService.getCurrentInputConnection().commitText(wd + " ", 1);

		AppSettings.composingWord = "";
		lastText = "";
		templatePanel.setVisibility(View.GONE);
		SimpleIME.hidingKeyboard = false;

	}

	/**
	 * Switches to layout type 0. The type is set before the synthetic -2830 so that onKey loads
	 * the type-0 letters. The choice is persisted as "layout", and under auto-capitalise a
	 * synthetic shift press then arms a one-shot shift.
	 */
	public void selectDefaultLayout() {

		emojiOpen = false;
		autoShifted = false;

		languagePanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		gridContainer.removeView(emojiGrid);
		emojiLayout.setVisibility(View.GONE);
		prefsEditor = prefs.edit();

		AppSettings.layoutType = 0;
		onKey(-2830, new int[] { -2830 });

		// commit() writes the preference synchronously before the method goes on.
		prefsEditor.putInt("layout", AppSettings.layoutType);
		prefsEditor.commit();

		// autoShifted was cleared above and the -2830 branch only reads it, so this test passes.
		if (!autoShifted) {

			if (AppSettings.autoCapitalize) {
				capsPending = false;
				shiftLocked = false;
				// shiftLocked was cleared just before, so the press toggles it on with capsPending
				// false.
				onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });
			}
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		keyboardView.setAnimation(anim);

	}

	public void commitFlowerEmoji(int index) {
		getCurrentInputConnection().commitText(
				KeyboardLayouts.flowerEmoji[index], 1);
	}

	/**
	 * The same steps as selectDefaultLayout for type 1, except that the panels change after the
	 * -2830 press.
	 */
	public void selectThreeKeyLayout() {

		emojiOpen = false;
		autoShifted = false;

		// Every switch sets the layout type, then sends code -2830 through onKey to load its
		// letters before changing views.
		AppSettings.layoutType = 1;
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		languagePanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		gridContainer.removeView(emojiGrid);
		emojiLayout.setVisibility(View.GONE);
		prefsEditor = prefs.edit();

		prefsEditor.putInt("layout", AppSettings.layoutType);
		prefsEditor.commit();

		if (!autoShifted) {
			if (AppSettings.autoCapitalize) {
				capsPending = false;
				shiftLocked = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });
			}
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		keyboardView.setAnimation(anim);

	}

	public void commitBellEmoji(int index) {
		getCurrentInputConnection().commitText(
				KeyboardLayouts.bellEmoji[index], 1);
	}

	/**
	 * Type 2 version of the same sequence. It clears autoShifted and leaves emojiOpen as it was.
	 */
	public void selectGapLayout() {
		autoShifted = false;

		AppSettings.layoutType = 2;
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		languagePanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		gridContainer.removeView(emojiGrid);
		emojiLayout.setVisibility(View.GONE);
		prefsEditor = prefs.edit();

		prefsEditor.putInt("layout", AppSettings.layoutType);
		prefsEditor.commit();

		if (!autoShifted) {
			if (AppSettings.autoCapitalize) {
				capsPending = false;
				shiftLocked = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });
			}
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		keyboardView.setAnimation(anim);

	}

	public void commitCarEmoji(int position) {

		getCurrentInputConnection().commitText(
				KeyboardLayouts.carEmoji[position], 1);
	}

	/**
	 * Type 3 version of the same sequence.
	 */
	public void selectRightLayout() {

		autoShifted = false;

		AppSettings.layoutType = 3;
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		languagePanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		gridContainer.removeView(emojiGrid);
		emojiLayout.setVisibility(View.GONE);
		prefsEditor = prefs.edit();
		prefsEditor.putInt("layout", AppSettings.layoutType);
		prefsEditor.commit();

		if (!autoShifted) {
			if (AppSettings.autoCapitalize) {
				capsPending = false;
				shiftLocked = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });
			}
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		keyboardView.setAnimation(anim);

	}

	public void commitSymbolEmoji(int index) {

		getCurrentInputConnection().commitText(
				KeyboardLayouts.symbolEmoji[index], 1);
	}

	/**
	 * Type 4 version of the same sequence.
	 */
	public void selectLeftLayout() {
		autoShifted = false;

		AppSettings.layoutType = 4;
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		languagePanel.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		gridContainer.removeView(emojiGrid);
		emojiLayout.setVisibility(View.GONE);
		prefsEditor = prefs.edit();
		prefsEditor.putInt("layout", AppSettings.layoutType);
		prefsEditor.commit();

		if (!autoShifted) {
			if (AppSettings.autoCapitalize) {
				capsPending = false;
				shiftLocked = false;
				onKey(Keyboard.KEYCODE_SHIFT, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });
			}
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		keyboardView.setAnimation(anim);

	}
    /**
     * Values 0 to 4 pick letters, symbols, numbers, emoji or functions after starting a fade-out
     * on menuContainer. Any other value returns early and leaves menuContainer's child views in
     * place.
     */
    public void chooseLayoutOption(int option) {
        switch (option) {
            case 0:
                menuContainer.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fadeout));
                selectDefaultLayout();
                break;
            case 1:
                menuContainer.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fadeout));
                selectThreeKeyLayout();
                break;
            case 2:
                menuContainer.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fadeout));
                selectGapLayout();
                break;
            case 3:
                menuContainer.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fadeout));
                selectRightLayout();
                break;
            case 4:
                menuContainer.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fadeout));
                selectLeftLayout();
                break;
            default:
                return;
        }
        // Reached only for options 0 to 4, after the chosen layout has been applied.
        menuContainer.removeAllViews();

    }

    /**
     * Returns to layout type 0 with the keyboard shown. It re-derives emailMode from emailField,
     * persists "layout" and, under auto-capitalise, arms a one-shot shift, which loads the shifted
     * layout. Without auto-capitalise no layout is built here and currentKeyboard stays as it was.
     */
    public void resetKeyboardView() {
        emojiOpen = false;
        keyboardView.resetState();
        // emailMode is set only for language 0 with emailField. It is cleared for every other
        // language and left as it was for language 0 without emailField.
        if (AppSettings.languageIndex == 0) {
            if(emailField){
                emailMode = true;
            }
        } else {
            emailMode = false;
        }
        autoShifted = false;
        languagePanel.setVisibility(View.GONE);
        keyboardView.setVisibility(View.VISIBLE);
        gridContainer.removeView(emojiGrid);
        emojiLayout.setVisibility(View.GONE);
        prefsEditor = prefs.edit();
        AppSettings.layoutType = 0;
        prefsEditor.putInt("layout", AppSettings.layoutType);
        prefsEditor.commit();
        if (!autoShifted) {
            if (AppSettings.autoCapitalize) {
                shiftLocked = false;
                capsPending = false;
                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
            }
        }
        keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fadein));
    }

    /**
     * Hides the second layout button for the fourteen language indices that showLayoutOptions
     * gives a single option, and shows it again for the others. Index 13 hides it; index 14 shows
     * it.
     */
    public void updateSetKeyboardButton() {
        int type = AppSettings.languageIndex;
        if (type == 3 || type == 13 || type == 17 || type == 21 || type == 22 || type == 23 || type == 27
                || type == 32 || type == 37 || type == 41 || type == 42 || type == 43 || type == 44 || type == 45) {
            inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.GONE);
        } else if (inputView.findViewById(R.id.setKeyboardLay2Btn).getVisibility() == View.GONE){
            inputView.findViewById(R.id.setKeyboardLay2Btn).setVisibility(View.VISIBLE);
        }

    }


    public void showAddTemplateBar() {
        // Nothing happens until templateAdapter exists.
        if (templateAdapter == null) {
            return;
        }

        // The add-template bar replaces the template list only while templatePanel is shown and the
        // bar itself is hidden.
        if (templatePanel.getVisibility() == View.VISIBLE && addTemplateBar.getVisibility() == View.GONE) {
            addTemplateBar.setVisibility(View.VISIBLE);
            templateListView.setVisibility(View.GONE);
        }

    }

    /**
     * onPress calls this when vibration is enabled.
     */
    public void triggerKeyFeedback() {
        if (lastTapTime < 0) {
            if (keyboardView != null) {
                // FLAG_IGNORE_GLOBAL_SETTING makes the tap vibrate even when system haptic
                // feedback is turned off. With a null keyboardView or keyVibrator there is no
                // feedback at all.
                keyboardView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            }
        } else {
            if (keyVibrator != null) {
                keyVibrator.vibrate(lastTapTime);
            }
        }
    }


    /**
     * Creates the voice trigger once for the service and registers for its status changes;
     * onDestroy unregisters it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        voiceRecognitionTrigger = new VoiceRecognitionTrigger(this);

        // Add the Listener
        voiceRecognitionTrigger.register(new VoiceImeStatusListener());


    }

    /**
     * Builds the whole input view. Settings and metrics load first because rebuildKeyboard and the
     * icon lookups depend on them. The theme id then picks the tinted icons and the layout to
     * inflate, the views are bound, a saved background image is applied and the keyboard is
     * attached with this as its listener. The view is also published in AppSettings.inputView.
     */
    @Override
    public View onCreateInputView() {
        wordList = null;
        wordList = new ArrayList<>();
        inputActive = true;
        hidingKeyboard = false;
        emailMode = false;
        emailField = false;
        // Must come before updateMetrics and rebuildKeyboard, which read the heights, layoutType
        // and languageIndex from AppSettings.
        AppSettings.loadSettings(getApplicationContext());
        updateMetrics();
        launchingSettings = false;
        AppSettings.candidatesShown = false;
        candidatesOpen = false;
        composing = false;
        composing2 = false;
        composingText = "";
        AppSettings.newInput = true;
        emojiOpen = false;
        lastText = "";
        // Preferences are fetched once and reused by later views.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        // Built before the view exists and attached at the end, once its icons are set.
        rebuildKeyboard();

        // The theme id indexes the eight-entry icon arrays, so a stored value outside 0 to 7
        // throws ArrayIndexOutOfBoundsException there.
        int id = prefs.getInt("theme_no", 0);
        hintPosition = id;
        AppSettings.currentTheme = id;

        shiftIcon = getResources().getDrawable(shiftOffIcons[id]);
        shiftDrawable = getResources().getDrawable(shiftOnIcons[id]);
        spaceIcon = getResources().getDrawable(spaceKeyIcons[id]);
        doneIcon = getResources().getDrawable(enterButtonIcons[id]);
        deleteIcon = getResources().getDrawable(backButtonIcons[id]);
        // Each icon is multiplied by the theme colour. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        shiftDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppSettings.themeColors[id]), PorterDuff.Mode.MULTIPLY));
        shiftIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppSettings.themeColors[id]), PorterDuff.Mode.MULTIPLY));
        spaceIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppSettings.themeColors[id]), PorterDuff.Mode.MULTIPLY));
        doneIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppSettings.themeColors[id]), PorterDuff.Mode.MULTIPLY));
        deleteIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppSettings.themeColors[id]), PorterDuff.Mode.MULTIPLY));
        keyViews = new HashMap<>();
        selectingText = false;
        AppSettings.init(this);
        symbolLayoutShown = false;
        // Each theme inflates its own layout resource and then runs the same lookups by id, so
        // every one of these layouts needs the same view ids.
        switch (id) {
            case 0:
                shiftLocked = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard, null);
                emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                languagePanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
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
                languagePanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                bindViews(inputView);
                bindEmojiButtons(1);
                break;
            case 2:
                shiftLocked = false;
                inputView = getLayoutInflater().inflate(R.layout.mykeyboard2, null);
                emojiLayout = (LinearLayout) inputView.findViewById(R.id.rl_headertext);
                contentLayout = (RelativeLayout) inputView.findViewById(R.id.contents);
                gridContainer = (RelativeLayout) inputView.findViewById(R.id.contents1);
                languagePanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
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
                languagePanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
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
                languagePanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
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
                languagePanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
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
                languagePanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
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
                languagePanel = (LinearLayout) inputView.findViewById(R.id.keyboardly);
                keyboardView = (MyKeyboardView) inputView.findViewById(R.id.keyboard);
                bindViews(inputView);
                bindEmojiButtons(6);
                break;
        }
        // If an image saved in the app's files directory exists, it becomes the background, with
        // separate files for portrait and landscape. A missing file decodes to null and the
        // current background stays.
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

        // The keyboard from rebuildKeyboard gets the unshifted icons, with shiftIcon on both shift
        // codes.
        List<Keyboard.Key> keys = currentKeyboard.getKeys();
        for (Keyboard.Key key : keys) {
            switch (key.codes[0]) {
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
        keyboardView.setBackgroundDrawable(new BitmapDrawable());
        keyboardView.setKeyboard(currentKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.invalidate();
        // Published through AppSettings so other classes can reach the current view. It is
        // replaced each time a new view is built.
        AppSettings.inputView = inputView;
        return inputView;
    }

    /**
     * Unregisters the voice trigger, dismisses any showing ad and clears the composing snapshot
     * when the service ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voiceRecognitionTrigger != null) {
            voiceRecognitionTrigger.unregister(this);
        }
        if(AdsManager.isShowing()){
            AdsManager.dismiss();
        }
        composingText = "";
    }


    /**
     * Re-applies the saved background image each time the framework asks whether to show the view,
     * so a newly saved image appears without rebuilding the view. The decision itself is left to
     * the default.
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



    /**
     * Logs and defers to the default handling; no keyboard state is reset here.
     */
    @Override
    public void onFinishInput() {
        Log.d("main", "finish input");
        super.onFinishInput();
    }
	/**
	 * Central key handler. Every key first closes the emoji grid and shows the keyboard. The
	 * switch then commits text, moves the cursor, runs a pad action or swaps currentKeyboard.
	 * Other methods call it with KEYCODE_SHIFT or -2830 to reuse its shift and layout logic.
	 */
	@Override
	@SuppressLint("NewApi")
	public void onKey(int primaryCode, int[] keyCodes) {

		// lastKeyCode is recorded before anything else, even for presses consumed by the redraw below.
		AppSettings.lastKeyCode = primaryCode;
		InputConnection ic = getCurrentInputConnection();
		emojiOpen = false;
		// removeView does nothing when the grid is not attached, so this can run on every key.
		gridContainer.removeView(emojiGrid);
		keyboardView.setVisibility(View.VISIBLE);
		if (emojiLayout.getVisibility() == View.VISIBLE) {
			emojiLayout.setVisibility(View.GONE);
		}

        // When AppSettings marks the keys as stale, this press only redraws them and is otherwise
        // dropped, including its character.
        if(AppSettings.keysInvalidated) {
            keyboardView.invalidateAllKeys();
            AppSettings.keysInvalidated =false;
            return;
        }

		switch (primaryCode) {

		// Toggles the emoji panel, using candidatesOpen as the state.
		case -5000:
			inputActive=true;
            templatePanel.setVisibility(View.GONE);
			hidingKeyboard = false;
			// Closing: the keyboard fades back in. When needsKeyboardRefresh is set, the keyboard
			// is also rebuilt with the themed icons.
			if(candidatesOpen) {
                if (customTextOptionPad.getVisibility() == View.VISIBLE) {
                    customTextOptionPad.removeAllViews();
                    customTextOptionPad.setVisibility(View.GONE);
                }

                candidatesOpen = false;
                emojiOpen =false;
				keyboardView.setAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(),
						R.anim.fadein));
				if (AppSettings.needsKeyboardRefresh) {
					rebuildKeyboard();

						for (Keyboard.Key key : currentKeyboard
								.getKeys()) {
							// Only codes[0] of each key is looked at.
							int code = key.codes[0];

							if (code == -978903) {
								key.icon = shiftIcon;
							} else if (code == -2264) {
								key.icon = deleteIcon;
							} else if (code == Keyboard.KEYCODE_SHIFT) {
								key.icon = shiftIcon;
							} else if (code == 32) {
								key.icon = spaceIcon;
							} else if (code == Keyboard.KEYCODE_DELETE) {
								key.icon = deleteIcon;
							} else if (code == Keyboard.KEYCODE_DONE) {
								key.icon = doneIcon;
							}
						}
						keyboardView.setKeyboard(currentKeyboard);
					}

			}
			else {
                // Opening: the suggestion strip is reset, the other panels close, and the people
                // grid replaces the keyboard.
                emojiOpen = true;
				candidatesOpen = true;
                AppSettings.keyPressed = true;
				if (menuBar.getVisibility() == View.GONE) {
					hintWordLayout.setVisibility(View.GONE);
					suggestions = null;
					suggestions = new ArrayList<String>();

					suggestionList.setAdapter(
                            AppSettings.createSuggestionAdapter(getApplicationContext(),suggestions,hintPosition,suggestionList.getWidth()));
					menuBar.setVisibility(View.VISIBLE);
				}


					if (languagePanel.getVisibility() == View.VISIBLE) {
						languagePanel.setVisibility(View.GONE);
					}
				if(menuContainer.getVisibility()==View.VISIBLE) {
					menuContainer.setVisibility(View.GONE);
				}
                if(customTextOptionPad.getVisibility()==View.VISIBLE) {
                    customTextOptionPad.removeAllViews();
                    customTextOptionPad.setVisibility(View.GONE);
                }
                emojiLayout.setVisibility(View.VISIBLE);
                AppSettings.listPosition=0;
                // showPeopleGrid does not attach the grid; it is added below, after the keyboard
                // is hidden.
                showPeopleGrid();
                keyboardView.setVisibility(View.GONE);

                gridContainer.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(),
                        android.R.anim.fade_in));
                gridContainer.addView(emojiGrid);


            }
            break;

            // If user presses shift
		case Keyboard.KEYCODE_SHIFT:
            AppSettings.keyPressed = true;
            // With autoCapitalize each press toggles shiftLocked. Locking sets capsPending false
            // (one-shot); unlocking sets it true.
            if(AppSettings.autoCapitalize) {
                autoShifted = false;
                // Each press flips shiftLocked. Locking loads the shifted layout with capsPending
                // false, so the next letter releases it; unlocking loads the lower-case layout
                // with capsPending true.
                shiftLocked = !shiftLocked;

                //If shift/caps pressed
                if(shiftLocked)
                {
                    refreshKeyIcons();
                    capsPending=false;
                }

                // If simple press
                else
                {
                    updateKeyboard();
                    capsPending=true;

                }
                keyboardView.invalidateAllKeys();
                // When isShiftVisual returns true, AppSettings.shiftState and the view's shifted
                // flag follow shiftLocked too.
                if(AppSettings.isShiftVisual()) {

                    if(shiftLocked) {

                        capsPending = false;
                        AppSettings.shiftState = true;
                    }

                    else {
                        AppSettings.shiftState = false;
                        capsPending = true;
                    }
                    keyboardView.setShifted(shiftLocked);

                    keyboardView.invalidate();
                }
                break;
            }
            // Without autoCapitalize, shift toggles capsLock. Turning it on sets shiftLocked,
            // capsPending and autoShifted, so letters stay uppercase until the next shift press.
            if (capsLock) {
                // Turns caps lock off: lower-case layout, shift flags cleared, capsPending true.
                capsLock=false;
                updateKeyboard();
                if(AppSettings.isShiftVisual()) {
                    AppSettings.shiftState = false;

                    keyboardView.setShifted(false);
                }
                shiftLocked = false;
                capsPending = true;
                autoShifted = false;

                keyboardView.invalidate();
                keyboardView.invalidateAllKeys();
            }
            else {
                // Turns caps lock on with the shift-on layout from refreshKeyboard. The flags are
                // set after the call because refreshKeyboard clears shiftLocked.
                capsLock=true;
                refreshKeyboard();
                if(AppSettings.isShiftVisual()) {
                    AppSettings.shiftState = true;
                    keyboardView.setShifted(true);
                }
                shiftLocked = true;
                capsPending = true;
                autoShifted = true;
                keyboardView.invalidate();
            }
            break;

		// If user presses caps lock
		case -978903:
			// Unlike the shift key, this does not toggle: it loads the shift-on layout and sets
			// autoShifted with capsPending true, so letters stay upper case.
			AppSettings.keyPressed = true;
            refreshKeyboard();
			shiftLocked = true;
			capsPending = true;
            autoShifted=true;
			break;

        case -9789001:
            AppSettings.keyPressed = true;
            // Switching to a symbol layout sets symbolLayoutShown. Delete then leaves shift alone until
            // a letter layout is restored.
            symbolLayoutShown=true;
            // Codes -9789001 and -9789020 load sym_querty2; -978902 and -97890 load sym_querty1;
            // -99255, -978901 and -1762 load sym_querty; -972550 and -97255 load sym_querty3. Each
            // one sets symbolLayoutShown and applies the unshifted icons.
            currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty2, keyboardHeight, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();

            break;

        case -9789020:
            AppSettings.keyPressed = true;
            symbolLayoutShown=true;
            currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty2, keyboardHeight, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();

            break;

		case -978902:
			AppSettings.keyPressed = true;
            symbolLayoutShown=true;
            currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty1, keyboardHeight, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			break;

		case -97890:
			AppSettings.keyPressed = true;
            symbolLayoutShown=true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty1, keyboardHeight, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();

			break;

		case -99255:
			AppSettings.keyPressed = true;
            symbolLayoutShown=true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty, keyboardHeight, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			break;


		// Code 66 does nothing and never reaches the default branch, so it is never committed as a
		// character.
		case 66:
			break;

		case -978901:
			AppSettings.keyPressed = true;
            symbolLayoutShown=true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty, keyboardHeight, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
            break;

		case -972550:
			AppSettings.keyPressed = true;
            symbolLayoutShown=true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty3, keyboardHeight, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			break;

		case -97255:
			AppSettings.keyPressed = true;
            symbolLayoutShown=true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        R.xml.sym_querty3, keyboardHeight, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			break;

		// If user presses the key to switch back to the letter layout
		case -2831:
		case -2830:
			AppSettings.keyPressed = true;
            // Returning to letters clears symbolLayoutShown so delete may re-enable shift again.
            symbolLayoutShown = false;
            // layoutType 0 to 4 picks the layout array, indexed by languageIndex. Any other value
            // keeps the previous currentKeyboard.
            if(AppSettings.layoutType==0) {
                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        languageLayoutXmlIds[AppSettings.languageIndex], keyboardHeight, 0);
            } else if(AppSettings.layoutType==1) {
                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        key3XmlLayouts[AppSettings.languageIndex], keyboardHeight, 0);
            }

            else if(AppSettings.layoutType==2) {
                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        gapLayoutXmlIds[AppSettings.languageIndex], keyboardHeight, 0);
            }

            else if(AppSettings.layoutType==3) {
                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        rightLayoutXmlIds[AppSettings.languageIndex], keyboardHeight, 0);
            }

            else if(AppSettings.layoutType==4) {
                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        leftLayoutXmlIds[AppSettings.languageIndex], keyboardHeight, 0);
            }

			keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
try {
    // Caps lock carries over to the letter layout by reloading the shift-on layout.
    // refreshKeyboard clears shiftLocked, so it is set again right after.
    if (autoShifted) {
        refreshKeyboard();
        capsPending = true;
        shiftLocked = true;

    }

    // Throws when the cursor is at the start. The catch then arms a one-shot shift unless
    // autoShifted is set.
    char code = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);

    if (Character.isLetter(code) && Character.isUpperCase(code) && !autoShifted) {
    if(AppSettings.autoCapitalize) {
        capsPending = false;
        shiftLocked = false;
        // A synthetic shift press. With autoCapitalize, shiftLocked was just set false, so the toggle in
        // the shift case turns it back on with capsPending false. An uppercase letter before the
        // cursor therefore re-arms one-shot shift.
        onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
    }
    }
}
catch(Exception ex) {
    if(!autoShifted) {
        shiftLocked = true;
        capsPending = false;
        refreshKeyIcons();
    }
}

			break;

            // If user presses symbol layout
		case -1762:
			AppSettings.keyPressed = true;
            symbolLayoutShown = true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty, keyboardHeight, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			// Leaving letters drops shift, so later letters are not forced upper case until shift
			// is armed again.
			shiftLocked = false;

			break;

            // If user presses numeric layout
		case -1763:
			symbolLayoutShown = true;
		AppSettings.keyPressed = true;

            // layoutType 1 has no numeric branch here, so the current keyboard is set again
            // unchanged.
            if(AppSettings.layoutType==0) {

                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        R.xml.numeric_shift_querty, keyboardHeight, 1);

            } else if(AppSettings.layoutType==2) {

                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        R.xml.layout3_numeric_shift_querty, keyboardHeight, 1);

            }

            else if(AppSettings.layoutType==3) {

                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        R.xml.right_numeric_shift_querty, keyboardHeight, 1);

            }

            else if(AppSettings.layoutType==4) {

                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        R.xml.left_numeric_shift_querty, keyboardHeight, 1);

            }


			keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			shiftLocked = false;

			break;

            // Numeric layout
		case -6003:
			symbolLayoutShown = true;
			AppSettings.keyPressed = true;

            // The same per-type choice as -1763 but with the unshifted numeric layouts. layoutType
            // 1 again leaves currentKeyboard as it was.
            if(AppSettings.layoutType==0) {

                currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                        R.xml.numeric_querty, keyboardHeight, 1);
            } else if(AppSettings.layoutType==2) {

                currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                        R.xml.layout3_numeric_querty, keyboardHeight, 1);

            }

            else if(AppSettings.layoutType==3) {

                currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                        R.xml.right_numeric_querty, keyboardHeight, 1);

            }

            else if(AppSettings.layoutType==4) {

                currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                        R.xml.left_numeric_querty, keyboardHeight, 1);

            }

            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			shiftLocked = false;

			break;

            // Number pad layout
		case -6002:
			AppSettings.keyPressed = true;
			symbolLayoutShown = true;
            // The number pad is the same for every layoutType.
            currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                    R.xml.num_querty, keyboardHeight, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			shiftLocked = false;

			break;

		case -5242:
		
			if(shiftLocked) {
                if(!capsPending) {
                    capsPending=true;
                    if(AppSettings.autoCapitalize)
                    onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
				// With shift on the suffix is uppercase. A one-shot shift is released here through
				// a synthetic shift press, but only under autoCapitalize.
				ic.commitText( ".COM", 1);

			}
			else {
				ic.commitText( ".com" , 1);
			}
			break;

		// Copy operation
		case -2260:
			try {
				selectingText = false;
				// Clearing the shift and sym meta states ends a selection started by code -2254
				// before the editor copies.
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			
				getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
			} catch (Exception ex) {
			}

			break;

            // Cut operation
		case -2261:
			try {
				selectingText = false;
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
		
				getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
			} catch (Exception ex) {
			}
			break;

            // Paste operation
		case -2262:
			try {
				selectingText = false;
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
		
				getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
			} catch (Exception ex) {
			}
			break;

            // Move the cursor five characters forward
		case -2263:
			try {
				selectingText = false;
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);

				InputConnection ic1 = getCurrentInputConnection();
				// Moves the cursor to five past the selection start (from 10 to 15, say),
				// collapsing any selection. A null extracted text throws and the press is ignored.
				int forward = ic1.getExtractedText(new ExtractedTextRequest(), 0).selectionStart + 5;
				ic1.setSelection(forward, forward);
                keyViews.clear();
			} catch (Exception ex) {
			}

			break;

            // Move focus up
		case -2251:
			try {

				// Sent as a key event, so the editor decides where focus or the cursor goes.
				sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
			} catch (Exception ex) {
			}
			break;

            // Select all text
		case -2250:
			try {

				// Selects from 0 to the length of the extracted text; the styles flag affects only
				// span data, not the length.
				ic.setSelection(0, ic.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_TEXT_WITH_STYLES).text.length());

			} catch (Exception ex) {
			}
			break;

            // Move focus down
		case -2258:
			try {
				sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_DOWN);
			} catch (Exception ex) {
			}
			break;

		case -2255:
			try {

				// Sends a right arrow only when the cursor is not at the end, comparing the length
				// of the text before the cursor with the field length. With "abc" and the cursor
				// after 'c', both are 3 and nothing is sent.
				if(ic.getTextBeforeCursor( Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString().length()!= ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length()) {
					sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
				}
			} catch (Exception ex) {
			}
			break;

            // Close the text options pad and restore the keyboard
		case -2256: {

			selectingText = false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);

            menuContainer.setVisibility(View.GONE);
            menuContainer.removeAllViews();
            customTextOptionPad.setVisibility(View.GONE);
			try {
                if(customTextOptionPad!=null)
                    customTextOptionPad.removeAllViews();

            } catch (Exception ex) {

			}
            try{
			languagePanel.setVisibility(View.GONE);
            keyboardView.setVisibility(View.VISIBLE);
            rebuildKeyboard();

            for (Keyboard.Key key : currentKeyboard
                    .getKeys()) {
                int code = key.codes[0];

                if (code == -978903) {
                    key.icon = shiftIcon;
                } else if (code == -2264) {
                    key.icon = deleteIcon;
                } else if (code == Keyboard.KEYCODE_SHIFT) {
                    key.icon = shiftIcon;
                } else if (code == 32) {
                    key.icon = spaceIcon;
                } else if (code == Keyboard.KEYCODE_DELETE) {
                    key.icon = deleteIcon;
                } else if (code == Keyboard.KEYCODE_DONE) {
                    key.icon = doneIcon;
                }
            }
            if(AppSettings.isShiftVisual()) {
                AppSettings.shiftState = false;
            }


              // The mask keeps the no-enter-action flag, so a field with that flag set matches
              // none of the listed actions and gets the empty-field check.
              int options = this.getCurrentInputEditorInfo().imeOptions
                    & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            if(options != EditorInfo.IME_ACTION_GO && options != EditorInfo.IME_ACTION_SEARCH && options != EditorInfo.IME_ACTION_SEND && options != EditorInfo.IME_ACTION_NEXT && options != EditorInfo.IME_ACTION_DONE) {
                // An empty field starts with shift enabled
                try {
                    // Throws on an empty field; the catch then arms a one-shot shift.
                    getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                } catch (Exception ex) {
                    if(AppSettings.autoCapitalize && enabled) {
                        capsPending=false;
                        shiftLocked=false;
                        onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1});
                    }
                }
            }

			keyboardView.setKeyboard(currentKeyboard);
			keyboardView.setAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(),
					R.anim.fadein));
			// Clearing needsKeyboardRefresh keeps the next -5000 press from rebuilding the keyboard again.
			AppSettings.needsKeyboardRefresh = false;
			wordBreakPending = false;
        } catch (Exception ex)  {

        }
			break;
		}

            // Clear all text
		case -2252:

			try {
				selectingText = false;
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                // Selecting everything and then committing "" replaces the whole field with
                // nothing. GET_TEXT_WITH_STYLES is passed as the new cursor position; its value is
                // 1, the same value the other commits pass.
                ic.performContextMenuAction(android.R.id.selectAll);
                ic.commitText("", InputConnection.GET_TEXT_WITH_STYLES);
			} catch (Exception ex) {
			}

			break;
            // Go left
		case -2253:

			try {

				// A left arrow is sent only when text precedes the cursor.
				String b = ic.getTextBeforeCursor( Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString();
				if(b.length()>0) {
					sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
				}

			} catch (Exception ex) {
			}

			break;

            // Toggle selection mode
		case -2254:

			try {

				if(!selectingText) {
					selectingText = true;
					// Only a down event is sent, so shift stays held and later arrow moves extend
					// the selection until the second press clears the meta states.
					getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));

					return;
				} 
				if(selectingText) {
					selectingText = false;
                    keyViews.clear();
					getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);

				}

			} catch (Exception ex) {
			}

			break;
            // Move to the start, or select back to the start in selection mode
		case -2257: 

			try {
				if(selectingText) {
					selectingText = true;
					String b = getCurrentInputConnection().getTextBeforeCursor( Integer.MAX_VALUE, 0).toString();

					if(b.length()>0){
						// Puts the anchor at the cursor and the end at 0, selecting back to the
						// start. With the cursor at 7 the call is setSelection(7, 0).
						getCurrentInputConnection().setSelection(b.length(), 0);

					}

				} else {
					// Outside selection mode the cursor jumps to the start of the field.
					getCurrentInputConnection().setSelection(0,0);
				}
                keyViews.clear();

			} catch (Exception ex) {
			}

			break;
            // Move the cursor right, or select to the end in selection mode
		case -2259: 

			try {
				keyViews.clear();
				if(selectingText) {
					selectingText = true;
					InputConnection ic1 = getCurrentInputConnection();
					ExtractedText t = ic1.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_EXTRACTED_TEXT_MONITOR);
					// In selection mode, extends from the selection start to the end of the field.
					ic1.setSelection(t.selectionStart,t.text.length());
					return;
				}
				if (getCurrentInputConnection() == null) return;
				CharSequence   textAfterCursor = getCurrentInputConnection().getTextAfterCursor(1024, 0);
				if (TextUtils.isEmpty(textAfterCursor)) {

					return;

				}


				// Outside selection mode the cursor moves two chars right. It moves one char
				// instead when the second char after it is a newline or carriage return, or when
				// only one char follows. The target is absolute: the length of the text before the
				// cursor plus the step, so "ab|cdef" moves to 4.
				if (1 < textAfterCursor.length()) {
					int i = 2;
					char t = textAfterCursor.charAt(1);
					if (t == '\n' || t == '\r') i = 1;
					if (i > textAfterCursor.length())
						i =textAfterCursor.length();
					CharSequence beforeLength = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
					if (!TextUtils.isEmpty(beforeLength)) {

						i = beforeLength.length() + i;

					}
					getCurrentInputConnection().setSelection(i,i);
					return;
				}

				int i = 1;
				if (1 > textAfterCursor.length())
					i = textAfterCursor.length();
				try {
					CharSequence beforeLength = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
					if (!TextUtils.isEmpty(beforeLength)) {
						i = beforeLength.length() + i;
					}
					getCurrentInputConnection().setSelection(i,i);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception ex) {
			}

			break;

            // Delete through a key event
		case -2264:
			try {
		
				// Shows the menu bar again without clearing the suggestion list.
				if(menuBar.getVisibility() == View.GONE) {
					hintWordLayout.setVisibility(View.GONE);
					menuBar.setVisibility(View.VISIBLE);
				}
				selectingText = false;
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
				// Unlike KEYCODE_DELETE, this leaves the delete to the editor's own handling of
				// the key event.
				sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
			} catch (Exception ex) {
			}
			break;

		case Keyboard.KEYCODE_DELETE:
			AppSettings.keyPressed = true;
			// Deleting ends the word, so the hint strip is emptied and the menu bar returns.
			if(menuBar.getVisibility() == View.GONE) {
				hintWordLayout.setVisibility(View.GONE);
				suggestions=null;
				suggestions = new ArrayList<String>();
				suggestionList.setAdapter(
                        AppSettings.createSuggestionAdapter(getApplicationContext(),suggestions,hintPosition,suggestionList.getWidth()));
				menuBar.setVisibility(View.VISIBLE);
			}

			deletePending = false;
			if (deletePending) {
				getCurrentInputConnection().deleteSurroundingText(lastTextBeforeCursor.length() + 1, 0);
				deletePending = false;
				suggestionList.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_list_item_1));
				return;
			}
			try {
				// Runs only when the field has text. Reading one char still throws at the start of
				// a non-empty field, and the catch only logs.
				if (ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length() >= 1) {
					char code = ic.getTextBeforeCursor(1, 0).charAt(0);
					// Snapshots the whole text before the cursor once per run of deletes, for
					// commitSuggestion.
					if (!composing2) {
						composing = true;
						composingText = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
						composing2 = true;
					}
					if (templateAdapter != null && templatePanel.getVisibility() == View.VISIBLE && lastText.length() > 0) {
						templateListView.setVisibility(View.VISIBLE);
						addTemplateBar.setVisibility(View.GONE);
						// The deleted char is the last one typed, so it leaves the end of the
						// filter text, e.g. "sms" after a delete becomes "sm".
						lastText = lastText.substring(0, lastText.length() - 1);
						templateAdapter.getFilter().filter(lastText);
					}
					// The same classification as handleBackspace. Only a defined char that is not
					// a letter, control char, digit or high surrogate checks for a surrogate pair.
					if (Character.isLetter(code)) {
						Log.d("main", "isLetter");
					} else if (Character.isISOControl(code)) {
						Log.d("main", "isIsoCHar");
					} else if (Character.isDigit(code)) {
						Log.d("main", "isDigit");
					} else if (!Character.isHighSurrogate(code)) {
						if (Character.isDefined(code)) {
							Log.d("main", "isDefined");
							// An emoji is a surrogate pair, so two chars go at once
							if (Character.isHighSurrogate(ic.getTextBeforeCursor(2, 0).charAt(0))) {
								Log.d("main", "isEmoji");
								ic.deleteSurroundingText(2, 0);
								return;
							}
						}
					} else {
						Log.d("main", "isHigh Surrigate");
					}
					ic.deleteSurroundingText(1, 0);
					// After the delete, auto-shift is re-armed only when the field is now empty,
					// the field has no go, search, send, next or done action, autoShifted is off
					// and no symbol layout is shown.
					int options = this.getCurrentInputEditorInfo().imeOptions
							& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
					if (options != EditorInfo.IME_ACTION_GO && options != EditorInfo.IME_ACTION_SEARCH
							&& options != EditorInfo.IME_ACTION_SEND && options != EditorInfo.IME_ACTION_NEXT
							&& options != EditorInfo.IME_ACTION_DONE && !autoShifted && !symbolLayoutShown
							&& AppSettings.autoCapitalize) {
						enableShiftAtStart(ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString(), code);
					}
				}
			} catch (Exception ex) {
				Log.d("main", "Exception deleting no char " + ex);
			}
			break;

		case Keyboard.KEYCODE_DONE: {
			 AppSettings.keyPressed = true;
			if(menuBar.getVisibility() == View.GONE) {
				hintWordLayout.setVisibility(View.GONE);
				suggestions=null;
				suggestions = new ArrayList<String>();
				suggestionList.setAdapter(
                        AppSettings.createSuggestionAdapter(getApplicationContext(),suggestions,hintPosition,suggestionList.getWidth()));


				menuBar.setVisibility(View.VISIBLE);
			}

			// The no-enter-action flag is kept in the mask, so a field that sets it falls to the
			// default branch and gets a plain Enter key.
			int options = this.getCurrentInputEditorInfo().imeOptions
                    & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);

			switch (options) {
			case EditorInfo.IME_ACTION_GO:
                // During an in-app search, Go closes SearchActivity and opens a web search built
                // from the field text instead of sending the editor action.
                if(AppSettings.searchActive) {
                    Activity searchActivity = SearchActivity.instance;
                    if(searchActivity!=null) {
                        searchActivity.finish();
                    }

                        String query = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();

                        // Uri.encode percent-encodes the query, so "red shoes" becomes
                        // "red%20shoes".
                        String link = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=" + Uri.encode(query);

                        Intent searchIntent = new Intent(Intent.ACTION_VIEW);
                        searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        searchIntent.setData(Uri.parse(link));
                        startActivity(searchIntent);
                    break;
                }
				ic.performEditorAction(EditorInfo.IME_ACTION_GO);
				break;
			case EditorInfo.IME_ACTION_NEXT:
				ic.performEditorAction(EditorInfo.IME_ACTION_NEXT);
				break;
			case EditorInfo.IME_ACTION_SEARCH:
				ic.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
				break;

            case EditorInfo.IME_ACTION_DONE:

                ic.performEditorAction(EditorInfo.IME_ACTION_DONE);
                break;
			case EditorInfo.IME_ACTION_SEND:
				ic.performEditorAction(EditorInfo.IME_ACTION_SEND);
				break;
			default:
				// A plain Enter is sent as a down and up key event pair.
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_ENTER));
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_ENTER));
                // A new line starts a sentence. Under auto-capitalise, and with autoShifted off, a
                // one-shot shift is armed and currentWord is reset.
                if(!autoShifted && AppSettings.autoCapitalize) {
                    capsPending = false;
                    shiftLocked=true;
                    AppSettings.shiftState = true;
					currentWord = "";
					refreshKeyIcons();
                }

				break;
			}
			break;
		}
		default: {
			// The first char typed after the keyboard was marked as hiding starts a new template
			// filter.
			if(hidingKeyboard){
				lastText="";
				hidingKeyboard = false;
			}
			char code = (char) primaryCode;
			composing2=false;

			// A letter with shift on is committed in upper case, so 'a' becomes "A".
			if (Character.isLetter(code) && shiftLocked) {

						code = Character.toUpperCase(code);
						ic.commitText(String.valueOf(code), 1);
                        // With capsPending false this is a one-shot shift. capsPending turns true
                        // so that only one reset is scheduled, and ShiftResetRunnable restores
                        // lower case after the delay.
                        if(!capsPending) {
                            // Only layoutType 1 without autoShifted waits 800 ms before releasing
                            // shift. Every other case posts with 0 ms, which still runs after this
                            // key event finishes.
                            int delayAmount = AppSettings.layoutType == 1 && !autoShifted ? 800 : 0;
                            capsPending = true;
                            // Handler() binds to the calling thread's looper, here the main
                            // thread, so the reset runs after this key event finishes.
                            new Handler().postDelayed(new ShiftResetRunnable(), delayAmount);
                        }
				if(AppSettings.suggestionsEnabled && enabled) {
					loadSuggestions(primaryCode,ic);

				}

				if(templateAdapter!=null && templatePanel.getVisibility()==View.VISIBLE)
				{
				
					lastText=lastText+String.valueOf(code);
					templateAdapter.getFilter().filter(lastText);
                }
				else {
					lastText="";
				}
				// Returning here skips the full-stop check, the second suggestion load and the
				// lower-case capsPending rule below.
				return;
			} else {

				// While AppSettings.suppressCommit is set, unshifted characters are neither
				// committed nor added to lastText, though suggestions still reload below.
				if(!AppSettings.suppressCommit) {
				ic.commitText(String.valueOf(code), 1);

				if(templateAdapter!=null && templatePanel.getVisibility()==View.VISIBLE)
				{
				
					lastText=lastText+String.valueOf(code);
					templateAdapter.getFilter().filter(lastText);
				}
                else {
                    lastText="";
                }
				}

			}

			int options2 = this.getCurrentInputEditorInfo().imeOptions
                    & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            
			// Fields with a go, next, search, done or send action skip the full-stop rule.
			switch (options2) {

            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_NEXT:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_SEND:
                break;

            default:
            	
                // A full stop turns shift on for the next sentence
                if (primaryCode == 46
                    && AppSettings.autoCapitalize && enabled) {

                    shiftLocked=true;
                    capsPending=false;
                    AppSettings.shiftState=true;
                    refreshKeyIcons();

                }
                
              
				break;

			}

			if(AppSettings.suggestionsEnabled && enabled) {
				loadSuggestions(primaryCode,ic);
			}
			// Reached only when shift did not apply to this key. A lower-case ASCII letter (97 to
			// 122) sets capsPending true.
			if (primaryCode >= 97 && primaryCode <= 122) {
				capsPending = true;

			}

			break;
		}
		}
	}

    /**
     * Releases a one-shot shift after a letter, and only under auto-capitalise. When isShiftVisual
     * returns true it reloads the lower-case layout directly; otherwise a synthetic shift press
     * toggles shiftLocked.
     */
    class ShiftResetRunnable implements Runnable {
        ShiftResetRunnable() {
        }

        @Override
        public void run() {
            if (!AppSettings.autoCapitalize) {
                return;
            }
            if (AppSettings.isShiftVisual()) {
                updateKeyboard();
                shiftLocked = false;
                AppSettings.shiftState = false;
                keyboardView.setShifted(false);
                keyboardView.invalidate();
                return;
            }
            onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
        }
    }
    /**
     * Orders strings shortest first and breaks ties with String.compareTo, so "the", "a", "to"
     * sort to "a", "to", "the". Equal strings compare as 0.
     */
    public class LengthComparator
            implements Comparator<String>
    {

     @Override
        public int compare(String o1, String o2)
        {
          int part1, part2;

           part1 = o1.length();
          part2 = o2.length();

          if (part1 > part2)
              return 1;
            else if (part1 < part2)
           return -1;
           return o1.compareTo(o2);
        }

    }

    /**
     * Releasing Back while SearchActivity is open during a search forwards to its onBackPressed.
     * Any key release also hides a showing ad and clears composingText, so a later
     * commitSuggestion does nothing.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (SearchActivity.instance != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && (keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getRepeatCount() != 0)) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && AppSettings.searchActive) {
                SearchActivity.instance.onBackPressed();
            }
        }
        if (AdsManager.isShowing()) {
            AdsManager.hide();
        }
        composingText = "";
        return super.onKeyUp(keyCode, keyEvent);
    }

    /**
     * Called as a key goes down, before onKey. lastKeyCode is set here too, so it is current
     * during feedback.
     */
    @Override
    public void onPress(int primaryCode) {
        AppSettings.lastKeyCode = primaryCode;
        if (AppSettings.soundEnabled || AppSettings.previewEnabled) {
            playKeyFeedback(primaryCode);
        }
        if (AppSettings.vibrationEnabled) {
            triggerKeyFeedback();
        }
    }

    /**
     * The keys are refreshed 22 ms after release rather than at once.
     */
    @Override
    public void onRelease(int primaryCode) {
        AppSettings.keyHeld = false;
        new Handler().postDelayed(new KeyboardRefreshRunnable(), 22);
    }

    /**
     * Prepares the keyboard for a newly focused field. It builds the view if needed and resets the
     * email and mic flags. It then adapts layout, suggestions and mic to the input class and
     * variation, and finally arms shift on an empty field.
     */
    @Override
    @SuppressLint("NewApi")
    public void onStartInputView(EditorInfo editorInfo, boolean restarting) {
        super.onStartInputView(editorInfo, restarting);
        if (voiceRecognitionTrigger != null) {
            voiceRecognitionTrigger.onStartInputView();
        }
        if (AdsManager.isEnabled(this)) {
            AdsManager.register(this);
        }
        Log.d("main", "start inpitview");
        // setInputView replaces the view the framework shows with the freshly built one.
        if (!initialized) {
            setInputView(onCreateInputView());
            initialized = false;
        }
        emailField = false;
        emailMode = false;
        startVoiceInput();
        // The class is the low four bits and the variation bits 4 to 11. For example, 0x81 (text
        // with password) gives class 0x1 and variation 0x80.
        int inputType = editorInfo.inputType;
        int variation = inputType & InputType.TYPE_MASK_VARIATION;
        int inputClass = inputType & InputType.TYPE_MASK_CLASS;
        // Text fields. The password check applies to all of them. The rest splits on whether the
        // variation is email, and only the non-email side honours the private no-mic options.
        if (inputClass == InputType.TYPE_CLASS_TEXT) {
            // Suggestions and the mic are turned off for passwords.
            if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                enabled = false;
                allowMic = false;
                emailMode = false;
            }
            // The email layout is shown only when languageIndex is 0.
            if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                    enabled = false;
                    allowMic = false;
                    if (AppSettings.languageIndex == 0) {
                        emailMode = true;
                        emailField = true;
                        // For language 0 the email keyboard is shown at once; other languages keep
                        // their current layout.
                        currentKeyboard = new CustomKeyboard(getApplicationContext(), KeyboardLayouts.emailLayouts[AppSettings.layoutType], keyboardHeight, 1);
                        keyboardView.setKeyboard(currentKeyboard);
                    }
                } else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                    enabled = false;
                    emailMode = false;
                } else if (variation != InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {
                    switch (variation) {
                        case InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT:
                            variation = editorInfo.inputType;
                            break;
                        case InputType.TYPE_TEXT_VARIATION_FILTER:
                            enabled = false;
                            emailMode = false;
                            break;
                    }
                }
                // A field that asks for no suggestions turns suggestions off.
                if ((editorInfo.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
                    enabled = false;
                    emailMode = false;
                }
                if ((editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_CORRECT) != 0) {
                    variation = editorInfo.imeOptions;
                }
                if ((editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    enabled = false;
                    emailMode = false;
                    fullscreenMode = isFullscreenMode();
                }
            } else {
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                    enabled = false;
                    allowMic = false;
                    if (AppSettings.languageIndex == 0) {
                        emailMode = true;
                        emailField = true;
                        currentKeyboard = new CustomKeyboard(getApplicationContext(), KeyboardLayouts.emailLayouts[AppSettings.layoutType], keyboardHeight, 1);
                        keyboardView.setKeyboard(currentKeyboard);
                    }
                } else if (variation == InputType.TYPE_TEXT_VARIATION_URI) {
                    enabled = false;
                    emailMode = false;
                } else if (variation != InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE) {
                    switch (variation) {
                        case InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT:
                            variation = editorInfo.inputType;
                            break;
                        case InputType.TYPE_TEXT_VARIATION_FILTER:
                            enabled = false;
                            emailMode = false;
                            break;
                    }
                }
                if ((editorInfo.inputType & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) != 0) {
                    enabled = false;
                    emailMode = false;
                }
                if ((editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_CORRECT) != 0) {
                    variation = editorInfo.imeOptions;
                }
                if ((editorInfo.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    enabled = false;
                    emailMode = false;
                    fullscreenMode = isFullscreenMode();
                }
                // When AppSettings.inPrivateImeOptions reports "noMicrophoneKey" under this
                // package or "nm" with a null package, the voice entry stays hidden.
                if (AppSettings.inPrivateImeOptions(getApplicationContext().getPackageName(), "noMicrophoneKey", editorInfo) || AppSettings.inPrivateImeOptions(null, "nm", editorInfo)) {
                    allowMic = false;
                }
            }
        } else if (inputClass == InputType.TYPE_CLASS_NUMBER) {
            currentKeyboard = new CustomKeyboard(getApplicationContext(), com.cheetahl.keyboard.emoji.theme.info.R.xml.numpass_querty, keyboardHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
            enabled = false;
            allowMic = false;
        } else if (inputClass == InputType.TYPE_CLASS_PHONE) {
            currentKeyboard = new CustomKeyboard(getApplicationContext(), com.cheetahl.keyboard.emoji.theme.info.R.xml.numpass_querty, keyboardHeight, 0);
            keyboardView.setKeyboard(currentKeyboard);
            emailMode = false;
            enabled = false;
            allowMic = false;
        } else if (inputClass == InputType.TYPE_CLASS_DATETIME) {
            currentKeyboard = new CustomKeyboard(getApplicationContext(), com.cheetahl.keyboard.emoji.theme.info.R.xml.numpass_querty, keyboardHeight, 1);
            keyboardView.setKeyboard(currentKeyboard);
            enabled = false;
            emailMode = false;
            allowMic = false;
        }
        // Visual shift starts off for each field.
        if (AppSettings.isShiftVisual()) {
            AppSettings.shiftState = false;
        }
        // Outside go/search/send/next/done fields, turn shift on when nothing precedes the cursor.
        EditorInfo currentInputEditorInfo = getCurrentInputEditorInfo();
        // The mask keeps IME_FLAG_NO_ENTER_ACTION. A field asking for IME_ACTION_SEARCH with that
        // flag set gives 0x40000003, which is not IME_ACTION_SEARCH, so it still gets the
        // empty-field shift check.
        int action = currentInputEditorInfo.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        if (!(action == EditorInfo.IME_ACTION_GO || action == EditorInfo.IME_ACTION_SEARCH || action == EditorInfo.IME_ACTION_SEND || action == EditorInfo.IME_ACTION_NEXT || action == EditorInfo.IME_ACTION_DONE)) {
            try {
                // The read only serves as a probe: with no text before the cursor, charAt(0)
                // throws, and the catch block is where shift gets turned on.
                getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
            } catch (Exception unused) {
                if (AppSettings.autoCapitalize && enabled) {
                    capsPending = false;
                    shiftLocked = false;
                    // This acts like a shift key press. capsPending and shiftLocked are cleared
                    // first so the press sets a single shift and does not lock caps.
                    onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
            }
        }
        // Applies the unshifted icons to whatever keyboard is now current, including one just
        // built for an email or number field.
        refreshKeyIcons2();
    }

    /**
     * Text output and swipe callbacks are left empty, so multi-char key output and swipes have no
     * effect.
     */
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

    /**
     * Loads suggestions for currentWord. onPreExecute shows a blank entry and doInBackground
     * fetches matches off the main thread. onPostExecute removes duplicates, sorts by length and
     * binds the result, offering a way to add the typed word when it is missing.
     */
    class SuggestionLoadTask extends AsyncTask<Void, Void, Void> {
        SuggestionLoadTask() {
        }

        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                // An empty word skips the lookup. A lookup that throws leaves suggestions as it
                // was.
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
                // With no word, only the blank entry is shown.
                if (currentWord.equals("")) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add("");
                    suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), arrayList, hintPosition, suggestionList.getWidth()));
                } else {
                    if (suggestions.size() >= 1) {
                        try {
                            // When the lower-case word is already among the matches, the list is
                            // only deduplicated and sorted. Otherwise the typed word goes first,
                            // in quotes: "Helo" with [hello, help, hello] becomes ["\"Helo\"",
                            // help, hello].
                            if (suggestions.contains(currentWord.toLowerCase())) {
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
                        suggestions = null;
                        suggestions = new ArrayList<>();
                        suggestions.add(currentWord);
                        suggestions.add("Touch to add");
                        suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, hintPosition, suggestionList.getWidth()));
                    }
                }
            } catch (Exception unused2) {
                // Any failure, including a null suggestions list, clears the word and brings the
                // menu bar back.
                currentWord = "";
                hintWordLayout.setVisibility(View.GONE);
                menuBar.setVisibility(View.VISIBLE);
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
    /**
     * Opens SearchActivity in a new, cleared task unless a search is already active, with the
     * "fontflg" extra set to true.
     */
    class SearchClickListener implements View.OnClickListener {
        SearchClickListener() {
        }

        @Override
        public void onClick(View view) {
            inputActive = true;
            templatePanel.setVisibility(View.GONE);
            launchingSettings = false;
            if (!AppSettings.searchActive) {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("fontflg", true);
                startActivity(intent);
            }
        }
    }

    /**
     * updateSetKeyboardButton hides the button this serves for single-option languages.
     */
    class Layout2ClickListener implements View.OnClickListener {
        Layout2ClickListener() {
        }

        @Override
        public void onClick(View view) {
            selectThreeKeyLayout();
        }
    }

    class Layout1ClickListener implements View.OnClickListener {
        Layout1ClickListener() {
        }

        @Override
        public void onClick(View view) {
            selectDefaultLayout();
        }
    }

    /**
     * Hides the keyboard and closes what hangs off it: KeyboardView popups through closing(),
     * SearchActivity, any showing ad and the composingText snapshot.
     */
    class CloseImeClickListener implements View.OnClickListener {
        CloseImeClickListener() {
        }

        @Override
        public void onClick(View view) {
            requestHideSelf(0);
            hidingKeyboard = false;
            keyboardView.closing();
            Activity activity = SearchActivity.instance;
            if (activity != null) {
                activity.finish();
            }
            if (AdsManager.isShowing()) {
                AdsManager.hide();
            }
            composingText = "";
        }
    }
    /**
     * Handles a tap on a suggestion; nothing happens while currentWord is "". A quoted entry or
     * "Touch to add" stores the lower-case word once in AppSettings.userWords and commits a space.
     * A real suggestion replaces the current word. A tap on the raw word in a "Touch to add" list
     * also stores it.
     */
    class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
        SuggestionItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            deletePending = false;
            composing = false;
            String word = (String) adapterView.getItemAtPosition(position);
            if (!currentWord.equals("")) {
                composingText = currentWord;
                if (word.equals("Touch to add") || (word.startsWith("\"") && word.endsWith("\""))) {
                    if (!AppSettings.userWords.contains(currentWord.toLowerCase())) {
                        AppSettings.userWords.add(currentWord.toLowerCase());
                    }
                    Toast.makeText(getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG).show();
                    getCurrentInputConnection().commitText(" ", 1);
                } else if (!suggestions.contains("Touch to add")) {
                    CharSequence charSequence = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text;
                    StringBuilder sb = new StringBuilder();
                    CharSequence textBeforeCursor;
                    // Text before the cursor is read only when the field has a space. Otherwise
                    // the whole field is the word and is replaced outright.
                    if (charSequence.toString().contains(" ")) {
                        textBeforeCursor = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
                        lastTextBeforeCursor = (String) textBeforeCursor;
                    } else {
                        textBeforeCursor = "";
                    }
                    getCurrentInputConnection().deleteSurroundingText(charSequence.toString().length(), 0);
                    if (textBeforeCursor.toString().contains(" ")) {
                        sb.append(textBeforeCursor.toString().substring(0, textBeforeCursor.toString().lastIndexOf(" ")));
                        sb.append(" ");
                        sb.append(word);
                    } else {
                        sb.append(word);
                    }
                    sb.append(" ");
                    getCurrentInputConnection().commitText(sb.toString(), 1);
                } else {
                    if (!AppSettings.userWords.contains(currentWord.toLowerCase())) {
                        AppSettings.userWords.add(currentWord.toLowerCase());
                    }
                    Toast.makeText(getApplicationContext(), "Word Added Successfully", Toast.LENGTH_LONG).show();
                    getCurrentInputConnection().commitText(" ", 1);
                }
                // After any of the three cases, the strip is emptied and the menu bar shown.
                currentWord = "";
                hintWordLayout.setVisibility(View.GONE);
                suggestions = null;
                suggestions = new ArrayList<>();
                suggestionList.setAdapter(AppSettings.createSuggestionAdapter(getApplicationContext(), suggestions, hintPosition, suggestionList.getWidth()));
                menuBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Behind btnTheme. If emojiOpen is set, with the emoji grid or the menu showing, it returns to
     * the keyboard; otherwise it opens the menu popup. Clearing candidatesOpen means the next
     * -5000 press opens the emoji panel again.
     */
    class ToggleViewListener implements View.OnClickListener {
        ToggleViewListener() {
        }

        @Override
        public void onClick(View view) {
            hidingKeyboard = false;
            candidatesOpen = false;
            AppSettings.panelToggled = true;
            if (customTextOptionPad.getVisibility() == View.VISIBLE) {
                customTextOptionPad.setVisibility(View.GONE);
            }
            customTextOptionPad.removeAllViews();
            if (emojiOpen) {
                // The keyboard is rebuilt only when AppSettings asks for it; the icons are then
                // re-applied and the empty-field shift check runs.
                if (AppSettings.needsKeyboardRefresh) {
                    rebuildKeyboard();
                    // Put the themed icons back on the special keys.
                    for (Keyboard.Key next : currentKeyboard.getKeys()) {
                        int code = next.codes[0];
                        if (code != -978903) {
                            if (code != -2264) {
                                if (code == Keyboard.KEYCODE_SHIFT) {
                                    next.icon = shiftIcon;
                                } else if (code == 32) {
                                    next.icon = spaceIcon;
                                } else if (code == Keyboard.KEYCODE_DELETE) {
                                    next.icon = deleteIcon;
                                } else if (code == Keyboard.KEYCODE_DONE) {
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
                    int action = currentInputEditorInfo.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
                    if (!(action == EditorInfo.IME_ACTION_GO || action == EditorInfo.IME_ACTION_SEARCH || action == EditorInfo.IME_ACTION_SEND || action == EditorInfo.IME_ACTION_NEXT || action == EditorInfo.IME_ACTION_DONE)) {
                        try {
                            getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                        } catch (Exception unused) {
                            if (AppSettings.autoCapitalize && enabled) {
                                capsPending = false;
                                shiftLocked = false;
                                onKey(Keyboard.KEYCODE_SHIFT, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                            }
                        }
                    }
                    keyboardView.setKeyboard(currentKeyboard);
                    keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.cheetahl.keyboard.emoji.theme.info.R.anim.fadein));
                }
                emojiOpen = false;
                menuContainer.setVisibility(View.GONE);
                menuContainer.removeAllViews();
                languagePanel.setVisibility(View.GONE);
                keyboardView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), com.cheetahl.keyboard.emoji.theme.info.R.anim.fadein));
                keyboardView.setVisibility(View.VISIBLE);
                gridContainer.removeView(emojiGrid);
                emojiLayout.setVisibility(View.GONE);
                return;
            }
            // Opening the menu sets emojiOpen, so the next tap on this button returns to the
            // keyboard.
            showMenuPopup();
            emojiOpen = true;
            launchingSettings = true;
        }
    }

    /**
     * Static bridge that lets the separate tab listener classes, which are given this instance,
     * reach the private refreshTabButtons.
     */
    static void selectEmojiTab(SimpleIME ime, int tag, int index) {
        ime.refreshTabButtons(tag, index);
    }
}
