// Stands in for the gesture library's shared touch tracking behind MoveGestureDetector, RotateGestureDetector
// and ShoveGestureDetector.
package com.almeros.android.multitouch;

import android.view.MotionEvent;

abstract class BaseGestureDetector {
	boolean active;

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			if (active) {
				move(event);
			}
			return true;
		}
		// Any finger going down or up ends the gesture; it starts again with the fingers left.
		if (active) {
			end();
		}
		int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		int fingers = event.getPointerCount() - (skip < 0 ? 0 : 1);
		active = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL
				&& fingers >= minFingers() && start(event, skip);
		return true;
	}

	/** The index of the n-th finger that is not skip. */
	static int index(int n, int skip) {
		return skip >= 0 && n >= skip ? n + 1 : n;
	}

	abstract int minFingers();

	abstract boolean start(MotionEvent event, int skip);

	abstract void move(MotionEvent event);

	abstract void end();
}
