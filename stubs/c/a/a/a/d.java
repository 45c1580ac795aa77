// Stands in for the gesture library's shove detector: the vertical delta of two fingers moving together.
package c.a.a.a;

import android.content.Context;
import android.view.MotionEvent;

public class d extends BaseDetector {

	public static class b_2 {
		public boolean a(d detector) {
			return true;
		}

		public boolean b(d detector) {
			return false;
		}

		public void c(d detector) {
		}
	}

	final b_2 listener;
	float firstY, secondY;
	float delta;

	public d(Context context, b_2 listener) {
		this.listener = listener;
	}

	public float b() {
		return delta;
	}

	int minFingers() {
		return 2;
	}

	boolean start(MotionEvent event, int skip) {
		firstY = event.getY(index(0, skip));
		secondY = event.getY(index(1, skip));
		delta = 0;
		return listener.a(this);
	}

	void move(MotionEvent event) {
		float firstDelta = event.getY(0) - firstY, secondDelta = event.getY(1) - secondY;
		firstY = event.getY(0);
		secondY = event.getY(1);
		// Fingers moving apart or towards each other are no shove.
		delta = firstDelta * secondDelta > 0 ? (firstDelta + secondDelta) / 2 : 0;
		if (delta != 0) {
			listener.b(this);
		}
	}

	void end() {
		listener.c(this);
	}
}
