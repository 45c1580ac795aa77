package com.evvoro.americankeyboard;

import android.content.Intent;

/**
 * Opens CheckKeyBoardActivity, then finishes the splash so back does not return to it.
 */
class SplashNavigator implements Runnable
{
  final SplashActivity splashActivity;
  
  SplashNavigator(SplashActivity splashActivity)
  {
    this.splashActivity = splashActivity;
  }
  
  public void run()
  {
     Intent itMyApp = new Intent(this.splashActivity, CheckKeyBoardActivity.class);
    this.splashActivity.startActivity(itMyApp);
    this.splashActivity.finish();
  }
}
