package com.evvoro.americankeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A Keyboard whose rows are scaled so the whole keyboard is heightPx tall.
 */
class CustomKeyboard extends Keyboard {

	private final int height;

	CustomKeyboard(Context context, int xmlId, int heightPx, int mode) {
		super(context, xmlId, mode);
		int total = super.getHeight();
		height = heightPx > 0 ? heightPx : total;
		for (Key key : getKeys()) {
			key.y = key.y * height / total;
			key.height = key.height * height / total;
		}
	}

	@Override
	public int getHeight() {
		return height;
	}
}
