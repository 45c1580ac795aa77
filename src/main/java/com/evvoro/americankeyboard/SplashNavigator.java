/*
 * Runnable that opens CheckKeyBoardActivity from the splash activity and then finishes the splash,
 * so Back does not return to it.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;

class SplashNavigator implements Runnable
{
  final SplashActivity splashActivity;
  
  SplashNavigator(SplashActivity splashActivity)
  {
    this.splashActivity = splashActivity;
  }
  
  public void run()
  {
     Intent checkKeyboardIntent = new Intent(this.splashActivity, CheckKeyBoardActivity.class);
    this.splashActivity.startActivity(checkKeyboardIntent);
    this.splashActivity.finish();
  }
}
