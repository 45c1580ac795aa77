/*
 * Runs the app end to end the way Android launches it and prints what each screen shows. It
 * resolves the launcher activity from the manifest, builds it, grants every permission it asked
 * for and delivers the result, then builds each activity that the current screen starts, in turn.
 * Last, it binds SimpleIME to a text field in a plain activity, types "hello" one key at a time,
 * and prints the key count and the field's text. print and collect walk the view tree to gather
 * the visible text.
 */
package com.evvoro.americankeyboard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.robolectric.Shadows.shadowOf;

/** Starts the app as Android does (README "Start"): run with mvn -q test -Dtest=StartApp. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The cast fails unless the application class in the manifest is AdsHandler.
        AdsHandler app = (AdsHandler) RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        ImeHarness.markEnabledAndDefault(app, true);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first MAIN/LAUNCHER match in this package is taken as the first screen.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(app, launcher.activityInfo.name);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        print(splash);

        // Grants exactly the permissions the splash last requested, then calls its result handler
        // with request code 201 as if the user had accepted.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        System.out.println("Asks for: " + String.join(", ", asked));
        shadowOf(app).grantPermissions(asked);
        splash.onRequestPermissionsResult(201, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Advances the looper by 1.5 s so posts the splash delayed by up to that long can run.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);

        Activity screen = splash;
        // Follows the chain of started activities until a screen starts none, or starts one by
        // action alone with no component to build.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            print(screen);
        }

        // A plain activity with window focus serves only as the host of the field the IME is bound
        // to.
        Activity host = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        EditText field = ImeHarness.field(host);
        SimpleIME ime = ImeHarness.bind(field, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        for (char c : "hello".toCharArray()) {
            ImeHarness.type(ime, String.valueOf(c));
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Keyboard: " + ime.keyboardView.getKeyboard().getKeys().size() + " keys");
        System.out.println("Field after typing \"hello\" through SimpleIME.onKey: " + field.getText());
    }

    private static void print(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":" + text);
    }

    private static void collect(View view, StringBuilder text) {
        // Each visible TextView with text is printed, buttons included since they subclass
        // TextView. Visibility is checked on the view alone, so text under a hidden parent still
        // appears.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the text prints in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
