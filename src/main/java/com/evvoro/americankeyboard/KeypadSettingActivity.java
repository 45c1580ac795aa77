/*
 * Provides the keyboard settings screen. It copies the static AppSettings values into checkboxes
 * and seek bars, and each later change goes both back into AppSettings and into the default
 * SharedPreferences. onCreate measures the display first, because setupSeekBars derives the
 * default portrait and landscape heights from dialogHeight and halfWidth. Listeners are attached
 * only after the initial values are set, so loading the screen writes nothing. The color buttons
 * open a ColorPickerDialog, and updateColor stores the chosen currentColor for the current theme.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;
import com.evvoro.americankeyboard.colorPicker.ColorPickerDialog;

public class KeypadSettingActivity extends Activity {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    ImageView backButton;
    ImageView settingsButton;
    CheckBox suggestionCheckBox;
    CheckBox soundCheckBox;
    CheckBox vibrationCheckBox;
    CheckBox previewCheckBox;
    CheckBox capsCheckBox;

    SeekBar soundLevelSeekBar;
    SeekBar heightSeekBar;
    SeekBar landHeightSeekBar;
    View textColorView;
    View previewColorView;

    String[] shareItems = new String[]{"Tell Your Friend", "Rate Us"};

    /**
     * The color picker is opened with this value, and updateColor formats it; as ARGB it is opaque
     * yellow.
     */
    int currentColor = 0xFFFFFF00;
    /**
     * Set in onCreate to a third of the screen height; setupSeekBars uses it for the portrait
     * default.
     */
    int dialogHeight = 0;
    int halfWidth = 0;
    boolean fromKeyboard = false;

    int screenWidth = 0, screenHeight = 0;


    /**
     * Must run after onCreate has set dialogHeight and halfWidth; before that both are zero, and
     * the defaults would come out as just the 20 dp offset.
     */
    private void setupSeekBars() {
        heightSeekBar = (SeekBar) findViewById(R.id.seekBarHeight);
        // Heights are chosen in five steps, progress 0 to 4.
        heightSeekBar.setMax(4);
        int offSet = AppSettings.dpToPixels(getApplicationContext(), 20);
        // A value of -1 means no height has been chosen. The default is then a third of the screen
        // height plus 20 dp, at progress 1. For example, 1920 px high with 20 dp at 60 px gives
        // 640 + 60 = 700 px. This is set only in AppSettings, not saved to preferences.
        if (AppSettings.keyboardHeight == -1) {
            AppSettings.keyboardHeight = dialogHeight + offSet * 1;
            heightSeekBar.setProgress(1);
        } else {
            heightSeekBar.setProgress(AppSettings.progressDefault);
        }

        landHeightSeekBar = (SeekBar) findViewById(R.id.seekBarLandHeight);
        landHeightSeekBar.setMax(4);
        int offSet1 = AppSettings.dpToPixels(getApplicationContext(), 20);
        // Landscape uses half the screen width plus 20 dp. For example, 1080 px wide gives 540 +
        // 60 = 600 px. A stored height equal to that default also puts the bar back at progress 2,
        // ignoring progressDefaultLand.
        if (AppSettings.keyboardHeightLand == -1 || AppSettings.keyboardHeightLand == halfWidth + offSet1 * 1) {
            AppSettings.keyboardHeightLand = halfWidth + offSet1 * 1;
            landHeightSeekBar.setProgress(2);
        } else {
            landHeightSeekBar.setProgress(AppSettings.progressDefaultLand);
        }

        textColorView = findViewById(R.id.textColorview);
        previewColorView = findViewById(R.id.previewColorview);

        textColorView.setBackgroundResource(R.drawable.roundrect);
        // mutate gives this view its own drawable state, so recoloring it does not change other
        // views that use the same roundrect resource.
        GradientDrawable shape = (GradientDrawable) textColorView.getBackground().mutate();
        // currentTheme must be a valid index into both textColors and previewTextColors.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        shape.setColor(Color.parseColor(AppSettings.textColors[AppSettings.currentTheme]));

        previewColorView.setBackgroundResource(R.drawable.roundrect);
        GradientDrawable shape1 = (GradientDrawable) previewColorView.getBackground().mutate();
        shape1.setColor(Color.parseColor(AppSettings.previewTextColors[AppSettings.currentTheme]));
        ImageButton textColorButton = (ImageButton) findViewById(R.id.textColorBtn);
        textColorButton.setOnClickListener(new TextColorClickListener(this));
        ImageButton previewColorButton = (ImageButton) findViewById(R.id.ChngePreviewColorBtn);
        previewColorButton.setOnClickListener(new PreviewColorClickListener(this));
    }

    /**
     * Looks up the views and copies the AppSettings values into them; no listeners are attached
     * yet, so these setChecked calls trigger no writes.
     */
    private void initCheckBoxes() {
        backButton = (ImageView) findViewById(R.id.BackButton);
        settingsButton = (ImageView) findViewById(R.id.btnkeyboardSetting);
        capsCheckBox = (CheckBox) findViewById(R.id.checkBox1);
        previewCheckBox = (CheckBox) findViewById(R.id.checkBox2);
        vibrationCheckBox = (CheckBox) findViewById(R.id.checkBox3);
        soundCheckBox = (CheckBox) findViewById(R.id.checkBox4);
        suggestionCheckBox = (CheckBox) findViewById(R.id.checkBox5);
        soundLevelSeekBar = (SeekBar) findViewById(R.id.seekBar1);

        if (AppSettings.suggestionsEnabled) {
            suggestionCheckBox.setChecked(true);
        } else suggestionCheckBox.setChecked(false);
        if (AppSettings.soundEnabled) {
            soundCheckBox.setChecked(true);
        } else soundCheckBox.setChecked(false);
        if (AppSettings.vibrationEnabled) {
            vibrationCheckBox.setChecked(true);
        } else vibrationCheckBox.setChecked(false);
        if (AppSettings.previewEnabled) {
            previewCheckBox.setChecked(true);
        } else previewCheckBox.setChecked(false);
        if (AppSettings.autoCapitalize) {
            capsCheckBox.setChecked(true);
        } else capsCheckBox.setChecked(false);

        // Volume is chosen on a 0 to 100 scale; SoundLevelSeekBarListener divides by 100 to get
        // the float volume.
        soundLevelSeekBar.setMax(100);
        soundLevelSeekBar.setProgress(AppSettings.soundLevel);
    }

    /**
     * If no app can handle the store link, ActivityNotFoundException is caught and a toast is
     * shown instead.
     */
    final void openDeveloperPage() {
        final String DEV_PAGE =
                "https://play.google.com/store/apps/developer?id=Example+Developer";
        Uri uri = Uri.parse(DEV_PAGE);
        Intent openGooglePlay = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(openGooglePlay);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores currentColor for the current theme, in the text colors when typeText is true and in
     * the preview colors otherwise. %08x always yields exactly 8 hex digits for an int, including
     * negative ones, so the last six are the RGB part, with alpha dropped. For example, 0xFF3366CC
     * gives "Current color: ff3366cc", stored as "#3366cc".
     */
    void updateColor(boolean typeText) {

        if (typeText) {
            String hexColor = String.format("Current color: %08x", currentColor);
            AppSettings.textColors[AppSettings.currentTheme] = "#" + hexColor.substring(hexColor.length() - 6, hexColor.length());

            // Every theme's color is joined with a trailing comma each, for example
            // "#ffffff,#3366cc,", and saved under "textcolor".
            StringBuilder builder = new StringBuilder();
            for (String s : AppSettings.textColors) {
                builder.append(s).append(",");
            }
            editor.putString("textcolor", builder.toString());
            editor.commit();

            // setupSeekBars already mutated this background, so this drawable belongs to this view
            // alone.
            GradientDrawable shape = (GradientDrawable) textColorView.getBackground();
            shape.setColor(Color.parseColor(AppSettings.textColors[AppSettings.currentTheme]));
        } else {
            String hexColor1 = String.format("Current color: %08x", currentColor);
            // Same conversion as the text branch; for example, 0xFF00FF00 becomes "#00ff00".
            AppSettings.previewTextColors[AppSettings.currentTheme] = "#" + hexColor1.substring(hexColor1.length() - 6, hexColor1.length());

            StringBuilder builder1 = new StringBuilder();
            for (String s : AppSettings.previewTextColors) {
                builder1.append(s).append(",");
            }

            // The joined preview colors are saved under their own key, "previewtextcolor", with
            // the same trailing-comma format.
            editor.putString("previewtextcolor", builder1.toString());
            editor.commit();

            GradientDrawable shape1 = (GradientDrawable) previewColorView.getBackground();
            shape1.setColor(Color.parseColor(AppSettings.previewTextColors[AppSettings.currentTheme]));
        }
    }

    void showColorPicker(boolean isLandscape, boolean typeText) {
        // ColorSetListener carries typeText, which selects the list that updateColor changes.
        ColorPickerDialog colorDialog = new ColorPickerDialog(this, currentColor, isLandscape, new ColorSetListener(this, typeText));
        colorDialog.show();
    }

    /**
     * Each checkbox listener saves its value under its own key with commit and then updates the
     * matching static flag, so code that reads AppSettings sees the change without rereading
     * preferences.
     */
    class SuggestionCheckedListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            editor.putBoolean("suggestionEnable", isChecked);
            editor.commit();
            AppSettings.suggestionsEnabled = isChecked;
        }

    }

    class SoundCheckedListener implements CheckBox.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            editor.putBoolean("soundEnable", isChecked);
            editor.commit();
            AppSettings.soundEnabled = isChecked;
        }
    }

    class VibrationCheckedListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            editor.putBoolean("vibEnable", isChecked);
            editor.commit();
            AppSettings.vibrationEnabled = isChecked;
        }

    }

    class PreviewCheckedListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            editor.putBoolean("prevEnable", isChecked);
            editor.commit();
            AppSettings.previewEnabled = isChecked;
        }
    }

    class CapsCheckedListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            editor.putBoolean("capsEnable", isChecked);
            editor.commit();
            AppSettings.autoCapitalize = isChecked;
        }

    }

    /**
     * Only onStopTrackingTouch acts, so dragging writes nothing until the thumb is released.
     */
    class SoundLevelSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            AppSettings.soundLevel = soundLevelSeekBar.getProgress();
            // For example, progress 35 gives 0.35f. Both the int under "progress" and the float
            // under "soundLevel" are saved.
            float soundLev = (float) AppSettings.soundLevel / 100;
            AppSettings.soundVolume = soundLev;
            editor.putInt("progress", AppSettings.soundLevel);
            editor.putFloat("soundLevel", soundLev);
            editor.commit();
        }

    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    class PrivacyMenuClickListener implements View.OnClickListener {
        final KeypadSettingActivity activity = KeypadSettingActivity.this;

        @Override
        public void onClick(View v) {

            // The popup is anchored at settingsButton; its items are handled by
            // KeypadMenuListener, which receives this click listener.
            final PopupMenu menu = new PopupMenu(KeypadSettingActivity.this, settingsButton);
            menu.getMenuInflater().inflate(R.menu.privacy, menu.getMenu());
            menu.setOnMenuItemClickListener(new KeypadMenuListener(this));
            menu.show();
        }
    }

    /**
     * Returns true only when there is an active network that is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from the keyboard, MainActivity is started before this screen
        // finishes. NEW_TASK is needed because the start uses the application context rather than
        // an activity.
        if (fromKeyboard) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keypad_setting);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adView);
        AdsHandler.instance.showBanner(adLayout);
        // The metrics are read in the current orientation, so dialogHeight and halfWidth differ if
        // the screen is created in landscape.
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dis.getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        this.dialogHeight = h / 3;
        this.halfWidth = w / 2;
        screenWidth = w;
        screenHeight = h;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();

        // The starting intent must carry at least one extra, because getExtras returns null when
        // there are none. A missing "backflg" reads as false.
        Bundle extras = getIntent().getExtras();
        fromKeyboard = extras.getBoolean("backflg");

        initCheckBoxes();
        setupSeekBars();

        // Attached only after initCheckBoxes and setupSeekBars have set the initial state, so
        // these listeners respond only to user changes.
        suggestionCheckBox.setOnCheckedChangeListener(new SuggestionCheckedListener());
        soundCheckBox.setOnCheckedChangeListener(new SoundCheckedListener());
        vibrationCheckBox.setOnCheckedChangeListener(new VibrationCheckedListener());
        previewCheckBox.setOnCheckedChangeListener(new PreviewCheckedListener());
        capsCheckBox.setOnCheckedChangeListener(new CapsCheckedListener());
        soundLevelSeekBar.setOnSeekBarChangeListener(new SoundLevelSeekBarListener());
        backButton.setOnClickListener(new BackClickListener());
        settingsButton.setOnClickListener(new PrivacyMenuClickListener());
        heightSeekBar.setOnSeekBarChangeListener(new KeyboardHeightSeekListener(this));
        landHeightSeekBar.setOnSeekBarChangeListener(new KeyboardHeightLandSeekListener(this));
    }
}
