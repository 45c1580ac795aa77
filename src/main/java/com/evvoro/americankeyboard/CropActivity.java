/*
 * Lets the user place a picked photo under a keyboard-shaped window and saves the part inside it
 * as the keyboard background. onCreate decodes the temporary photo from ChooseImageActivity,
 * centres it with baseMatrix, and calls configureCropArea, which paints a mask with a clear band
 * of keyboard height and records that band in cropRect. Gesture listeners adjust scale, rotation
 * offset, centre and alpha, while ImageTouchListener rebuilds imageMatrix from a snapshot on each
 * event. Save copies the view's drawing cache, cuts out cropRect and passes it to SaveCropTask,
 * which writes a portrait or landscape PNG, schedules a daily notification and finishes with
 * RESULT_OK.
 */
package com.evvoro.americankeyboard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;
import com.almeros.android.multitouch.ShoveGestureDetector;
import com.cheetahl.keyboard.emoji.theme.info.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class CropActivity extends Activity implements View.OnClickListener
{
	ImageView imageView;
	ImageButton backButton, settingsButton;
	/**
	 * Current gesture state; ImageTouchListener moves it between DRAG on first touch, ZOOM on a
	 * second finger and RELEASED when any finger lifts.
	 */
	int touchMode = DRAG;
	
	LinearLayout contentLayout;

	/* Touch Modes */
	static final int DRAG = 6;
	/**
	 * The values only need to differ from each other; nothing compares them by size.
	 */
	static final int RELEASED = 5;
	static final int ZOOM = 7;

	/* PopUp Menu items */
	String[] menuItems =
	{ "Setting", "Tell Your Friend", "Rate Us" };
	/**
	 * Both are captured when the second finger goes down; later moves scale by the ratio to
	 * startDistance and rotate by the difference from startAngle.
	 */
	float startDistance = 1f, startAngle = 0;

	/* Image init settings */
	boolean portrait = true;
	/**
	 * Non-null only from a second finger going down until a finger lifts or a new gesture starts;
	 * ACTION_MOVE checks it before rotating.
	 */
	float[] pointerCoords = null;

	/**
	 * imageMatrix is the live transform; savedMatrix below holds a snapshot taken at gesture
	 * start, and each move rebuilds imageMatrix from that snapshot so deltas do not pile up.
	 */
	Matrix imageMatrix = new Matrix();
	PointF start = new PointF();
	// For Zooming
	PointF mid = new PointF();
	// For Rotation
	float rotationAngle = 0f;

	Matrix savedMatrix = new Matrix();

	/**
	 * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0; needs two
	 * pointers. Example: pointer 0 at (100,100) and pointer 1 at (0,0) give atan2(100,100) = 45.
	 */
	public static float getAngle(MotionEvent event)
	{
		double y = event.getY(0) - event.getY(1);
		double x = event.getX(0) - event.getX(1);
		double angle = Math.atan2(y, x);
		return (float) Math.toDegrees(angle);
	}

	/**
	 * The clear band spans the full width and is centred vertically: with a height of 1920 and a
	 * key height of 600 it runs from y 660 to 1260, and that rectangle becomes cropRect for the
	 * save step.
	 */
	private void configureCropArea(int mode)
	{
		int keyHeight;

		// mode 2 takes the portrait keyboard height, any other value the landscape one
		if (mode == 2)
		{
			keyHeight = (int) getResources().getDimension(
					R.dimen.keyboard_height);
		}
		else
		{
			keyHeight = (int) getResources().getDimension(
					R.dimen.land_keyboard_height);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int h = dm.heightPixels;
		int w = dm.widthPixels;

		cropRect = null;
		Bitmap bm = null;
		RectF r = null;

		// Stored screen sizes are used when known; if creating a bitmap of that size throws, the
		// current display size is used instead.
		if ((AppSettings.screenWidth > 0) && (AppSettings.screenHeight > 0))
		{
			try
			{
				bm = Bitmap.createBitmap(AppSettings.screenWidth, AppSettings.screenHeight,
						Bitmap.Config.ARGB_8888);
				r = new RectF(0, AppSettings.screenHeight / 2 - keyHeight / 2,
						AppSettings.screenWidth, AppSettings.screenHeight / 2 + keyHeight / 2);
			}
			catch (Exception e)
			{
				bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				r = new RectF(0, h / 2 - keyHeight / 2, w, h / 2 + keyHeight
						/ 2);

			}
		}
		else
		{
			// First use stores the display size in AppSettings, so later calls and SaveCropTask
			// see a non-zero size.
			AppSettings.screenWidth = dm.widthPixels;
			AppSettings.screenHeight = dm.heightPixels;
			bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			r = new RectF(0, h / 2 - keyHeight / 2, w, h / 2 + keyHeight / 2);
		}
		cropRect = r;

		Canvas c = new Canvas(bm);

		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
		// The background is scaled to the display size w by h, while the canvas may have the
		// stored AppSettings size.
		b = Bitmap.createScaledBitmap(b, w, h, false);
		c.drawBitmap(b, 0, 0, null);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.FILL);

		// CLEAR sets the band's pixels to fully transparent, cutting the window out of the
		// background.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		c.drawRect(r, p);
		c.drawRoundRect(r, 3, 3, p);

		// The transfer mode is reset so the white border is painted normally instead of also
		// clearing pixels.
		p.setXfermode(null);

		p.setStyle(Paint.Style.STROKE);
		p.setColor(Color.WHITE);
		p.setStrokeWidth(2);

		c.drawRect(r, p);

		contentLayout = (LinearLayout) findViewById(R.id.rl_content);
		contentLayout.setBackgroundDrawable(new BitmapDrawable(bm));
	}

	RectF cropRect;

	/**
	 * Average of pointers 0 and 1: (0,0) and (200,100) give (100,50), the pivot for pinch scaling.
	 */
	public static void calculateMidpoint(PointF midPoint, MotionEvent event)
	{
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		midPoint.set(x / 2, y / 2);
	}

	/**
	 * Straight-line distance between pointers 0 and 1: (0,0) and (30,40) give 50.
	 */
	public static float getFingerSpacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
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

	/**
	 * onPreExecute shows a progress dialog that cannot be cancelled, doInBackground writes the
	 * file off the UI thread, and onPostExecute dismisses it and closes the activity.
	 */
	class SaveCropTask extends AsyncTask<Void, Void, Void>
	{

		Bitmap bitmap;
		ProgressDialog progressDialog;

		public SaveCropTask(Bitmap bitmap)
		{
			this.bitmap = bitmap;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// One private file per orientation; the outer portrait flag picks which one is
			// written.
			File f1 = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image.png"), f2 = new File(getFilesDir()
					.getAbsolutePath() + "/keyboard_image_land.png");
			try
			{
				if (portrait)
				{
					try
					{
						// Stretches the width to screenHeight pixels and keeps the height: a
						// 1080x510 crop with screenHeight 1920 becomes 1920x510. If scaling
						// throws, the unscaled bitmap is written.
						if (AppSettings.screenHeight != 0)
							bitmap = Bitmap
									.createScaledBitmap(bitmap,
											AppSettings.screenHeight, bitmap.getHeight(),
											false);
					}
					catch (Exception e)
					{
					}
					// try-with-resources closes the stream; an IOException ends in the empty catch
					// below, and onPostExecute runs either way.
					try (FileOutputStream out = new FileOutputStream(f1))
					{
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
				}
				else
				{
					try
					{
						if (AppSettings.screenHeight != 0)
							bitmap = Bitmap
									.createScaledBitmap(bitmap,
											AppSettings.screenHeight, bitmap.getHeight(),
											false);
					}
					catch (Exception e)
					{
					}
					try (FileOutputStream out = new FileOutputStream(f2))
					{
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					}
				}
			}
			catch (IOException e)
			{
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// The temporary photo chosen earlier is removed once the crop has been saved.
			if (ChooseImageActivity.tempPhotoFile.exists())
				ChooseImageActivity.tempPhotoFile.delete();

			if (portrait)
				AppSettings.isPhotoSet = true;
			else
				AppSettings.isPhotoSetLand = true;

			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			final SharedPreferences.Editor editor = prefs.edit();

			Intent alarmIntent = new Intent(getApplicationContext(),
					ShowNotification.class);

			// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this
			// service, and cancel drops its alarm, so at most one repeating alarm is left.
			PendingIntent pendingIntent = PendingIntent
					.getService(getApplicationContext(), 0, alarmIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);

			// The date is now plus notificationDelay, then its hour, minute and second are
			// overwritten; millis stay. If the result is already past, AlarmManager fires at once.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis()
					+ AppSettings.notificationDelay);
			// Saves the time of this save under "CurrentMiliSeconds"; the edit takes effect only
			// at commit below.
			editor.putLong("CurrentMiliSeconds", System.currentTimeMillis());

			// Example: saving at 22:15 with a one-day delay and 9:00:00 settings gives 09:00:00
			// the next day.
			calendar.set(Calendar.HOUR_OF_DAY, AppSettings.notificationHour);
			calendar.set(Calendar.MINUTE, AppSettings.notificationMinute);
			calendar.set(Calendar.SECOND, AppSettings.notificationSecond);

			// RTC_WAKEUP wakes the device; the alarm then repeats every day.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
					pendingIntent);

			editor.putBoolean("isPhotoSet", AppSettings.isPhotoSet);
			editor.putBoolean("isPhotoSetLand", AppSettings.isPhotoSetLand);
			// commit writes synchronously, so the flags are stored before the activity finishes.
			editor.commit();

			progressDialog.dismiss();
			setResult(RESULT_OK);
			finish();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute()
		{
			progressDialog = new ProgressDialog(CropActivity.this);
			progressDialog.setMessage("Saving...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}

	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.save_btn:

			// The drawing cache shows the image as rendered, with matrix and alpha applied; it is
			// copied before the cache is turned off because turning it off discards it.
			imageView.setDrawingCacheEnabled(true);
			Bitmap b = Bitmap.createBitmap(imageView.getDrawingCache());
			imageView.setDrawingCacheEnabled(false);
			// Cuts cropRect out of the snapshot, less 30dp at the bottom: cropRect 0,660,1080,1260
			// at density 3 gives a 1080x510 bitmap from y 660. cropRect must lie inside the view's
			// bounds, or createBitmap throws.
			b = Bitmap.createBitmap(b, (int) cropRect.left, (int) cropRect.top,
					(int) (cropRect.right - cropRect.left),
					(int) (cropRect.bottom - cropRect.top)
							- AppSettings.dpToPixels(getApplicationContext(), 30));
			new SaveCropTask(b).execute();
		    break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Keeps the screen on while the user arranges the photo.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.activity_crop);

		Display display = getWindowManager().getDefaultDisplay();
		centerX = display.getWidth() / 2f;
		centerY = display.getHeight() / 2f;

		// decodeFile returns null when the file is missing or unreadable, and the getHeight call
		// below would then throw.
		Bitmap bitmap = BitmapFactory
				.decodeFile(ChooseImageActivity.tempPhotoFile.getAbsolutePath());

		imageView = (ImageView) findViewById(R.id.imageView1);
		backButton = (ImageButton) findViewById(R.id.BackButton);

		// The intent must carry extras; "flg" true selects landscape and the landscape keyboard
		// height.
		if (getIntent().getExtras().getBoolean("flg"))
		{
			portrait = false;
			configureCropArea(3);
		}
		else
		{
			portrait = true;
			configureCropArea(2);
		}

		settingsButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		backButton.setOnClickListener(new BackButtonListener());
		settingsButton.setOnClickListener(new SettingsButtonListener());

		imageView.setImageBitmap(bitmap);
		// The matrix works on the bitmap's own pixels, so the picture starts centred on (centerX, centerY).
		imageHeight = bitmap.getHeight();
		imageWidth = bitmap.getWidth();
		// Example: a 1000x800 image at scale 0.4 becomes 400x320, so cX is 400 and cY 160, and the
		// translation is (centerX - 200, centerY - 160).
		float cX = imageWidth * scaleFactor;
		float cY = imageHeight * scaleFactor / 2;

		// Scaling is applied first so the translation after it is in screen pixels.
		baseMatrix.postScale(scaleFactor, scaleFactor);
		baseMatrix.postTranslate(centerX - cX / 2, centerY - cY);

		imageView.setImageMatrix(baseMatrix);

		// Each detector reports to a listener below that changes a field of this activity.
		scaleDetector = new ScaleGestureDetector(getApplicationContext(),
				new ScaleGestureListener());
		rotateDetector = new RotateGestureDetector(getApplicationContext(),
				new RotateGestureListener());
		panDetector = new MoveGestureDetector(getApplicationContext(),
				new PanGestureListener());
		opacityDetector = new ShoveGestureDetector(getApplicationContext(),
				new OpacityGestureListener());

		// Touches on the image go to CropTouchListener, built with this activity.
		imageView.setOnTouchListener(new CropTouchListener(this));

		TextView saveCrop = (TextView) findViewById(R.id.save_btn);
		saveCrop.setOnClickListener(this);

	}

	ScaleGestureDetector scaleDetector;
	RotateGestureDetector rotateDetector;
	MoveGestureDetector panDetector;
	ShoveGestureDetector opacityDetector;

	int imageWidth, imageHeight;

	public View.OnTouchListener touchListener = new ImageTouchListener();

	Matrix baseMatrix = new Matrix();

	/**
	 * Starting zoom; ScaleGestureListener keeps it between 0.1 and 10.
	 */
	float scaleFactor = 0.4f;
	float rotationOffset = 0f;
	/**
	 * Set to the display centre in onCreate and shifted by PanGestureListener.
	 */
	float centerX = 0f, centerY = 0f;

	private class ScaleGestureListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener
	{

		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			// Multiplies in the step factor, then clamps: 0.4 times 1.2 gives 0.48, and 9 times
			// 1.5 gives 13.5, which becomes 10.
			scaleFactor *= detector.getScaleFactor();
			scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));

			return true;
		}
	}

	private class RotateGestureListener extends
			RotateGestureDetector.SimpleOnRotateGestureListener
	{

		@Override
		public boolean onRotate(RotateGestureDetector detector)
		{

			// Accumulates the negated per-event delta, so rotationOffset holds the running total
			// since the activity started.
			rotationOffset -= detector.getRotationDegreesDelta();
			return true;
		}

	}

	private class PanGestureListener extends
			MoveGestureDetector.SimpleOnMoveGestureListener
	{

		@Override
		public boolean onMove(MoveGestureDetector detector)
		{
			// Move the center by the reported delta
			PointF p = detector.getFocusDelta();
			centerX += p.x;
			centerY += p.y;
			return true;
		}

	}

	private class OpacityGestureListener extends
			ShoveGestureDetector.SimpleOnShoveGestureListener
	{

		@Override
		public boolean onShove(ShoveGestureDetector detector)
		{
			// Keep alpha within 0..255
			alpha += detector.getShovePixelsDelta();
			if (alpha > 255)
				alpha = 255;
			else if (alpha < 0)
				alpha = 0;
			// Takes effect at once: alpha 255 with a shove delta of -40 becomes 215.
			imageView.setImageAlpha(alpha);
			return true;
		}
	}

	/**
	 * Starts fully opaque.
	 */
	private int alpha = 255;

	/**
	 * Turns one- and two-finger touches into drag, pinch-zoom and rotation on imageMatrix, always
	 * starting from savedMatrix.
	 */
	class ImageTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			ImageView view = (ImageView) v;

			// ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match
			// whichever finger caused them.
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(imageMatrix);
				start.set(event.getX(), event.getY());
				touchMode = DRAG;
				pointerCoords = null;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				startDistance = getFingerSpacing(event);

				savedMatrix.set(imageMatrix);
				calculateMidpoint(mid, event);
				touchMode = ZOOM;

				// Remember the pointer positions and angle for rotation
				pointerCoords = new float[4];
				pointerCoords[0] = event.getX(0);
				pointerCoords[1] = event.getX(1);
				pointerCoords[2] = event.getY(0);
				pointerCoords[3] = event.getY(1);
				startAngle = getAngle(event);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// After any finger lifts, further moves fall through to the drag branch below.
				touchMode = RELEASED;
				pointerCoords = null;
				break;
			case MotionEvent.ACTION_MOVE:

				// Zoom and rotate only with exactly two fingers; any other count drags.
				if (touchMode == ZOOM && event.getPointerCount() == 2)
				{

					float newDistance = getFingerSpacing(event);
					imageMatrix.set(savedMatrix);
					// Spacing of 10 pixels or less skips scaling; otherwise a start of 200 and a
					// current spacing of 300 scale by 1.5 around the midpoint.
					if (newDistance > 10f)
					{
						float tScale = (newDistance / startDistance);
						imageMatrix.postScale(tScale, tScale, mid.x, mid.y);
					}
					if (pointerCoords != null)
					{
						// Rotation pivots on the view's centre, not the finger midpoint; the break
						// skips the drag code.
						rotationAngle = getAngle(event);
						float tRotate = (rotationAngle - startAngle);
						imageMatrix.postRotate(tRotate, view.getMeasuredWidth()
								/ 2, view.getMeasuredHeight() / 2);
						break;
					}
				}
				// Otherwise drag the image
				imageMatrix.set(savedMatrix);
				// Drag is the offset of pointer 0 from the first touch point, applied to the
				// snapshot.
				imageMatrix.postTranslate(event.getX() - start.x,
						event.getY() - start.y);
				break;
			}
			// Applied after every event, including down and up, which leave the matrix unchanged.
			view.setImageMatrix(imageMatrix);
			return true;
		}
	}

	class BackButtonListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Uses the activity's normal back handling, so the activity finishes without a result.
			CropActivity.this.onBackPressed();
		}
	}

	class SettingsButtonListener implements View.OnClickListener
	{
		/**
		 * CropMenuListener receives this listener; this field gives it the outer CropActivity.
		 */
		final CropActivity activity = CropActivity.this;
		@Override
		public void onClick(View v)
		{

			// The popup is anchored to the settings button and filled from R.menu.privacy.
			PopupMenu popup = new PopupMenu(CropActivity.this, settingsButton);
			MenuInflater inflater = popup.getMenuInflater();
			inflater.inflate(R.menu.privacy, popup.getMenu());
			popup.setOnMenuItemClickListener(new CropMenuListener(this));

			popup.show();
		}
	}

}
