/*
 * Stand-in for ch.halcyon.squareprogressbar.utils.PercentStyle (a library served by no
 * Maven registry). Only what the app calls: the constructor and its getters.
 */
package ch.halcyon.squareprogressbar.utils;

import android.graphics.Paint;

/**
 * 进度百分比文字样式：对齐方式、字号、是否带 % 号
 */
public class PercentStyle {

	private Paint.Align align;
	private float textSize;
	private boolean percentSign;

	public PercentStyle(Paint.Align align, float textSize, boolean percentSign) {
		this.align = align;
		this.textSize = textSize;
		this.percentSign = percentSign;
	}

	public Paint.Align getAlign() {
		return align;
	}

	public float getTextSize() {
		return textSize;
	}

	public boolean isPercentSign() {
		return percentSign;
	}
}
