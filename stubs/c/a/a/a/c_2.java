// Stands in for the gesture library's rotate detector: the change in degrees of the angle between two fingers.
package c.a.a.a;

import android.content.Context;
import android.view.MotionEvent;

public class c_2 extends BaseDetector {

	public static class b_2 {
		public boolean b(c_2 detector) {
			return true;
		}

		public boolean a(c_2 detector) {
			return false;
		}

		public void c(c_2 detector) {
		}
	}

	final b_2 listener;
	float angle;
	float delta;

	public c_2(Context context, b_2 listener) {
		this.listener = listener;
	}

	/** Degrees turned since the last event, counter-clockwise on screen. */
	public float b() {
		return delta;
	}

	int minFingers() {
		return 2;
	}

	boolean start(MotionEvent event, int skip) {
		angle = angle(event, skip);
		delta = 0;
		return listener.b(this);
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
		listener.a(this);
	}

	void end() {
		listener.c(this);
	}

	private static float angle(MotionEvent event, int skip) {
		int first = index(0, skip), second = index(1, skip);
		return (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first),
				event.getX(second) - event.getX(first)));
	}
}
