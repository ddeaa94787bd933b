/*
 * Switches a pill between two looks by animating the alpha, rotation and width of its inflated sub
 * and gift views. status records which look is shown, 1 or 2. The full width is measured once
 * after layout, and ViewWidthSetter lets ObjectAnimator change the background width through its
 * layout params. playSubToGift plays a staged transition. playGiftToSub and showGiftState swap
 * looks with a short fade and do nothing when already in the target state.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

public class FollowToGiftView extends RelativeLayout
{

	private TextView subIconView;
	private View backgroundView;
	private TextView giftIconView;
	private TextView subTextView;
	private TextView giftTextView;
	private ViewWidthSetter widthSetter;
	
	/**
	 * Width the background returns to; it is 0 until the posted runnable in initViews has run, so
	 * animations started earlier use 0 as the full width.
	 */
	private int fullWidth;
	
	/**
	 * 1 while the sub icon and text are shown, 2 once the gift views have been brought in.
	 */
	private int status = 1;
	
	public FollowToGiftView(Context context)
	{
		super(context);
		initViews();
	}

	public FollowToGiftView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}

	public FollowToGiftView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.view_sub_to_gift, this);
		subIconView = (TextView) findViewById(R.id.tv_icon_sub);
		backgroundView = findViewById(R.id.view_background);
		giftIconView = (TextView) findViewById(R.id.tv_icon_gift);
		widthSetter = new ViewWidthSetter(backgroundView);
		giftTextView = (TextView) findViewById(R.id.tv_gift);
		subTextView = (TextView) findViewById(R.id.tv_sub);
		// Posted so it runs after the first layout pass, when getMeasuredWidth holds this view's
		// width.
		post(new Runnable() {
			
			@Override
			public void run()
			{
				LayoutParams lp = (LayoutParams) backgroundView.getLayoutParams();
				lp.width = getMeasuredWidth();
				backgroundView.setLayoutParams(lp);
				fullWidth = lp.width;
			}
		});
	}

	public void playSubToGift()
	{
		// Sets status to 2 even if it is already 2, unlike showGiftState.
		status = 2;
		
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator subIconRotation = ObjectAnimator.ofFloat(subIconView, "rotation", 0, 180);
		subIconRotation.setDuration(300);
		ObjectAnimator subIconAlpha = ObjectAnimator.ofFloat(subIconView, "alpha", 1, 0);
		subIconAlpha.setDuration(300);

		ObjectAnimator widthAnimator = ObjectAnimator.ofInt(widthSetter, "width", fullWidth, DensityUtils2.dpToPx(getContext(), 28));
		widthAnimator.setDuration(280);

		ObjectAnimator giftIconAlpha = ObjectAnimator.ofFloat(giftIconView, "alpha", 0, 1);
		giftIconAlpha.setDuration(300);
		giftIconAlpha.setStartDelay(100);

		
		ObjectAnimator giftTextAlpha = ObjectAnimator.ofFloat(giftTextView, "alpha", 0, 1);
		giftTextAlpha.setDuration(120);
		giftTextAlpha.setStartDelay(400);

		ObjectAnimator subTextAlpha = ObjectAnimator.ofFloat(subTextView, "alpha", 1, 0);
		subTextAlpha.setDuration(120);
		
		ObjectAnimator widthAnimatorRestore = ObjectAnimator.ofInt(widthSetter, "width", DensityUtils2.dpToPx(getContext(), 28), fullWidth);
		widthAnimatorRestore.setDuration(120);
		widthAnimatorRestore.setStartDelay(300);
		
		// All seven start together and are staged by delays. The background shrinks to 28 dp over
		// 0-280 ms and grows back over 300-420 ms. The sub icon turns 180 degrees and fades over
		// 0-300 ms, and the sub text fades over 0-120 ms. The gift icon appears over 100-400 ms
		// and the gift text over 400-520 ms.
		animatorSet.playTogether(subIconRotation,subIconAlpha,widthAnimator,giftTextAlpha,giftIconAlpha,subTextAlpha,widthAnimatorRestore);

		animatorSet.start();
	}

	AnimatorSet showAnimator;
	AnimatorSet hideAnimator;
	
	public void playGiftToSub()
	{
		if(status != 1)
		{
			status = 1;
			
			// The width is set back to full at once, with no width animation.
			widthSetter.setWidth(fullWidth);
			
			// Built lazily once and reused; each call restarts the same set.
			if(showAnimator == null)
				showAnimator = createAlphaAnimator(0, 1);
			showAnimator.start();
		}
	}
	
	public void showGiftState()
	{
		if(status != 2)
		{
			status = 2;
			
			widthSetter.setWidth(fullWidth);
			
			if(hideAnimator == null)
				hideAnimator = createAlphaAnimator(1, 0);
			hideAnimator.start();
		}
	}
	
	/**
	 * The sub views go from `from` to `to` and the gift views the other way, so (0, 1) fades the
	 * sub views in and the gift views out, all over 150 ms.
	 */
	private AnimatorSet createAlphaAnimator(float from,float to)
	{
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator subIconAlpha = ObjectAnimator.ofFloat(subIconView, "alpha", from, to);
		ObjectAnimator subTextAlpha = ObjectAnimator.ofFloat(subTextView, "alpha", from, to);
		ObjectAnimator giftIconAlpha = ObjectAnimator.ofFloat(giftIconView, "alpha", to, from);
		ObjectAnimator giftTextAlpha = ObjectAnimator.ofFloat(giftTextView, "alpha", to, from);

		animatorSet.setDuration(150);
		animatorSet.playTogether(subIconAlpha,subTextAlpha,giftIconAlpha,giftTextAlpha);
		return animatorSet;
	}
	
	
	/**
	 * Exposes setWidth(int) so ObjectAnimator's "width" property can resize the wrapped view; it
	 * writes the existing layout params in place and asks for a new layout.
	 */
	private static class ViewWidthSetter
	{

		private View view;

		public ViewWidthSetter(View view)
		{
			this.view = view;
		}

		public void setWidth(int width)
		{
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.width = width;
			view.requestLayout();
		}
	}

	public int getStatus()
	{
		return status;
	}
	
}
