/*
 * Hosts a user's profile as two vertically sliding pages: page 0 holds a gallery fragment and page
 * 1 holds the profile fragment. The profile side calls back through setUserCover,
 * setHasUserGallery and slideToPage. onPageSlide zooms the blurred cover image from its top-center
 * pivot as the pages slide. onSlideStateChange reports album-page enter and exit events and
 * toggles the bottom player once sliding settles. Sliding starts disabled and is turned on only
 * through setHasUserGallery.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.fragment.UserPlusFragment;
import com.dorvinia.lizhifm.common.base.models.model.BitmapSizeTransformation;
import com.dorvinia.lizhifm.common.base.models.model.BlurTransformation;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.IUserId;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.layout.VerticalSlideLayout;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * Routed activity that keeps the viewed user id across recreation and exposes it through
 * getPageUserId.
 */
@NBSInstrumented
@RouteNode(path = "/UserPlusActivity")
public class UserPlusActivity extends NeedLoginOrRegisterActivity
    implements IUserPlusActivity, IUserId, VerticalSlideLayout.IOnPageSlideListener {

  /**
   * Fraction of the layout height that must be slid away from page 1 before onPageSlide hides the
   * bottom player.
   */
  public static final float SHOW_PLAYER_LIMIT = 0.2f;
  public NBSTraceUnit _nbs_trace;
  /**
   * Cover scale reached at the far end of a slide; onCreate recomputes it from the screen size
   * through configureCoverTransform.
   */
  public float MAX_SCALE_RATIO = 3.5f;
  private VerticalSlideLayout slideLayout;
  private ImageView coverImage;

  private UserPlusFragment userPlusFragment;
  private UserPlusGalleryFragment galleryFragment;

  private long userId;
  private boolean slideToTop = false;
  /**
   * Passed as the first argument to BlurTransformation in loadCover.
   */
  private int pageCount = 20;
  private float playerShowRatio = SHOW_PLAYER_LIMIT;

  public static Intent intentFor(Context context, long userId) {
    return intentFor(context,userId,false);
  }

  /**
   * Builds its intent through UserHomePageActivity.intentFor, passing only the context and the
   * user id.
   */
  public static Intent intentFor(Context context, long userId, boolean slideToTop) {
    return UserHomePageActivity.intentFor(context, userId);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    StatusBarUtils.initStatusBar(this);
    StatusBarUtils.initStatusBarStyle(this);
    setContentView(R.layout.activity_user_plus, true);
    slideLayout = (VerticalSlideLayout) findViewById(R.id.vertical_slide_layout);
    coverImage = (ImageView) findViewById(R.id.iv_cover);
    // The layout opens on page 1, the profile page, and page 0 is the gallery above it.
    slideLayout.setInitShowPage(1);
    slideLayout.setOnPageSlideListener(this);

    if (savedInstanceState != null) {
      userId = savedInstanceState.getLong("user_id", 0);
      slideToTop = savedInstanceState.getBoolean("key_extra_tag_is_slide_to_top", false);
    } else {
      userId = getIntent().getLongExtra("user_id", 0);
      slideToTop = getIntent().getBooleanExtra("key_extra_tag_is_slide_to_top", false);
    }

    FragmentManager ft = getSupportFragmentManager();
    // The profile fragment is tagged by user id. If the fragment manager already restored it after
    // recreation, no transaction runs and both fragment fields stay null.
    Fragment f = ft.findFragmentByTag("user_id_" + userId);
    if (f == null) {
      userPlusFragment = UserPlusFragment.newInstance(userId, slideToTop);
      galleryFragment = UserPlusGalleryFragment.newInstance(userId);
      // commitAllowingStateLoss lets the transaction go through even if state has already been
      // saved, at the cost of possibly losing it on restore.
      ft.beginTransaction()
          .replace(R.id.fl_second, userPlusFragment, "user_id_" + userId)
          .replace(R.id.fl_first, galleryFragment)
          .show(userPlusFragment)
          .show(galleryFragment)
          .commitAllowingStateLoss();
    }

    configureCoverTransform();
    NBSTraceEngine.exitMethod();
  }

  private void configureCoverTransform() {
    // The ratio of (screen height plus twice the status bar height) to 300dp, plus 0.1. For
    // example, a 1920px screen with a 60px status bar at density 3 gives (1920+120)/900+0.1 ≈
    // 2.37.
    MAX_SCALE_RATIO = (1.f * DensityUtils2.getScreenHeight(this) + DensityUtils2.getStatusBarHeight(this) * 2)
        / DensityUtils2.dpToPx(this, 300) + 0.1f;
    // With the pivot at the top center, scaling grows the cover downward and outward evenly,
    // keeping its top edge fixed.
    coverImage.setPivotX(DensityUtils2.getScreenWidth(this) / 2.f);
    coverImage.setPivotY(0);
    // Sliding stays off until setHasUserGallery(true) enables it.
    slideLayout.setEnableSlide(false);
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putLong("user_id", userId);
    outState.putBoolean("key_extra_tag_is_slide_to_top", slideToTop);
  }

  @Override protected void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
    super.onResume();
    EventTracker.reportSimpleEvent(this, "EVENT_MY_USERHOME_HOME_EXPOSURE");
  }

  @Override public void onBackPressed() {
    // Back on the gallery page returns to the profile page instead of leaving the activity.
    if (slideLayout.getCurrentPage() == 0) {
      slideLayout.scrollToPage(1);
    } else {
      super.onBackPressed();
    }
  }

  @Override public long getPageUserId() {
    return userId;
  }

  @Override public void onPageSlide(int position0, int position1, int rawRelativeDelta1,  int relativeDelta1, int absoluteDelta1) {
    // The scale follows the fraction of the layout height slid, delta/height, running from 0 to 1.
    float delta = Math.abs(rawRelativeDelta1);
    float height = slideLayout.getHeight();
    // Scale the cover between 1 and MAX_SCALE_RATIO while the layout slides
    if (position0 == 0) {
      // Sliding from page 0 shrinks the scale from MAX_SCALE_RATIO at fraction 0 down to 1 at
      // fraction 1.
      float scale = delta / height * (1 - MAX_SCALE_RATIO) + MAX_SCALE_RATIO;
      coverImage.setScaleX(scale);
      coverImage.setScaleY(scale);
    } else if (position0 == 1) {
      // Sliding from page 1 grows the scale from 1 up to MAX_SCALE_RATIO. For example, with a
      // ratio of 3.5 and a fraction of 0.2, the scale is 2.5*0.2+1=1.5, and the player is hidden.
      float scale = (MAX_SCALE_RATIO - 1) * (delta / height) + 1;
      coverImage.setScaleX(scale);
      coverImage.setScaleY(scale);
      if ((delta / height) >= SHOW_PLAYER_LIMIT) {
        hideBottomPlayerView();
      }
    }
  }

  @Override public void onSlideStateChange(int state) {
    // Events and player visibility are handled only once sliding is idle, so a partial drag
    // changes neither.
    if (state == ViewPager.SCROLL_STATE_IDLE && slideLayout != null) {
      int currentPage = slideLayout.getCurrentPage();
      // lastPage starts at -1, so settling on page 0 the first time reports an enter, while
      // settling first on page 1 reports nothing.
      if (currentPage == 0 && lastPage != 0) {
        EventTracker.reportObjectEvent(this, "EVENT_MY_USERHOME_ALBUMS_CLICK","clickType","进入");
      } else if (currentPage != 0 && lastPage == 0) {
        EventTracker.reportObjectEvent(this, "EVENT_MY_USERHOME_ALBUMS_CLICK","clickType","退出");
      }
      if (currentPage != 0) {
        showBottomPlayerView();
      } else {
        hideBottomPlayerView();
      }
      lastPage = currentPage;
    }
  }

  /**
   * The page from the previous idle state, or -1 before any idle state.
   */
  int lastPage = -1;

  private void loadCover(String url) {
    if (!StringUtils2.isEmpty(url)) {
      // An empty url loads nothing and the cover is left as is. The image is center-cropped,
      // resized by BitmapSizeTransformation with playerShowRatio, blurred, then preloaded.
      Glide.with(this)
          .load(url)
          .bitmapTransform(new Transformation[] {
                 new CenterCrop(this),
                 new BitmapSizeTransformation(this, playerShowRatio),
                 new BlurTransformation(pageCount, 0x2C000000)
          })
          .listener(new RequestListener<String, GlideDrawable>() {
            @Override public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
              return false;
            }

            // Setting the drawable here and returning true puts the result on the cover, since
            // preload has no view target of its own.
            @Override public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
              coverImage.setImageDrawable(resource);
              return true;
            }
          })
          .preload();
    }
  }

  @Override public void setUserCover(String url) {
    loadCover(url);
  }

  /**
   * Called by the profile side; the null check guards calls that arrive before onCreate has found
   * the layout.
   */
  @Override public void setHasUserGallery(boolean hasGallery) {
    if (slideLayout != null) {
      slideLayout.setEnableSlide(hasGallery);
    }
  }

  @Override public void slideToPage(int position) {
    // Scrolls only when the target page differs from the current one, so repeated calls do
    // nothing.
    if (slideLayout != null && slideLayout.getCurrentPage() != position) {
      slideLayout.scrollToPage(position);
    }
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override protected void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
    super.onPostResume();
  }

  @Override protected void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override protected void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
    super.onStart();
  }

  @Override protected void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
    super.onStop();
  }
}
