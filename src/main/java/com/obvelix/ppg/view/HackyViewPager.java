/*
 * A ViewPager whose intercept step swallows IllegalArgumentException and declines to intercept, so
 * the touch carries on to the child views.
 */
package com.obvelix.ppg.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 吞掉多点触控时 ViewPager 偶发的 IllegalArgumentException（pointerIndex out of range）
 */
public class HackyViewPager extends ViewPager {

	/**
	 * Only the layout constructor exists, so it is created from XML.
	 */
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
