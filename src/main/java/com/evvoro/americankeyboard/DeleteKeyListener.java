/*
 * Turns each click on its view into a backspace by calling handleBackspace on the SimpleIME passed
 * in.
 */
package com.evvoro.americankeyboard;

import android.view.View;

class DeleteKeyListener implements View.OnClickListener {
    private final SimpleIME ime;

    DeleteKeyListener(SimpleIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(View v) {
        ime.handleBackspace();
    }
}
