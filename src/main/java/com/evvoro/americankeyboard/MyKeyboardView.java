/*
 * Draws the keyboard's labels over KeyboardView's own rendering, shows key previews in a popup
 * held in AppSettings, and builds a word from the keys a touch passes over. Each onDraw reloads
 * keyList and allKeys from the current keyboard and records the corner of every typable key in
 * keyXs/keyYs. onTouchEvent then hit-tests against those corners, so touches before the first draw
 * find no keys. Label case, typeface, colours and symbol hints follow static AppSettings fields:
 * languageIndex, the shift and caps flags, currentTheme and fontIndex. previewForCode and
 * onLongPress place the preview through positionPreview, and dismissPreview, refreshKeys and
 * resetState hide it.
 */
package com.evvoro.americankeyboard;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cheetahl.keyboard.emoji.theme.info.R;

import java.util.List;

public class MyKeyboardView extends KeyboardView
{

	Context context;

	/**
	 * Hint characters drawn at the top right of the first 26 counted keys, but only when the
	 * keyboard has 33 keys and isCompactLayout holds. The index is the key's position among
	 * labelled, non-special keys.
	 */
	String[] symbolLabels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "@", "#", "$", "&", "*", "-", "+", "(", ")", "!", "\"", "'", ":", ";", "/", "?"};
	String[] hexColors = {"#FCFCFC", "#FFFFFFFF", "#DDDDDD", "#FFFFFFFF", "#FFFFFFFF", "#FFFFFFFF", "#FFFFFF", "#FFFFFF", "#FCFCFC"};

	// Each constructor picks its own set of preview layouts.
	int[] previewLayouts;

	/**
	 * Both fields hold the same list from getKeyboard().getKeys() and are reloaded on each onDraw.
	 * They stay null until the first draw, so previewForCode returns early and onTouchEvent's loop
	 * ends in its catch.
	 */
	List<Keyboard.Key> allKeys = null;
	List<Keyboard.Key> keyList = null;
	int lastKeyWidth = 0;
	int lastKeyHeight = 0;
	Paint smallTextPaint = new Paint();
	/**
	 * Font loaded from assets by initPaints. On a new view it stays null when fontIndex is 0, and
	 * onDraw then falls back to DEFAULT_BOLD.
	 */
	Typeface typeface = null;
	Paint keyTextPaint = new Paint();
	/**
	 * This view's window position plus offsetX/offsetY, cached on positionPreview's first call and
	 * cleared by resetState. Changes to the offsets take effect only after a reset.
	 */
	int[] windowLocation = null;
	/**
	 * Added to the top edge of every preview before the window offset.
	 */
	int yOffset=0;

	/**
	 * Parallel arrays holding the top-left corner of each typable key, indexed by its order in
	 * onDraw's loop. onTouchEvent must count the same keys in the same order for the indices to
	 * line up.
	 */
	int[] keyXs = null;
	int[] keyYs = null;
	String[] words = null;
	/**
	 * Labels collected by onTouchEvent. A label is appended only when the word does not already
	 * end with it, and onLongPress treats fewer than 2 characters as no typed word.
	 */
	String typedWord = new String();
	float pendingScale = 0.0f;
	private int defaultColor = Color.BLUE;
	int popupMode = 0;
	int tempState = 0;
	/**
	 * Y of the done key from the last onDraw.
	 */
	int doneKeyY;
	/**
	 * Screen Y of this view, read once along with windowLocation. positionPreview adds it to a
	 * preview's top to tell whether the popup would start above the screen.
	 */
	int screenY;
	/**
	 * One hit-box size for all keys: onDraw copies the size of the last typable key it visits.
	 */
	int hitWidth = 0;
	int hitHeight = 0;
	/**
	 * Extra shift added to windowLocation when it is cached.
	 */
	int offsetX;
	int offsetY;

	/**
	 * previewLayouts must be set before initPreviewPopup, which indexes it with
	 * AppSettings.currentTheme.
	 */
	public MyKeyboardView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// Eight entries, so AppSettings.currentTheme must be 0 to 7 when initPreviewPopup runs.
		// Indices 3 and 6 map to different layouts in the two constructors.
		previewLayouts = new int[]{R.layout.preview, R.layout.preview1, R.layout.preview2, R.layout.preview5, R.layout.preview4, R.layout.preview5, R.layout.preview5, R.layout.preview2};
		this.context = context;
		initPaints();
		// One slot per typable key recorded by onDraw; a keyboard with more than 126 such keys
		// overflows these arrays.
		keyXs = new int[126];
		keyYs = new int[126];
		words = new String[1500];

		initPreviewPopup();
	}


	public MyKeyboardView(Context context)
	{
		// Passes a null AttributeSet, so no XML attributes reach KeyboardView.
		super(context, null);
		previewLayouts = new int[]{R.layout.preview, R.layout.preview1, R.layout.preview2, R.layout.preview3, R.layout.preview4, R.layout.preview5, R.layout.preview6, R.layout.preview2};
		this.context = context;
		initPaints();
		keyXs = new int[126];
		keyYs = new int[126];
		words = new String[1500];

		initPreviewPopup();
	}


	/**
	 * Preview for a long-press alternate character; uses the same languageIndex set as
	 * isLetterLayout for the custom typeface, so keep the lists in step.
	 */
	@TargetApi(16)
	private void showCharPreview(Keyboard.Key key, char popupChar)
	{
		AppSettings.previewText.setText(popupChar + "");

		if(AppSettings.languageIndex == 0 ||
				AppSettings.languageIndex == 1 ||
				AppSettings.languageIndex == 2 ||
				AppSettings.languageIndex == 5 ||
				AppSettings.languageIndex == 6 ||
				AppSettings.languageIndex == 7 ||
				AppSettings.languageIndex == 8 ||
				AppSettings.languageIndex == 9 ||
				AppSettings.languageIndex == 10 ||
				AppSettings.languageIndex == 11 ||
				AppSettings.languageIndex == 12 ||
				AppSettings.languageIndex == 18 ||
				AppSettings.languageIndex == 19 ||
				AppSettings.languageIndex == 20 ||
				AppSettings.languageIndex == 24 ||
				AppSettings.languageIndex == 25 ||
				AppSettings.languageIndex == 26 ||
				AppSettings.languageIndex == 28 ||
				AppSettings.languageIndex == 29 ||
				AppSettings.languageIndex == 30 ||
				AppSettings.languageIndex == 33 ||
				AppSettings.languageIndex == 34 ||
				AppSettings.languageIndex == 35 ||
				AppSettings.languageIndex == 36 ||
				AppSettings.languageIndex == 42)
		{
			AppSettings.previewText.setTypeface(typeface);
		}
		else
		{
			AppSettings.previewText.setTypeface(Typeface.DEFAULT_BOLD);
		}

		// Portrait adds 20 px of height and 25 of width to the bubble; landscape adds 40 and 15.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			positionPreview(AppSettings.previewText, key, 20, 25);
		}
		else
		{
			positionPreview(AppSettings.previewText, key, 40, 15);
		}

	}

	@TargetApi(16)
	private void showKeyPreview(Keyboard.Key key, int primaryCode)
	{
		// With caps enabled but shift not set, the preview shows the label in lower case;
		// otherwise it shows the label as given. key.label must not be null here.
		if(!AppSettings.shiftState && AppSettings.isCapsEnabled())
		{
			AppSettings.previewText.setText(key.label.toString().toLowerCase());
		}
		else
		{
			AppSettings.previewText.setText(key.label.toString());
		}
		
		if(AppSettings.languageIndex == 0 ||
				AppSettings.languageIndex == 1 ||
				AppSettings.languageIndex == 2 ||
				AppSettings.languageIndex == 5 ||
				AppSettings.languageIndex == 6 ||
				AppSettings.languageIndex == 7 ||
				AppSettings.languageIndex == 8 ||
				AppSettings.languageIndex == 9 ||
				AppSettings.languageIndex == 10 ||
				AppSettings.languageIndex == 11 ||
				AppSettings.languageIndex == 12 ||
				AppSettings.languageIndex == 18 ||
				AppSettings.languageIndex == 19 ||
				AppSettings.languageIndex == 20 ||
				AppSettings.languageIndex == 24 ||
				AppSettings.languageIndex == 25 ||
				AppSettings.languageIndex == 26 ||
				AppSettings.languageIndex == 28 ||
				AppSettings.languageIndex == 29 ||
				AppSettings.languageIndex == 30 ||
				AppSettings.languageIndex == 33 ||
				AppSettings.languageIndex == 34 ||
				AppSettings.languageIndex == 35 ||
				AppSettings.languageIndex == 36 ||
				AppSettings.languageIndex == 42)
		{
			AppSettings.previewText.setTypeface(typeface);
		}
		else
		{
			AppSettings.previewText.setTypeface(Typeface.DEFAULT_BOLD);
		}

		// Slimmer than showCharPreview: 15 px extra width in portrait and 10 in landscape.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			positionPreview(AppSettings.previewText, key, 20, 15);
		}
		else
		{
			positionPreview(AppSettings.previewText, key, 40, 10);
		}
	}

	/**
	 * Sizes the shared preview popup and places it above the key in window coordinates. Example
	 * for a portrait char preview (20, 25): a key at x 100, y 0, 60 wide and 80 tall, with text
	 * measuring 50 and no padding, gives width max(50, 60) + 25 = 85 and height 100. Left is 100 -
	 * (85 - 60)/2 = 88, since 25/2 is 12, and top is -100 + yOffset.
	 */
	private void positionPreview(TextView previewText, Keyboard.Key key, int extraHeight, int extraWidth)
	{
		// A null key leaves the popup unchanged.
		if(key == null)
			return;

		// Set the view content to measure its size
		previewText.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		// The bubble is at least as wide as the key plus the text view's padding, so a narrow
		// glyph still gets a key-wide bubble.
		int previewWidth = Math.max(previewText.getMeasuredWidth(), key.width + previewText.getPaddingLeft() + previewText.getPaddingRight()) + extraWidth;
		int previewHeight = key.height + extraHeight;

		int pLeft = key.x - (previewWidth - key.width)/2;
		// Before yOffset, the preview's bottom sits on the key's top edge.
		int pTop = key.y - previewHeight + yOffset;

		// Cache the view's window position and its vertical screen position on first use.
		if(windowLocation == null)
		{
			windowLocation = new int[2];
			this.getLocationInWindow(windowLocation);
			windowLocation[0] = windowLocation[0] + offsetX;
			windowLocation[1] = windowLocation[1] + offsetY;
			int[] temp = new int[2];
			this.getLocationOnScreen(temp);
			screenY = temp[1];
		}

		// Converts from view to window coordinates, which showAtLocation uses with NO_GRAVITY.
		pLeft += windowLocation[0];
		pTop += windowLocation[1];
		// The preview would leave the screen at the top: move it beside the key instead.
		if(screenY + pTop < 0)
		{
			// Keys in the left half move right by 2.5 key widths and the others move left, so the
			// bubble heads toward the middle; with width 60 that is 150 px. Adding previewHeight
			// then lowers its top to the key's top.
			if(key.x + key.width <= getWidth()/2)
			{
				pLeft += (int)(key.width * 2.5);
			}
			else
			{
				pLeft -= (int)(key.width * 2.5);
			}
			pTop += previewHeight;
		}

		// A popup that is already showing is moved and resized in place rather than shown again.
		if (AppSettings.previewPopup.isShowing())
		{
			AppSettings.previewPopup.update(pLeft-5, pTop-20, previewWidth, previewHeight);
		}
		else
		{
			AppSettings.previewPopup.setWidth(previewWidth);
			AppSettings.previewPopup.setHeight(previewHeight);
			AppSettings.previewPopup.showAtLocation(this, Gravity.NO_GRAVITY, pLeft, pTop-18);
		}
	}

	private boolean isTypableKey(Keyboard.Key key)
	{
		// Only codes[0] is compared. Any code outside this list counts as typable, letters
		// included.
		if(key.codes[0] != -2830)
		{
			if    (	(key.codes[0] != -2831) 
					&& (key.codes[0] != -5000)
					&& (key.codes[0] != -6002)
					&& (key.codes[0] != -6003)
					&& (key.codes[0] != -1762)
					&& (key.codes[0] != -1763)
					&& (key.codes[0] != -1764)
					&& (key.codes[0] != -1765)
					&& (key.codes[0] != 978907)
					&& (key.codes[0] != -97890)
					&& (key.codes[0] != -9789001)
					&& (key.codes[0] != -972550)
					&& (key.codes[0] != -978903)
					&& (key.codes[0] != -99255)
					&& (key.codes[0] != -97255)
					&& (key.codes[0] != -978901)
					&& (key.codes[0] != -978902)
					&& (key.codes[0] != -9789020)
					)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * languageIndex values that, together with a 33-key layout, draw symbol hints and send popup
	 * characters on long press.
	 */
	private boolean isCompactLayout()
	{
		// The result depends only on the static languageIndex, not on the keyboard that is shown.
		if(AppSettings.languageIndex == 0
				|| AppSettings.languageIndex == 1
				|| AppSettings.languageIndex == 2
				|| AppSettings.languageIndex == 5
				|| AppSettings.languageIndex == 6
				|| AppSettings.languageIndex == 7
				|| AppSettings.languageIndex == 9
				|| AppSettings.languageIndex == 13
				|| AppSettings.languageIndex == 15
				|| AppSettings.languageIndex == 18
				|| AppSettings.languageIndex == 19
				|| AppSettings.languageIndex == 20
				|| AppSettings.languageIndex == 22
				|| AppSettings.languageIndex == 24
				|| AppSettings.languageIndex == 25
				|| AppSettings.languageIndex == 28
				|| AppSettings.languageIndex == 29
				|| AppSettings.languageIndex == 30
				|| AppSettings.languageIndex == 34
				|| AppSettings.languageIndex == 36
				|| AppSettings.languageIndex == 41
				|| AppSettings.languageIndex == 42
				|| AppSettings.languageIndex == 43
				|| AppSettings.languageIndex == 45)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * languageIndex values whose labels follow caps in onDraw; the same list picks the custom
	 * preview typeface.
	 */
	private boolean isLetterLayout()
	{
		if(AppSettings.languageIndex == 0
				|| AppSettings.languageIndex == 1
				|| AppSettings.languageIndex == 2
				|| AppSettings.languageIndex == 5
				|| AppSettings.languageIndex == 6
				|| AppSettings.languageIndex == 7
				|| AppSettings.languageIndex == 8
				|| AppSettings.languageIndex == 9
				|| AppSettings.languageIndex == 10
				|| AppSettings.languageIndex == 11
				|| AppSettings.languageIndex == 12
				|| AppSettings.languageIndex == 18
				|| AppSettings.languageIndex == 19
				|| AppSettings.languageIndex == 20
				|| AppSettings.languageIndex == 24
				|| AppSettings.languageIndex == 25
				|| AppSettings.languageIndex == 26
				|| AppSettings.languageIndex == 28
				|| AppSettings.languageIndex == 29
				|| AppSettings.languageIndex == 30
				|| AppSettings.languageIndex == 33
				|| AppSettings.languageIndex == 34
				|| AppSettings.languageIndex == 35
				|| AppSettings.languageIndex == 36
				|| AppSettings.languageIndex == 42)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * AppSettings.currentTheme must be a valid index into both arrays; Color.parseColor throws
	 * IllegalArgumentException on a string it cannot parse.
	 */
	private void setKeyboardTextColor(Paint paint)
	{
		// Picks the default spelling when the two strings match ignoring case, and otherwise the
		// user's value. For example, "#ffffff" against a default of "#FFFFFF" yields "#FFFFFF".
		String textColor = 
				AppSettings.textColors[AppSettings.currentTheme].equalsIgnoreCase(AppSettings.defaultTextColors[AppSettings.currentTheme]) ?
						AppSettings.defaultTextColors[AppSettings.currentTheme]:AppSettings.textColors[AppSettings.currentTheme];

		int color = Color.parseColor(textColor);
		paint.setColor(color);
	}

	private void setPreviewTextColor(TextView preview)
	{
		// Makes the same choice as setKeyboardTextColor, but from the preview colour arrays.
		String textColor = 
				AppSettings.previewTextColors[AppSettings.currentTheme].equalsIgnoreCase(AppSettings.defaultPreviewTextColors[AppSettings.currentTheme]) ?
						AppSettings.defaultPreviewTextColors[AppSettings.currentTheme]:AppSettings.previewTextColors[AppSettings.currentTheme];

		int color = Color.parseColor(textColor);
		preview.setTextColor(color);
	}


	public void dismissPreview()
	{
		// Any exception from the popup, including a null AppSettings.previewPopup, is swallowed,
		// so the keys are still invalidated.
		try
		{
			if (AppSettings.previewPopup.isShowing())
				AppSettings.previewPopup.dismiss();
		}
		catch (Exception e) { }
		invalidateAllKeys();
	}

	// Run shortly after each key release: hides the key preview.
	public void refreshKeys()
	{
		dismissPreview();
	}

	// Back to the letter keys: forget the traced word and the cached popup position.
	public void resetState()
	{
		typedWord = "";
		windowLocation = null;
		dismissPreview();
	}

	/**
	 * Shows the key preview for every key with the given code, except for special keys.
	 */
	public void previewForCode(int primaryCode)
	{
		// Space, shift, delete, done and the listed custom codes never get a preview.
		if(    primaryCode == Keyboard.KEYCODE_SHIFT 
				|| primaryCode == Keyboard.KEYCODE_DELETE 
				|| primaryCode == -978903
				|| primaryCode == Keyboard.KEYCODE_DONE
				|| primaryCode == 32 //space key code
				|| primaryCode == -2830
				|| primaryCode == -5242
				|| primaryCode == -2831
				|| primaryCode == -6002
				|| primaryCode == -6003
				|| primaryCode == -1762
				|| primaryCode == -1763
				|| primaryCode == -1764
				|| primaryCode == -1765
				|| primaryCode == -97890
				|| primaryCode == -9789001
				|| primaryCode == -972550
				|| primaryCode == -978901
				|| primaryCode == -978902
				|| primaryCode == -9789020
				|| primaryCode == -99255
				|| primaryCode == -97255
				|| primaryCode == -2250
				|| primaryCode == -2251
				|| primaryCode == -2252
				|| primaryCode == -2264
				|| primaryCode == -2253
				|| primaryCode == -2254
				|| primaryCode == -2255
				|| primaryCode == -2256
				|| primaryCode == -2257
				|| primaryCode == -2258
				|| primaryCode == -2259
				|| primaryCode == -2260
				|| primaryCode == -2261
				|| primaryCode == -2262
				|| primaryCode == -2263
				)
		{
			return;
		}

		if (keyList == null)
			return;
		try
		{
			// Every key with a matching code is previewed, and since they share one popup, the
			// last match decides where it ends up. Exceptions, such as a key with no label, are
			// swallowed.
			for (Keyboard.Key key : keyList)
			{
				if (key.codes[0] == primaryCode)
				{
					showKeyPreview(key, primaryCode);
				}
			}
		}
		catch (Exception e) { }
	}

	public void initPaints()
	{
		// fontIndex 0 keeps the bold system font and does not assign typeface. Any other index
		// loads AppSettings.fontAssets[fontIndex], which must name a font in the app's assets.
		if(AppSettings.fontIndex == 0)
		{
			smallTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
			keyTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		}
		else
		{
			typeface = Typeface.createFromAsset(getContext().getAssets(), AppSettings.fontAssets[AppSettings.fontIndex]);
			keyTextPaint.setTypeface(typeface);
			smallTextPaint.setTypeface(typeface);
		}


		smallTextPaint.setTextAlign(Paint.Align.CENTER);
		smallTextPaint.setTextSize(getResources().getDimension(R.dimen.key_small_text_size));

		setKeyboardTextColor(smallTextPaint);

		smallTextPaint.setStrokeWidth(1);

		smallTextPaint.setStyle(Paint.Style.FILL);

		// keyTextPaint gets no size here; onDraw sets one per key based on its label.
		keyTextPaint.setTextAlign(Paint.Align.CENTER);

		setKeyboardTextColor(keyTextPaint);

		keyTextPaint.setStrokeWidth(1);

		keyTextPaint.setStyle(Paint.Style.FILL);
	}


	public void initPreviewPopup()
	{
		LayoutInflater inflate = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Every view shares one popup through AppSettings; only its content is replaced here.
		if(AppSettings.previewPopup == null)
		{
			AppSettings.previewPopup = new PopupWindow(context);
		}

		// Each call inflates a new TextView from the current theme's layout and puts it in
		// AppSettings.previewText, so both preview methods write to the newest view.
		AppSettings.previewText = (TextView)inflate.inflate(previewLayouts[AppSettings.currentTheme], null, false);
		setPreviewTextColor(AppSettings.previewText);

		AppSettings.previewPopup.setContentView(AppSettings.previewText);

		// With no background, only the inflated layout draws. A popup that is not touchable takes
		// no touch events.
		AppSettings.previewPopup.setBackgroundDrawable(null);
		AppSettings.previewPopup.setTouchable(false);

		AppSettings.previewPopup.setAnimationStyle(R.style.KeyPreviewAnimation);
	}




	@Override
	public void onDraw(Canvas canvas)
	{

		// KeyboardView's own drawing runs first, and the text below is painted over it.
		super.onDraw(canvas);

		// smallKeyCount indexes symbolLabels; bigKeyCount indexes keyXs/keyYs.
		int smallKeyCount = 0;
		int bigKeyCount = 0;

		keyList = getKeyboard().getKeys();
		allKeys = getKeyboard().getKeys();

		//draw keys
		for (Keyboard.Key key : keyList)
		{
			// Unlabelled keys get no hint and no hit box, which matches the skip in onTouchEvent.
			if (key.label == null)
				continue;
			// These special keys get no text, hint or hit box; only the done key's y is recorded.
			if (   (key.codes[0] == -978903)
					|| (key.codes[0] == Keyboard.KEYCODE_SHIFT) 
					|| (key.codes[0] == 32) // space key code
					|| (key.codes[0] == Keyboard.KEYCODE_DELETE)
					|| (key.codes[0] == Keyboard.KEYCODE_DONE))
			{
				if (key.codes[0] == Keyboard.KEYCODE_DONE)
				{
					doneKeyY = key.y;
				}

				continue;
			}
			lastKeyWidth = key.width;
			lastKeyHeight = key.height;

			// Hints need exactly 33 keys and a compact language, and nothing is drawn past the
			// 26th counted key.
			if (keyList.size() == 33)
			{
				if(isCompactLayout())
				{
					if(smallKeyCount < symbolLabels.length)
						canvas.drawText(symbolLabels[smallKeyCount], key.x + key.width
							- (int)getResources().getDimension(R.dimen.key_small_text_x), key.y
									+ (int)getResources().getDimension(R.dimen.key_small_text_y),
							smallTextPaint);
				}	
			}
			// Counts every labelled non-special key, whether or not a hint was drawn.
			smallKeyCount++;

			if (key.label != null)
			{
				String label = "";
				// Letter layouts use the chosen font and show upper case only when shiftState and
				// caps are set and shiftOn is clear. In every other case the label is lower case.
				if(isLetterLayout())
				{
					if(key.label.toString().equals("?123"))
					{
						keyTextPaint.setTextSize((int)getResources().getDimension(R.dimen.key_text_size));
					}
					else if (key.label.toString().equals("sym"))
					{
						keyTextPaint.setTextSize((int)getResources().getDimension(R.dimen.keysym_text_size));
					}
					else
					{
						keyTextPaint.setTextSize((int)getResources().getDimension(R.dimen.key_text_size));
					}
					keyTextPaint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT_BOLD);

					if(AppSettings.shiftState && AppSettings.isCapsEnabled() && !AppSettings.shiftOn)
						label = key.label.toString().toUpperCase();
					else
						label = key.label.toString().toLowerCase();
				}
				else
				{
					if(key.label.toString().equals("?123"))
					{
						keyTextPaint.setTextSize((int)getResources().getDimension(R.dimen.key123_text_size));
					}
					else if (key.label.toString().equals("sym"))
					{
						keyTextPaint.setTextSize((int)getResources().getDimension(R.dimen.keysym_text_size));
					}
					else
					{
						keyTextPaint.setTextSize((int)getResources().getDimension(R.dimen.key_text_size));
					}

					// This changes the shared paint; the letter branch above sets the chosen font back.
					keyTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

					// Other layouts keep the label's own case unless shiftState and caps are both
					// set; then shiftOn selects lower case and its absence selects upper case.
					if(AppSettings.shiftState && AppSettings.isCapsEnabled())
					{
						if(!AppSettings.shiftOn)
							label = key.label.toString().toUpperCase();
						else
							label = key.label.toString().toLowerCase();
					}
					else
					{
						label =  key.label.toString();
					}
				}
				
				
				// Centred horizontally by the paint's CENTER alignment, with the baseline
				// text_top_margin below the key's vertical middle.
				canvas.drawText(label, key.x + key.width/2, key.y
						+ key.height/2 +(int)getResources().getDimension(R.dimen.text_top_margin), keyTextPaint);
			}



			// Only typable keys get hit boxes, counted in the order onTouchEvent also uses. For
			// example, the third typable key drawn lands in slot 2.
			if (isTypableKey(key))
			{
				bigKeyCount++;

				// remember the key bounds for hit testing in onTouchEvent
				keyXs[bigKeyCount - 1] = key.x;
				keyYs[bigKeyCount - 1] = key.y;
				hitHeight = key.height;
				hitWidth = key.width;
			}
		}

	}



	@Override
	protected boolean onLongPress(Keyboard.Key key)
	{
		dismissPreview();

		// A traced word of 2 or more characters sets hasTypedWord.
		if (typedWord.length() < 2)
		{
			AppSettings.hasTypedWord = false;
		}
		else
		{
			AppSettings.hasTypedWord = true;
		}

		if (  (key.codes[0] == -978903)
				|| (key.codes[0] == -5242)
				|| (key.codes[0] == -2264)
				|| (key.codes[0] == Keyboard.KEYCODE_SHIFT)
				|| (key.codes[0] == 32) // space key code
				|| (key.codes[0] == -6003)
				|| (key.codes[0] == -6002)
				|| (key.codes[0] == -2831)
				|| (key.codes[0] == -2830)
				|| (key.codes[0] == Keyboard.KEYCODE_DELETE) 
				|| (key.codes[0] == Keyboard.KEYCODE_DONE))
		{
			// special keys send nothing on long press; false lets the release act as a tap
			return false;
		}
		else if (allKeys.size() == 33 && isCompactLayout())
		{
			// With 33 keys on a compact layout, the key's first popup character is sent as the
			// code and previewed when previews are on. A null or empty popupCharacters falls
			// through the catch to the key's own code.
			try
			{
				char altChar = key.popupCharacters.charAt(0);
				dismissPreview();
				if(AppSettings.previewEnabled)
					showCharPreview(key, altChar);
				getOnKeyboardActionListener().onKey((int) altChar, null);
			} catch (Exception e)
			{
				getOnKeyboardActionListener().onKey(key.codes[0], null);
			}
		}
		else
		{
			getOnKeyboardActionListener().onKey(key.codes[0], null);
		}

		// true: the key was handled, so the release sends nothing more
		return true;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Hit testing runs on every event before the action is dispatched, so dragging across keys
		// appends their labels to typedWord.
		float x = event.getX();
		float y = event.getY();

		int bigKeyCount = 0;

		try
		{
			for (Keyboard.Key key : keyList)
			{
				// onDraw gives unlabelled keys no slot, so they are skipped here too
				if (key.label == null)
					continue;
				// isTypableKey excludes the extra codes listed here as well, so this loop counts
				// the same keys as onDraw.
				if (   (key.codes[0] == -978903)
						|| (key.codes[0] == Keyboard.KEYCODE_SHIFT)
						|| (key.codes[0] == 32) // space key code
						|| (key.codes[0] == -6003)
						|| (key.codes[0] == -6002)
						|| (key.codes[0] == -2831)
						|| (key.codes[0] == -2830)
						|| (key.codes[0] == Keyboard.KEYCODE_DELETE)
						|| (key.codes[0] == Keyboard.KEYCODE_DONE))
				{
					continue;
				}

				if (!isTypableKey(key))
				{
					continue;
				}

				bigKeyCount++;

				// Boxes use hitWidth/hitHeight and include both edges, so a point on the border
				// between two neighbouring keys matches both, and each may be appended in list
				// order. For example, with hitWidth 60, keys at x 0 and 60 both match x = 60.
				if(x >= keyXs[bigKeyCount - 1] && x <= (keyXs[bigKeyCount - 1] + hitWidth)
						&& y >= keyYs[bigKeyCount - 1] && y <= (keyYs[bigKeyCount - 1] + hitHeight))
				{
					// An empty word takes the first label, and later labels are added only if the
					// word does not already end with them, so resting on one key adds it once.
					if(typedWord.isEmpty())
					{
						typedWord += key.label;
					}

					else if(!typedWord.endsWith(key.label.toString()))
					{

						Log.d("word", "hitmeter: " + typedWord.length() + " chars");

						typedWord += key.label;

						// Each new letter added by tracing hides the preview.
						dismissPreview();

					}

				}
			}
		}
		catch(Exception e)
		{
			//no action
		}

		int action = event.getAction();
		// super.onTouchEvent runs once per event. MOVE redraws immediately and also posts a
		// redraw, while UP only posts one.
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_MOVE:
			invalidate();
			// fall through
		case MotionEvent.ACTION_UP:
			postInvalidate();
		}
		return super.onTouchEvent(event);
	}



}
