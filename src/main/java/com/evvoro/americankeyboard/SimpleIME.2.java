package com.evvoro.americankeyboard;

import android.annotation.SuppressLint;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.cheetahl.keyboard.emoji.theme.info.R;

/**
 * Silences lint's newer-API warnings for the whole class, so a call above the minimum SDK level is
 * not flagged anywhere in this service and must be guarded by hand.
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService
		implements
		KeyboardView.OnKeyboardActionListener, KeyboardActionCallback {

	
	/**
	 * Non-static inner class, so each listener keeps a reference to this service instance.
	 */
	private class AdClickListener implements View.OnClickListener {

		/**
		 * The clicked view is ignored: every view given this listener reacts the same way.
		 */
		@Override
		public void onClick(View v) {
			// Goes through the shared AdsHandler.instance rather than a handler owned by this
			// service.
			AdsHandler.instance.showInterstitial();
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
	 * The four layout arrays are parallel: each has 46 entries in the same language order, so one
	 * index picks the same language in all of them. Add, remove or reorder an entry in every array
	 * at once, or an index will point at another language's layout. The order does not follow the
	 * numeric suffixes in the resource names, so do not sort by them. This array differs from
	 * capsGapLayouts only at index 0, where the right-hand English layout replaces the gap one.
	 * Every other language uses the same resource in the gap, right and left arrays.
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
	 * Same as capsGapLayouts except index 0, which holds the left-hand English layout. The other
	 * 45 entries are the same resources.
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
	 * The capson_ counterparts of capsGapLayouts, at the same 46 positions. Index 0 is the gap
	 * variant of the English layout. There is no right or left caps-on English entry, so all three
	 * English layouts share this one.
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

}
