/*
 * Shows the list of keyboard languages: a fixed list of display names goes to a LanguageAdapter in
 * a ListView. If no language is selected yet, onCreate seeds AppSettings.selectedLanguages with
 * the three English layouts and then calls loadLanguageSettings. Each seeded entry has the form
 * "name.position", with the position of that name in the list. The back button and popup menu work
 * like those on the settings screen.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;
import com.evvoro.americankeyboard.adapter.LanguageAdapter;

import java.util.ArrayList;

public class LangActivity extends Activity {

    ImageButton backButton;
    ImageButton settingsButton;
    ListView langList;
    String[] menuItems = new String[]{"Setting", "Tell Your Friend", "Rate Us"};
    /**
     * Filled by loadLanguages; the order gives each language its position, and the seeded entries
     * use positions 0 to 2.
     */
    ArrayList<String> languages = new ArrayList<String>();

    /**
     * If no app can handle the store link, ActivityNotFoundException is caught and a toast is
     * shown instead.
     */
    final void openDeveloperPage()
    {
        final String DEV_PAGE =
                "https://play.google.com/store/apps/developer?id=Example+Developer";
        Uri uri = Uri.parse(DEV_PAGE);
        Intent openGooglePlay = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(openGooglePlay);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(this, "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }

    class BackClickListener  implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }
    /**
     * The popup is anchored at settingsButton; its items are handled by LangMenuListener, which
     * receives this click listener.
     */
    class SettingsMenuClickListener implements View.OnClickListener {
        final LangActivity activity = LangActivity.this;

        @Override
        public void onClick(View v) {

            final PopupMenu menu = new PopupMenu(LangActivity.this, settingsButton);
            menu.getMenuInflater().inflate(R.menu.privacy, menu.getMenu());
            menu.setOnMenuItemClickListener(new LangMenuListener(this));

            menu.show();
        }
    }

    /**
     * Appends 46 names without clearing first, so a second call would list every language twice;
     * onCreate calls it once. Changing the order shifts positions, including the 0 to 2 used by
     * the seeded English entries.
     */
    public void loadLanguages() {

            languages.add("English");
            languages.add("English(AZERTY)");
            languages.add("English(QWERTZ)");
            languages.add("Arabic");
            languages.add("Bulgarian");
            languages.add("Catalan");
            languages.add("Croatian");
            languages.add("Czech");
            languages.add("Danish");
            languages.add("Dutch");
            languages.add("Dutch(België)");
            languages.add("French");
            languages.add("Finnish");
            languages.add("Georgian");
            languages.add("German");
            languages.add("Greek");
            languages.add("Hebrew");
            languages.add("Hindi");
            languages.add("Hungarian");
            languages.add("Indonesian");
            languages.add("Italian");
            languages.add("Japanese");
            languages.add("Korean");
            languages.add("Korean(한국어)");
            languages.add("Lithuanian");
            languages.add("Malay");
            languages.add("Norwegian");
            languages.add("Persian");
            languages.add("Polish");
            languages.add("Portuguese");
            languages.add("Romanian");
            languages.add("Russian");
            languages.add("Serbian");
            languages.add("Spanish");
            languages.add("Slovak");
            languages.add("Swedish");
            languages.add("Tagalog");
            languages.add("Thai");
            languages.add("Turkish");
            languages.add("Turkish(F key)");
            languages.add("Ukrainian");
            languages.add("Urdu");
            languages.add("Vietnamese");
            languages.add("倉頡");
            languages.add("注音");
            languages.add("速頡");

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
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);

        LinearLayout adLayout = (LinearLayout)findViewById(R.id.adView);
        AdsHandler.instance.showBanner(adLayout);

        backButton=(ImageButton) findViewById(R.id.BackButton);
        settingsButton=(ImageButton)findViewById(R.id.btnkeyboardSetting);
        backButton.setOnClickListener(new BackClickListener());
        settingsButton.setOnClickListener(new SettingsMenuClickListener());

        // Seeding happens only when the list is empty; each entry joins a display name and its
        // list position with a dot, such as "English(QWERTZ).2".
        if (AppSettings.selectedLanguages.size() <= 0) {
            AppSettings.selectedLanguages.add("English.0");
            AppSettings.selectedLanguages.add("English(AZERTY).1");
            AppSettings.selectedLanguages.add("English(QWERTZ).2");

            AppSettings.loadLanguageSettings(this);
        }

        langList = (ListView) findViewById(R.id.listlang);
        // The list is filled before the adapter is created, and the adapter receives that same
        // list.
        loadLanguages();
        langList.setAdapter(new LanguageAdapter(this, languages));
    }
}
