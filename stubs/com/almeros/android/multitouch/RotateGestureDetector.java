// Stands in for the gesture library's rotate detector: the change in degrees of the angle between two fingers.
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector extends BaseGestureDetector {

	public static class SimpleOnRotateGestureListener {
		public boolean onRotateBegin(RotateGestureDetector detector) {
			return true;
		}

		public boolean onRotate(RotateGestureDetector detector) {
			return false;
		}

		public void onRotateEnd(RotateGestureDetector detector) {
		}
	}

	final SimpleOnRotateGestureListener listener;
	float angle;
	float delta;

	public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
		this.listener = listener;
	}

	/** Degrees turned since the last event, counter-clockwise on screen. */
	public float getRotationDegreesDelta() {
		return delta;
	}

	int minFingers() {
		return 2;
	}

	boolean start(MotionEvent event, int skip) {
		angle = angle(event, skip);
		delta = 0;
		return listener.onRotateBegin(this);
	}

	void move(MotionEvent event) {
		float last = angle;
		angle = angle(event, -1);
		delta = last - angle;
		if (delta > 180) {
			delta -= 360;
		} else if (delta < -180) {
			delta += 360;
		}
		// The stub ignores onRotate's result and takes each delta from the last event; the library
		// keeps its earlier event when onRotate returns false.
		listener.onRotate(this);
	}

	void end() {
		listener.onRotateEnd(this);
	}

	private static float angle(MotionEvent event, int skip) {
		int first = index(0, skip), second = index(1, skip);
		return (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first),
				event.getX(second) - event.getX(first)));
	}
}
