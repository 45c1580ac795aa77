package com.evvoro.americankeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;
import com.evvoro.americankeyboard.adapters.SuggestionAdapter;

import java.util.ArrayList;
import java.util.Comparator;

@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener, com.evvoro.americankeyboard.KeyboardActionCallback {
	private AudioManager audioManager;
	MyKeyboardView keyboardView;
	LinearLayout keyboardContainer;
	private RepeatHandler adsManager;

	View inputView;
	LinearLayout hintWordLayout;
	LinearLayout emojiPanel;
	ListView candidateList2;
	public static InputMethodService inputService;
	HorizontalListView suggestionList;
	c.b.a.b.n adsManager2;
	SharedPreferences.Editor prefsEditor;
	Drawable shiftDrawable;
	Drawable deleteIcon;
	Drawable doneIcon;
	Drawable spaceIcon;
	CustomKeyboard currentKeyboard;
	View.OnClickListener clickListener = new ToggleViewListener();
	AdapterView.OnItemClickListener itemClickListener = new SuggestionItemClickListener();
	boolean keyboardReady = false;
	com.evvoro.americankeyboard.adapters.AdsLoader activeAdapter = null;
	ArrayList<ImageButton> imageButtons = new ArrayList<ImageButton>();
	boolean capsLock2 = false;
	boolean shiftLocked = false;
	boolean capsPending = false;
	boolean isCapsLocked = false;
	boolean fontFlag = false;
	boolean candidatesOpen = false;
	GridView emojiGrid = null;
	RelativeLayout candidateContainer;
	private boolean emojiMode = false;
	boolean allowMic = false;
	int currentLayoutIndex = 0;
	boolean autoShifted = false;
	
	static FrameLayout adContainer;
	RelativeLayout gridContainer;
	LinearLayout emojiLayout;

	RelativeLayout adContainer2;
	RelativeLayout customTextOptionPad;
	/**
	 * Shared across instances; key previews only show while this is true.
	 */
	static boolean inputActive = true;

	/**
	 * Each new service instance replaces the static reference, so it always points to the instance
	 * created last.
	 */
	public SimpleIME() {
		inputService = this;
	}

	/**
	 * Only panel mode 0 swaps the key view for the main container and removes the emoji grid.
	 * Other modes only refresh the buttons and language list.
	 */
	final void showMainKeyboard() {
		updateSetKeyboardButton();
		setupLanguageList(this.inputView);
		if (adContainer2.getVisibility() == View.VISIBLE) {
			adContainer2.setVisibility(View.GONE);
		}
		if (KeyboardSettings.panelMode == 0) {
			this.keyboardContainer.setVisibility(View.VISIBLE);
			this.keyboardContainer.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein));
			this.keyboardView.setVisibility(View.GONE);
			gridContainer.removeView(emojiGrid);
			emojiLayout.setVisibility(View.GONE);
			shiftLocked = false;
		}
	}

	private void startVoiceInput() {
		// allowMic records whether voice input could start, and is cleared when it could not.
		if (adsManager2.b()) {
			allowMic = true;
			adsManager2.a();
			return;
		}
		Toast.makeText(getApplicationContext(), "Please download google voice typing",Toast.LENGTH_LONG).show();
		allowMic = false;
	}

	private class AdClickListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {

			AdsHandler.instance.showInterstitial();
		}
	}

	/**
	 * Indexed by the numeric tag of each emoji tab button. Its length must match the number of tab
	 * buttons.
	 */
	private int[] emojiTabIcons = new int[] {
			R.drawable.emoji_unpresedtheme0, 
	        R.drawable.flower_unpresed0,
			R.drawable.bell_unpresed0,
			R.drawable.car_unpresed0,
			R.drawable.sign_unpresed0};

	boolean wordCommitted = false;
	String composingText = "";
	boolean composing = false;

	/**
	 * Eight entries; only index 1 uses a different drawable. The shift-on and space arrays below
	 * follow the same pattern.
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

	private int[] spaceKeyIcons = new int[] {
			R.drawable.btn_space,
			R.drawable.btn_space1,
			R.drawable.btn_space,
			R.drawable.btn_space,
			R.drawable.btn_space,
			R.drawable.btn_space,
			R.drawable.btn_space,
			R.drawable.btn_space};

	public boolean showSuggestions = true;
	ArrayList<String> wordHistory = new ArrayList<String>();
	String currentWord = "";
	ArrayList<String> matchedWords = new ArrayList<String>();
	boolean dictionaryLoaded = false;
	
	/**
	 * Each button's tag must be a numeric string that is a valid index into emojiTabIcons. Any
	 * other tag throws NumberFormatException. The matching tab gets its pressed drawable and all
	 * others the normal one.
	 */
	private void refreshTabButtons(int emojiIndex, int i2) {
		for (ImageButton imageButton : this.imageButtons) {
			int parseInt = Integer.parseInt((String) imageButton.getTag());
			if (parseInt == emojiIndex) {
				imageButton.setBackgroundResource(this.emojiPressedIcons[emojiIndex]);
			} else {
				imageButton.setBackgroundResource(this.emojiTabIcons[parseInt]);
			}
		}
	}
	
	class Layout1ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			
			
			switchToLetters();
		}
		
	}

	class KeyboardSwitchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			
			switchToSymbols();
		}
		
	}

	class SearchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the service's context.
			// The searchActivityOpen check keeps a second copy from launching.
			inputActive = true;  
			adContainer.setVisibility(View.GONE);
			templateOpen = false;
			if (KeyboardSettings.searchActivityOpen == false) {

				Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("fontflg", true);
				startActivity(intent);
			}
		}

	}

	// Walks back from the cursor, collecting the current word and refreshing the suggestion list at word boundaries.
	private void loadSuggestions(int annotations_index, InputConnection connection) {
		this.currentWord = "";
		// The whole text before the cursor is requested, so the walk can reach the start of the
		// field; an empty field skips the loop entirely.
		CharSequence textBeforeCursor = connection.getTextBeforeCursor(Integer.MAX_VALUE, 0);
		int length2 = textBeforeCursor.toString().length();
		if (length2 >= 1) {
			// Once a letter has shown the hint row, a later boundary does not hide it again during
			// this walk.
			boolean something = false;
			// The walk runs from the cursor backwards, so letters collect in reverse order and are
			// reversed before each lookup. For "hi yo", "oy" is collected, then turned back into
			// "yo" when the space is reached.
			for (int i = length2; i != 0; i--) {
				char charAt = textBeforeCursor.toString().charAt(i - 1);
				// A newline, comma, period or space ends the current word; every other character
				// counts as part of it.
				if (charAt != '\n' && charAt != ',' && charAt != '.') {
					if (charAt != ' ') {
						this.currentWord = this.currentWord + textBeforeCursor.toString().charAt(i - 1);
						if (KeyboardSettings.suggestionsEnabled) {
							this.hintWordLayout.setVisibility(View.VISIBLE);
							this.emojiPanel.setVisibility(View.GONE);
							something = true;
						}
					} else {
						KeyboardSettings.wordBoundary = true;
						if (KeyboardSettings.suggestionsEnabled && something == false) {
							this.hintWordLayout.setVisibility(View.GONE);
							// The adapter is rebuilt with a new empty list, sized to the
							// suggestion list's current width, which clears the hints shown.
							this.suggestions = null;
							this.suggestions = new ArrayList<String>();
							this.suggestionList.setAdapter(KeyboardSettings.createSuggestionAdapter(getApplicationContext(),this.suggestions, this.hintPosition, this.suggestionList.getWidth()));
							this.emojiPanel.setVisibility(View.VISIBLE);
						}
						this.currentWord = new StringBuilder(this.currentWord).reverse().toString();
						new SuggestionLoadTask().execute(new Void[0]);
					}
				} else {
					KeyboardSettings.wordBoundary = true;
					if (KeyboardSettings.suggestionsEnabled && something == false) {
						this.hintWordLayout.setVisibility(View.GONE);
						this.suggestions = null;
						this.suggestions = new ArrayList<String>();
						this.suggestionList.setAdapter(KeyboardSettings.createSuggestionAdapter(getApplicationContext(),this.suggestions, this.hintPosition, this.suggestionList.getWidth()));
						this.emojiPanel.setVisibility(View.VISIBLE);
					}
					this.currentWord = new StringBuilder(this.currentWord).reverse().toString();
					new SuggestionLoadTask().execute(new Void[0]);
				}
			}
			this.currentWord = new StringBuilder(this.currentWord).reverse().toString();
			new SuggestionLoadTask().execute(new Void[0]);
		}
	}
	
	class CloseImeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {

			SimpleIME.this.requestHideSelf(0);
			hidingKeyboard = false;

			SimpleIME.this.keyboardView.closing();
			Activity activity = SearchActivity.activeInstance;
			if (activity != null) {
				activity.finish();
			}
			if (com.evvoro.americankeyboard.AdsManager.isReady()) {
				com.evvoro.americankeyboard.AdsManager.show();
			}
			SimpleIME.this.composingText = "";
		}
	}
	
	private void bindViews(View inputView2) {
		bindHintViews();
		adContainer = (FrameLayout) this.inputView.findViewById(R.id.fl_template);
		candidateContainer = (RelativeLayout) this.inputView.findViewById(R.id.templateLayout);
		adContainer2 = (RelativeLayout) this.inputView.findViewById(R.id.customMenulay);
		customTextOptionPad = (RelativeLayout) this.inputView.findViewById(R.id.customText_option_pad);
		((Button) this.inputView.findViewById(R.id.closeImeButton)).setOnClickListener(new CloseImeClickListener());
		((Button) this.inputView.findViewById(R.id.setKeyboardLay1Btn)).setOnClickListener(new Layout1ClickListener());
		((Button) this.inputView.findViewById(R.id.setKeyboardLay2Btn)).setOnClickListener(new KeyboardSwitchClickListener());
		((Button) this.inputView.findViewById(R.id.btnTheme)).setOnClickListener(this.clickListener);

		// A new list is built on every bind, so buttons from an earlier input view are not kept.
		// The order matches emojiTabIcons.
		this.imageButtons = null;
		this.imageButtons = new ArrayList<ImageButton>();
		this.imageButtons.add((ImageButton) inputView2.findViewById(R.id.emojis_tab_1_people));
		this.imageButtons.add((ImageButton) inputView2.findViewById(R.id.emojis_tab_1_flower));
		this.imageButtons.add((ImageButton) inputView2.findViewById(R.id.emojis_tab_1_bell));
		this.imageButtons.add((ImageButton) inputView2.findViewById(R.id.emojis_tab_1_car));
		this.imageButtons.add((ImageButton) inputView2.findViewById(R.id.emojis_tab_1_symbol));
		adsManager = RepeatHandler.getInstance(this);
		audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		this.emojiPanel = (LinearLayout) this.inputView.findViewById(R.id.mainMenuLay);
		((Button) this.inputView.findViewById(R.id.btn_Search)).setOnClickListener(new SearchClickListener());
		((Button) this.inputView.findViewById(R.id.btn_ad)).setOnClickListener(new AdClickListener());
		((Button) this.inputView.findViewById(R.id.addTemplate)).setOnClickListener(new AddTemplateClickListener(this));
		((Button) this.inputView.findViewById(R.id.btn_template)).setOnClickListener(new TemplateClickListener(this));
	}
	
	/**
	 * Turns shift on only when the given text is empty and auto-capitalize is enabled. In every
	 * other case nothing changes.
	 */
	private void enableShiftAtStart(String str, char c) {
		if (str.length() > 0
				|| !KeyboardSettings.isAutoCapitalize()) {
			return;
		}
		this.shiftLocked = true;
		this.capsPending = false;
		KeyboardSettings.shiftPending = true;
		this.keyboardView.setShifted(true);
		KeyboardSettings.isShifted = true;
		this.keyboardView.invalidate();
	}

	/**
	 * Orders words shorter first, and words of equal length alphabetically. "tea", "to", "at" sort
	 * as "at", "to", "tea". Only identical strings compare as 0.
	 */
	public class LengthComparator implements Comparator<String> {
		@Override
		public int compare(String s1, String s2) {
			if (s1.length() > s2.length()) {
				return 1;
			}
			if (s1.length() < s2.length()) {
				return -1;
			}
			return s1.compareTo(s2);
		}
	}
	
	private void setupLanguageList(View inputView) {
		this.isCapsLocked = false;
		this.candidateList2 = (ListView) inputView.findViewById(R.id.keyboardlang);
		SuggestionAdapter adapter = KeyboardSettings.languageAdapter;
		if (adapter != null) {
			this.candidateList2.setAdapter(adapter);
		}
		try {
			// An auto-shifted state is kept as it is and skips the check of the previous
			// character.
			if (this.autoShifted) {
				this.shiftLocked = true;
				this.capsPending = true;
				return;
			}
			// With no text before the cursor, charAt(0) throws, and the catch below turns shift
			// on. An empty field therefore starts capitalized.
			char charAt = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
			if (Character.isLetter(charAt) && Character.isUpperCase(charAt) && KeyboardSettings.autoCaps) {
				this.capsPending = false;
				this.shiftLocked = false;
				// Code -1 is Keyboard.KEYCODE_SHIFT, so this acts as a shift press when the
				// character before the cursor is an uppercase letter.
				onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
			}
		} catch (Exception exception) {
			if (!this.autoShifted) {
				this.shiftLocked = true;
				this.capsPending = false;
				refreshKeyIcons();
			}
		}
	}

	private void bindEmojiButtons(int index) {
		inputView.findViewById(R.id.btn_emoji).setOnClickListener(
				new EmojiButtonClickListener(this, index));
		inputView.findViewById(R.id.emojis_tab_1_delete).setOnTouchListener(
				new com.evvoro.americankeyboard.colorPicker.RepeatTouchListener(400, 100, new QuickKeyListener(this)));
		inputView.findViewById(R.id.ib_ad).setOnTouchListener(
				new com.evvoro.americankeyboard.colorPicker.RepeatTouchListener(400, 100, new AdsButtonListener(this)));
		inputView.findViewById(R.id.emojis_tab_1_flower).setOnClickListener(
				new FunctionKeyListener(this, index));
		inputView.findViewById(R.id.emojis_tab_1_car).setOnClickListener(
				new ModeKeyListener(this, index));
		inputView.findViewById(R.id.emojis_tab_1_symbol).setOnClickListener(
				new ActionKeyListener(this, index));
		inputView.findViewById(R.id.emojis_tab_1_bell).setOnClickListener(
				new BellTabClickListener(this, index));
		inputView.findViewById(R.id.emojis_tab_1_people).setOnClickListener(
				new PeopleTabClickListener(this, index));
	}

	
	//////////////////// Sundry ////////////////////


    ArrayList<String> suggestions = null;
    int hintPosition = 0;

	/**
	 * Preview and sound are decided separately. The sound is skipped when sound is off or the
	 * volume is exactly zero.
	 */
	private void playKeyFeedback(int i) {
		if (KeyboardSettings.keyPopupEnabled && SimpleIME.inputActive) {
			this.keyboardView.setPreviewEnabled(false);
			this.keyboardView.showKeyPreview(i);
		}
		else {
			this.keyboardView.setPreviewEnabled(false);
		}
		if (KeyboardSettings.soundEnabled) {
			// Key codes map to AudioManager effects: delete (-5) to FX_KEYPRESS_DELETE (7), done
			// (-4) to FX_KEYPRESS_RETURN (8), space (32) to FX_KEYPRESS_SPACEBAR (6), and every
			// other key to FX_KEYPRESS_STANDARD (5).
			if (i == -5) {
				i = 7;
			}
			else if (i == -4) {
				i = 8;
			}
			else if (i == 32) {
				i = 6;
			}
			else {
				i = 5;
			}
			float f2 = KeyboardSettings.soundVolume;
			if (f2 != 0.0f) {
				this.audioManager.playSoundEffect(i,f2);
			}
		}
	}

	////////// Keyboard Layouts //////////

	/**
	 * Rebuilds the keyboard for the current language and layout.
	 */
	final void rebuildKeyboard() {
		// Builds a keyboard from the layout array chosen by layoutType (0 to 4), indexed by
		// languageIndex. Any other layoutType returns early and leaves currentKeyboard unchanged.
		// The view is not updated here.
		Keyboard kb = null;
		
		if (KeyboardSettings.layoutType == 0) {
			kb = new CustomKeyboard(this,this.languageLayoutXmlIds[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
		}
		else if (KeyboardSettings.layoutType == 1) {
			kb = new CustomKeyboard(this,this.key3XmlLayouts[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
		}
		else if (KeyboardSettings.layoutType == 2) {
			kb = new CustomKeyboard(this,this.gapLayoutXmlIds[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
		}
		else if (KeyboardSettings.layoutType == 3) {
			kb = new CustomKeyboard(this,this.rightLayoutXmlIds[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
		}
		else if (KeyboardSettings.layoutType == 4) {
			kb = new CustomKeyboard(this,this.leftLayoutXmlIds[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
		}
		else {
			return;
		}
		
		currentKeyboard = (CustomKeyboard) kb;
	}	

	/**
	 * Emoji mode takes priority and picks its layout by layoutType alone, not by language. An
	 * unknown layoutType keeps the previous keyboard, but its icons are still refreshed and
	 * redrawn.
	 */
	private void updateKeyboard() {
		if (emojiMode) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,com.evvoro.americankeyboard.AlternateLayouts.letterLayouts[KeyboardSettings.layoutType], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (KeyboardSettings.layoutType == 0) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,this.languageLayoutXmlIds[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (KeyboardSettings.layoutType == 1) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,this.key3XmlLayouts[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (KeyboardSettings.layoutType == 2) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,this.gapLayoutXmlIds[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (KeyboardSettings.layoutType == 3) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,this.rightLayoutXmlIds[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (KeyboardSettings.layoutType == 4) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,this.leftLayoutXmlIds[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		refreshKeyIcons2();
		this.keyboardView.invalidateAllKeys();
	}

	/**
	 * Loads the caps variant of the current layout, then puts the themed drawables onto the
	 * special keys.
	 */
	private void refreshKeyIcons() {
		if (emojiMode) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,com.evvoro.americankeyboard.AlternateLayouts.capsLayouts[KeyboardSettings.layoutType], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (KeyboardSettings.layoutType == 0) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,this.capsXmlLayouts[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (KeyboardSettings.layoutType == 1) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,this.capsKeyboardXml[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (KeyboardSettings.layoutType == 2) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,this.capsGapLayouts[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (KeyboardSettings.layoutType == 3) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,this.capsRightLayouts[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		else if (KeyboardSettings.layoutType == 4) {
			currentKeyboard = (CustomKeyboard) new CustomKeyboard(this,this.capsLeftLayouts[KeyboardSettings.languageIndex], this.currentLayoutIndex, 0);
			this.keyboardView.setKeyboard(this.currentKeyboard);
		}
		
		// Two codes can share the same icon: -1 and -978903 both get the shift icon, and -5 and
		// -2264 both get the delete icon. Keys with any other code keep the icons from the XML.
		for (Keyboard.Key key : currentKeyboard.getKeys()) {
			switch (Integer.parseInt(String.valueOf(key.codes[0]))) {
			case -1:
			case -978903:
				key.icon = this.shiftDrawable;
				break;
			case -5:
			case -2264:
				key.icon = this.deleteIcon;
				break;
			case -4:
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
	 * The number of options depends on languageIndex: five for index 0, one for the indices
	 * listed, two for all others.
	 */
	final void showSuggestionPopup() {
		// The container is cleared first, so repeated calls replace the popup instead of stacking
		// popups.
		adContainer2.removeAllViews();
		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
		layoutParams.setMargins(10, 0, 10, 15);
		// 17 is Gravity.CENTER (CENTER_VERTICAL 16 | CENTER_HORIZONTAL 1). In the layout params,
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
		linearLayout.setGravity(17);
		linearLayout.setBackgroundResource(R.drawable.popup_box_bg);
		linearLayout.setLayoutParams(layoutParams);
		GridView gridView = new GridView(getApplicationContext());
		gridView.setNumColumns(3);
		gridView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		gridView.setVerticalSpacing(15);
		ArrayList<String> arrayList = new ArrayList<String>();
		if (KeyboardSettings.languageIndex == 0) {
			arrayList.add("1");
			arrayList.add("2");
			arrayList.add("3");
			arrayList.add("4");
			arrayList.add("5");
		} else if (KeyboardSettings.languageIndex == 3 || KeyboardSettings.languageIndex == 13 || KeyboardSettings.languageIndex == 17 || KeyboardSettings.languageIndex == 21 || KeyboardSettings.languageIndex == 22 || KeyboardSettings.languageIndex == 23 || KeyboardSettings.languageIndex == 27 || KeyboardSettings.languageIndex == 32 || KeyboardSettings.languageIndex == 37 || KeyboardSettings.languageIndex == 41 || KeyboardSettings.languageIndex == 42 || KeyboardSettings.languageIndex == 43 || KeyboardSettings.languageIndex == 44 || KeyboardSettings.languageIndex == 45) {
			arrayList.add("1");
		} 
		else {
			arrayList.add("1");
			arrayList.add("2");
		}
		gridView.setAdapter(new com.evvoro.americankeyboard.adapters.OptionAdapter(getApplicationContext(), arrayList));
		linearLayout.addView(gridView);
		linearLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein));
		// The popup takes the keyboard view's measured height. Before the view has been laid out,
		// that height is 0.
		adContainer2.setLayoutParams(new RelativeLayout.LayoutParams(-1,keyboardView.getHeight()));
		adContainer2.setBackgroundDrawable(null);
		adContainer2.setVisibility(View.VISIBLE);
		adContainer2.addView(linearLayout);
	}
	
}
