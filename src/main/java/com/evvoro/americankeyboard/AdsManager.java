package com.evvoro.americankeyboard;

import android.content.Context;

// Stand-in for the keyboard's ad overlay: it is never enabled, ready or showing.
class AdsManager {

	static boolean isEnabled(Context context) {
		return false;
	}

	static void register(Context context) {
	}

	static boolean isShowing() {
		return false;
	}

	static boolean isReady() {
		return false;
	}

	static void hide() {
	}

	static void dismiss() {
	}

	static void show() {
	}
}
