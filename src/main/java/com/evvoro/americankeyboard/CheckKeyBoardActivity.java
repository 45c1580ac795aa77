/*
 * Setup screen that walks the user through two steps: enabling this app's input method in system
 * settings, then choosing it as the current keyboard. onCreate skips straight to MainActivity when
 * both are already true; otherwise it shows the layout and a banner and wires the two step
 * buttons. Both steps happen in system screens, so the state is re-read in onWindowFocusChanged
 * each time focus returns. That re-read switches which step is shown and, once both are done,
 * hands off to MainActivity. An IS_FIRST_TIME flag in the MY_PREF preferences limits the
 * interstitial to the first hand-off.
 */
package com.evvoro.americankeyboard;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;

public class CheckKeyBoardActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout enableKeyboardLayout;
    private LinearLayout activateKeyboardLayout;
    private LinearLayout step1Layout;
    private LinearLayout step2Layout;
    /**
     * Cached results of the two checks, refreshed in onCreate and on every focus change.
     */
    private boolean keyboardEnabled = false, keyboardSet = false;

    /**
     * Writes the flag that isFirstTime reads; openMainAndFinish writes false after the first
     * hand-off.
     */
    private void setFirstTime(Context context, boolean isFirstTime) {
        SharedPreferences preferences = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("IS_FIRST_TIME", isFirstTime);
        editor.apply();
        editor.commit();
    }

    private boolean isKeyboardEnabled() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Matches on the text of the whole list: true if any enabled input method's string form
        // contains this package name.
        String inputMethodList = imm.getEnabledInputMethodList().toString();
        String applicationPackage = this.getApplicationContext().getPackageName();
        return inputMethodList.contains(applicationPackage);
    }

    private boolean isFirstTime(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE);
        // Defaults to true when the key was never written, so a fresh install counts as first
        // time.
        return preferences.getBoolean("IS_FIRST_TIME", true);
    }

    private boolean isDefaultKeyboard() {
        ComponentName cn =
                new ComponentName(this.getApplicationContext(), SimpleIME.class);
        String defaultInputMethod =
                Settings.Secure.getString(
                        this.getApplicationContext().getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD);
        // The system stores the default input method as a flattened component name; this compares
        // it with SimpleIME in this package.
        ComponentName currentID = ComponentName.unflattenFromString(defaultInputMethod);
        return cn.equals(currentID);
    }

    private void initViews() {
        step1Layout = (LinearLayout) findViewById(R.id.llstep1);

        enableKeyboardLayout = (LinearLayout) this.findViewById(R.id.ll_enable_keyboard);
        enableKeyboardLayout.setOnClickListener(this);
        step2Layout = (LinearLayout) findViewById(R.id.llstep2);

        activateKeyboardLayout = (LinearLayout) this.findViewById(R.id.ll_activate_keyboard);
        activateKeyboardLayout.setOnClickListener(this);
    }

    private void openMainAndFinish() {
        // CLEAR_TOP removes activities above an existing MainActivity instead of stacking a second
        // one.
        Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // The interstitial is requested only on the first hand-off; the flag is then cleared so
        // later runs go straight through.
        if (isFirstTime(CheckKeyBoardActivity.this)) {
            AdsHandler.instance.showInterstitial();
            setFirstTime(CheckKeyBoardActivity.this, false);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_enable_keyboard:
                // Step one: opens the system input-method settings so the user can enable this
                // keyboard.
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivity(intent);
                break;
            case R.id.ll_activate_keyboard:
                InputMethodManager imeManager = (InputMethodManager) getSystemService(CheckKeyBoardActivity.INPUT_METHOD_SERVICE);
                if (imeManager != null) {
                    // Step two: the system picker lets the user make this keyboard the current
                    // one.
                    imeManager.showInputMethodPicker();
                } else {
                    Toast.makeText(CheckKeyBoardActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyboardEnabled = isKeyboardEnabled();
        keyboardSet = isDefaultKeyboard();
        // Both steps already done: the layout is never inflated and the activity finishes at once.
        if (keyboardEnabled && keyboardSet) {
            openMainAndFinish();
        } else {
            setContentView(R.layout.activity_check_key_board);
            AdsHandler.instance.showBanner((LinearLayout) findViewById(R.id.adView));
            initViews();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        keyboardEnabled = isKeyboardEnabled();
        keyboardSet = isDefaultKeyboard();
        Animation mAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(),
                R.anim.buttonanimation);

        // Step one is done, so it is hidden; the activity either finishes or shows and animates
        // the step-two button.
        if (keyboardEnabled) {
            step1Layout.setVisibility(View.GONE);

            // Both steps done: stops the button animation and clicks, then hands off to
            // MainActivity once, when focus comes back (not again as MainActivity takes it).
            if (keyboardSet) {
                activateKeyboardLayout.setClickable(false);
                activateKeyboardLayout.clearAnimation();

                if (hasFocus) {
                    Toast.makeText(this, "My Photo Keyboard Set Successfully !", Toast.LENGTH_SHORT).show();

                    openMainAndFinish();
                }

            } else {
                step2Layout.setVisibility(View.VISIBLE);

                step1Layout.setVisibility(View.GONE);
                activateKeyboardLayout.setVisibility(View.VISIBLE);
                activateKeyboardLayout.clearAnimation();
                activateKeyboardLayout.startAnimation(mAnimation);
            }
        } else {
            // Step one is not done: it is shown with the animated enable button, and step two's
            // button is hidden.
            step1Layout.setVisibility(View.VISIBLE);
            enableKeyboardLayout.setVisibility(View.VISIBLE);
            enableKeyboardLayout.startAnimation(mAnimation);

            activateKeyboardLayout.setVisibility(View.GONE);
        }
        try {
            // Once setup is complete, cancels the notification with AppSettings.notificationId;
            // any failure here is ignored.
            if (keyboardEnabled && keyboardSet) {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(AppSettings.notificationId);
            }
        } catch (Exception e) {
        }
        super.onWindowFocusChanged(hasFocus);

    }


}
