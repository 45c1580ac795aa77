// Stands in for the gesture library's move detector: the focus point's delta, one or more fingers.
package c.a.a.a;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class b_2 extends BaseDetector {

	public static class b_3 {
		public boolean b(b_2 detector) {
			return true;
		}

		public boolean a(b_2 detector) {
			return false;
		}

		public void c(b_2 detector) {
		}
	}

	final b_3 listener;
	final PointF focus = new PointF();
	final PointF delta = new PointF();

	public b_2(Context context, b_3 listener) {
		this.listener = listener;
	}

	public PointF b() {
		return delta;
	}

	int minFingers() {
		return 1;
	}

	boolean start(MotionEvent event, int skip) {
		setFocus(event, skip);
		delta.set(0, 0);
		return listener.b(this);
	}

	void move(MotionEvent event) {
		float x = focus.x, y = focus.y;
		setFocus(event, -1);
		delta.set(focus.x - x, focus.y - y);
		listener.a(this);
	}

	void end() {
		listener.c(this);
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
