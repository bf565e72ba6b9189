/*
 * Stand-in for ch.halcyon.squareprogressbar.SquareProgressBar (a library served by no Maven
 * registry). A small working view with only the members the app calls: an image inside, a
 * square outline along the edge that grows with the progress, and the percent text.
 */
package ch.halcyon.squareprogressbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ch.halcyon.squareprogressbar.utils.PercentStyle;

/**
 * 方形进度条：内部显示图片，边框按进度从上边中点顺时针描出，中间显示百分比
 */
public class SquareProgressBar extends RelativeLayout {

	private ImageView imageView;
	private ProgressView progressView;

	private double progress;
	private int color = Color.parseColor("#23bac5");
	/** 边框宽度，单位 dp */
	private int widthInDp = 2;
	private boolean showProgress;
	private PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER, 30, true);

	public SquareProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		imageView = new ImageView(context);
		progressView = new ProgressView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		updateImagePadding();
	}

	/**
	 * 边框颜色，如 "#23bac5"
	 */
	public void setColor(String colorString) {
		this.color = Color.parseColor(colorString);
		progressView.invalidate();
	}

	/**
	 * 进度 0-100
	 */
	public void setProgress(double progress) {
		this.progress = progress < 0 ? 0 : (progress > 100 ? 100 : progress);
		progressView.invalidate();
	}

	/**
	 * 边框宽度（dp），图片缩进同样的宽度
	 */
	public void setWidth(int width) {
		this.widthInDp = width;
		updateImagePadding();
		progressView.invalidate();
	}

	/**
	 * true 时图片半透明，突出进度
	 */
	public void setOpacity(boolean opacity) {
		imageView.setAlpha(opacity ? 0.5f : 1f);
	}

	/**
	 * 是否显示进度边框和百分比
	 */
	public void showProgress(boolean showProgress) {
		this.showProgress = showProgress;
		progressView.invalidate();
	}

	public void setPercentStyle(PercentStyle percentStyle) {
		this.percentStyle = percentStyle;
		progressView.invalidate();
	}

	public void setImage(int resId) {
		imageView.setImageResource(resId);
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void setImageScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}

	private float dp(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void updateImagePadding() {
		int padding = Math.round(dp(widthInDp));
		imageView.setPadding(padding, padding, padding, padding);
	}

	/**
	 * 覆盖在图片上的进度层
	 */
	private class ProgressView extends View {
		private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Path squarePath = new Path();
		private Path progressPath = new Path();

		ProgressView(Context context) {
			super(context);
			outlinePaint.setStyle(Paint.Style.STROKE);
			outlinePaint.setStrokeCap(Paint.Cap.BUTT);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (!showProgress) {
				return;
			}
			float w = getWidth();
			float h = getHeight();
			if (w == 0 || h == 0) {
				return;
			}
			float stroke = dp(widthInDp);
			float half = stroke / 2;

			// 边框：从上边中点开始顺时针一圈
			squarePath.reset();
			squarePath.moveTo(w / 2, half);
			squarePath.lineTo(w - half, half);
			squarePath.lineTo(w - half, h - half);
			squarePath.lineTo(half, h - half);
			squarePath.lineTo(half, half);
			squarePath.lineTo(w / 2, half);
			PathMeasure measure = new PathMeasure(squarePath, false);
			progressPath.reset();
			measure.getSegment(0, (float) (measure.getLength() * progress / 100),
					progressPath, true);
			outlinePaint.setColor(color);
			outlinePaint.setStrokeWidth(stroke);
			canvas.drawPath(progressPath, outlinePaint);

			// 百分比文字
			if (percentStyle != null) {
				textPaint.setColor(color);
				textPaint.setTextAlign(percentStyle.getAlign());
				textPaint.setTextSize(dp(percentStyle.getTextSize()));
				String text = String.valueOf((int) progress)
						+ (percentStyle.isPercentSign() ? "%" : "");
				float x;
				if (percentStyle.getAlign() == Paint.Align.LEFT) {
					x = stroke * 2;
				} else if (percentStyle.getAlign() == Paint.Align.RIGHT) {
					x = w - stroke * 2;
				} else {
					x = w / 2;
				}
				float y = h / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
				canvas.drawText(text, x, y, textPaint);
			}
		}
	}
}
