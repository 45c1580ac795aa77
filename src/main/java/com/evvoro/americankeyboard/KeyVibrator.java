/*
 * Lazily creates one shared wrapper around the system Vibrator, built from the application
 * context, and vibrate passes the duration in milliseconds straight through.
 */
package com.evvoro.americankeyboard;

import android.content.Context;
import android.os.Vibrator;

class KeyVibrator {

	private static KeyVibrator instance;
	private final Vibrator vibrator;

	private KeyVibrator(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	static KeyVibrator getInstance(Context context) {
		if (instance == null) {
			instance = new KeyVibrator(context.getApplicationContext());
		}
		return instance;
	}

	void vibrate(long ms) {
		vibrator.vibrate(ms);
	}
}
