/*
 * On click, opens ThemeActivity from the keyboard with the extra "flgbool" set to true, then
 * removes every view from the keyboard's menu container.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.view.View;

class ThemeOpenClickListener implements View.OnClickListener {

    final SimpleIME ime;

    ThemeOpenClickListener(SimpleIME ime) {
        this.ime = ime;
    }

    public void onClick(View view) {
        this.ime.launchingSettings = false;
        Intent openThemeIntent = new Intent(this.ime.getApplicationContext(), ThemeActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        openThemeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openThemeIntent.putExtra("flgbool", true);
        this.ime.startActivity(openThemeIntent);
        this.ime.menuContainer.removeAllViews();
    }

}
