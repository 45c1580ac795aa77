/*
 * Shows a scrolling list of keyboard theme previews built from the asset folders "themes" and
 * "background", and stores the chosen list position under "theme_no" in the default shared
 * preferences. onCreate sizes the rows from AppSettings.screenWidth, configures the shared
 * ImageLoader, builds the asset URI lists, attaches ThemeAdapter and ThemeClickListener, and loads
 * an optional custom photo from internal storage. When a custom photo is set, a pick goes through
 * a dialog whose buttons run ThemeConfirmListener or ThemeKeepPhotoListener; both write through
 * this activity's prefsEditor and refresh its adapter. The settings button opens a popup handled
 * by PopupMenuClickListener.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.cheetahl.keyboard.emoji.theme.info.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ThemeActivity extends Activity {

	/**
	 * Row image height in pixels, set in onCreate from the screen width; both the preview and the
	 * background view use it.
	 */
	int previewHeight;
	int padding;
	/**
	 * Border inset for unselected rows; the selected row uses borderWidth + 5.
	 */
	int borderWidth;
	
	SharedPreferences prefs;
	/**
	 * Shared with ThemeConfirmListener and ThemeKeepPhotoListener, which write "theme_no" and the
	 * photo flags through it and then commit.
	 */
	SharedPreferences.Editor prefsEditor;
	
	ThemeAdapter adapter;
	
	/**
	 * Set from the launching intent's "flgbool" extra; when true, onBackPressed also starts
	 * MainActivity.
	 */
	boolean fromKeyboard;
	
	ImageButton backButton;
	ImageButton settingsButton;

	ListView themeListView;
	
	String[] themeNames;
	String[] backgroundNames;
	
	DisplayImageOptions displayOptions;
	
	/**
	 * Non-null only when keyboard_image.png existed in the internal files directory during
	 * onCreate; it is drawn behind every row while AppSettings.isPhotoSet is true.
	 */
	Bitmap customBitmap = null;
	
	ArrayList<String> themeUrls = new ArrayList<String>();
	String customImagePath = null;
	
	/**
	 * Read in parallel with themeUrls: getView calls backgroundUrls.get(pos), so the background
	 * folder needs an entry at every theme position.
	 */
	ArrayList<String> backgroundUrls = new ArrayList<String>();
	
	String[] menuItems = {"Setting", "Tell Your Friend", "Rate Us"};
	
	/**
	 * Called on every onCreate with the application context. The shared ImageLoader.getInstance()
	 * keeps its first configuration; a later init only logs a warning.
	 */
	public static void initImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(3);
		// Keeps at most one decoded size of each image URI in the memory cache.
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// LIFO serves the newest requests first, so rows that have just scrolled into view load
		// ahead of older queued ones.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		imageLoader.init(config.build());
	}
	
	// List the files under the specified assets directory 
	private String[] listAssets(String assetPath) throws IOException {                        
	    return getAssets().list(assetPath);                                
	}
	
	/**
	 * Opens the developer page with ACTION_VIEW; when no activity can handle it, a long toast is
	 * shown instead.
	 */
	final void openDeveloperPage() {
		String developerPage = "https://play.google.com/store/apps/developer?id=Example+Developer";
	    Uri uri = Uri.parse(developerPage);                                              
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);                                             
	    try {                                                                            
	    	startActivity(goToMarket);                                                          
	    } catch(ActivityNotFoundException e) {                                           
			Toast.makeText(ThemeActivity.this, "You don't have Google Play installed",                 
	    		Toast.LENGTH_LONG).show();                                                   
	    }     
	}        
	
	/**
	 * Returns false when there is no active network, otherwise whether that network is connected
	 * or connecting.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		
		AdsHandler.instance.showBanner((LinearLayout) findViewById(R.id.adView));
		
		fromKeyboard = getIntent().getExtras().getBoolean("flgbool");		
		
		// resize list
		if(AppSettings.screenWidth < 480) {
			// view height 197
			padding = 5;
			// Width buckets are below 480, below 700, up to and including 720, then wider; for
			// example a width of 600 gives padding 10, height 290 and border 2, and 1080 gives 20,
			// 600 and 1.
			previewHeight = 197;
			borderWidth = 1;
			
		} else if(AppSettings.screenWidth < 700) {
			// view height 290
			padding = 10;
			previewHeight = 290;
			borderWidth = 2;
			
		} else if(AppSettings.screenWidth <= 720) {
			// view height 430
			padding = 10;
			// Because of <= 720, a width of exactly 720 gets height 430, while 721 falls to the
			// last branch.
			previewHeight = 430;
			borderWidth = 2;
			
		} else {
			// view height 600
			padding = 20;
			previewHeight = 600;
			borderWidth = 1;
			
		}
		
		backButton = (ImageButton)findViewById(R.id.BackButton);
		settingsButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		
		backButton.setOnClickListener(new BackButtonListener());
		settingsButton.setOnClickListener(new SettingsButtonListener());
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = prefs.edit();
		
		initImageLoader(getApplicationContext());
		
		DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
		displayOptionsBuilder.showImageOnLoading(0);
		
		// An empty URI shows a solid green drawable and a failed load a solid black one instead of
		// an image.
		displayOptionsBuilder.showImageForEmptyUri(new ColorDrawable(Color.GREEN));
		displayOptionsBuilder.showImageOnFail(new ColorDrawable(Color.BLACK));
		// Caching in memory and on disk lets rows that scroll back into view reuse images that are
		// already loaded.
		displayOptionsBuilder.cacheInMemory(true);
		displayOptionsBuilder.cacheOnDisk(true);
		// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel.
		displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		displayOptions = displayOptionsBuilder.build();
		
		
		try {
			// get a list of the names of the files in the themes folder
			themeNames = listAssets("themes");
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		for(String s: themeNames) {
			themeUrls .add("assets://themes/" + s);
		}
		
		try {
			// get a list of the names of the files in the background folder
			backgroundNames = listAssets("background");
			
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		for(String s: backgroundNames) {
			backgroundUrls .add("assets://background/" + s);
		}
		
		
		themeListView = (ListView)findViewById(R.id.listView1);	
		
		
		// build the adapter, which handles creation of individual views
		adapter = new ThemeAdapter();
		themeListView.setAdapter(adapter);
		themeListView.setOnItemClickListener(new ThemeClickListener());
		
		// The photo is read only here, so a photo saved afterwards is picked up the next time
		// onCreate runs.
		File customImageFile = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
		
		if(customImageFile.exists()) {
			customImagePath = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// ARGB_8888 keeps full colour and alpha for the custom photo, unlike the RGB_565 used
			// for the asset images.
			bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			
			customBitmap = BitmapFactory.decodeFile(customImagePath,bitmapOptions);
		}
	}
	

	/**
	 * Positions are indexes into themeUrls, and each item's id equals its position.
	 */
	class ThemeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return themeUrls.size();
		}

		@Override
		public Object getItem(int position) {
			return themeUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int pos, View child, ViewGroup parent) {
			// Each row is an outer padded LinearLayout holding a centred RelativeLayout that
			// stacks the background and the theme preview, both previewHeight tall.
			LinearLayout itemLayout = new LinearLayout(getApplicationContext());
			itemLayout.setPadding(padding, padding, padding, padding);
			RelativeLayout frameLayout = new RelativeLayout(getApplicationContext());
			
			frameLayout.setGravity(Gravity.CENTER);
			
			
			ImageView imageView = new ImageView(getApplicationContext()); // preview image	
			ImageView backgroundView = new ImageView(getApplicationContext()); //background image
			
			imageView.setScaleType(ScaleType.FIT_XY);
			backgroundView.setScaleType(ScaleType.FIT_XY);

			imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, previewHeight));
			backgroundView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, previewHeight));
			
			ImageLoader.getInstance().displayImage(themeUrls.get(pos), imageView, displayOptions, new ThemeImageFadeListener());
			
			// With a custom photo set, every row shows the same customBitmap behind its preview
			// instead of that row's asset background.
			if(AppSettings.isPhotoSet) {
				backgroundView.setImageBitmap(customBitmap);
				
			} else {

				ImageLoader.getInstance().displayImage(backgroundUrls.get(pos), backgroundView, displayOptions, new BackgroundFadeListener());
			}

			// The background is added first so the preview, added next, is drawn on top of it.
			frameLayout.addView(backgroundView);
			frameLayout.addView(imageView);
			
			ImageView selectImage = new ImageView(getApplicationContext());
			
			selectImage.setBackgroundResource(R.drawable.selectedthemeimage);
			
			RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			imageLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imageLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			// The row matching AppSettings.currentTheme gets the badge in its top-right corner,
			// the white_border1 drawable and padding borderWidth + 5, which is 7 px when
			// borderWidth is 2.
			if (pos == AppSettings.currentTheme ) {
				selectImage.setLayoutParams(imageLayout);
				frameLayout.addView(selectImage);
				frameLayout.setBackgroundResource(R.drawable.white_border1);
				frameLayout.setPadding(borderWidth + 5,borderWidth + 5,borderWidth + 5,borderWidth + 5);			

			} else {
				frameLayout.setBackgroundResource(R.drawable.white_border);
				frameLayout.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
				
			}

			itemLayout.addView(frameLayout); 
			
			// Position 2 comes back as an empty, GONE layout, so the third theme is not shown even
			// though getCount still counts it.
			if(pos == 2) {
				itemLayout.setVisibility(View.GONE);
				itemLayout.removeView(frameLayout);
				
			}
			
			return itemLayout;
		}

		/**
		 * Fades the preview in once its bitmap has loaded; the started, failed and cancelled
		 * callbacks do nothing, so a failed load shows only the black fail drawable.
		 */
		class ThemeImageFadeListener implements ImageLoadingListener {

			@Override
			public void onLoadingComplete(String image, View view,
					Bitmap bm) {

				Animation fadeInAnimation = AnimationUtils.loadAnimation(
						ThemeActivity.this, android.R.anim.fade_in);
				view.setAnimation(fadeInAnimation);
				fadeInAnimation.start();

			}


			@Override
			public void onLoadingStarted(String image, View view) {
			}

			@Override
			public void onLoadingFailed(String image, View view,
					FailReason reason) {
			}

			@Override
			public void onLoadingCancelled(String image, View view) {
			}

		}
		
		/**
		 * Applies the same fade-in to the background view once its image has loaded.
		 */
		class BackgroundFadeListener implements ImageLoadingListener {

			@Override
			public void onLoadingComplete(String image, View view,
					Bitmap bm) {

				Animation fadeInAnimation = AnimationUtils.loadAnimation(
						ThemeActivity.this, android.R.anim.fade_in);
				view.setAnimation(fadeInAnimation);
				fadeInAnimation.start();

			}


			@Override
			public void onLoadingStarted(String image, View view) {
			}

			@Override
			public void onLoadingFailed(String image, View view,
					FailReason reason) {
			}

			@Override
			public void onLoadingCancelled(String image, View view) {
			}

		}
	}


	class ThemeClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// Reloads the stored theme into AppSettings.currentTheme first, so the comparison
			// below is made against the saved value.
			AppSettings.currentTheme = prefs.getInt("theme_no", 0);
			
			
			// With a custom photo in either orientation, the change waits for the dialog: Yes runs
			// ThemeConfirmListener and No runs ThemeKeepPhotoListener, each with the tapped pos.
			if (AppSettings.isPhotoSet || AppSettings.isPhotoSetLand) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ThemeActivity.this);

				builder.setMessage(getResources().getString(R.string.backgroundMsg));
				builder.setCancelable(true);

				builder.setPositiveButton("Yes", new ThemeConfirmListener(ThemeActivity.this, pos));

				builder.setNegativeButton("No", new ThemeKeepPhotoListener(ThemeActivity.this, pos));

				AlertDialog alert = builder.create();
				alert.show();

			}

			// else set the new theme as selected
			else {
				prefsEditor.putInt("theme_no", pos);
				// commit writes the choice synchronously before the theme is applied.
				prefsEditor.commit();
				
				// applyTheme runs only when the theme changes; if the stored theme is 3 and row 3
				// is tapped, it is skipped, but the list still redraws and the interstitial is
				// still shown.
				if (AppSettings.currentTheme != pos) {
					AppSettings.applyTheme(getApplicationContext(), pos);
				}
				
				AppSettings.currentTheme = pos;

				adapter.notifyDataSetChanged();
				AdsHandler.instance.showInterstitial();
			}
			
		}
	
	}
	

	class BackButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Sends the on-screen back button through onBackPressed so it also gets the
			// MainActivity handling.
			onBackPressed();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		// When opened from the keyboard, MainActivity is started before this activity finishes.
		if(fromKeyboard) {
			Intent goToMain = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(goToMain);
		}
		super.onBackPressed();
		
	}

	class SettingsButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			
			// The popup is anchored to the settings button, its items come from R.menu.privacy,
			// and its clicks go to PopupMenuClickListener with this activity.
			PopupMenu popup = new PopupMenu(ThemeActivity.this, settingsButton);
	        MenuInflater inflater = popup.getMenuInflater();
	        inflater.inflate(R.menu.privacy, popup.getMenu());
	        popup.setOnMenuItemClickListener(new PopupMenuClickListener(ThemeActivity.this));
	        popup.show();
		}
		
	}
}
