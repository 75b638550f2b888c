/*
 * Routes touches to several TouchDelegates. It registers itself with empty bounds, hands each
 * ACTION_DOWN to the first added delegate that accepts it, and sends the gesture's later events to
 * that same delegate. It stays disabled, returning false for all events, until setEnabled(true) is
 * called.
 */
package com.baidu.privacy.ui;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;

public class TouchAreaDelegate extends TouchDelegate {
	private final ArrayList delegates = new ArrayList();

	private static final Rect emptyBounds = new Rect();
	private TouchDelegate activeDelegate;

	private boolean enabled;

	public TouchAreaDelegate(View view) {
		super(emptyBounds, view);
	}

	public void addDelegate(TouchDelegate delegate) {
		delegates.add(delegate);
	}

	public void clearDelegates() {
		delegates.clear();
		// Dropping the active delegate keeps a gesture in progress from reaching a removed
		// delegate.
		activeDelegate = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = false;
		if (enabled) {
			// Keep the delegate that accepted ACTION_DOWN and route the
			// following events to it until ACTION_UP/CANCEL clears it.
			TouchDelegate delegate = null;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				for (int i = 0; i < delegates.size(); i++) {
					TouchDelegate d = (TouchDelegate) delegates.get(i);
					if (d.onTouchEvent(event)) {
						delegate = d;
						activeDelegate = d;
						// Returning here skips the forwarding below, so the accepting delegate
						// sees the down event once. Other actions leave delegate null and return
						// false.
						return true;
					}
				}
			} break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				delegate = activeDelegate;
				activeDelegate = null;
			} break;
			case MotionEvent.ACTION_MOVE: {
				delegate = activeDelegate;
			} break;
			}
			// forward the event to the active delegate, if any
			if (delegate != null) {
				res = delegate.onTouchEvent(event);
			}
		}
		return res;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
