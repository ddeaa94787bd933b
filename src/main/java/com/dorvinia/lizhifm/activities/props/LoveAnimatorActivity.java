/*
 * Plays a burst of floating hearts on a translucent screen, then moves and scales the logo image
 * onto another view and closes. onCreate waits for the first pre-draw, so layout sizes are known,
 * and then startLove feeds hearts into the PeriscopeLayout every 0–49 ms for three seconds. The
 * burst ends either on a tap or back press through stopLove(true), or through the timer followed
 * by the layout reporting that at most five hearts remain. Both paths reach flyLogoToTarget, whose
 * animation end calls finish(). The static lizhiView, when non-null and attached, supplies the
 * target position and size.
 */
package com.dorvinia.lizhifm.activities.props;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.views.love.PeriscopeLayout;

import java.util.Random;

@RouteNode(path = "/LoveAnimatorActivity")
@NBSInstrumented
public class LoveAnimatorActivity extends BaseActivity {

	public NBSTraceUnit _nbs_trace;
	private PeriscopeLayout periscopeLayout;
	private ImageView       logoImage;

	private Random   random        = new Random();
	private Handler  handler       = new Handler();
	/**
	 * running is true while hearts are being added; finishing lets the count listener start the
	 * fly-out only once.
	 */
	private boolean  running;
	private boolean  finishing;
	private String   productImgUrl = null;
	/**
	 * Static, so it is nulled after each use and in onDestroy; otherwise a later instance could
	 * read a stale view.
	 */
	public static View lizhiView;
	//头像飞散目标位置参数
	int targetWidth, targetHeight, offsetX, offsetY;

	/**
	 * The URL travels under the "product_img_url" extra that onCreate reads back.
	 */
	public static Intent intentFor(Context context, String productImgUrl) {
		Intent intent = new Intent();
		intent.putExtra("product_img_url", productImgUrl);
		intent.setClass(context, LoveAnimatorActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
        // Sets R.anim.enter_bottomtotop as the enter transition, with no exit animation for the
        // screen underneath.
        overridePendingTransition(
                R.anim.enter_bottomtotop, 0);
		super.onCreate(savedInstanceState);
		StatusBarUtils.setTranslucent(this);
		setContentView(R.layout.activity_love, false);
		productImgUrl = getIntent().getStringExtra("product_img_url");
		// targetWidth and targetHeight are still 0 here, so the fallback target is a zero-size
		// point at the screen centre. On a 1080×1920 screen offsetX = 540 and offsetY = 960, and
		// without lizhiView the logo flies there and scales to 0.
		offsetX = (ScreenUtils.getScreenWidth(this) - targetWidth) / 2;
		offsetY = (ScreenUtils.getScreenHeight(this) - targetHeight) / 2;
		periscopeLayout = (PeriscopeLayout) findViewById(R.id.periscope);
		logoImage = (ImageView) findViewById(R.id.lizhi_logo_img);
		// A blank or null URL leaves the layout's own image in logoImage.
		if (!StringUtils2.isBlankOrNull(productImgUrl)) {
			LZImageLoader.getInstance().displayImage(productImgUrl, logoImage);
		}
		// Hearts start on the first pre-draw, when the layout has been measured; the listener
		// removes itself so later frames do not restart the burst.
		periscopeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				periscopeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
				startLove();
				return true;
			}
		});
		periscopeLayout.setOnCountFinishListener(new PeriscopeLayout.OnCountFinishListener() {
			@Override
			public void onLoveImgFinish() {
				// The fly-out waits until adding has stopped and five or fewer hearts remain;
				// finishing blocks a second start from later callbacks.
				if (!running && !finishing && periscopeLayout.getChildCount() <= 5) {
					finishing = true;
					periscopeLayout.clearLoves();
					flyLogoToTarget();
				}
			}
		});
		periscopeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// A tap ends the burst at once; if adding has already stopped, stopLove does
				// nothing and the count listener ends the screen.
				stopLove(true);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		NBSTraceEngine.exitMethod();
	}

	//开启表情
	private void startLove() {
		// The guard keeps a repeated call from double-posting loveRunnable; stopRunnable ends
		// adding after 3000 ms.
		if (!running) {
			running = true;
			finishing = false;
			handler.post(loveRunnable);
			handler.postDelayed(stopRunnable, 3000);
		}
	}


	//停止表情
	private void stopLove(boolean immediate) {
		// Does nothing once running is false, so a tap or back press after the three-second timer
		// has no effect. With immediate false, hearts already on screen are left to finish, and
		// onLoveImgFinish starts the fly-out.
		if (running) {
			running = false;
			handler.removeCallbacks(loveRunnable);
			periscopeLayout.stopLoves();
			if (immediate) {
				periscopeLayout.clearLoves();
				flyLogoToTarget();

			}
		}
	}

	@Override
	public void onBackPressed() {
		// Does not call super: back ends the burst, and the activity closes when the fly-out
		// animation ends.
		stopLove(true);
	}

	@Override
	public void finish() {
		// Reports RESULT_OK on every close; the zero transition after super.finish() removes the
		// exit animation.
		setResult(RESULT_OK);
		super.finish();
		overridePendingTransition(0, 0);
	}

	private Runnable loveRunnable = new Runnable() {
		@Override
		public void run() {
			if (running) {
				periscopeLayout.addLove();
				// Reschedules itself 0–49 ms later, so about one heart per 25 ms; the running
				// check stops the chain even if a post is already queued.
				handler.postDelayed(loveRunnable, random.nextInt(50));
			}
		}
	};

	private Runnable stopRunnable = new Runnable() {
		@Override
		public void run() {
			stopLove(false);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
         	// Clears the static reference and pending callbacks so nothing runs against the
         	// destroyed activity.
         	lizhiView = null;
		if (handler != null) {
			running = false;
			handler.removeCallbacks(loveRunnable);
			handler.removeCallbacks(stopRunnable);
		}
	}

	/**
	 * logo飞行到目标位置
	 */
	private void flyLogoToTarget() {
		int[] loc = new int[2];
		// The target is read from lizhiView only when it is attached; otherwise the screen-centre
		// values from onCreate remain.
		if (lizhiView != null && lizhiView.getParent() != null) {
			lizhiView.getLocationOnScreen(loc);
			this.targetWidth = lizhiView.getWidth();
			this.targetHeight = lizhiView.getHeight();
			this.offsetX = loc[0];
			this.offsetY = loc[1];
		}
        	lizhiView = null;
		// getLeft() minus the screen x gives the parent's screen origin, so subtracting loc
		// converts the screen target into the parent coordinates that the x and y properties use.
		logoImage.getLocationOnScreen(loc);
		// The scale maps the logo size onto the target size; with the default centre pivot, the
		// scaled logo stays centred where the unscaled one is placed.
		float scaleX = 1.0f * targetWidth / logoImage.getWidth();
		float scaleY = 1.0f * targetHeight / logoImage.getHeight();
		// This places the logo centre over the target centre. Example: a target at screen x 100
		// with width 60, and a logo of width 200 whose left and screen x are both 440, gives left
		// = 100 − 70 + 0 = 30; the logo centre is 130, matching the target's.
		float left = this.offsetX + (targetWidth - logoImage.getWidth()) / 2.0f + logoImage.getLeft() - loc[0];
		float top = this.offsetY + (targetHeight - logoImage.getHeight()) / 2.0f + logoImage.getTop() - loc[1];
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animator = ObjectAnimator.ofFloat(logoImage, "x", logoImage.getLeft(), left);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(logoImage, "y", logoImage.getTop(), top);
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(logoImage, "scaleX", 1, scaleX);
		ObjectAnimator animator4 = ObjectAnimator.ofFloat(logoImage, "scaleY", 1, scaleY);
		animatorSet.play(animator).with(animator2).with(animator3).with(animator4);
		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new AccelerateInterpolator());
		// Both end and cancel close the activity, so an interrupted fly-out still finishes.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				finish();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				finish();
			}
		});
		animatorSet.start();
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// These lifecycle overrides only add tracing calls around the super calls.
		NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
