// Stands in for the gesture library's move detector: the focus point's delta, one or more fingers.
package com.almeros.android.multitouch;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector extends BaseGestureDetector {

	public static class SimpleOnMoveGestureListener {
		public boolean onMoveBegin(MoveGestureDetector detector) {
			return true;
		}

		public boolean onMove(MoveGestureDetector detector) {
			return false;
		}

		public void onMoveEnd(MoveGestureDetector detector) {
		}
	}

	final SimpleOnMoveGestureListener listener;
	final PointF focus = new PointF();
	final PointF delta = new PointF();

	public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
		this.listener = listener;
	}

	public PointF getFocusDelta() {
		return delta;
	}

	int minFingers() {
		return 1;
	}

	boolean start(MotionEvent event, int skip) {
		setFocus(event, skip);
		delta.set(0, 0);
		return listener.onMoveBegin(this);
	}

	void move(MotionEvent event) {
		float x = focus.x, y = focus.y;
		setFocus(event, -1);
		delta.set(focus.x - x, focus.y - y);
		// The stub ignores onMove's result and takes each delta from the last event; the library
		// keeps its earlier event when onMove returns false.
		listener.onMove(this);
	}

	void end() {
		listener.onMoveEnd(this);
	}

	private void setFocus(MotionEvent event, int skip) {
		int count = event.getPointerCount() - (skip < 0 ? 0 : 1);
		float x = 0, y = 0;
		for (int n = 0; n < count; n++) {
			x += event.getX(index(n, skip));
			y += event.getY(index(n, skip));
		}
		focus.set(x / count, y / count);
	}
}
