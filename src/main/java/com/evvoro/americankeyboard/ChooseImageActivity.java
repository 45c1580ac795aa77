/*
 * Screen where the user picks a keyboard background photo from the gallery or camera, previews it
 * at keyboard size and switches between portrait and landscape previews. Both sources lead into
 * the shared static tempPhotoFile, which is rewritten as a JPEG before CropActivity starts with
 * request code 7. On return, the preview reloads keyboard_image.png or keyboard_image_land.png
 * from internal storage, chosen by the landscape flag. The orientation button listeners share that
 * flag and layoutParams through updatePreview. When the screen was opened from the notification,
 * leaving it cancels and re-arms the daily reminder alarm for ShowNotification.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ChooseImageActivity extends Activity {
    /**
     * Scratch file shared by camera output and gallery re-encoding; onCreate places it on external
     * storage when mounted, else in internal files. It is static, so code outside this activity
     * instance can reach it.
     */
    public static File tempPhotoFile;
    /**
     * Last decoded photo, replaced on each gallery or camera result.
     */
    public static Bitmap previewBitmap;
    ImageButton backButton;
    ImageButton settingsButton;
    CardView themeBackgroundCard;
    RelativeLayout keyboardPreview;
    SharedPreferences.Editor prefsEditor;
    ImageView keyboardImage, previewImage;
    SharedPreferences prefs;
    String menuItems[] = {"Setting", "Tell Your Friend", "Rate Us"};
    /**
     * Read from the NotificationFlg extra in onCreate; when true, back and destroy reschedule the
     * reminder alarm.
     */
    boolean fromNotification;
    LinearLayout.LayoutParams layoutParams;
    View.OnClickListener cameraListener = new CameraClickListener();
    View.OnClickListener themeBackgroundListener = new ThemeBackgroundClickListener();
    /**
     * Keyboard theme backgrounds indexed by the saved theme_no preference; valid indexes are 0 to
     * 7.
     */
    int[] themeDrawables;
    View.OnClickListener galleryListener = new GalleryClickListener();
    /**
     * False means portrait. The screen starts in portrait, and this value is passed to
     * CropActivity as the flg extra.
     */
    boolean landscape = false;

    {
        themeDrawables = new int[]{R.drawable.kbd_trans, R.drawable.kbd_trans1,
                R.drawable.kbd_trans2, R.drawable.kbd_trans3, R.drawable.kbd_trans4,
                R.drawable.kbd_trans5, R.drawable.kbd_trans6, R.drawable.kbd_trans2};
    }

    /**
     * Reads the file's EXIF orientation and rotates the bitmap by 90, 180 or 270 degrees to match;
     * any other orientation value, including flips, leaves it unrotated. On success it returns a
     * mutable ARGB_8888 copy, and on IOException it returns null.
     */
    public static Bitmap rotateImageByExif(File f, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            int rotate = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

            // Example: a 4000x3000 bitmap tagged ROTATE_90 comes out 3000x4000.
            if (rotate != 0) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Setting pre rotate
                Matrix mtx = new Matrix();
                mtx.preRotate(rotate);

                // Rotating Bitmap
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            }
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Resizes the preview to the portrait or landscape keyboard-height dimension and loads the
     * matching saved image from internal storage. It shows the theme-background card only if a
     * photo has been set for that orientation.
     */
    final void updatePreview(boolean landscape2) {
        if (landscape2) {
            this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.land_keyboard_height));
            this.keyboardPreview.setLayoutParams(this.layoutParams);
            previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png"));
            if (AppSettings.isPhotoSetLand) {
                this.themeBackgroundCard.setVisibility(View.VISIBLE);
            } else {
                this.themeBackgroundCard.setVisibility(View.GONE);
            }

        } else {
            this.layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.keyboard_height));
            this.keyboardPreview.setLayoutParams(this.layoutParams);
            previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png"));
            if (AppSettings.isPhotoSet) {
                this.themeBackgroundCard.setVisibility(View.VISIBLE);
            } else {
                this.themeBackgroundCard.setVisibility(View.GONE);
            }
        }
    }

    final void openDeveloperPage() {
        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // if no network is available networkInfo will be null, otherwise check if we are connected
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Cancels the repeating reminder alarm. The PendingIntent must match the scheduled one (a
     * service intent for ShowNotification, request code 0), otherwise nothing is cancelled.
     */
    public void cancelNotification() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(getApplicationContext(), ShowNotification.class);
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, 0);
        alarmManager.cancel(pendingIntent);
        Log.v("StopAlaram", "cancelling notification");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. Request codes: 98 gallery, 99 camera, 7 crop.
        if (resultCode == RESULT_OK) {
            if (requestCode == 98) {
                Uri galleryUri = data.getData();

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // Re-encodes the picked image as a quality-100 JPEG into tempPhotoFile, so the
                    // crop step reads the same file as after a camera shot. On a failure it is
                    // logged and the crop does not start.
                    previewBitmap = BitmapFactory.decodeFile(UriPathResolver.getPath(this, galleryUri));
                    try (FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                        previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                Intent cropIntent = new Intent(this, CropActivity.class);
                cropIntent.putExtra("flg", this.landscape);
                startActivityForResult(cropIntent, 7);
            } else if (requestCode == 99) {
                try {
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    options2.inJustDecodeBounds = true;
                    // First pass decodes only the image bounds into options2; with
                    // inJustDecodeBounds set, previewBitmap is null here.
                    previewBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options2);
                    // AppSettings picks a subsample factor for a target of screen width by screen
                    // height minus 100, so the full camera photo is not decoded at full size.
                    options2.inSampleSize = AppSettings.calculateInSampleSize(options2, AppSettings.screenWidth, AppSettings.screenHeight - 100);
                    options2.inJustDecodeBounds = false;
                    // Second pass decodes the pixels at that sample size.
                    previewBitmap = BitmapFactory.decodeFile(tempPhotoFile.getAbsolutePath(), options2);
                    // Applies the EXIF rotation to the pixels before rewriting the file.
                    // Bitmap.compress writes no EXIF, so later reads of tempPhotoFile see no
                    // rotation tag.
                    previewBitmap = rotateImageByExif(tempPhotoFile, previewBitmap);
                    try (FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                        previewBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }

                Intent cropIntent = new Intent(this, CropActivity.class);
                cropIntent.putExtra("flg", this.landscape);
                startActivityForResult(cropIntent, 7);
            } else if (this.landscape) {
                this.previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
                if (AppSettings.isPhotoSetLand) {
                    this.themeBackgroundCard.setVisibility(View.VISIBLE);
                } else {
                    this.themeBackgroundCard.setVisibility(View.GONE);
                }
            } else {
                this.previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
                if (AppSettings.isPhotoSet) {
                    this.themeBackgroundCard.setVisibility(View.VISIBLE);
                } else {
                    this.themeBackgroundCard.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from the notification: cancels the pending reminder, turns off fiveMinNoti and
        // records the current time under CurrentMiliSeconds. It then sets a new daily alarm and
        // opens MainActivity.
        if (this.fromNotification) {
            this.prefsEditor.putBoolean("fiveMinNoti", false);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            Calendar currentTimeCalendar = Calendar.getInstance();
            // Starts from now plus notificationDelay, then overwrites hour of day, minute and second.
            currentTimeCalendar.setTimeInMillis(System.currentTimeMillis() + AppSettings.notificationDelay);
            this.prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            this.prefsEditor.commit();
            // Example: with hour 20 and minute and second 0, leaving at 09:00 with a delay under
            // 15 hours gives 20:00 today. A delay that crosses midnight moves the first alarm to
            // 20:00 on that later day.
            currentTimeCalendar.set(Calendar.HOUR_OF_DAY, AppSettings.notificationHour);
            currentTimeCalendar.set(Calendar.MINUTE, AppSettings.notificationMinute);
            currentTimeCalendar.set(Calendar.SECOND, AppSettings.notificationSecond);
            // Repeats every INTERVAL_DAY from that first time, waking the device. A first time
            // already in the past fires straight away.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTimeCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }
        // Reports RESULT_OK on every back press, whether or not a photo was chosen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.image_choose_activity);
        AdsHandler.instance.showBanner((LinearLayout) findViewById(R.id.adView));
        fromNotification = getIntent().getExtras().getBoolean("NotificationFlg");
        String state = Environment.getExternalStorageState();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // The camera app writes its output to this path, and the gallery branch re-encodes into
        // it, so it must be set before either button is used.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpeg");
        }


        themeBackgroundCard = (CardView) findViewById(R.id.button3);
        if (AppSettings.isPhotoSet) {
            themeBackgroundCard.setVisibility(View.VISIBLE);
        } else {
            themeBackgroundCard.setVisibility(View.GONE);
        }
        themeBackgroundCard.setOnClickListener(this.themeBackgroundListener);

        FrameLayout cameraChoiceLayout = (CardView) findViewById(R.id.button2);
        FrameLayout galleryChoiceLayout = (CardView) findViewById(R.id.button1);
        keyboardPreview = (RelativeLayout) findViewById(R.id.keyboardPreview);
        // Starts at portrait keyboard height, matching landscape being false.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.keyboard_height));
        keyboardPreview.setLayoutParams(layoutParams);
        backButton = (ImageButton) findViewById(R.id.BackButton);
        settingsButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);
        backButton.setOnClickListener(new BackClickListener());
        settingsButton.setOnClickListener(new SettingsMenuClickListener());
        cameraChoiceLayout.setOnClickListener(this.cameraListener);
        galleryChoiceLayout.setOnClickListener(this.galleryListener);

        previewImage = (ImageView) findViewById(R.id.iv_image);
        if (landscape) {
            this.previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
        } else {
            this.previewImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
        }
        keyboardImage = (ImageView) findViewById(R.id.iv_keyboard);
        // Draws the saved keyboard theme over the preview photo; theme_no defaults to 0.
        keyboardImage.setBackgroundResource(this.themeDrawables[this.prefs.getInt("theme_no", 0)]);
        ImageButton portraitButton = (ImageButton) findViewById(R.id.potraitButton);
        final ImageButton landscapeButton = (ImageButton) findViewById(R.id.landscapeButton);
        portraitButton.setOnClickListener(new PortraitButtonListener(this, portraitButton, landscapeButton));

        landscapeButton.setOnClickListener(new LandscapeButtonListener(this, portraitButton, landscapeButton));
    }

    @Override
    protected void onDestroy() {
        // Repeats the rescheduling done in onBackPressed, so it also happens when the activity is
        // destroyed any other way. After a back press it runs again, cancels the alarm just set
        // and sets an equivalent one.
        if (this.fromNotification) {
            this.prefsEditor.putBoolean("fiveMinNoti", false);
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, new Intent(getApplicationContext(), ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            Calendar currentTimeCalendar = Calendar.getInstance();
            currentTimeCalendar.setTimeInMillis(System.currentTimeMillis() + AppSettings.notificationDelay);
            this.prefsEditor.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            this.prefsEditor.commit();
            currentTimeCalendar.set(Calendar.HOUR_OF_DAY, AppSettings.notificationHour);
            currentTimeCalendar.set(Calendar.MINUTE, AppSettings.notificationMinute);
            currentTimeCalendar.set(Calendar.SECOND, AppSettings.notificationSecond);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTimeCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        super.onDestroy();
    }

    class SettingsMenuClickListener implements View.OnClickListener {
        final ChooseImageActivity activity = ChooseImageActivity.this;
        SettingsMenuClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Anchored to the settings button; menu item handling is in ImageMenuListener.
            PopupMenu popup = new PopupMenu(ChooseImageActivity.this, settingsButton);
            popup.getMenuInflater().inflate(R.menu.privacy, popup.getMenu());
            popup.setOnMenuItemClickListener(new ImageMenuListener(this));
            popup.show();
        }
    }

    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    class ThemeBackgroundClickListener implements View.OnClickListener {
        final ChooseImageActivity activity = ChooseImageActivity.this;
        ThemeBackgroundClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The background task starts only on API 11 or later, where executeOnExecutor exists,
            // and runs on the shared thread pool.
            if (Build.VERSION.SDK_INT >= 11) {
                new ThemeBackgroundTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // Checked right after the task is started: with no photo set in either orientation,
            // the reminder alarm is cancelled.
            if (!AppSettings.isPhotoSet && !AppSettings.isPhotoSetLand) {
                cancelNotification();
            }
        }
    }

    class GalleryClickListener implements View.OnClickListener {
        GalleryClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The picked image comes back with request code 98; the interstitial is requested
            // right after the picker is launched.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 98);
            AdsHandler.instance.showInterstitial();
        }
    }

    class CameraClickListener implements View.OnClickListener {
        CameraClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The output extra makes the camera write the full image to tempPhotoFile, so the 99
            // branch reads that file rather than the result intent.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", Uri.fromFile(ChooseImageActivity.tempPhotoFile));
            startActivityForResult(intent, 99);
            AdsHandler.instance.showInterstitial();
        }
    }

}
