package com.evvoro.americankeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cheetahl.keyboard.emoji.theme.info.R;
import com.evvoro.americankeyboard.adapter.AdsLoader;
import com.evvoro.americankeyboard.adapter.EmojiListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements
		KeyboardView.OnKeyboardActionListener, KeyboardActionCallback  {

	public static InputMethodService inputService;
	
	MyKeyboardView keyboardView;
	private KeyPressHandler adsManager;

	AdsLoader activeAdapter = null;
	ArrayList<ImageButton> imageButtons = new ArrayList<>();

	boolean handled = false;
	/**
	 * False while shift is one-shot: the next shifted letter sets it true and schedules
	 * ShiftResetRunnable. True means shift stays on after the letter.
	 */
	boolean capsPending = false;

	boolean shiftLocked = false;
	boolean wordBreakPending;

	LinearLayout hintWordLayout;
	static ArrayList<String> wordList;

	CustomKeyboard currentKeyboard;
	boolean fontFlag=false;
	boolean candidatesOpen = false;
	Drawable spaceIcon;
	Drawable doneIcon;
	Drawable shiftIcon;

	Drawable deleteIcon;

	//Display Candidate Suggestions
	HorizontalListView suggestionList;
	LinearLayout keyboardContainer;
	RelativeLayout candidateContainer;
	ListView candidateList;
	ListView suggestionListView;
	RelativeLayout customTextOptionPad;


	boolean deletePending;
	int currentLayoutIndex = 0;
	String currentLanguage ;

	boolean autoShifted = false;
	RelativeLayout adContainer2;
	GridView emojiGrid = null;
	ArrayList<String> suggestions = null;
	EmojiListAdapter emojiAdapter;
	int hintPosition=0;
	LinearLayout emojiPanel;
	static String lastText="";
	boolean emojiOpen =false;
	String composingText = "";
	boolean composing2 = false;
	boolean capsLock = false;

	public boolean enabled=true;
	 String currentWord = "";
	 LinearLayout emojiLayout;
	 RelativeLayout gridContainer;
	 static boolean hidingKeyboard;
	 static boolean inputActive = true;
	 static FrameLayout adContainer;
	 boolean composing = false;
	 boolean isCapsLocked = false;
	 
	 private Map<Keyboard.Key, View> keyViews;

	@Override
	@SuppressLint("NewApi")
	public void onKey(int primaryCode, int[] keyCodes) {

		// lastKey is recorded before anything else, even for presses consumed by the redraw below.
		KeyboardSettings.lastKey = primaryCode;
		InputConnection ic = getCurrentInputConnection();
		emojiOpen = false;
		// Every press first takes the emoji grid out of its container. Case -5000 can then add it
		// again, because addView throws when the child still has a parent.
		gridContainer.removeView(emojiGrid);
		keyboardView.setVisibility(View.VISIBLE);
		if (emojiLayout.getVisibility() == View.VISIBLE) {
			emojiLayout.setVisibility(View.GONE);
		}

        // While keysInvalidated is set, the press only redraws the keys and clears the flag. The
        // key itself is not acted on, so the user must press it again.
        if(KeyboardSettings.keysInvalidated) {
            keyboardView.invalidateAllKeys();
            KeyboardSettings.keysInvalidated =false;
            return;
        }

		switch (primaryCode) {

		case -5000:
			inputActive=true;
            adContainer.setVisibility(View.GONE);
			hidingKeyboard = false;
			// -5000 toggles on candidatesOpen. An open panel is closed and the keyboard rebuilt;
			// otherwise the letter keys hide and the emoji and punctuation panel shows.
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
				if (KeyboardSettings.keypadMode) {
					rebuildKeyboard();

						// Icons are reassigned by the key's first code: -1 shift, -5 delete and -4
						// done are the Keyboard constants, 32 is space. -978903 and -2264 reuse
						// the shift and delete icons.
						for (Keyboard.Key key : currentKeyboard
								.getKeys()) {
							// Only codes[0] of each key is looked at. Parsing its string form
							// gives back the same int.
							int code = Integer.parseInt(String
									.valueOf(key.codes[0]));

							if (code == -978903) {
								key.icon = shiftIcon;
							} else if (code == -2264) {
								key.icon = deleteIcon;
							} else if (code == -1) {
								key.icon = shiftIcon;
							} else if (code == 32) {
								key.icon = spaceIcon;
							} else if (code == -5) {
								key.icon = deleteIcon;
							} else if (code == -4) {
								key.icon = doneIcon;
							}
						}
						keyboardView.setKeyboard(currentKeyboard);
					}

			}
			else {
                emojiOpen = true;
				candidatesOpen = true;
                KeyboardSettings.keyPressed = true;
				if (emojiPanel.getVisibility() == View.GONE) {
					hintWordLayout.setVisibility(View.GONE);
					suggestions = null;
					suggestions = new ArrayList<String>();

					suggestionList.setAdapter(
                            KeyboardSettings.createAdapter(getApplicationContext(),suggestions,hintPosition,suggestionList.getWidth()));
					emojiPanel.setVisibility(View.VISIBLE);
				}


					if (keyboardContainer.getVisibility() == View.VISIBLE) {
						keyboardContainer.setVisibility(View.GONE);
					}
				if(adContainer2.getVisibility()==View.VISIBLE) {
					adContainer2.setVisibility(View.GONE);
				}
                if(customTextOptionPad.getVisibility()==View.VISIBLE) {
                    customTextOptionPad.removeAllViews();
                    customTextOptionPad.setVisibility(View.GONE);
                }
                emojiLayout.setVisibility(View.VISIBLE);
                KeyboardSettings.listPosition=0;
                showPunctuationGrid();
                keyboardView.setVisibility(View.GONE);

                gridContainer.setAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(),
                        android.R.anim.fade_in));
                gridContainer.addView(emojiGrid);


            }
            break;

            // If user presses shift
		case Keyboard.KEYCODE_SHIFT:
            KeyboardSettings.keyPressed = true;
            // With autoCaps each press toggles shiftLocked. Locking sets capsPending false
            // (one-shot); unlocking sets it true.
            if(KeyboardSettings.autoCaps) {
                autoShifted = false;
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
                if(KeyboardSettings.isShiftVisual()) {

                    if(shiftLocked) {

                        capsPending = false;
                        KeyboardSettings.shiftState = true;
                    }

                    else {
                        KeyboardSettings.shiftState = false;
                        capsPending = true;
                    }
                    keyboardView.setShifted(shiftLocked);

                    keyboardView.invalidate();
                }
                break;
            }
            // Without autoCaps, shift toggles capsLock. Turning it on sets shiftLocked,
            // capsPending and autoShifted, so letters stay uppercase until the next shift press.
            if (capsLock) {
                capsLock=false;
                updateKeyboard();
                if(KeyboardSettings.isShiftVisual()) {
                    KeyboardSettings.shiftState = false;

                    keyboardView.setShifted(false);
                }
                shiftLocked = false;
                capsPending = true;
                autoShifted = false;

                keyboardView.invalidate();
                keyboardView.invalidateAllKeys();
            }
            else {
                capsLock=true;
                refreshKeyboard();
                if(KeyboardSettings.isShiftVisual()) {
                    KeyboardSettings.shiftState = true;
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
			KeyboardSettings.keyPressed = true;
            refreshKeyboard();
			shiftLocked = true;
			capsPending = true;
            autoShifted=true;
			break;

        case -9789001:
            KeyboardSettings.keyPressed = true;
            // Switching to a symbol layout sets isCapsLocked. Delete then leaves shift alone until
            // a letter layout is restored.
            isCapsLocked=true;
            currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty2, currentLayoutIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();

            break;

        case -9789020:
            KeyboardSettings.keyPressed = true;
            isCapsLocked=true;
            currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty2, currentLayoutIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();

            break;

		case -978902:
			KeyboardSettings.keyPressed = true;
            isCapsLocked=true;
            currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty1, currentLayoutIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			break;

		case -97890:
			KeyboardSettings.keyPressed = true;
            isCapsLocked=true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty1, currentLayoutIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();

			break;

		case -99255:
			KeyboardSettings.keyPressed = true;
            isCapsLocked=true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty, currentLayoutIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			break;


		case 66:
			break;

		case -978901:
			KeyboardSettings.keyPressed = true;
            isCapsLocked=true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty, currentLayoutIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
            break;

		case -972550:
			KeyboardSettings.keyPressed = true;
            isCapsLocked=true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty3, currentLayoutIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			break;

		case -97255:
			KeyboardSettings.keyPressed = true;
            isCapsLocked=true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        R.xml.sym_querty3, currentLayoutIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			break;

		// If user presses the key to switch back to the letter layout
		case -2831:
		case -2830:
			KeyboardSettings.keyPressed = true;
            // Returning to letters clears isCapsLocked so delete may re-enable shift again.
            isCapsLocked = false;
            // layoutStyle 0 to 4 picks the layout array, indexed by keyboardIndex. Any other value
            // keeps the previous currentKeyboard.
            if(KeyboardSettings.layoutStyle==0) {
                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        languageLayoutXmlIds[KeyboardSettings.keyboardIndex], currentLayoutIndex, 0);
            } else if(KeyboardSettings.layoutStyle==1) {
                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        gapLayoutXmlIds[KeyboardSettings.keyboardIndex], currentLayoutIndex, 0);
            }

            else if(KeyboardSettings.layoutStyle==2) {
                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        key3XmlLayouts[KeyboardSettings.keyboardIndex], currentLayoutIndex, 0);
            }

            else if(KeyboardSettings.layoutStyle==3) {
                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        rightLayoutXmlIds[KeyboardSettings.keyboardIndex], currentLayoutIndex, 0);
            }

            else if(KeyboardSettings.layoutStyle==4) {
                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        leftLayoutXmlIds[KeyboardSettings.keyboardIndex], currentLayoutIndex, 0);
            }

			keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
try {
    // A caps lock set before the switch is reapplied to the new letter layout.
    if (autoShifted) {
        refreshKeyboard();
        capsPending = true;
        shiftLocked = true;

    }

    // On an empty field charAt(0) throws, so the catch branch turns shift on instead.
    char code = getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);

    if (Character.isLetter(code) && Character.isUpperCase(code) && !autoShifted) {
    if(KeyboardSettings.autoCaps) {
        capsPending = false;
        shiftLocked = false;
        // A synthetic shift press. With autoCaps, shiftLocked was just set false, so the toggle in
        // the shift case turns it back on with capsPending false. An uppercase letter before the
        // cursor therefore re-arms one-shot shift.
        onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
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
			KeyboardSettings.keyPressed = true;
            isCapsLocked = true;
            currentKeyboard = new CustomKeyboard(SimpleIME.this,
                    R.xml.sym_querty, currentLayoutIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			shiftLocked = false;

			break;

            // If user presses numeric layout
		case -1763:
			isCapsLocked = true;
		KeyboardSettings.keyPressed = true;

            // layoutStyle 1 has no numeric branch here, so the current keyboard is set again
            // unchanged.
            if(KeyboardSettings.layoutStyle==0) {

                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        R.xml.numeric_shift_querty, currentLayoutIndex, 1);

            } else if(KeyboardSettings.layoutStyle==2) {

                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        R.xml.layout3_numeric_shift_querty, currentLayoutIndex, 1);

            }

            else if(KeyboardSettings.layoutStyle==3) {

                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        R.xml.right_numeric_shift_querty, currentLayoutIndex, 1);

            }

            else if(KeyboardSettings.layoutStyle==4) {

                currentKeyboard = new CustomKeyboard(SimpleIME.this,
                        R.xml.left_numeric_shift_querty, currentLayoutIndex, 1);

            }


			keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			shiftLocked = false;

			break;

            // Numeric layout
		case -6003:
			isCapsLocked = true;
			KeyboardSettings.keyPressed = true;

            if(KeyboardSettings.layoutStyle==0) {

                currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                        R.xml.numeric_querty, currentLayoutIndex, 1);
            } else if(KeyboardSettings.layoutStyle==2) {

                currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                        R.xml.layout3_numeric_querty, currentLayoutIndex, 1);

            }

            else if(KeyboardSettings.layoutStyle==3) {

                currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                        R.xml.right_numeric_querty, currentLayoutIndex, 1);

            }

            else if(KeyboardSettings.layoutStyle==4) {

                currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                        R.xml.left_numeric_querty, currentLayoutIndex, 1);

            }

            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			shiftLocked = false;

			break;

            // Number pad layout
		case -6002:
			KeyboardSettings.keyPressed = true;
			isCapsLocked = true;
            currentKeyboard =  new CustomKeyboard(SimpleIME.this,
                    R.xml.num_querty, currentLayoutIndex, 1);
            keyboardView.setKeyboard(currentKeyboard);
            refreshKeyIcons2();
            keyboardView.invalidateAllKeys();
			shiftLocked = false;

			break;

		case -5242:
		
			if(shiftLocked) {
                if(!capsPending) {
                    capsPending=true;
                    if(KeyboardSettings.autoCaps)
                    onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
                }
				// With shift on the suffix is uppercase. A one-shot shift is released here through
				// a synthetic shift press, but only under autoCaps.
				ic.commitText( ".COM", 1);

			}
			else {
				ic.commitText( ".com" , 1);
			}
			break;

		// Copy operation
		case -2260:
			try {
				// Copy, cut, paste and the other edit keys end selection mode and clear shift meta
				// state before acting.
				handled = false;
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
			
				getCurrentInputConnection().performContextMenuAction(android.R.id.copy);
			} catch (Exception ex) {
			}

			break;

            // Cut operation
		case -2261:
			try {
				handled = false;
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
		
				getCurrentInputConnection().performContextMenuAction(android.R.id.cut);
			} catch (Exception ex) {
			}
			break;

            // Paste operation
		case -2262:
			try {
				handled = false;
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
		
				getCurrentInputConnection().performContextMenuAction(android.R.id.paste);
			} catch (Exception ex) {
			}
			break;

            // Move the cursor five characters forward
		case -2263:
			try {
				handled = false;
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);

				InputConnection ic1 = getCurrentInputConnection();
				ic1.setSelection(ic1.getExtractedText(new ExtractedTextRequest(), 0).selectionStart + 5,0);
                keyViews.clear();
			} catch (Exception ex) {
			}

			break;

            // Move focus up
		case -2251:
			try {

				sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_UP);
			} catch (Exception ex) {
			}
			break;

            // Select all text
		case -2250:
			try {

				// Selects from 0 to the full extracted text length. Any failure, such as no
				// extracted text, is swallowed.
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

				// DPAD_RIGHT is sent only when the text before the cursor is shorter than the
				// whole field, i.e. the cursor is not at the end.
				if(ic.getTextBeforeCursor( Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString().length()!= ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length()) {
					sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_RIGHT);
				}
			} catch (Exception ex) {
			}
			break;

            // Close the text options pad and restore the keyboard
		case -2256: {

			handled = false;
			getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);

            adContainer2.setVisibility(View.GONE);
            adContainer2.removeAllViews();
            customTextOptionPad.setVisibility(View.GONE);
			try {
                if(customTextOptionPad!=null)
                    customTextOptionPad.removeAllViews();

            } catch (Exception ex) {

			}
            try{
			keyboardContainer.setVisibility(View.GONE);
            keyboardView.setVisibility(View.VISIBLE);
            rebuildKeyboard();

            for (Keyboard.Key key : currentKeyboard
                    .getKeys()) {
                int code = Integer.parseInt(String
                        .valueOf(key.codes[0]));

                if (code == -978903) {
                    key.icon = shiftIcon;
                } else if (code == -2264) {
                    key.icon = deleteIcon;
                } else if (code == -1) {
                    key.icon = shiftIcon;
                } else if (code == 32) {
                    key.icon = spaceIcon;
                } else if (code == -5) {
                    key.icon = deleteIcon;
                } else if (code == -4) {
                    key.icon = doneIcon;
                }
            }
            if(KeyboardSettings.isShiftVisual()) {
                KeyboardSettings.shiftState = false;
            }


              int options = this.getCurrentInputEditorInfo().imeOptions
                    & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            if(options != EditorInfo.IME_ACTION_GO && options != EditorInfo.IME_ACTION_SEARCH && options != EditorInfo.IME_ACTION_SEND && options != EditorInfo.IME_ACTION_NEXT && options != EditorInfo.IME_ACTION_DONE) {
                // An empty field starts with shift enabled
                try {
                    getCurrentInputConnection().getTextBeforeCursor(1, 0).charAt(0);
                } catch (Exception ex) {
                    if(KeyboardSettings.autoCaps && enabled) {
                        capsPending=false;
                        shiftLocked=false;
                        // shiftLocked was reset to false first, so this synthetic shift always
                        // toggles it on with capsPending false.
                        onKey(-1, new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1});
                    }
                }
            }

			// The keyboard is set only after the icons and shift state are updated, so it first
			// draws in its final state.
			keyboardView.setKeyboard(currentKeyboard);
			keyboardView.setAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(),
					R.anim.fadein));
			// Clearing keypadMode keeps the next -5000 press from rebuilding the keyboard again.
			KeyboardSettings.keypadMode = false;
			wordBreakPending = false;
        } catch (Exception ex)  {

        }
			break;
		}

            // Clear all text
		case -2252:

			try {
				handled = false;
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
                ic.performContextMenuAction(android.R.id.selectAll);
                // Committing an empty string over the selectAll result replaces the whole field
                // with nothing.
                ic.commitText("", InputConnection.GET_TEXT_WITH_STYLES);
			} catch (Exception ex) {
			}

			break;
            // Go left
		case -2253:

			try {

				String b = ic.getTextBeforeCursor( Integer.MAX_VALUE, InputConnection.GET_TEXT_WITH_STYLES).toString();
				// DPAD_LEFT is sent only when there is text before the cursor.
				if(b.length()>0) {
					sendDownUpKeyEvents(KeyEvent.KEYCODE_DPAD_LEFT);
				}

			} catch (Exception ex) {
			}

			break;

            // Toggle selection mode
		case -2254:

			try {

				// The first press holds left shift down and returns, so later cursor moves extend
				// the selection. The second press clears the shift meta state.
				if(!handled) {
					handled = true;
					getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));

					return;
				} 
				if(handled) {
					handled = false;
                    keyViews.clear();
					getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);

				}

			} catch (Exception ex) {
			}

			break;
            // Move to the start, or select back to the start in selection mode
		case -2257: 

			try {
				if(handled) {
					handled = true;
					String b = getCurrentInputConnection().getTextBeforeCursor( Integer.MAX_VALUE, 0).toString();

					if(b.length()>0){
						// In selection mode this selects from the cursor back to the start of the
						// text. Otherwise the cursor jumps to 0.
						getCurrentInputConnection().setSelection(b.length(), 0);

					}

				} else {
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
				if(handled) {
					handled = true;
					InputConnection ic1 = getCurrentInputConnection();
					ExtractedText t = ic1.getExtractedText(new ExtractedTextRequest(), InputConnection.GET_EXTRACTED_TEXT_MONITOR);
					// In selection mode the selection runs from its start to the end of the text.
					// The method returns before the plain cursor move.
					ic1.setSelection(t.selectionStart,t.text.length());
					return;
				}
				if (getCurrentInputConnection() == null) return;
				CharSequence   beforeLength2 = getCurrentInputConnection().getTextAfterCursor(1024, 0);
				if (TextUtils.isEmpty(beforeLength2)) {

					return;

				}


				// Only the first two chars after the cursor matter. For "abc|def" the cursor lands
				// at 3 + 2 = 5; for "abc|d\nx" it lands at 3 + 1 = 4.
				if (1 < beforeLength2.length()) {
					int i = 2;
					char t = beforeLength2.charAt(1);
					if (t == '\n' || t == '\r') i = 1;
					if (i > beforeLength2.length())
						i =beforeLength2.length();
					CharSequence beforeLength = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0);
					if (!TextUtils.isEmpty(beforeLength)) {

						i = beforeLength.length() + i;

					}
					getCurrentInputConnection().setSelection(i,i);
					return;
				}

				// With exactly one char after the cursor, the cursor moves to the end, e.g. "ab|c"
				// becomes 3.
				int i = 1;
				if (1 > beforeLength2.length())
					i = beforeLength2.length();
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
		
				if(emojiPanel.getVisibility() == View.GONE) {
					hintWordLayout.setVisibility(View.GONE);
					emojiPanel.setVisibility(View.VISIBLE);
				}
				handled = false;
				getCurrentInputConnection().clearMetaKeyStates(KeyEvent.META_SHIFT_ON | KeyEvent.META_SYM_ON);
				sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
			} catch (Exception ex) {
			}
			break;

		case Keyboard.KEYCODE_DELETE:
			KeyboardSettings.keyPressed = true;
			if(emojiPanel.getVisibility() == View.GONE) {
				hintWordLayout.setVisibility(View.GONE);
				suggestions=null;
				suggestions = new ArrayList<String>();
				suggestionList.setAdapter(
                        KeyboardSettings.createAdapter(getApplicationContext(),suggestions,hintPosition,suggestionList.getWidth()));
				emojiPanel.setVisibility(View.VISIBLE);
			}

			deletePending = false;
			if (deletePending) {
				getCurrentInputConnection().deleteSurroundingText(currentLanguage.length() + 1, 0);
				deletePending = false;
				suggestionList.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_list_item_1));
				return;
			}
			try {
				// Nothing happens on an empty field. A null extracted text ends up in the catch
				// and is only logged.
				if (ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString().length() >= 1) {
					// The character before the cursor decides whether one or two chars are removed
					// and is passed to enableShiftAtStart.
					char code = ic.getTextBeforeCursor(1, 0).charAt(0);
					if (!composing2) {
						composing = true;
						// composingText is captured once per run of deletes. composing2 is cleared
						// by the next typed character.
						composingText = getCurrentInputConnection().getTextBeforeCursor(Integer.MAX_VALUE, 0).toString();
						composing2 = true;
					}
					if (emojiAdapter != null && adContainer.getVisibility() == View.VISIBLE && lastText.length() > 0) {
						suggestionListView.setVisibility(View.VISIBLE);
						candidateContainer.setVisibility(View.GONE);
						// Every occurrence of the deleted char leaves the filter text, e.g. "sms"
						// after deleting 's' becomes "m".
						lastText = lastText.replace(String.valueOf(code), "");
						emojiAdapter.getFilter().filter(lastText);
					}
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
					// Anything that is not a surrogate pair removes exactly one char, e.g. "ab|"
					// becomes "a|".
					ic.deleteSurroundingText(1, 0);
					int options = this.getCurrentInputEditorInfo().imeOptions
							& (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
					if (options != EditorInfo.IME_ACTION_GO && options != EditorInfo.IME_ACTION_SEARCH
							&& options != EditorInfo.IME_ACTION_SEND && options != EditorInfo.IME_ACTION_NEXT
							&& options != EditorInfo.IME_ACTION_DONE && !autoShifted && !isCapsLocked
							&& KeyboardSettings.autoCaps) {
						// The shift state is re-derived from the remaining text and the deleted
						// char.
						enableShiftAtStart(ic.getExtractedText(new ExtractedTextRequest(), 0).text.toString(), code);
					}
				}
			} catch (Exception ex) {
				Log.d("main", "Exception deleting no char " + ex);
			}
			break;

		case Keyboard.KEYCODE_DONE: {
			 KeyboardSettings.keyPressed = true;
			if(emojiPanel.getVisibility() == View.GONE) {
				hintWordLayout.setVisibility(View.GONE);
				suggestions=null;
				suggestions = new ArrayList<String>();
				suggestionList.setAdapter(
                        KeyboardSettings.createAdapter(getApplicationContext(),suggestions,hintPosition,suggestionList.getWidth()));


				emojiPanel.setVisibility(View.VISIBLE);
			}

			int options = this.getCurrentInputEditorInfo().imeOptions
                    & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);

			// The mask keeps IME_FLAG_NO_ENTER_ACTION. When that flag is set, options matches none
			// of the action cases and Enter goes out as a raw key event.
			switch (options) {
			case EditorInfo.IME_ACTION_GO:
                if(KeyboardSettings.searchOnEnter) {
                    Activity searchActivity = SearchActivity.activeInstance;
                    if(searchActivity!=null) {
                        searchActivity.finish();
                    }

                        // The whole field text, not only the last word, becomes the search query.
                        String word_left = getCurrentInputConnection().getExtractedText(new ExtractedTextRequest(), 0).text.toString();

                        String link = "http://www.google.co.in/search?hl=en&ie=ISO-8859-1&q=" + word_left;

                        Intent intent_facebook = new Intent(Intent.ACTION_VIEW);
                        // startActivity from a Service context needs FLAG_ACTIVITY_NEW_TASK, or
                        // the platform throws.
                        intent_facebook.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent_facebook.setData(Uri.parse(link));
                        startActivity(intent_facebook);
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
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_ENTER));
                if(!autoShifted && KeyboardSettings.autoCaps) {
                    capsPending = false;
                    shiftLocked=true;
                    KeyboardSettings.shiftState = true;
					currentWord = "";
					refreshKeyIcons();
                }

				break;
			}
			break;
		}
		default: {
			// The first character after the keyboard was hidden starts a fresh emoji filter.
			if(hidingKeyboard){
				lastText="";
				hidingKeyboard = false;
			}
			char code = (char) primaryCode;
			composing2=false;

			if (Character.isLetter(code) && shiftLocked) {

						code = Character.toUpperCase(code);
						ic.commitText(String.valueOf(code), 1);
                        // capsPending is set true before posting, so a burst of shifted letters
                        // schedules only one reset.
                        if(!capsPending) {
                            // Only layoutStyle 1 without autoShifted waits 800 ms before releasing
                            // shift. Every other case posts with 0 ms, which still runs after this
                            // key event finishes.
                            int delayAmount = KeyboardSettings.layoutStyle == 1 && !autoShifted ? 800 : 0;
                            capsPending = true;
                            new Handler().postDelayed(new ShiftResetRunnable(), delayAmount);
                        }
				if(KeyboardSettings.suggestEnabled && enabled) {
					loadSuggestions(primaryCode,ic);

				}

				if(emojiAdapter!=null && adContainer.getVisibility()==View.VISIBLE)
				{
				
					// While the ad container is visible, typed chars accumulate in lastText as the
					// emoji list filter. Otherwise lastText is cleared.
					lastText=lastText+String.valueOf(code);
					emojiAdapter.getFilter().filter(lastText);
                }
				else {
					lastText="";
				}
				// The early return skips the full-stop check, the second loadSuggestions call and
				// the capsPending update below.
				return;
			} else {

				// With suppressCommit set, the char is not committed, but the full-stop and
				// suggestion handling below still run.
				if(!KeyboardSettings.suppressCommit) {
				ic.commitText(String.valueOf(code), 1);

				if(emojiAdapter!=null && adContainer.getVisibility()==View.VISIBLE)
				{
				
					lastText=lastText+String.valueOf(code);
					emojiAdapter.getFilter().filter(lastText);
				}
                else {
                    lastText="";
                }
				}

			}

			int options2 = this.getCurrentInputEditorInfo().imeOptions
                    & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            
			// Fields with a GO, NEXT, SEARCH, DONE or SEND action never get auto-capitalization
			// after a full stop.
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
                    && KeyboardSettings.autoCaps && enabled) {

                    shiftLocked=true;
                    capsPending=false;
                    KeyboardSettings.shiftState=true;
                    refreshKeyIcons();

                }
                
              
				break;

			}

			if(KeyboardSettings.suggestEnabled && enabled) {
				loadSuggestions(primaryCode,ic);
			}
			// 97 to 122 are 'a' to 'z'. Typing a lowercase letter marks shift as no longer
			// pending.
			if (primaryCode >= 97 && primaryCode <= 122) {
				capsPending = true;

			}

			break;
		}
		}
	}

	class ShiftResetRunnable implements Runnable {

		@Override
		public void run() {

			// With autoCaps off, one-shot shift is never released by the timer.
			if(!KeyboardSettings.autoCaps) {

				return;
			}
            if(KeyboardSettings.isShiftVisual()) {
                updateKeyboard();
                shiftLocked = false;
                KeyboardSettings.shiftState = false;
                keyboardView.setShifted(shiftLocked);
                keyboardView.invalidate();
                return;
            }

            // Outside visual-shift mode, the release is a synthetic shift press. It toggles
            // shiftLocked from true to false.
            onKey(-1, new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1});
		}

	}

	class AdsReadyCallback implements c.b.a.b.n.a_2 {

		@Override
		public void a() {
           startVoiceInput();
		}
	}
		
	/**
	 * Redraws every key when posted.
	 */
	class KeyboardRefreshRunnable implements Runnable
	{
		
		@Override
		public void run()
		{
			keyboardView.refreshKeys();
			keyboardView.invalidate();
		}
		
	}
	
	/**
	 * Any click shows the interstitial held by AdsHandler.instance.
	 */
	private class AdClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			AdsHandler.instance.showInterstitial();
		}
	}

    /**
     * Orders by length first, then lexicographically, e.g. "ab" before "abc", and "ab" before
     * "ba".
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

}
