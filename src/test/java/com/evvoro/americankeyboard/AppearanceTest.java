/*
 * Checks under Robolectric that look-and-feel choices made on the settings, theme and photo
 * screens are saved and then picked up by a freshly bound keyboard. Each test starts from empty
 * preferences, a zero screen size, reloaded AppSettings and no saved photos, and runs AsyncTask
 * work inline so files exist before the asserts. Helpers write test PNGs of a known width, so
 * which picture ended up on screen is told by its width, and compare saved backgrounds byte for
 * byte with the theme assets.
 */
package com.evvoro.americankeyboard;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.*;
import android.widget.*;

import com.cheetahl.keyboard.emoji.theme.info.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import static android.app.Activity.RESULT_OK;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Keypad settings, theme choice, keyboard photo and the keyboard's look. */
@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Portrait and landscape keyboard photos; both are deleted before each test, so exists checks
     * show only what the test itself produced.
     */
    private final File photo = new File(app.getFilesDir(), "keyboard_image.png");
    private final File landPhoto = new File(app.getFilesDir(), "keyboard_image_land.png");
    /**
     * The text field the latest keyboard() binding types into.
     */
    private EditText field;

    @Before
    public void reset() {
        prefs.edit().clear().commit();
        // Screen size is static; zeroing it keeps a size from an earlier test out of this one.
        AppSettings.screenWidth = AppSettings.screenHeight = 0;
        AppSettings.loadSettings(app);
        photo.delete();
        landPhoto.delete();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private <T extends Activity> T open(Class<T> screen, String flag) {
        // Each screen is started with its own flag extra set to false; the extra's name differs
        // per screen, so callers pass it.
        return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra(flag, false)).setup().get();
    }

    private SimpleIME keyboard() {
        // A new plain activity and field on each call, so every keyboard() is a fresh binding that
        // reads settings again.
        field = ImeHarness.field(Robolectric.buildActivity(Activity.class).setup().get());
        return ImeHarness.bind(field, 0x4001);
    }

    private static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // The screen is also sent the stop-tracking callback, as when a finger lets go, since
        // setting progress alone leaves that callback out.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling lets work posted by the button handler finish.
        idleMainLooper();
    }

    private File png(String name, int width) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // A transparent picture, width pixels by 10; only its width matters, as the marker
            // width() reads back.
            Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void assertBackground(int theme, File file) throws Exception {
        // The saved file must be a byte copy of the theme's asset, not a re-encoded picture.
        assertArrayEquals(app.getAssets().open("background/" + theme + ".png").readAllBytes(), Files.readAllBytes(file.toPath()));
    }

    private static int width(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getWidth();
    }

    private static int look(SimpleIME ime) {
        // The keyboard's look is read as the solid colour of its input view background.
        return ((ColorDrawable) ime.inputView.getBackground()).getColor();
    }

    private static View child(View view, int... path) {
        // Follows child indexes in turn, e.g. child(list, 5, 0) is row 5's first child.
        for (int i : path) {
            view = ((ViewGroup) view).getChildAt(i);
        }
        return view;
    }

    @Test
    public void keypadSettingsReachKeyboard() {
        KeypadSettingActivity screen = open(KeypadSettingActivity.class, "backflg");
        for (int id : new int[]{R.id.checkBox1, R.id.checkBox2, R.id.checkBox3, R.id.checkBox4, R.id.checkBox5}) {
            // Each of the five boxes is toggled once from its default.
            screen.findViewById(id).performClick();
        }
        release(screen.soundLevelSeekBar, 35);
        // the keyboard reads them back from what the screen saved
        AppSettings.autoCapitalize = AppSettings.suggestionsEnabled = AppSettings.vibrationEnabled = AppSettings.previewEnabled = AppSettings.soundEnabled = true;
        AppSettings.soundVolume = 1;

        SimpleIME ime = keyboard();
        ImeHarness.type(ime, "hi");
        assertEquals("hi", field.getText().toString());
        // With suggestions turned off, the suggestion strip stays hidden while typing.
        assertEquals(View.GONE, ime.hintWordLayout.getVisibility());
        assertFalse(AppSettings.vibrationEnabled || AppSettings.previewEnabled || AppSettings.soundEnabled);
        // The bar's 35 is stored as volume 0.35, a hundredth of the progress.
        assertEquals(0.35f, AppSettings.soundVolume, 0.001f);

        // Default height levels: portrait 1, landscape 2.
        assertEquals(1, screen.heightSeekBar.getProgress());
        assertEquals(2, screen.landHeightSeekBar.getProgress());
        release(screen.heightSeekBar, 4);
        release(screen.landHeightSeekBar, 0);
        // Landscape level 0 is stored as halfWidth less 20 dp, e.g. 540 - 40 = 500 pixels at
        // density 2.
        int land = screen.halfWidth - AppSettings.dpToPixels(app, 20);
        assertEquals(land, prefs.getInt("keyboardHeightLand", 0));
        // Portrait level 4 gives a keyboard dialogHeight plus 160 dp tall.
        assertEquals(screen.dialogHeight + AppSettings.dpToPixels(app, 160), keyboard().keyboardView.getKeyboard().getHeight());
        // A second screen reads all three saved levels back.
        KeypadSettingActivity again = open(KeypadSettingActivity.class, "backflg");
        assertEquals(35, again.soundLevelSeekBar.getProgress());
        assertEquals(4, again.heightSeekBar.getProgress());
        assertEquals(0, again.landHeightSeekBar.getProgress());
        // Switching to landscape makes the next keyboard use the stored landscape height.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(land, keyboard().keyboardView.getKeyboard().getHeight());
    }

    private static void pickColour(KeypadSettingActivity screen, int button, int... rgb) {
        screen.findViewById(button).performClick();
        // The dialog's custom view holds the picker's layout; inside it child 0 is the swatch, so
        // the red, green and blue bars are children 1 to 3.
        View bars = ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.custom);
        for (int i = 0; i < 3; i++) {
            ((SeekBar) child(bars, 0, i + 1)).setProgress(rgb[i]);
        }
        click(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void pickedColoursAreDrawn() {
        KeypadSettingActivity screen = open(KeypadSettingActivity.class, "backflg");
        pickColour(screen, R.id.textColorBtn, 0x12, 0x34, 0x56);
        assertEquals("Color Successfully Set", ShadowToast.getTextOfLatestToast());
        pickColour(screen, R.id.ChngePreviewColorBtn, 0xab, 0xcd, 0xef);
        // Text colour is stored as "#RRGGBB," with more text after the comma.
        assertTrue(prefs.getString("textcolor", "").startsWith("#123456,"));
        // The swatch on the screen shows the colour with full alpha, 0xff123456.
        assertEquals(0xff123456, ((GradientDrawable) screen.textColorView.getBackground()).getColor().getDefaultColor());

        // The keyboard paints key text in the picked text colour and the preview popup in the
        // preview colour.
        assertEquals(0xff123456, keyboard().keyboardView.keyTextPaint.getColor());
        assertEquals(0xffabcdef, AppSettings.previewText.getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void themeRowsChoiceAndPhotoDialog() throws Exception {
        ListView list = open(ThemeActivity.class, "flgbool").themeListView;
        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Row 2 has no children; every other row holds one group with two images.
            assertEquals(i == 2 ? 0 : 1, ((ViewGroup) list.getChildAt(i)).getChildCount());
            for (int j = 0; i != 2 && j < 2; j++) {
                images.add((ImageView) child(list, i, 0, j));
            }
        }
        // Waits for the images to load, polling the main looper up to 40 times for 500 ms, at most
        // 20 seconds.
        for (int wait = 0; wait < 40 && images.stream().anyMatch(v -> !(v.getDrawable() instanceof BitmapDrawable)); wait++) {
            ((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(500);
            idleMainLooper();
        }
        for (int i = 0; i < images.size(); i++) {
            // The first image of each row is 40 pixels wide and the second 200.
            assertEquals(i % 2 == 0 ? 40 : 200, width(images.get(i).getDrawable()));
        }

        shadowOf(list).performItemClick(5);
        idleMainLooper();
        // The chosen row now has 3 children instead of 1.
        assertEquals(3, ((ViewGroup) child(list, 5, 0)).getChildCount());
        assertEquals(5, prefs.getInt("theme_no", 0));
        // Choosing a theme with no photo set copies its background into both photo files.
        assertBackground(5, photo);
        assertBackground(5, landPhoto);
        assertEquals(0xffE65100, look(keyboard()));

        // A 30-pixel portrait photo is in place and marked as set.
        png("keyboard_image.png", 30);
        prefs.edit().putBoolean("isPhotoSet", AppSettings.isPhotoSet = true).commit();
        shadowOf(list).performItemClick(3);
        // A theme tapped while a photo is set asks first, with the backgroundMsg text.
        assertEquals(app.getString(R.string.backgroundMsg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Declining still saves theme 3 and gives the landscape file its background, but keeps the
        // 30-pixel portrait photo and its flag.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, prefs.getInt("theme_no", 0));
        assertTrue(prefs.getBoolean("isPhotoSet", false));
        assertEquals(30, width(new BitmapDrawable(photo.getPath())));
        assertBackground(3, landPhoto);

        shadowOf(list).performItemClick(4);
        // Accepting drops both photo flags and writes theme 4's background.
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("isPhotoSet", true) || prefs.getBoolean("isPhotoSetLand", true));
        assertBackground(4, photo);
        assertEquals(0xffB71C1C, look(keyboard()));
    }

    private static MotionEvent touch(int action, float... xy) {
        // xy holds x, y pairs, one per pointer: four numbers make two pointers with ids 0 and 1.
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        return obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0x1002, 0);
    }

    // one finger, or two (the second down and up at index 1)
    private static void drag(View view, float[]... steps) {
        float[] at = steps[0];
        view.dispatchTouchEvent(touch(ACTION_DOWN, at[0], at[1]));
        if (at.length > 2) view.dispatchTouchEvent(touch(0x105, at));
        for (int i = 1; i < steps.length; i++) {
            // Every move carries the new place of every pointer.
            view.dispatchTouchEvent(touch(ACTION_MOVE, at = steps[i]));
        }
        if (at.length > 2) view.dispatchTouchEvent(touch(0x106, at));
        view.dispatchTouchEvent(touch(ACTION_UP, at[0], at[1]));
    }

    @Test
    public void galleryPhotoCroppedSavedAndDropped() throws Exception {
        // Theme 6 is set first so the preview can be checked for that theme's frame.
        prefs.edit().putInt("theme_no", 6).commit();
        ChooseImageActivity chooser = open(ChooseImageActivity.class, "NotificationFlg");
        chooser.findViewById(R.id.button1).performClick();
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // The gallery pick is answered with a file URI for a 64-pixel-wide PNG.
        shadowOf(chooser).receiveResult(pick, RESULT_OK, new Intent().setData(Uri.fromFile(png("pick.png", 64))));

        // The chooser answers the pick by starting the crop screen for a result.
        Intent crop = shadowOf(chooser).getNextStartedActivityForResult().intent;
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        cropper.findViewById(R.id.save_btn).performClick();
        idleMainLooper();
        // Saving finishes the crop screen with RESULT_OK and marks the portrait photo as set.
        assertTrue(cropper.isFinishing() && shadowOf(cropper).getResultCode() == RESULT_OK);
        assertTrue(prefs.getBoolean("isPhotoSet", false));

        shadowOf(chooser).receiveResult(crop, RESULT_OK, null);
        // The preview keyboard uses theme 6's transparent frame, and the preview image is as wide
        // as the stored screen height.
        assertEquals(R.drawable.kbd_trans6, shadowOf(chooser.keyboardImage.getBackground()).getCreatedFromResId());
        assertEquals(AppSettings.screenHeight, width(chooser.previewImage.getDrawable()));
        assertEquals(View.VISIBLE, chooser.themeBackgroundCard.getVisibility());
        chooser.findViewById(R.id.landscapeButton).performClick();
        // Landscape disables its own button and hides the theme-background card; portrait brings
        // the card back.
        assertTrue(chooser.landscape && !chooser.findViewById(R.id.landscapeButton).isClickable());
        assertEquals(View.GONE, chooser.themeBackgroundCard.getVisibility());
        chooser.findViewById(R.id.potraitButton).performClick();
        assertEquals(View.VISIBLE, chooser.themeBackgroundCard.getVisibility());

        // The card drops the photo, writes theme 6's background and hides itself.
        chooser.themeBackgroundCard.performClick();
        idleMainLooper();
        assertFalse(AppSettings.isPhotoSet || prefs.getBoolean("isPhotoSet", true));
        assertBackground(6, photo);
        assertEquals(View.GONE, chooser.themeBackgroundCard.getVisibility());
    }

    @Test
    public void cameraPhotoMovedTurnedFadedForLandscape() throws Exception {
        ChooseImageActivity chooser = open(ChooseImageActivity.class, "NotificationFlg");
        chooser.findViewById(R.id.landscapeButton).performClick();
        chooser.findViewById(R.id.button2).performClick();
        Intent shot = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // The camera is asked to write into tempPhotoFile.
        assertEquals(Uri.fromFile(ChooseImageActivity.tempPhotoFile), shot.getParcelableExtra("output"));
        ChooseImageActivity.tempPhotoFile.delete();
        shadowOf(chooser).receiveResult(shot, RESULT_OK, null);
        assertNull("no crop when the camera wrote no photo", shadowOf(chooser).getNextStartedActivityForResult());
        // With a photo now in that file, the same result starts cropping.
        png("shot.png", 64).renameTo(ChooseImageActivity.tempPhotoFile);
        shadowOf(chooser).receiveResult(shot, RESULT_OK, null);
        Intent crop = shadowOf(chooser).getNextStartedActivityForResult().intent;

        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // the band is cut from the screen size MainActivity stores: a turned phone must not turn them
        for (Class<?> screen : new Class<?>[]{MainActivity.class, CropActivity.class}) {
            assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0).screenOrientation);
        }
        ImageView image = cropper.imageView;
        float[] middle = {32, 5}; // the 64 x 10 picture's centre
        image.getImageMatrix().mapPoints(middle);
        assertArrayEquals("starts centred", new float[]{cropper.centerX, cropper.centerY}, middle, 0.01f);
        // pan (30, 40), pinch 1.5, turn about the picture's centre (its focus moves 50 down), shove (100 up)
        Matrix expected = new Matrix();
        expected.postScale(0.6f, 0.6f);
        expected.postRotate(45, 64 * 0.6f / 2, 10 * 0.6f / 2);
        expected.postTranslate(cropper.centerX + 30 - 64 * 0.6f / 2, cropper.centerY - 10 - 10 * 0.6f / 2);
        drag(image, new float[]{100, 200}, new float[]{130, 240});
        drag(image, new float[]{110, 200, 210, 200}, new float[]{60, 200, 260, 200}, new float[]{10, 200, 310, 200});
        // The second finger goes from 100 right of the first to 100 right and 100 below it, a
        // 45-degree turn.
        drag(image, new float[]{100, 100, 200, 100}, new float[]{100, 100, 200, 200});
        // Both fingers move 100 up without spreading or turning, so only the position changes.
        drag(image, new float[]{100, 200, 200, 200}, new float[]{100, 100, 200, 100});
        assertEquals(expected, image.getImageMatrix());
        // In landscape mode the picture is drawn at alpha 155 of 255.
        assertEquals(155, image.getImageAlpha());

        cropper.findViewById(R.id.save_btn).performClick();
        idleMainLooper();
        // A landscape save writes only the landscape photo and its flag.
        assertTrue(landPhoto.exists() && !photo.exists());
        assertTrue(prefs.getBoolean("isPhotoSetLand", false));
        assertFalse(prefs.getBoolean("isPhotoSet", true));
    }

    @Test
    public void keyboardLookPerThemeAndPhoto() throws Exception {
        // Expected keyboard background colour for each of the eight themes, indexed by theme
        // number.
        int[] colours = {0xff263238, 0xff1B5E20, 0xff4A148C, 0xff0D47A1, 0xffB71C1C, 0xffE65100, 0xff004D40, 0xff3E2723};
        for (int theme = 0; theme < 8; theme++) {
            prefs.edit().putInt("theme_no", theme).commit();
            SimpleIME ime = keyboard();
            assertEquals(colours[theme], look(ime));
            for (Keyboard.Key key : ime.keyboardView.getKeyboard().getKeys()) {
                if (key.codes[0] == 32) {
                    // Theme 1 has its own space key drawable; every theme tints the space icon
                    // with its themeColors entry by multiplication.
                    assertEquals(theme == 1 ? R.drawable.btn_space1 : R.drawable.btn_space, shadowOf(key.icon).getCreatedFromResId());
                    assertEquals(new PorterDuffColorFilter(Color.parseColor(AppSettings.themeColors[theme]), PorterDuff.Mode.MULTIPLY), key.icon.getColorFilter());
                }
            }
        }
        // Portrait photo 30 wide, landscape photo 50 wide.
        png("keyboard_image.png", 30);
        png("keyboard_image_land.png", 50);
        SimpleIME ime = keyboard();
        View contents = ime.inputView.findViewById(R.id.contents);
        assertEquals(30, width(contents.getBackground()));
        png("keyboard_image.png", 60);
        // After the file is rewritten, asking whether to show the input view reloads the photo,
        // now 60 wide.
        ime.onEvaluateInputViewShown();
        assertEquals(60, width(contents.getBackground()));
        RuntimeEnvironment.setQualifiers("+land");
        // In landscape the keyboard takes the landscape photo.
        assertEquals(50, width(keyboard().inputView.findViewById(R.id.contents).getBackground()));
    }
}
