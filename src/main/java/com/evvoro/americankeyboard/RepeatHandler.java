package com.evvoro.americankeyboard;

import android.content.Context;
import android.os.Vibrator;

class RepeatHandler {

	private static RepeatHandler instance;
	private final Vibrator vibrator;

	private RepeatHandler(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	static RepeatHandler getInstance(Context context) {
		if (instance == null) {
			instance = new RepeatHandler(context.getApplicationContext());
		}
		return instance;
	}

	void vibrate(long ms) {
		vibrator.vibrate(ms);
	}
}
