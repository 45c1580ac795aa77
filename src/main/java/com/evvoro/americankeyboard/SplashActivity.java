/*
 * Shows a full-screen splash with the screen kept on. Once both storage permissions are held, it
 * posts startTask to run after 1500 ms. On Android M and later, a missing permission is requested
 * with code 201, and the delay starts from onRequestPermissionsResult only if both are granted. A
 * refusal shows a toast and closes the splash.
 */
package com.evvoro.americankeyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * The activity is constructed on the main thread, so this Handler and startTask use the main
     * looper.
     */
    Handler handler = new Handler();
    Runnable startTask = new SplashNavigator(this);

    public void scheduleStart(){
        // The task is posted, not run. onBackPressed and onDestroy remove it, so leaving early does
        // not still navigate.
        handler.postDelayed(startTask, 1500);
    }

    @SuppressLint("InlinedApi")
    boolean checkPermissions() {
        // Each flag is true when that permission is missing.
        boolean permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
        boolean permission2 = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;

        // Below M nothing is requested and the method returns true, so onCreate schedules the
        // start straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permission || permission2) {
                String[] permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                // Returning false keeps onCreate from scheduling; the result callback does it
                // instead.
                requestPermissions(permissions, 201);
                return false;
            }
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        try{
            handler.removeCallbacks(startTask);
        }catch(Exception e){

        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // A splash destroyed early (or turned, which posts again) must not still navigate.
        handler.removeCallbacks(startTask);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        if (checkPermissions()){
            scheduleStart();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 201: {
                // Indexes 0 and 1 follow the order of the requested array, write then read. An
                // empty result, as when the request is cancelled, goes to the refusal branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    scheduleStart();
                } else {
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                return;
            }
        }
    }
}
