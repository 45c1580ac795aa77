/*
 * Turns a press into repeated clicks: on down it clicks at once and schedules the repeat runnable
 * after initialMs; that runnable re-posts itself every repeatMs and clicks the pressed view until
 * up or cancel removes it. With 400 and 100, holding for 950 ms clicks at 0, 400, 500, 600, 700,
 * 800 and 900 ms: seven clicks.
 */
package com.evvoro.americankeyboard.colorPicker;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once when pressed, then again every repeatMs after initialMs while held.
 */
public class RepeatTouchListener implements View.OnTouchListener {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int initialMs;
	private final int repeatMs;
	private final View.OnClickListener listener;
	/**
	 * The view of the current press, kept so the runnable can pass it to the listener.
	 */
	private View view;

	private final Runnable repeat = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, repeatMs);
			listener.onClick(view);
		}
	};

	public RepeatTouchListener(int initialMs, int repeatMs, View.OnClickListener listener) {
		this.initialMs = initialMs;
		this.repeatMs = repeatMs;
		this.listener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Clears any repeat left from an earlier press so two chains never run at once.
			handler.removeCallbacks(repeat);
			view = v;
			handler.postDelayed(repeat, initialMs);
			listener.onClick(v);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(repeat);
			return true;
		}
		// Moves and other actions are not consumed and leave the repeat running.
		return false;
	}
}
