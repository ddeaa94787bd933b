/*
 * Shows one program's title and jockey line, and switches programs by sliding two stacked
 * FMRadioInfoItem children past each other. A show* call writes the voice into radioInfoItem1, and
 * swapItems then makes that filled child radioInfoItem2. Two 800 ms property animations move it in
 * from -distance to 0 while the other child moves out to +distance and is hidden when its slide
 * ends. The distance comes from the size recorded in onSizeChanged. The two listener fields drive
 * visibility, hardware layers and the outside AnimatorListener, and a click hands the last shown
 * Voice to the OnViewClickListener.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.animation.Animator;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;

public class FMRadioInfoView extends FrameLayout
{
	/**
	 * The two children swap roles on every transition, so neither field names a fixed view; after
	 * a transition ends, radioInfoItem2 is the shown one and radioInfoItem1 is the hidden spare.
	 */
	private FMRadioInfoItem radioInfoItem1;
	private FMRadioInfoItem radioInfoItem2;

	/**
	 * Running animations, kept so a new transition can cancel them first; each end listener sets
	 * its own field back to null.
	 */
	private ViewPropertyAnimator incomingAnimator;
	private ViewPropertyAnimator outgoingAnimator;
	/**
	 * Last size from onSizeChanged, used as the slide distance; both stay 0 until the first
	 * layout, so a transition before then moves by 0 pixels.
	 */
	private int viewWidth;
	private int viewHeight;
	private AnimatorListener animatorListener;

	/**
	 * Last voice actually written to an item; calls with a null voice or a voiceId of 0 or less
	 * leave it unchanged.
	 */
	private Voice currentVoice;
	
	public FMRadioInfoView(Context context)
	{
		this(context, null);
	}

	public FMRadioInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.view_fm_radioinfo, this);
		this.radioInfoItem1 = ((FMRadioInfoItem) findViewById(R.id.fm_radioinfo_item1));
		this.radioInfoItem2 = ((FMRadioInfoItem) findViewById(R.id.fm_radioinfo_item2));
		// Only the first child is visible at start; the incoming listener makes a child visible as
		// it begins to slide in.
		this.radioInfoItem2.setVisibility(View.GONE);

		this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
				// 这个方法会被多次调用但是只会执行一次
				FMRadioInfoView.this.getViewTreeObserver().removeOnPreDrawListener(this);
				// The listener removes itself before doing anything, so marquee is enabled on both
				// items once, at the first pre-draw; returning false cancels that one drawing
				// pass.
				FMRadioInfoView.this.radioInfoItem2.setTextViewsCanMarquee(true);
				FMRadioInfoView.this.radioInfoItem1.setTextViewsCanMarquee(true);
				return false;
			}
		});

		this.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				NBSActionInstrumentation.onClickEventEnter(view, this);
				// The click is forwarded only when a listener is set and a voice has been shown;
				// the NBS enter and exit calls bracket it either way.
				if (viewClickListener != null && currentVoice != null)
				{
					viewClickListener.onClick(currentVoice);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		this.viewWidth = width;
		this.viewHeight = height;
	}

	public void setAnimatorListener(AnimatorListener animatorListener)
	{
		this.animatorListener = animatorListener;
	}

	/**
	 * Both children get the same left and right widths, so the layout looks the same whichever one
	 * is shown.
	 */
	public void setChildViewLayoutParams(int leftWidth, int rightWidth)
	{
		this.radioInfoItem1.setChildViewLayoutParams(leftWidth, rightWidth);
		this.radioInfoItem2.setChildViewLayoutParams(leftWidth, rightWidth);
	}

	private void setBackwardProgramInfo(Voice voice)
	{
		this.setRadioInfoItem(this.radioInfoItem1, voice);
	}

	private void setRadioInfoItem(FMRadioInfoItem item, Voice voice)
	{
		// The log passes 0 for a null voice so it can still print when the voice is missing.
		LogUtils.error("luoying [setRadioInfoItem] voiceId = %s, groupId = %s",voice != null ? voice.voiceId :0L,ServiceLocator.VoiceServices.playListManager.getVoicePlayListManager().getGroupId());
		if (item != null)
		{
			// A null voice or a voiceId of 0 or less blanks all three text lines but keeps
			// currentVoice, so a click still reports the previous voice.
			if (voice == null || voice.voiceId <= 0)
			{
				item.setTitle("");
				item.setSubTitle("");
				item.setContent("");
			}
			else
			{
				if (voice != null)
				{
					String jockeyName = "";
					
					// The jockey name has three sources. A positive jockeyId is looked up in
					// UserStorage and stays empty if absent. Otherwise, a logged-in session whose
					// uid equals jockeyId supplies session value 2, falling back to the no-jockey
					// string. Failing that, UserStorage is asked again and the no-jockey string
					// fills a miss.
					if (voice.jockeyId > 0)
					{
						User jockeyUser = UserStorage.getInstance().getUser(voice.jockeyId);
						if (jockeyUser != null)
							jockeyName =  StringUtils2.emptyIfNull(jockeyUser.name);
					}else 
					{
						SessionDBHelper dbHelper = SessionDbHolder.getSessionDb();
						if (dbHelper.isLoggedIn() && dbHelper.getUid() == voice.jockeyId)
						{
							jockeyName = dbHelper.getValueOrDefault(2, getContext().getString(R.string.fmradio_no_jockey));
						}else
						{
							User jockeyUser = UserStorage.getInstance().getUser(voice.jockeyId);
							jockeyName = jockeyUser != null ? jockeyUser.name : getContext().getString(R.string.fmradio_no_jockey);
						}
						
					}

					String title = StringUtils2.emptyIfNull(voice.name);
					// The subtitle is the format resource with the jockey name as its one
					// argument, and the content line is always cleared.
					String subTitle = String.format(getContext().getString(R.string.fmradio_jacker_title_1),StringUtils2.emptyIfNull(jockeyName));
					String content = "";
					item.setTitle(title);
					item.setSubTitle(subTitle);
					item.setContent(content);
					currentVoice = voice;
				}
			}
		}
	}

	/**
	 * 下一个节目信息（水平滑动切换）
	 * 
	 * @param voice
	 */
	public void showNextInfo(Voice voice)
	{
		// Fills the spare item, then slides by +viewWidth: with a width of 720 the outgoing item
		// moves to translationX 720 and the filled one starts at -720 and ends at 0.
		this.setBackwardProgramInfo(voice);
		this.animateHorizontal(this.viewWidth);
	}

	/**
	 * 上一个节目信息
	 * 
	 * @param voice
	 */
	public void showPreviousInfo(Voice voice)
	{
		this.setBackwardProgramInfo(voice);
		// Same as showNextInfo with the sign flipped, so with a width of 720 the filled item
		// enters from +720 and the other one leaves to -720.
		this.animateHorizontal(-this.viewWidth);
	}

	/**
	 * item滑入滑出动画（水平方向）
	 * 
	 * @param distance
	 */
	private void animateHorizontal(int distance)
	{
		// Cancelling first keeps two transitions from driving the same views; a cancelled incoming
		// animation still reports onAnimationEnd to the outside listener.
		if (this.incomingAnimator != null)
		{
			this.incomingAnimator.cancel();
			this.incomingAnimator = null;
		}

		if (this.outgoingAnimator != null)
		{
			this.outgoingAnimator.cancel();
			this.outgoingAnimator = null;
		}

		// The swap must come after radioInfoItem1 is filled and before the animators are built,
		// since the fields then name the outgoing and incoming views.
		this.swapItems();
		
		if (this.animatorListener != null)
		{
			this.animatorListener.onAnimationStart();
		}
		this.enableHardwareLayers();

		// The outgoing view moves from its current offset to distance; both slides last 800 ms.
		this.outgoingAnimator = ViewPropertyAnimator.animate(this.radioInfoItem1).translationX((float) distance).setDuration(800L).setListener(this.outgoingAnimatorListener);

		// The incoming view's Y offset is reset because an earlier vertical transition may have
		// left it moved on that axis.
		ViewHelper.setTranslationY(this.radioInfoItem2, 0.0F);
		ViewHelper.setTranslationX(this.radioInfoItem2, -distance);

		this.incomingAnimator = ViewPropertyAnimator.animate(this.radioInfoItem2).translationX(0.0F).setDuration(800L).setListener(this.incomingAnimatorListener);
	}

	/**
	 * 上一个节目信息(垂直方向滑动切换)
	 * 
	 * @param voice
	 */
	public void showPreviousInfoVertical(Voice voice)
	{
		this.setBackwardProgramInfo(voice);
		// Vertical counterpart of showPreviousInfo: with a height of 120 the filled item starts at
		// translationY 120 and the other one moves to -120.
		this.animateVertical(-this.viewHeight);
	}

	/**
	 * 下一个节目信息(垂直方向滑动切换)
	 * 
	 * @param voice
	 */
	public void showNextInfoVertical(Voice voice)
	{
		this.setBackwardProgramInfo(voice);
		// With a height of 120 the outgoing item moves to translationY 120 and the filled one
		// comes from -120 to 0.
		this.animateVertical(this.viewHeight);
	}

	/**
	 * item滑入滑出动画（垂直方向）
	 * 
	 * @param distance
	 */
	private void animateVertical(int distance)
	{
		if (this.incomingAnimator != null)
		{
			this.incomingAnimator.cancel();
			this.incomingAnimator = null;
		}

		if (this.outgoingAnimator != null)
		{
			this.outgoingAnimator.cancel();
			this.outgoingAnimator = null;
		}

		this.swapItems();
		
		if (this.animatorListener != null)
		{
			this.animatorListener.onAnimationStart();
		}
		this.enableHardwareLayers();

		this.outgoingAnimator = ViewPropertyAnimator.animate(this.radioInfoItem1).translationY(distance).setDuration(800L).setListener(this.outgoingAnimatorListener);

		// Clears any X offset a horizontal transition left on this view before the vertical slide.
		ViewHelper.setTranslationX(this.radioInfoItem2, 0.0F);
		ViewHelper.setTranslationY(this.radioInfoItem2, -distance);

		this.incomingAnimator = ViewPropertyAnimator.animate(this.radioInfoItem2).translationY(0.0F).setDuration(800L).setListener(this.incomingAnimatorListener);
	}

	/**
	 * Drives the outside AnimatorListener: its end is reported on both end and cancel, and
	 * hardware layers are dropped in both cases.
	 */
	private Animator.AnimatorListener incomingAnimatorListener = new Animator.AnimatorListener()
	{
		@Override
		public void onAnimationStart(Animator animator)
		{
			// Makes the incoming view visible as its slide begins; the outgoing listener hides the
			// other one when its slide ends.
			radioInfoItem2.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationEnd(Animator animator)
		{
			disableHardwareLayers();
			incomingAnimator = null;
			radioInfoItem2.clearAnimation();
			if (animatorListener != null)
			{
				animatorListener.onAnimationEnd();
			}
		}

		@Override
		public void onAnimationCancel(Animator animator)
		{
			disableHardwareLayers();
			if (animatorListener != null)
			{
				animatorListener.onAnimationEnd();
			}
		}

		@Override
		public void onAnimationRepeat(Animator animator)
		{
		}
	};

	/**
	 * Only onAnimationEnd acts here: it clears the field and hides the view that slid out.
	 */
	private Animator.AnimatorListener outgoingAnimatorListener = new Animator.AnimatorListener()
	{
		@Override
		public void onAnimationStart(Animator animator)
		{
		}

		@Override
		public void onAnimationEnd(Animator animator)
		{
			outgoingAnimator = null;
			radioInfoItem1.setVisibility(View.GONE);
			radioInfoItem1.clearAnimation();
		}

		@Override
		public void onAnimationCancel(Animator animator)
		{
		}

		@Override
		public void onAnimationRepeat(Animator animator)
		{
		}
	};

	/**
	 * Exchanges only the field references; the views keep their place in the layout and only their
	 * roles change.
	 */
	private void swapItems()
	{
		FMRadioInfoItem temp = this.radioInfoItem2;
		this.radioInfoItem2 = this.radioInfoItem1;
		this.radioInfoItem1 = temp;
	}

	private void disableHardwareLayers()
	{
		// Layer types need API 11, and are changed only on children that are hardware accelerated;
		// layers are on only for the duration of a slide.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			if (this.radioInfoItem1.isHardwareAccelerated())
			{
				this.radioInfoItem1.setLayerType(View.LAYER_TYPE_NONE, null);
			}

			if (this.radioInfoItem2.isHardwareAccelerated())
			{
				this.radioInfoItem2.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		}
	}

	private void enableHardwareLayers()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			if (this.radioInfoItem1.isHardwareAccelerated())
			{
				this.radioInfoItem1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}

			if (this.radioInfoItem2.isHardwareAccelerated())
			{
				this.radioInfoItem2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			}
		}
	}

	private OnViewClickListener viewClickListener;
	
	public void setOnViewClickListener(OnViewClickListener listener)
	{
		viewClickListener = listener;
	}
	/**
	 * Receives the voice last written to an item, at the time of the click.
	 */
	public interface OnViewClickListener
	{
		void onClick(Voice voice);
	}
	
	/**
	 * Told when a transition starts and when its incoming slide ends or is cancelled.
	 */
	public interface AnimatorListener
	{
		void onAnimationStart();

		void onAnimationEnd();
	}
}
