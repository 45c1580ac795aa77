// Stands in for the gesture library's shove detector: the vertical delta of two fingers moving together.
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

public class ShoveGestureDetector extends BaseGestureDetector {

	public static class SimpleOnShoveGestureListener {
		public boolean onShoveBegin(ShoveGestureDetector detector) {
			return true;
		}

		public boolean onShove(ShoveGestureDetector detector) {
			return false;
		}

		public void onShoveEnd(ShoveGestureDetector detector) {
		}
	}

	final SimpleOnShoveGestureListener listener;
	float firstY, secondY;
	float delta;

	public ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
		this.listener = listener;
	}

	public float getShovePixelsDelta() {
		return delta;
	}

	int minFingers() {
		return 2;
	}

	boolean start(MotionEvent event, int skip) {
		firstY = event.getY(index(0, skip));
		secondY = event.getY(index(1, skip));
		delta = 0;
		return listener.onShoveBegin(this);
	}

	void move(MotionEvent event) {
		float firstDelta = event.getY(0) - firstY, secondDelta = event.getY(1) - secondY;
		firstY = event.getY(0);
		secondY = event.getY(1);
		// Fingers moving apart or towards each other are no shove.
		delta = firstDelta * secondDelta > 0 ? (firstDelta + secondDelta) / 2 : 0;
		if (delta != 0) {
			// The stub ignores onShove's result; the library measures from its earlier event again
			// when onShove returns false.
			listener.onShove(this);
		}
	}

	void end() {
		listener.onShoveEnd(this);
	}
}
