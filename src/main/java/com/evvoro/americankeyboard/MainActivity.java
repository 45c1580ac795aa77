/*
 * Runs the keyboard's setup screen. On creation it loads saved settings, seeds default languages
 * and templates into preferences, wires the feature buttons and starts a background task that
 * fills the shared word list. Each window focus change re-reads whether this keyboard is enabled
 * and whether it is the default input method. Those two flags decide which setup card is clickable
 * and animated. On pause, stop and destroy they decide whether a reminder notification is posted,
 * and on focus change or back press whether it is cancelled. Some navigation clicks also show
 * interstitial ads, paced by a shared counter.
 */
package com.evvoro.americankeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import com.cheetahl.keyboard.emoji.theme.info.R;
import com.gummybutton.GummyButton;
import com.evvoro.americankeyboard.prompt.StartupPrompt;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements View.OnClickListener {
	ImageButton keyboardSettingButton;

	Animation bannerAnimation;



	/**
	 * Shared by the font, image, language and style buttons. An interstitial shows when the count
	 * is even before the increment, so the first, third and fifth such click show one and the
	 * second and fourth do not.
	 */
	int adCounter = 0;

	// / <summary>
	// / Gets or sets a value indicating if keyboard is enabled
	// / </summary>
	boolean keyboardEnabled;

	// / <summary>
	// / Gets or sets a value indicating if keyboard is default
	// / </summary>
	boolean keyboardDefault;

	// / <summary>
	// / Gets or sets a value indicating enable keyboard card
	// / </summary>
	CardView enableKeyboardCard;

	// / <summary>
	// / Gets or sets a value indicating set input card
	// / </summary>
	CardView setInputCard;

	// / <summary>
	// / Gets or sets the supported menu items.
	// / </summary>
	String[] menuItems = new String[] { "Setting",
			"Tell Your Friend", "Rate Us" };

	/**
	 * Assigned in onCreate before WordLoadTask is started, which matters because the task reads
	 * it.
	 */
	File keyboardImageFile;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;


	// / <summary>
	// / Gets a value indicating if input method is enabled.
	// / </summary>
	@SuppressLint("NewApi")
	private boolean isInputMethodEnabled() {
		// get list of all of the enabled keyboards
		String inputMethodsList = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.getEnabledInputMethodList().toString();

		// Matches on the string form of the whole enabled list, so this is true when any enabled
		// entry's text contains this app's package name.
		if (inputMethodsList.contains(getApplicationContext().getPackageName()))
			return true;
		else
			return false;
	}

	// / <summary>
	// / Gets a value indicating if input method is default.
	// / </summary>
	// / <returns>if the current method is the default method</returns>
	@SuppressLint("NewApi")
	private boolean isDefaultInputMethod() {
		// Builds this app's SimpleIME component so it can be compared with the component flattened
		// into the secure default input method setting.
		ComponentName cName = new ComponentName(this.getApplicationContext(),
				SimpleIME.class);
		String defaultInputID = Settings.Secure.getString(
				getApplicationContext().getContentResolver(),
				android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);
		ComponentName defaultIME = ComponentName
				.unflattenFromString(defaultInputID);

		if (cName.equals(defaultIME))
			return true;
		else
			return false;
	}



	// Open Google play Developer Page
	final void openDeveloperPage() {
		String developerLink = "https://play.google.com/store/apps/developer?id=Example+Studio";
		Uri uri = Uri.parse(developerLink);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		// If no installed activity can handle the view intent, a long toast is shown instead of a
		// crash.
		try {
			startActivity(i);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(MainActivity.this,
					"You don't have Google Play installed", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Lowercases every line of the bundled word list asset into the shared list without a
	 * duplicate check; WordLoadTask removes duplicates afterwards. An IOException keeps whatever
	 * lines were already added.
	 */
	public void loadWordList() {
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(this
					.getAssets().open("wordlist.txt")));
			String line;
			while ((line = r.readLine()) != null) {
				AppSettings.wordList.add(line.toLowerCase());
			}
			r.close();
			r = null;
		} catch (IOException e) {

		}
	}


	/**
	 * Configures the global image loader singleton with thread priority 3, one cached size per
	 * image in memory, MD5-derived disk cache file names and LIFO queueing, so the most recently
	 * requested image loads first. The singleton is kept in imageLoader.
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(3);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoaderConfiguration configuration = config.build();
		ImageLoader.getInstance().init(configuration);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(configuration);


	}

	ImageLoader imageLoader;



	public void loadContactsAndDictionary() {

		// Any exception, such as a missing contacts permission or a null name, ends this whole
		// scan. Words added up to that point are kept, and the dictionary scan below still
		// runs. The cursor is closed either way.
		try (Cursor cur = getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, null, null,
					null)) {
			// Names are split on single spaces, so a contact named "Mary Ann" adds "mary" and
			// "ann" as separate words. Each is added only if the list does not already hold it.
			if (cur.getCount() > 0) {

				while (cur.moveToNext()) {
					String name = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					if (name.contains(" ")) {
						String parts[] = name.split(" ");
						for (int i = 0; i < parts.length; i++) {
							if (!AppSettings.wordList
									.contains(parts[i].toLowerCase())) {
								AppSettings.wordList.add(parts[i].toLowerCase());
							}

						}
					} else {
						if (!AppSettings.wordList.contains(name.toLowerCase())) {
							AppSettings.wordList.add(name.toLowerCase());
						}
					}
				}
			}

		} catch (Exception e) {

		}

		// Same splitting and duplicate check for user dictionary words. A failure here ends only
		// this scan, and the cursor is still closed.
		try (Cursor cur = getContentResolver().query(
					UserDictionary.Words.CONTENT_URI, null, null, null, null)) {
			while (cur.moveToNext()) {
				String name = cur.getString(cur
						.getColumnIndex(UserDictionary.Words.WORD));
				if (name.contains(" ")) {
					String parts[] = name.split(" ");
					for (int i = 0; i < parts.length; i++) {
						if (!AppSettings.wordList.contains(parts[i].toLowerCase())) {
							AppSettings.wordList.add(parts[i].toLowerCase());
						}

					}
				} else {
					if (!AppSettings.wordList.contains(name.toLowerCase())) {
						AppSettings.wordList.add(name.toLowerCase());
					}
				}

			}
		} catch (Exception e) {

		}
	}

	/**
	 * True only when an active network exists and is connected or connecting; with no active
	 * network the first check short-circuits.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
	}


	/**
	 * Moves the file and word loading off the main thread. The constant result string is passed
	 * through to onPostExecute.
	 */
	private class WordLoadTask extends AsyncTask<String, String, String> {
		private String taskType = "load";

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... args) {
			// The keyboard image is generated only when the file is missing, so later launches
			// reuse the existing file.
			if (!keyboardImageFile.exists()) {
				AppSettings.createKeyboardImage(getApplicationContext(), 0);

			}
			// Contacts and the dictionary load before the asset word list. The asset lines are
			// appended without checks, which is why the de-duplication pass follows.
			loadContactsAndDictionary();
			loadWordList();
			return taskType;
		}

		@Override
		protected void onProgressUpdate(String... args) {

		}

		@Override
		protected void onPostExecute(final String refined) {
			try {
				// Runs on the main thread after loading. The flag is set before de-duplication, so
				// onCreate will not start another task from now on.
				AppSettings.wordsLoaded = true;
				// remove duplicate words
				Set<String> hs = new HashSet<String>();
				hs.addAll(AppSettings.wordList);
				AppSettings.wordList.clear();
				AppSettings.wordList.addAll(hs);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Always posts under AppSettings.notificationId, so a second call replaces the first
	 * notification rather than stacking it. The same id is what onBackPressed and
	 * onWindowFocusChanged cancel.
	 */
	public void showSetupNotification() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		mBuilder.setSmallIcon(R.mipmap.ic_launcher);
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// Tapping reopens this activity with fromNotifClick set to true, and auto-cancel removes
		// the notification.
		intent.putExtra("fromNotifClick", true);
		PendingIntent piIntent = PendingIntent.getActivity(this, 0, intent, 0);
		mBuilder.setContentIntent(piIntent);
		mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
				R.mipmap.ic_launcher));
		mBuilder.setContentTitle("Set Input Method");
		mBuilder.setContentText("you did not set input method of this keyboard");
		mBuilder.setSubText("Tap to set it now.");
		mBuilder.setAutoCancel(true);
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.notify(AppSettings.notificationId, mBuilder.build());
		Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		// Each post also vibrates for 600 ms, including when onPause and onStop both post in one
		// exit.
		v.vibrate(600);
	}

	// / <summary>
	// / Gets or sets the main activity.
	// / </summary>
	public static Activity currentActivity;

	// / <summary>
	// / Gets or sets the temp file that stores the user image.
	// / </summary>
	public static File tempPhotoFile;



	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent photoZoomIntent) {
		if (resultCode == Activity.RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, photoZoomIntent);
		}
		super.onActivityResult(requestCode, resultCode, photoZoomIntent);
	}

	@Override
	public void onBackPressed() {
		try {
			// Clears the reminder only when setup is complete. Any exception is swallowed so the
			// back action still happens.
			if (keyboardEnabled && keyboardDefault) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(AppSettings.notificationId);
			}
		} catch (Exception e) {

		}

		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btnkeyboardSetting:
			// The popup is anchored to the settings button, inflated from R.menu.privacy and
			// handled by SettingsMenuListener.
			PopupMenu popup = new PopupMenu(this, keyboardSettingButton);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.privacy, popup.getMenu());
			popup.setOnMenuItemClickListener(new SettingsMenuListener(this));
			popup.show();
			return;

		// Opens the system picker so the user can choose this keyboard as default; a toast shows
		// if no manager is returned.
		case R.id.setInput:
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (mgr != null)
				mgr.showInputMethodPicker();
			else
				Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
			return;

		// Sends the user to the system input method settings to enable the keyboard. The
		// interstitial here shows every time and does not touch adCounter.
		case R.id.enableKeyboard:
			Intent intent = new Intent(
					android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
			startActivity(intent);
			AdsHandler.instance.showInterstitial();
			return;

		case R.id.btnFont:
			Intent intentMain = new Intent(getApplicationContext(),
					FontActivity.class);
			intentMain.putExtra("fontflg", false);
			startActivity(intentMain);
			if (adCounter % 2 == 0)
				AdsHandler.instance.showInterstitial();
			adCounter++;
			return;

		case R.id.choose_image:
			Intent newint = new Intent(getApplicationContext(),
					ChooseImageActivity.class);
			newint.putExtra("NotificationFlg", false);
			startActivity(newint);
			if (adCounter % 2 == 0)
				AdsHandler.instance.showInterstitial();
			adCounter++;
			return;

		case R.id.btnLang:
			i = new Intent(this, LangActivity.class);
			startActivity(i);
			if (adCounter % 2 == 0) {
				AdsHandler.instance.showInterstitial();
			}
			adCounter++;
			return;

		case R.id.change_style_btn:
			Intent newintent = new Intent(getApplicationContext(),
					ThemeActivity.class);
			newintent.putExtra("flgbool", false);
			// Request code 6 identifies this launch when the theme screen returns a result.
			startActivityForResult(newintent, 6);
			if (adCounter % 2 == 0) {
				AdsHandler.instance.showInterstitial();
			}
			adCounter++;
			return;

		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.start_activity);

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adView);
		AdsHandler.instance.showBanner(adLayout);

		// Must run before selectedLanguages and templates are checked below, or the defaults would
		// overwrite saved values.
		AppSettings.loadSettings(getApplicationContext());

		initImageLoader(getApplicationContext());
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpeg");
		} else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
		}

		MainActivity.currentActivity = this;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// The screen size is kept in AppSettings and also persisted as UtilH and UtilW further
		// down.
		AppSettings.screenHeight = displaymetrics.heightPixels;
		AppSettings.screenWidth = displaymetrics.widthPixels;
		enableKeyboardCard = (CardView) findViewById(R.id.enableKeyboard);
		setInputCard = (CardView) findViewById(R.id.setInput);
		enableKeyboardCard.setOnClickListener(this);
		setInputCard.setOnClickListener(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();






		GummyButton setting = (GummyButton) findViewById(R.id.btnSetting);
		setting.setAction(new OpenKeypadSettingsListener(this));

		// With no saved languages, three English layouts are seeded, stored as a JSON array
		// string, and both language indexes are set to 0.
		if (AppSettings.selectedLanguages.size() <= 0) {
			AppSettings.selectedLanguages.add("English.0");
			AppSettings.selectedLanguages.add("English(AZERTY).1");
			AppSettings.selectedLanguages.add("English(QWERTZ).2");

			prefsEditor.putString("SelectedLanguages", new JSONArray(
					AppSettings.selectedLanguages).toString());
			prefsEditor.putInt("CurrLang", 0);
			prefsEditor.putInt("SelectLang", 0);

		}

		// Default templates are seeded only when none were loaded, and saved as a string set.
		if (AppSettings.templates.size() <= 0) {
			AppSettings.loadDefaultTemplates();
			Set<String> set = new HashSet<String>();
			set.addAll(AppSettings.templates);
			prefsEditor.putStringSet("templates", set);

		}
		prefsEditor.putInt("UtilH", AppSettings.screenHeight);
		prefsEditor.putInt("UtilW", AppSettings.screenWidth);
		// Writes every pending edit above, including the seeded defaults, in one synchronous
		// commit.
		prefsEditor.commit();

		GummyButton choose_image = (GummyButton) findViewById(R.id.choose_image);
		choose_image.setAction(new OpenImageChooserListener(this));

		GummyButton style = (GummyButton) findViewById(R.id.change_style_btn);
		style.setAction(new OpenThemeListener(this));

		GummyButton language = (GummyButton) findViewById(R.id.btnLang);
		language.setAction(new OpenLanguageListener(this));

		keyboardSettingButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		keyboardSettingButton.setOnClickListener(this);

		GummyButton fontButton = (GummyButton) findViewById(R.id.btnFont);
		fontButton.setAction(new OpenFontListener(this));

		keyboardImageFile = new File(getFilesDir().getAbsolutePath()
				+ "/keyboard_image.png");

		bannerImage = (ImageView) findViewById(R.id.ivBannerAnim);

		// Loads words at most once per process while the static flag stays true; a new activity
		// instance skips the task.
		if (!AppSettings.wordsLoaded) {
			WordLoadTask task = new WordLoadTask();
			task.execute(new String[]{"load"});
		}

		bannerImage = (ImageView) findViewById(R.id.ivBannerAnim);

		StartupPrompt prompt=StartupPrompt.getInstance(getApplicationContext());

		// StartupPrompt decides whether the animated banner is shown or hidden from layout.
		if(prompt.shouldShowBanner(getApplicationContext())){
			bannerImage.setVisibility(View.VISIBLE);
			bannerAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.jellyanim);
			bannerImage.startAnimation(bannerAnimation);
		}else{
			bannerImage.setVisibility(View.GONE);
		}

	}

	ImageView bannerImage;

	@Override
	protected void onDestroy() {
		// When the screen is destroyed with the keyboard enabled but not default, a reminder is
		// posted.
		if (keyboardEnabled && !keyboardDefault) {
			showSetupNotification();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {

		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		String foregroundName;
		// On SDK 21 and later the first running process name is used; earlier versions read the
		// package of the top task.
		if (Build.VERSION.SDK_INT > 20) {
			foregroundName = am.getRunningAppProcesses().get(0).processName;
		} else {
			foregroundName = am.getRunningTasks(1).get(0).topActivity
					.getPackageName();
		}

		// remind the user when leaving the app with the keyboard enabled but not selected
		if (!foregroundName.equals(getApplicationContext().getPackageName()
				.toString())) {
			if (keyboardEnabled && !keyboardDefault) {
				showSetupNotification();
			}
		}

		super.onPause();
	}

	@Override
	protected void onStop() {

		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		String foregroundName;
		if (Build.VERSION.SDK_INT > 20) {
			foregroundName = am.getRunningAppProcesses().get(0).processName;
		} else {
			foregroundName = am.getRunningTasks(1).get(0).topActivity
					.getPackageName();
		}

		if (!foregroundName.equals(getApplicationContext().getPackageName()
				.toString())) {
			// Same foreground test as onPause, so leaving the app can post twice. The shared id
			// means the second post replaces the first.
			if (keyboardEnabled && !keyboardDefault) {
				showSetupNotification();
			}
		}
		super.onStop();
	}

	// / <summary>
	// / Override the focus
	// / </summary>
	// / <param name="flag">if set to <c>true</c> [flag has focus].</param>
	@Override
	public void onWindowFocusChanged(boolean flag) {
		// Refreshed on every focus change, which catches the user returning from the system
		// settings or the picker.
		this.keyboardEnabled = isInputMethodEnabled();
		this.keyboardDefault = isDefaultInputMethod();

		Animation animation1 = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.buttonanimation);

		// Not enabled: only the enable card is clickable and animated. Enabled but not default:
		// the set-input card takes over. Both true: neither card is clickable and the set-input
		// animation is cleared.
		if (keyboardEnabled) {
			enableKeyboardCard.setClickable(false);
			if (keyboardDefault) {
				setInputCard.setClickable(false);
				setInputCard.clearAnimation();
			} else {
				setInputCard.setClickable(true);
				enableKeyboardCard.clearAnimation();
				setInputCard.startAnimation(animation1);
			}
		} else {
			enableKeyboardCard.setClickable(true);
			enableKeyboardCard.startAnimation(animation1);
			setInputCard.setClickable(false);
		}

		try {
			// Once both conditions hold, any earlier reminder is cancelled; exceptions are ignored
			// so the focus change still reaches the superclass.
			if (keyboardEnabled && keyboardDefault) {
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(AppSettings.notificationId);
			}
		} catch (Exception e) {

		}
		super.onWindowFocusChanged(flag);
	}

}
