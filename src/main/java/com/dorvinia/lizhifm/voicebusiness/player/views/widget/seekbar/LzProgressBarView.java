/*
 * Draws a horizontal progress line with an optional secondary progress and an optional circle or
 * bitmap thumb, and turns touches on it into progress values. Attributes are read once in
 * initAttributes, onSizeChanged derives the line and thumb geometry that onDraw reads, and onDraw
 * paints the line in one of two styles chosen by whether the two line colors match. setProgress
 * and touch handling clamp progress to 0..max and report it to a single listener, flagged as from
 * the user only for touches.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.share.base.utils.BitmapUtils;
import com.dorvinia.lizhifm.share.base.utils.ViewUtils;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 进度条拖动组件
 */
@NBSInstrumented
public class LzProgressBarView extends View {

	/**
	 * Color of the unfilled part of the line; in two-color mode it also paints the full track
	 * behind both bars.
	 */
	protected int backgroundColor;

	// 进度条颜色
	protected int lineColor;

	// 进度条颜色2
	protected int secondLineColor;

	protected RectF lineRect;

	protected RectF progressRect;

	protected LinearGradient lineGradient;

	// 滑动块的半径
	protected float thumbRadius;

	// 滑动块X坐标
	protected float thumbCenterX;
	// 滑动块Y坐标
	protected float thumbCenterY;

	/**
	 * Limits for a circle thumb's centre, one radius inside each end of the line, so the circle
	 * stays within it.
	 */
	protected float minThumbX;
	protected float maxThumbX;

	// 设置监听器
	protected OnSeekBarChangeListener seekListener;

	// 当前进度
	protected float progress;

	// 第二个进度
	protected float secondProgress;

	protected float max;

	protected int viewWidth;
	protected int viewHeight;

	protected float lineRadius;
	protected int linePaddingLeft;
	protected int linePaddingRight;
	/**
	 * Requested line width in pixels; 0 or less means the line spans the view minus its left and
	 * right paddings.
	 */
	protected int fixedWidth;
	protected int lineWidth;
	protected int lineHeight;
	protected int lineGravity;

	// 图标地址
	protected int thumbResId;
	/**
	 * Decoded lazily in onSizeChanged or onDraw; only used when thumbMode is 1.
	 */
	protected Bitmap thumbBitmap;

	// 滑动块的x坐标
	protected float thumbX;
	// 滑动块的y坐标
	protected float thumbY;

	// 滑动块的宽度
	protected int thumbWidth;
	// 滑动块的高度
	protected int thumbHeight;

	protected Paint linePaint;
	protected Paint secondLinePaint;
	protected Paint thumbPaint;

	protected boolean seekEnabled = true; // 控制进度条是否可以被拖动
	protected int thumbMode = 2; // 默认隐藏thumb
	protected Context context;

	public LzProgressBarView(Context context) {
		this(context, null);
	}

	public LzProgressBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LzProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// initAttributes is overridable and runs here, before any subclass field initializers, so
		// subclass fields given initializers are not yet set while it runs.
		initAttributes(context, attrs, defStyleAttr);
	}

	/**
	 * 初始化属性
	 */
	protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LzProgressBarView);
		max = typedArray.getFloat(R.styleable.LzProgressBarView_lz_pb_max_progress, 100.0f);
		progress = typedArray.getFloat(R.styleable.LzProgressBarView_lz_pb_progress, 0.0f);
		// The secondary progress and color default to the primary ones, so by default the colors
		// match and the single-color drawing path is used.
		secondProgress = typedArray.getFloat(R.styleable.LzProgressBarView_lz_pb_second_progress, progress);
		lineRadius = typedArray.getDimensionPixelOffset(R.styleable.LzProgressBarView_lz_pb_line_radius, 0);
		linePaddingLeft = typedArray.getDimensionPixelOffset(R.styleable.LzProgressBarView_lz_pb_line_left_paddingLeft, 0);
		linePaddingRight = typedArray.getDimensionPixelOffset(R.styleable.LzProgressBarView_lz_pb_line_left_paddingRight, 0);
		fixedWidth = typedArray.getDimensionPixelOffset(R.styleable.LzProgressBarView_lz_pb_line_width, 0);
		lineHeight = typedArray.getDimensionPixelOffset(R.styleable.LzProgressBarView_lz_pb_line_height, 10);
		lineGravity = typedArray.getInt(R.styleable.LzProgressBarView_lz_pb_line_gravity, 0);
		backgroundColor = typedArray.getColor(R.styleable.LzProgressBarView_lz_pb_background_color, Color.parseColor("#FFFFFF"));
		lineColor = typedArray.getColor(R.styleable.LzProgressBarView_lz_pb_line_color, 0xffcccccc);
		secondLineColor = typedArray.getColor(R.styleable.LzProgressBarView_lz_pb_second_line_color, lineColor);
		thumbWidth = typedArray.getDimensionPixelOffset(R.styleable.LzProgressBarView_lz_pb_thumb_width, 0);
		thumbHeight = typedArray.getDimensionPixelOffset(R.styleable.LzProgressBarView_lz_pb_thumb_height, 0);
		thumbResId = typedArray.getResourceId(R.styleable.LzProgressBarView_lz_pb_thumb, 2);
		thumbMode = typedArray.getInt(R.styleable.LzProgressBarView_lz_pb_thumb_mode, thumbMode);
		seekEnabled = typedArray.getBoolean(R.styleable.LzProgressBarView_lz_pb_seek_enable, true);
		thumbRadius = typedArray.getDimensionPixelOffset(R.styleable.LzProgressBarView_lz_pb_thumb_radius, 10);
		int thumbColor = typedArray.getColor(R.styleable.LzProgressBarView_lz_pb_thumb_color, 0xffcccccc);
		typedArray.recycle();

		linePaint = new Paint();
		linePaint.setAntiAlias(true);

		thumbPaint = new Paint();
		thumbPaint.setAntiAlias(true);

		// thumbMode: 0 圆形，1 图片，2 不显示
		if (thumbMode == 0) {
			thumbPaint.setColor(thumbColor);
		}

		// The track paint exists only in two-color mode, the only branch of onDraw that uses it,
		// and takes the background color.
		if (lineColor != secondLineColor) {
			secondLinePaint = new Paint();
			secondLinePaint.setAntiAlias(true);
			secondLinePaint.setColor(backgroundColor);
		}

		lineRect = new RectF();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 当大小有改变的时候
		if (w != viewWidth || h != viewHeight) {
			viewWidth = w;
			viewHeight = h;

			// With a bitmap thumb, the image is scaled to the given thumb size when both
			// dimensions are set, otherwise decoded at its own size; either way the thumb size
			// then takes the bitmap's dimensions.
			if (thumbMode == 1 && thumbResId > 0 && (thumbBitmap == null || thumbBitmap.isRecycled())) {
				if (thumbWidth > 0 && thumbHeight > 0) {
					thumbBitmap = BitmapUtils.resourceToBitmap(getResources(), thumbResId, thumbWidth, thumbHeight);
				} else {
					thumbBitmap = BitmapUtils.resourceIdToBitmap(getResources(), thumbResId);
				}
				thumbWidth = thumbBitmap.getWidth();
				thumbHeight = thumbBitmap.getHeight();
			}

			if (fixedWidth <= 0) {
				lineRect.left = linePaddingLeft;
				lineRect.right = viewWidth - linePaddingRight;
				lineWidth = (int) (lineRect.right - lineRect.left);
			} else {
				if (viewWidth <= fixedWidth) {
					lineRect.left = 0;
					lineRect.right = viewWidth;
					lineWidth = viewWidth;
				} else {
					lineWidth = fixedWidth;
					lineRect.left = (viewWidth - lineWidth) / 2;
					lineRect.right = lineRect.left + lineWidth;
				}
			}

			// Gravity 0 centres the line and thumb vertically; any other value pins both to the
			// bottom edge.
			if(lineGravity == 0){
				lineRect.top = (viewHeight - lineHeight) / 2;
				lineRect.bottom = lineRect.top + lineHeight;
				thumbY = (viewHeight - thumbHeight) / 2.0f;
				thumbCenterY = viewHeight / 2.0f;
			} else {
				lineRect.top = viewHeight - lineHeight;
				lineRect.bottom = viewHeight;
				thumbY = viewHeight - thumbHeight;
				thumbCenterY = viewHeight;
			}
			maxThumbX = lineRect.right - thumbRadius;
			minThumbX = lineRect.left + thumbRadius;

			// Copy of the line rectangle whose right edge onDraw moves to draw each bar.
			progressRect = new RectF(lineRect);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewWidth = getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (thumbMode == 1) {
			// A bitmap thumb is decoded here at its natural size if none exists yet; with no
			// resource id the method returns before drawing even the line.
			if (thumbBitmap == null || thumbBitmap.isRecycled()) {
				if (thumbResId > 0) {
					thumbBitmap = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), thumbResId);
				} else {
					return;
				}
			}
		}

		progress = progress < 0 ? 0 : progress;
		float progressPercent = progress / max;
		// 单色渐变
		if (lineColor == secondLineColor) {

			// Two stops 0.001 apart give a hard edge instead of a blend: with progress 30 of 100
			// the line is lineColor up to 30% and background color after; the gradient spans from
			// linePaddingLeft over lineWidth.
			lineGradient = new LinearGradient(
					linePaddingLeft, 0.0f,
					linePaddingLeft + lineWidth, 0.0f,
					new int[] {lineColor, backgroundColor },
					new float[] {progressPercent, progressPercent + 0.001f },
					Shader.TileMode.CLAMP);

			linePaint.setShader(lineGradient);
			canvas.drawRoundRect(lineRect, lineRadius, lineRadius, linePaint);


		} else {
			// 双色
			float newSecondProgress = secondProgress < progress ? progress : secondProgress;

			// Track, secondary bar and primary bar are drawn in that order so each covers the
			// previous, and the secondary bar is drawn at least as far as the primary.
			canvas.drawRoundRect(lineRect, lineRadius, lineRadius, secondLinePaint);

			// 画第二进度
			float secondProgressPercent = newSecondProgress / max;
			secondProgressPercent = Math.max(0, Math.min(1, secondProgressPercent));

			progressRect.right = progressRect.left + secondProgressPercent * lineWidth;
			linePaint.setShader(null);
			linePaint.setColor(secondLineColor);
			canvas.drawRect(progressRect, linePaint);


			progressPercent = Math.max(0, Math.min(1, progressPercent));
			progressRect.right = progressRect.left + progressPercent * lineWidth;
			linePaint.setColor(lineColor);
			canvas.drawRect(progressRect, linePaint);
		}

		if (thumbMode != 2) {
			if (thumbMode == 1) {
				// The bitmap is centred on the progress point, then pinned 4 dp past the line's
				// left end at zero or near the start, and 4 dp past the right end at max or near
				// the end.
				thumbX = lineRect.left + lineWidth * progressPercent - thumbWidth / 2.0f;
				if (thumbX <= lineRect.left || progress <= 0) {
					thumbX = lineRect.left - ViewUtils.dpToPx(context, 4.0f);
				}

				if (thumbX + thumbWidth > lineRect.right || progress >= max) {
					thumbX = lineRect.right - thumbWidth + ViewUtils.dpToPx(context, 4.0f);
				}
				canvas.drawBitmap(thumbBitmap, thumbX, thumbY, thumbPaint);
			} else {
				// thumbX keeps the raw progress point, which the bubble subclass reads, while only
				// thumbCenterX is clamped for drawing the circle.
				thumbX = lineRect.left + lineWidth * progressPercent;
				thumbCenterX = thumbX;

				if (thumbCenterX <= minThumbX || progress <= 0) {
					thumbCenterX = minThumbX;
				}

				if (thumbCenterX >= maxThumbX || progress >= max) {
					thumbCenterX = maxThumbX;
				}
				canvas.drawCircle(thumbCenterX, thumbCenterY, thumbRadius, thumbPaint);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Asks the parent not to intercept this gesture, so a scrolling container does not take
		// over a drag on the bar.
		this.getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled, returns false so the touch is not consumed; otherwise every event is
		// consumed by returning true.
		if (!seekEnabled) {
			return false;
		}
		
		float downX = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (seekListener != null) {
				seekListener.onStartTrackingTouch(LzProgressBarView.this);
			}
			// Maps x to progress: with the line at 20 px, 200 px wide and max 100, a touch at x
			// 120 gives 50; positions past either end clamp to 0 or max.
			progress = (downX-lineRect.left) * max / lineWidth;
			if (progress < 0) {
				progress = 0;
			}
			if (progress > max) {
				progress = max;
			}
			if (seekListener != null) {
				seekListener.onProgressChanged(LzProgressBarView.this, progress, true);
			}
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			progress = (downX-lineRect.left) * max / lineWidth;
			if (progress < 0) {
				progress = 0;
			}
			if (progress > max) {
				progress = max;
			}
			invalidate();
			if (seekListener != null) {
				seekListener.onProgressChanged(LzProgressBarView.this, progress, true);
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (seekListener != null) {
				seekListener.onStopTrackingTouch(LzProgressBarView.this);
			}
			break;

		default:
			break;
		}
		
		return true;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.seekEnabled = enabled;
	}
	
	/**
	 *
	 * 方法描述：设置最大值
	 *
	 */
	public void setMax(float max) {
		// The current and secondary progress keep their values; a lower max does not clamp them
		// here.
		this.max = max;
		invalidate();
	}
	
	/**
	 *
	 * 方法描述：获取最大值
	 *
	 */
	public float getMax() {
		return max;
	}
	
	/**
	 *
	 * 方法描述：进度发生变化，设置进度
	 *
	 */
	public void setProgress(float progress) {
		// Clamped to 0..max, stored, redrawn, then reported with fromUser false, even when the
		// value is unchanged.
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}

		this.progress = progress;
		invalidate();
		if (seekListener != null) {
			seekListener.onProgressChanged(LzProgressBarView.this, progress, false);
		}
	}

	/**
	 * 方法描述：设置监听器
	 *
	 */
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekListener) {
		this.seekListener = seekListener;
	}

	/**
	 *
	 * 方法描述：获取进度
	 *
	 */
	public float getProgress() {
		return progress;
	}

	/**
	 * 方法描述：设置第二进度
	 *
	 */
	public void setSecondaryPercentage(float secondaryPercentage) {
		// Takes a fraction of max: 0.25 with max 200 sets secondary progress 50.
		setSecondaryProgress(max * secondaryPercentage);
	}

	/**
	 * 方法描述：设置第二进度
	 *
	 */
	public void setSecondaryProgress(float secondProgress) {
		if (secondProgress < 0) {
			secondProgress = 0;
		}
		this.secondProgress = secondProgress > max ? max : secondProgress;
		invalidate();
	}

	/**
	 * 拖动事件监听器
	 */
	public interface OnSeekBarChangeListener {

		/**
		 *
		 * 方法描述：拖动中
		 * @param seekBar 进度条
		 * @param progress 当前进度值
		 * @param fromUser 是否进度值被手动拖动
		 */
		void onProgressChanged(LzProgressBarView seekBar, float progress, boolean fromUser);

		/**
		 *
		 * 方法描述：拖动时开始
		 * @param seekBar 进度条
		 */
		void onStartTrackingTouch(LzProgressBarView seekBar);

		/**
		 *
		 * 方法描述：拖动结束
		 *
		 */
		void onStopTrackingTouch(LzProgressBarView seekBar);
	}
}
