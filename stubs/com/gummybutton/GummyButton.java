// Stands in for com.gummybutton's animated button: a plain Button that reports taps.
package com.gummybutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class GummyButton extends Button {

	public interface OnTapListener {
		void onTap(MotionEvent event);
	}

	OnTapListener action;

	public GummyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAction(OnTapListener listener) {
		action = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && action != null
				&& event.getX() >= 0 && event.getX() < getWidth()
				&& event.getY() >= 0 && event.getY() < getHeight()) {
			action.onTap(event);
		}
		return super.onTouchEvent(event);
	}
}
