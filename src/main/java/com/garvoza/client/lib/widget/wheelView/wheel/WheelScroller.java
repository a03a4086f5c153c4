/*
 * Turns vertical drags, flings and programmatic scrolls into integer pixel deltas passed to
 * ScrollListener.onScroll2. Drags are forwarded straight from onTouchEvent. Flings and startScroll
 * run an android Scroller, which the handler polls by resending its own message until the Scroller
 * settles. A finished scroll calls onScrollFinished, which queues a MSG_STOP pass that then
 * reports onScrollEnded, and isScrolling stops onScrollStarted and onScrollEnded from repeating.
 */
package com.garvoza.client.lib.widget.wheelView.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 惯性滚动
 */
public class WheelScroller {

	public interface ScrollListener {
		void onScrollStarted();

		void onScrollEnded();

		void onScrollFinished();

		void onScroll2(int bottom);
	}

	/**
	 * The handler resends whatever code it received, so a MSG_SCROLL chain ends in
	 * onScrollFinished and a MSG_STOP chain ends in onScrollEnded.
	 */
	private final int MSG_SCROLL = 0;
	private final int MSG_STOP = 1;

	private Context context;
	private GestureDetector gestureDetector;
	private GestureDetector.SimpleOnGestureListener gestureListener;

	private Scroller scroller;
	private ScrollListener listener;
	private boolean isScrolling;


	private float lastTouchY;
	private int lastScrollY;

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int curY = scroller.getCurrY();
			// Previous minus current: startScroll(100, 0) moves curY from 0 to 100, so the deltas
			// sent sum to -100.
			int delta = lastScrollY - curY;
			lastScrollY = curY;
			if (delta != 0)
			{
                listener.onScroll2(delta);
			}

			// Snapping within one pixel of the target ends the polling without waiting on a
			// sub-pixel remainder.
			if (Math.abs(curY - scroller.getFinalY()) < 1)
			{
				scroller.getFinalY();
				scroller.forceFinished(true);
			}

			if (!scroller.isFinished()) {
				handler.sendEmptyMessage(msg.what);
			} else if (msg.what == MSG_SCROLL) {
				onScrollFinished();
			}else
            {
				onScrollEnded();
            }
		}

	};

	public WheelScroller(Context context, ScrollListener listener) {
		//generate the gesture listener
		this.gestureListener = new GestureDetector.SimpleOnGestureListener() {
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return true;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
					lastScrollY = 0;
					int maxY = Integer.MAX_VALUE;
					int minY = -Integer.MAX_VALUE;
					// The negated velocity cancels the inverted delta, so a downward fling sends
					// positive deltas, like a downward drag.
					scroller.fling(0, lastScrollY, 0, (int)-velocityY, 0, 0, minY, maxY);
					scheduleMessage(MSG_SCROLL);
					return true;

			}
		};

		//generate gesture detector and disable long press
		this.gestureDetector = new GestureDetector(context, this.gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		//scroller
		this.scroller = new Scroller(context);

		// init var
        this.listener = listener;
        this.context = context;
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(context, interpolator);
	}

	/**
	 * Scroll the wheel
	 * @param distance the distance to scroll
	 * @param time the duration, 0 for the default of 400 ms
	 */
	public void startScroll(int distance, int time) {
		scroller.forceFinished(true);
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        scheduleMessage(MSG_SCROLL);
		onScrollStarted();
	}


	/**
	 * Stops scrolling
	 */
	public void stopScroll() {
		scroller.forceFinished(true);
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
            lastTouchY = event.getY();
			scroller.forceFinished(true);
			cancelMessages();
			break;
			case MotionEvent.ACTION_MOVE:
				// Truncated to whole pixels, and lastTouchY only moves when something is sent, so
				// small moves add up: 0.4 then 0.8 more gives (int)1.2 = 1.
				int delta = (int)(event.getY() - lastTouchY);
				if (delta != 0)
				{
					onScrollStarted();
                    listener.onScroll2(delta);
                    lastTouchY = event.getY();
                }

				break;
		}

		// An up event the detector does not consume ends a plain drag here; a fling instead
		// finishes later through the handler chain.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			onScrollFinished();
		}
		return true;
	}

	private void scheduleMessage(int what){
		cancelMessages();
		handler.sendEmptyMessage(what);
	}

	// Cancel scrolling
	private void cancelMessages() {
		handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_STOP);
    }

	// finish the scroll
	private void onScrollFinished() {
        listener.onScrollFinished();
        scheduleMessage(MSG_STOP);
    }

	/**
	 * Justifies that scrolling is started
	 */
	private void onScrollStarted() {
		if (!isScrolling) {
			isScrolling = true;
			listener.onScrollStarted();
		}
	}

	/**
	 * Justifies that scrolling is finished
	 */
	void onScrollEnded() {
		if (isScrolling) {
			listener.onScrollEnded();
			isScrolling = false;
		}
	}
}
