/*
 * Shows a list of font names and a settings menu. onCreate shows a banner through AdsHandler,
 * reads the "fontflg" extra into fromKeyboard, fills fontNames and hands the names to
 * FontListAdapter, which builds the rows. The back button and the system back key both end in
 * onBackPressed, which uses fromKeyboard to decide whether to start MainActivity first. The
 * settings button opens a popup whose item clicks go to FontMenuListener.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;
import com.evvoro.americankeyboard.adapter.FontListAdapter;

import java.util.ArrayList;

/**
 * Lists the selectable fonts under a banner ad. Back reopens the main screen when the list was
 * opened from the keyboard.
 */
public class FontActivity extends Activity
{
	ImageButton backButton, settingsButton;
	ListView fontList;

	String[] menuItems =
	{ "Setting", "Tell Your Friend", "Rate Us" };

	/**
	 * Read from the "fontflg" extra in onCreate and checked only by onBackPressed.
	 */
	boolean fromKeyboard = false;

	ArrayList<String> fontNames = null;

	/**
	 * Builds a new list on each call: "Default" at position 0, followed by 32 names, so the
	 * adapter gets 33 rows in this order.
	 */
	private void populateFontList()
	{

		fontNames = new ArrayList<String>();

		fontNames.add("Default");
		
		
		fontNames.add("Serif-Regular");
		fontNames.add("Serif-Bold");
		fontNames.add("Serif-Italic");
		fontNames.add("Serif-Bolditalic");
		fontNames.add("Pinyon Font");
		fontNames.add("Riesling Font");
		fontNames.add("Charming Font");
		fontNames.add("Gentle Touch Font");
		fontNames.add("Typewritter Font");
		fontNames.add("AYearWithoutRain Font");
		fontNames.add("AA TypeWritter Font");
		fontNames.add("Abricos Font");
		fontNames.add("Caesar Font");
		fontNames.add("King Richard Font");
		fontNames.add("Alienoid Flux Font");
		fontNames.add("Concrete Shoes Font");
		fontNames.add("Maiden Orange Font");
		fontNames.add("Marketing Script Font");
		fontNames.add("Rechtman Script Font");
		fontNames.add("Podkova Font");
		fontNames.add("Play Font");
		fontNames.add("KG Only Font");
		fontNames.add("Monitorica-Rg Font");
		fontNames.add("Johanna Italic Font");
		fontNames.add("London Font");
		fontNames.add("Calligraphia Font");
		fontNames.add("SloppyJoes Font");
		fontNames.add("MyHandwriting Font");
		fontNames.add("rousseau Font");
		fontNames.add("Twilight Font");
		fontNames.add("Kenny Font");
		fontNames.add("Redressed Font");

	}

	/**
	 * Opens the store's developer page; a toast is shown when no installed app handles the view
	 * intent.
	 */
	final void openDeveloperPage()
	{
		final String developerAppUri = "https://play.google.com/store/apps/developer?id=Example+Developer";
		final Uri appDeveloperPageUri = Uri.parse(developerAppUri);

		final Intent intent = new Intent(Intent.ACTION_VIEW, appDeveloperPageUri);
		try
		{
			this.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Toast.makeText(this, "You don't have Google Play installed",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network, which yields false here.
	 */
	public boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	@Override
	public void onBackPressed()
	{
		// Opened from the keyboard: MainActivity is started again as a new task before this one
		// finishes.
		if (fromKeyboard)
		{
			Intent intent1 = new Intent(getApplicationContext(),
					MainActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent1);
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_font);

		AdsHandler.instance.showBanner((LinearLayout) findViewById(R.id.adView));

		// The intent must carry extras, or getExtras returns null and this line throws.
		fromKeyboard = getIntent().getExtras().getBoolean("fontflg");

		fontList = (ListView) findViewById(R.id.fontlist);
		populateFontList();

		backButton = (ImageButton) findViewById(R.id.BackButton);
		settingsButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);

		backButton.setOnClickListener(new FontBackButtonListener());
		settingsButton.setOnClickListener(new FontSettingsButtonListener());

		// The adapter is built after populateFontList, so it receives the filled list.
		fontList.setAdapter(new FontListAdapter(getApplicationContext(),
				fontNames));

	}

	class FontSettingsButtonListener implements View.OnClickListener
	{
		/**
		 * FontMenuListener receives this listener; this field gives it the outer FontActivity.
		 */
		final FontActivity activity = FontActivity.this;

		@Override
		public void onClick(View v)
		{

			PopupMenu popup = new PopupMenu(FontActivity.this, settingsButton);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.privacy, popup.getMenu());
			popup.setOnMenuItemClickListener(new FontMenuListener(this));

			popup.show();
		}
	}

	class FontBackButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Routes the button through onBackPressed so it follows the same fromKeyboard path as
			// the system back key.
			FontActivity.this.onBackPressed();
		}
	}

}
