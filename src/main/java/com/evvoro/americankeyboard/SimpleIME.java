package com.evvoro.americankeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cheetahl.keyboard.emoji.theme.info.R;
import com.evvoro.americankeyboard.adapter.AdsLoader;
import com.evvoro.americankeyboard.adapter.EmojiListAdapter;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lint no longer flags calls to APIs newer than the minimum SDK anywhere in this class, so any
 * such call must carry its own version check.
 */
@SuppressLint("NewApi")
public class SimpleIME extends InputMethodService implements
        KeyboardView.OnKeyboardActionListener, KeyboardActionCallback {

    /**
     * The static fields are shared by every instance of the service in the process and outlive any
     * single input view.
     */
    static FrameLayout adContainer;
    /**
     * Public and static so other classes can reach the running service without being handed a
     * reference.
     */
    public static InputMethodService inputService;
    static boolean inputActive = true;
    static ArrayList<String> wordList;
    static boolean hidingKeyboard;
    /**
     * Starts as an empty string rather than null, so it can be compared or measured before any
     * text has been recorded.
     */
    static String lastText = "";
    Drawable shiftDrawable;
    Drawable deleteIcon;
    SharedPreferences.Editor prefsEditor;
    Drawable spaceIcon;
    String currentLanguage;
    EmojiListAdapter emojiAdapter;
    Drawable doneIcon;
    RelativeLayout candidateContainer;
    int currentKeyboardIndex;
    LinearLayout emojiLayout;
    LinearLayout hintWordLayout;
    HorizontalListView suggestionList;
    View inputView;
    View bottomView;
    boolean initialized;
    boolean refreshPending;
    boolean deletePending;
    boolean keyboardShown;
    CustomKeyboard currentKeyboard;
    LinearLayout keyboardContainer;
    MyKeyboardView keyboardView;
    ListView candidateList;
    ListView suggestionListView;
    private AudioManager audioManager;
    private boolean vibrating;
    ListView candidateList2;
    private Map<Keyboard.Key, View> keyViews;
    RelativeLayout customTextOptionPad;
    private RepeatHandler adsManager;
    c.b.a.b.n adsManager2;
    boolean handled = false;
    AdsLoader activeAdapter = null;
    /**
     * Created empty up front so buttons can be added without a null check.
     */
    ArrayList<ImageButton> imageButtons = new ArrayList<>();
    boolean capsLock2 = false;
    boolean shiftLocked = false;
    /**
     * The three layout arrays line up by position: the same index in each refers to the same
     * keyboard. Each has 46 entries. The order is not alphabetical and not sorted by the number in
     * the resource name, so insert or remove entries at the same position in all three, or lookups
     * will pick another language's layout.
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
            R.xml.caps_german_default_querty3key14,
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
     * Same order and length as capsKeyboardXml. Change one only together with the others.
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
            R.xml.capson_german_default_querty3key14,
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
     * Same order and length as the two arrays above, but with the layouts whose names lack the
     * "3key" part.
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
    LinearLayout emojiPanel;
    RelativeLayout adContainer2;
    SharedPreferences prefs;
    RelativeLayout gridContainer;
    private RelativeLayout backgroundLayout;
    Drawable shiftIcon;
    /**
     * Both listeners are built once, when the service object is constructed, and reused for every
     * view they are attached to.
     */
    View.OnClickListener clickListener = new ThemeClickListener();

    AdapterView.OnItemClickListener itemClickListener = new SuggestionItemClickListener();


    /**
     * Every click only forwards to the shared AdsHandler instance, so that instance must exist
     * before a view using this listener can be clicked.
     */
    private class AdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            AdsHandler.instance.showInterstitial();

        }
    }

    /**
     * An inner, non-static class, so it keeps a reference to this service, and the callback acts
     * on the live instance.
     */
    class AdsReadyCallback implements c.b.a.b.n.a {

        /**
         * When the callback fires, voice input starts on this service.
         */
        @Override
        public void a() {
            SimpleIME.this.startVoiceInput();
        }
    }

}
