package com.evvoro.americankeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import com.cheetahl.keyboard.emoji.theme.info.R;
import com.evvoro.americankeyboard.adapter.AdsLoader;
import com.evvoro.americankeyboard.adapter.EmojiListAdapter;

@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, KeyboardActionCallback {

	static FrameLayout adContainer;
	public static InputMethodService inputService;
	static boolean inputActive = true;
	static ArrayList<String> wordList;
	static boolean hidingKeyboard;
	static String lastText = "";

	Drawable shiftDrawable;
	Drawable deleteIcon;
	SharedPreferences.Editor prefsEditor;
	Drawable spaceIcon;
	EmojiListAdapter emojiAdapter;
	Drawable doneIcon;
	int currentKeyboardIndex;
	LinearLayout emojiLayout;
	LinearLayout hintWordLayout;
	HorizontalListView suggestionList;
	View inputView;
	boolean initialized;
	boolean popupShown;
	boolean deletePending;
	boolean keyboardShown;
	CustomKeyboard currentKeyboard;
	LinearLayout keyboardContainer;
	MyKeyboardView keyboardView;
	ListView suggestionListView;
	RelativeLayout customTextOptionPad;
	LinearLayout emojiPanel;
	RelativeLayout adContainer2;
	SharedPreferences prefs;
	RelativeLayout gridContainer;
	Drawable shiftIcon;

	AdapterView.OnItemClickListener itemClickListener = new HintItemClickListener();
	AdsLoader activeAdapter = null;

	ArrayList<ImageButton> imageButtons = new ArrayList<ImageButton>();
	boolean shiftLocked = false;
	boolean capsPending = false;
	GridView emojiGrid = null;
	ArrayList<String> gridItems = new ArrayList<String>();
	private boolean emojiMode = false;
	boolean allowMic = false;
	int currentLayoutIndex = 0;
	boolean autoShifted = false;
	ArrayList<String> suggestions = null;
	int hintPosition = 0;
	boolean emojiOpen = false;
	String composingText = "";
	boolean composing2 = false;
	public boolean enabled = true;
	boolean composing = false;

	private class AdClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			AdsHandler.instance.showInterstitial();
		}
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
			// The keys are refreshed before the invalidate so the redraw shows the new key state.
			keyboardView.refreshKeys();
			keyboardView.invalidate();
		}

	}

	class ShiftResetRunnable implements Runnable {
		@Override
		public void run() {
			// With auto-capitalize off, shift state is never touched here.
			if (!AppSettings.autoCapitalize) {
				return;
			}
			// An active shift is fully cleared, including caps lock. Otherwise shift is turned on
			// by sending code -1 through onKey as if the key were pressed.
			if (AppSettings.isShiftActive()) {
				updateKeyboard();
				shiftLocked = false;
				AppSettings.capsLockOn = false;
				keyboardView.setShifted(false);
				keyboardView.invalidate();

			} else {

				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });
			}
		}
	}

	class CompletionCallback implements c.b.a.b.n.a_2 {
		@Override
		public void a() {
			onCallback();
		}
	}

	private void showMenuPopup() {

		keyboardView.setVisibility(View.GONE);
		if (customTextOptionPad.getVisibility() == View.VISIBLE) {
			customTextOptionPad.setVisibility(View.GONE);
		}

		customTextOptionPad.removeAllViews();

		if (keyboardContainer.getVisibility() == View.VISIBLE) {
			keyboardContainer.setVisibility(View.GONE);

		}

		gridContainer.removeView(emojiGrid);

		emojiLayout.setVisibility(View.GONE);

		// The popup takes the keyboard's height so the panel does not change size while it is
		// shown. keyboardContainer gets the same params.
		adContainer2.setVisibility(View.VISIBLE);
		adContainer2.removeAllViews();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, keyboardView.getHeight());

		adContainer2.setLayoutParams(params);
		keyboardContainer.setLayoutParams(params);

		adContainer2.setBackgroundResource(R.drawable.popup_bg);
		// 0x11 is Gravity.CENTER, the combination of CENTER_VERTICAL and CENTER_HORIZONTAL.
		adContainer2.setGravity(0x11);

		LayoutInflater inflater = LayoutInflater
				.from(getApplicationContext());

		View vv = inflater.inflate(R.layout.temp, null);
		ImageView themeOpen = (ImageView) vv.findViewById(R.id.iv_theme);
		themeOpen.setOnClickListener(new ThemeOpenClickListener(this));

		ImageView setting = (ImageView) vv.findViewById(R.id.iv_setting);
		setting.setOnClickListener(new SettingClickListener(this));

		ImageView font = (ImageView) vv.findViewById(R.id.iv_font);
		font.setOnClickListener(new FontClickListener(this));

		ImageView lang = (ImageView) vv.findViewById(R.id.iv_lang);
		lang.setOnClickListener(new LanguageClickListener(this));

		ImageView edit = (ImageView) vv.findViewById(R.id.iv_edit);
		edit.setOnClickListener(new EditorModeClickListener(this));

		ImageView layout = (ImageView) vv.findViewById(R.id.iv_layout);
		layout.setOnClickListener(new KeyboardToggleClickListener(this));

		ImageView voice = (ImageView) vv.findViewById(R.id.iv_voice);
		voice.setOnClickListener(new ActionClickListener(this));

		// The voice and layout icons keep their inflated visibility unless these conditions hold.
		if (allowMic) {
			voice.setVisibility(View.VISIBLE);
		}

		if (AppSettings.keyboardMode == 0) {
			layout.setVisibility(View.VISIBLE);
		}

		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		adContainer2.setAnimation(anim);
		adContainer2.addView(vv);

		popupShown = true;

	}

	private void refreshKeyIcons2() {

		// Code 32 is space, -1 and -978903 are shift, -5 and -2264 are delete, and -4 is done.
		// Every other key keeps its own icon.
		for (Key k : currentKeyboard.getKeys()) {

			switch (Integer.parseInt(String.valueOf(k.codes[0]))) {

			case 32:
				k.icon = spaceIcon;
				break;
			case -1:
				k.icon = shiftIcon;
				break;

			case -2264:
				k.icon = deleteIcon;
				break;
			case -978903:
				k.icon = shiftIcon;
				break;

			case -5:
				k.icon = deleteIcon;
				break;

			case -4:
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
		try {
			// An empty field makes charAt(0) throw. The catch below then logs it and deletes
			// nothing.
			char before = getCurrentInputConnection().getTextBeforeCursor(1, 0)
					.charAt(0);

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
				// Surrogate code units count as defined, so a low surrogate reaches this branch.
				// If the unit before it is a high surrogate, both are deleted so that half a pair
				// is never left in the field.
				if (Character.isHighSurrogate(getCurrentInputConnection()
						.getTextBeforeCursor(2, 0).charAt(0))) {
					Log.d("main", "isEmojiHigh");
					getCurrentInputConnection().deleteSurroundingText(2, 0);
					return;
				}
			}

			// Letters, digits, control characters, a lone high surrogate and any other defined
			// character lose exactly one unit here.
			getCurrentInputConnection().deleteSurroundingText(1, 0);
		} catch (Exception e) {
			Log.d("main", "Exception deleting no char " + e);
		}
	}

	final void showSkinGrid() {
		gridItems = null;
		gridItems = new ArrayList<String>();
		// The previous grid is removed first so the container never holds two grids.
		gridContainer.removeView(emojiGrid);

		// Item names run from "b1" to "b229". Each of the other grids uses its own prefix and
		// count in the same way.
		for (int i = 1; i <= 229; i++) {
			gridItems.add("b" + i + "");
		}

		emojiGrid = null;
		emojiGrid = new GridView(SimpleIME.this);
		emojiGrid.setNumColumns(8);
		// Sized to the keyboard height minus the strip from updateMetrics, so the grid occupies
		// the keyboard's space.
		emojiGrid.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, keyboardView.getHeight()
						- currentKeyboardIndex));
		activeAdapter = new AdsLoader(getApplicationContext(), gridItems, 2);
		emojiGrid.setAdapter(activeAdapter);

		gridContainer.addView(emojiGrid);
	}

	final void showFontGrid() {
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
						- currentKeyboardIndex));
		activeAdapter = new AdsLoader(getApplicationContext(), gridItems, 1);
		emojiGrid.setAdapter(activeAdapter);

		gridContainer.addView(emojiGrid);

	}

	final String getLocale() {
		return "en-US";
	}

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
						- currentKeyboardIndex));
		activeAdapter = new AdsLoader(getApplicationContext(), gridItems, 4);
		emojiGrid.setAdapter(activeAdapter);

		gridContainer.addView(emojiGrid);
	}

	final void showEmoticonGrid() {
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
						- currentKeyboardIndex));
		activeAdapter = new AdsLoader(getApplicationContext(), gridItems, 3);
		emojiGrid.setAdapter(activeAdapter);

		gridContainer.addView(emojiGrid);
	}

	final void showPunctuationGrid() {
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
						- currentKeyboardIndex));
		activeAdapter = new AdsLoader(getApplicationContext(), gridItems, 0);
		emojiGrid.setAdapter(activeAdapter);

	}

	private void updateMetrics() {
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		// A height of -1 means the user has not chosen one. The default is a third of the screen
		// height in portrait and half in landscape. For example, 1920px in portrait gives 640.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			if (AppSettings.portraitHeight == -1) {
				currentLayoutIndex = outMetrics.heightPixels / 3;
			} else {
				currentLayoutIndex = AppSettings.portraitHeight;
			}
		} else {

			if (AppSettings.landscapeHeight == -1) {
				currentLayoutIndex = outMetrics.heightPixels / 2;
				// The computed landscape default is stored so it can be read elsewhere as the
				// unchosen value.
				AppSettings.defaultLandscapeHeight = currentLayoutIndex;
			} else {
				currentLayoutIndex = AppSettings.landscapeHeight;

			}
		}
		// This 40dp strip, converted to pixels, is subtracted from the keyboard height to size
		// each grid. For example, a 640px keyboard at 3x density gives 640 - 120 = 520.
		currentKeyboardIndex = AppSettings.dpToPx(getApplicationContext(), 40);
		enabled = true;
	}

	final void showKeyboardView() {
		adContainer.setVisibility(View.VISIBLE);
		keyboardShown = true;

		rebuildKeyboard();
		for (Key k : currentKeyboard.getKeys()) {

			switch (Integer.parseInt(String.valueOf(k.codes[0]))) {

			case 32:
				k.icon = spaceIcon;
				break;
			case -1:
				k.icon = shiftIcon;
				break;

			case -2264:
				k.icon = deleteIcon;
				break;

			case -978903:
				k.icon = shiftIcon;
				break;

			case -5:
				k.icon = deleteIcon;
				break;

			case -4:
				k.icon = doneIcon;
				break;

			default:
				break;
			}
		}

		keyboardView.setKeyboard(currentKeyboard);
		keyboardView.setVisibility(View.VISIBLE);

		suggestionListView = (ListView) inputView
				.findViewById(R.id.list_view);
		// A new adapter over AppSettings.emojiList is created each time the keyboard view is
		// shown.
		emojiAdapter = new EmojiListAdapter(getApplicationContext(),
				AppSettings.emojiList);
		suggestionListView.setAdapter(emojiAdapter);
		suggestionListView.setTextFilterEnabled(true);

	}

	private void initHintHandler() {
		hintWordLayout = (LinearLayout) inputView.findViewById(R.id.hintword);

		suggestionList = (HorizontalListView) inputView
				.findViewById(R.id.horizontalListView1);
		suggestionList.setVisibility(View.VISIBLE);
		suggestionList.setOnItemClickListener(itemClickListener);
	}

	public void refreshKeyboard() {

		shiftLocked = false;

		if (emojiMode) {

			currentKeyboard = new CustomKeyboard(SimpleIME.this,
					KeyboardLayouts.emojiModeLayouts[AppSettings.currentLayout],
					currentLayoutIndex, 0);
			keyboardView.setKeyboard(currentKeyboard);

		} else {
			// currentLayout selects the layout table (0 to 4) and keyboardMode indexes into it.
			// Any other value leaves currentKeyboard as it was.
			if (AppSettings.currentLayout == 0) {
				currentKeyboard = new CustomKeyboard(SimpleIME.this,
						capsOnKeyboardXmlAlt[AppSettings.keyboardMode],
						currentLayoutIndex, 0);
				keyboardView.setKeyboard(currentKeyboard);
			} else if (AppSettings.currentLayout == 1) {
				currentKeyboard = new CustomKeyboard(SimpleIME.this,
						capsOnKeyboardXml[AppSettings.keyboardMode],
						currentLayoutIndex, 0);
				keyboardView.setKeyboard(currentKeyboard);
			} else if (AppSettings.currentLayout == 2) {
				currentKeyboard = new CustomKeyboard(SimpleIME.this,
						capsOnLayouts[AppSettings.keyboardMode],
						currentLayoutIndex, 0);
				keyboardView.setKeyboard(currentKeyboard);
			} else if (AppSettings.currentLayout == 3) {
				currentKeyboard = new CustomKeyboard(SimpleIME.this,
						rightShiftXmlLayouts[AppSettings.keyboardMode],
						currentLayoutIndex, 0);

				keyboardView.setKeyboard(currentKeyboard);
			} else if (AppSettings.currentLayout == 4) {
				currentKeyboard = new CustomKeyboard(SimpleIME.this,
						leftShiftXmlLayouts[AppSettings.keyboardMode],
						currentLayoutIndex, 0);

				keyboardView.setKeyboard(currentKeyboard);
			}

		}

		// The key icons are reapplied because a newly built keyboard does not carry them. Here
		// shift keys get shiftDrawable, while the other two loops use shiftIcon.
		for (Key k : currentKeyboard.getKeys()) {

			switch (Integer.parseInt(String.valueOf(k.codes[0]))) {

			case 32:
				k.icon = spaceIcon;
				break;
			case -1:
				k.icon = shiftDrawable;
				break;

			case -2264:
				k.icon = deleteIcon;
				break;

			case -978903:
				k.icon = shiftDrawable;
				break;

			case -5:
				k.icon = deleteIcon;
				break;

			case -4:
				k.icon = doneIcon;
				break;

			default:
				break;
			}
		}

		keyboardView.invalidateAllKeys();

	}

	/**
	 * Replaces the text before the cursor so the word being typed becomes composingText. Only the
	 * part before the last space is kept. For example, "hello wor" before the cursor with
	 * composingText "world" commits "hello world". With composing set, or no space before the
	 * cursor, composingText is committed on its own. Nothing happens while composingText is empty.
	 */
	@Override
	public void commitSuggestion(float y) {

		if (!composingText.equals("")) {
			try {

				ExtractedText txt = getCurrentInputConnection()
						.getExtractedText(new ExtractedTextRequest(), 0);
				String extractedTex = "";
				CharSequence before = "";

				// The text before the cursor is read only when the field contains a space.
				// Otherwise before stays empty and the else branch below cannot run.
				if (txt.text.toString().contains(" ")) {
					before = getCurrentInputConnection()
							.getTextBeforeCursor(Integer.MAX_VALUE, 0);
				}

				extractedTex = txt.text.toString();

				// The number of characters deleted is the length of the whole extracted field, not
				// just of the word.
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

				getCurrentInputConnection().commitText(st, 0);
				composing = false;
				composingText = "";
				composing2 = false;
			} catch (Exception e) {

			}

		}
	}

	@Override
	public void onMotion(float x, float y, float z) {
	}

	/**
	 * glyphIndex must lie inside KeyboardLayouts.glyphs, or an ArrayIndexOutOfBoundsException is
	 * thrown. The same holds for the other commit methods and their arrays.
	 */
	public void commitGlyph(int glyphIndex) {
		getCurrentInputConnection().commitText(
				KeyboardLayouts.glyphs[glyphIndex], 1);

	}

	public void commitHintWord(String wd) {

		// When the emoji panel is hidden, the hint strip is swapped back for it and its list is
		// emptied.
		if (emojiPanel.getVisibility() == View.GONE) {
			hintWordLayout.setVisibility(View.GONE);

			suggestions = null;
			suggestions = new ArrayList<String>();
			suggestionList.setAdapter(AppSettings.createHintAdapter(
					getApplicationContext(), suggestions, hintPosition,
					suggestionList.getWidth()));

			emojiPanel.setVisibility(View.VISIBLE);
		}

		inputActive = true;
		// Removes the partly typed word from before the cursor and then commits the chosen word
		// with a trailing space. This goes through the static inputService connection.
		inputService.getCurrentInputConnection().deleteSurroundingText(
				AppSettings.composingWord.length(), 0);
		inputService.getCurrentInputConnection().commitText(wd + " ", 0);

		AppSettings.composingWord = "";
		lastText = "";
		adContainer.setVisibility(View.GONE);
		SimpleIME.hidingKeyboard = false;

	}

	public void switchToLetters() {

		emojiOpen = false;
		autoShifted = false;

		keyboardContainer.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		gridContainer.removeView(emojiGrid);
		emojiLayout.setVisibility(View.GONE);
		prefsEditor = prefs.edit();

		// The layout choice is written synchronously to preferences so it is restored on the next
		// start.
		AppSettings.currentLayout = 0;

		prefsEditor.putInt("layout", AppSettings.currentLayout);
		prefsEditor.commit();

		// autoShifted was just set to false, so this branch always runs whenever auto-capitalize
		// is on.
		if (!autoShifted) {

			if (AppSettings.autoCapitalize) {
				capsPending = false;
				shiftLocked = false;
				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });
			}
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		keyboardView.setAnimation(anim);

	}

	public void commitPunctuation(int pIndex) {
		getCurrentInputConnection().commitText(
				KeyboardLayouts.punctuations[pIndex], 1);
	}

	public void switchToSymbols() {

		emojiOpen = false;
		autoShifted = false;

		// Unlike switchToLetters, every other switch first sends code -2830 through onKey before
		// changing views.
		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		keyboardContainer.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		gridContainer.removeView(emojiGrid);
		emojiLayout.setVisibility(View.GONE);
		prefsEditor = prefs.edit();

		AppSettings.currentLayout = 1;

		prefsEditor.putInt("layout", AppSettings.currentLayout);
		prefsEditor.commit();

		if (!autoShifted) {
			if (AppSettings.autoCapitalize) {
				capsPending = false;
				shiftLocked = false;
				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });
			}
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		keyboardView.setAnimation(anim);

	}

	public void commitAccented(int aIndex) {
		getCurrentInputConnection().commitText(
				KeyboardLayouts.accentedChars[aIndex], 1);
	}

	public void switchToNumbers() {
		autoShifted = false;

		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		keyboardContainer.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		gridContainer.removeView(emojiGrid);
		emojiLayout.setVisibility(View.GONE);
		prefsEditor = prefs.edit();

		AppSettings.currentLayout = 2;

		prefsEditor.putInt("layout", AppSettings.currentLayout);
		prefsEditor.commit();

		if (!autoShifted) {
			if (AppSettings.autoCapitalize) {
				capsPending = false;
				shiftLocked = false;
				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });
			}
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		keyboardView.setAnimation(anim);

	}

	public void commitEmoticon(int position) {

		getCurrentInputConnection().commitText(
				KeyboardLayouts.emoticons[position], 1);
	}

	public void switchToEmoji() {

		autoShifted = false;

		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		keyboardContainer.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		gridContainer.removeView(emojiGrid);
		emojiLayout.setVisibility(View.GONE);
		prefsEditor = prefs.edit();
		AppSettings.currentLayout = 3;
		prefsEditor.putInt("layout", AppSettings.currentLayout);
		prefsEditor.commit();

		if (!autoShifted) {
			if (AppSettings.autoCapitalize) {
				capsPending = false;
				shiftLocked = false;
				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });
			}
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		keyboardView.setAnimation(anim);

	}

	public void commitEmojiChar(int e) {

		getCurrentInputConnection().commitText(
				KeyboardLayouts.emojiChars[e], 1);
	}

	public void switchToFunctions() {
		autoShifted = false;

		onKey(-2830, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
				-1 });
		keyboardContainer.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
		gridContainer.removeView(emojiGrid);
		emojiLayout.setVisibility(View.GONE);
		prefsEditor = prefs.edit();
		AppSettings.currentLayout = 4;
		prefsEditor.putInt("layout", AppSettings.currentLayout);
		prefsEditor.commit();

		if (!autoShifted) {
			if (AppSettings.autoCapitalize) {
				capsPending = false;
				shiftLocked = false;
				onKey(-1, new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1 });
			}
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);
		keyboardView.setAnimation(anim);

	}

}
