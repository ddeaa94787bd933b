/*
 * Shows a subclass-supplied layout as a full-style dialog and runs a fixed setup sequence once the
 * view exists: view binding, an optional hidden navigation bar, then initViews, initData and
 * initListeners in that order. The host Activity is kept from onAttach, and the dialog window and
 * its pixel size are captured in onStart and recomputed on configuration changes. Tracing calls
 * bracket creation, start and pause.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.R;

@NBSInstrumented
public abstract class BaseDialogFragment extends DialogFragment {
  /**
   * Created in onViewCreated and released in onDestroy.
   */
  private Unbinder unbinder;
  protected View dialogView;
  /**
   * Holds {width, height} in pixels; stays null until onStart finds a dialog.
   */
  public Integer[] windowSize;
  protected Window window;
  protected Activity activity;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast requires the host context to be an Activity, otherwise it throws
    // ClassCastException.
    this.activity = (Activity) context;
  }

  /**
   * Returns {widthPixels, heightPixels}, for example {1080, 1920}; on API 19+ real metrics include
   * system bar areas, while older versions report only the usable area.
   */
  public static Integer[] getWindowSize(Window window) {
    Integer[] size = new Integer[2];
    DisplayMetrics dm = new DisplayMetrics();
    if (Build.VERSION.SDK_INT >= 19) {
      window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
    } else {
      window.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }
    size[0] = dm.widthPixels;
    size[1] = dm.heightPixels;
    return size;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracingInFragment(getClass().getName());
    super.onCreate(savedInstanceState);
    // The style must be set here, before the dialog is created, for it to apply.
    setStyle(STYLE_NORMAL, R.style.SplashDialog);
  }

  @Override
  public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
    super.onStart();
    Dialog dialog = getDialog();
    if (null != dialog) {
      dialog.setCanceledOnTouchOutside(true);
      this.window = dialog.getWindow();
      this.windowSize = BaseDialogFragment.getWindowSize(this.window);
    }
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because DialogFragment places the returned view in the dialog itself.
    dialogView = inflater.inflate(getLayoutId(), container, false);
    NBSTraceEngine.exitMethod();
    return dialogView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding comes before the init hooks so fields are populated when subclasses use them.
    unbinder = ButterKnife.bind(this, view);
    // Subclasses return false from this hook to skip the navigation-bar hiding; binding above
    // still runs.
    if (isButterKnifeEnabled()) {
      setupImmersionBar();
    }
    // initData may depend on views prepared in initViews, and listeners are attached last.
    initViews();
    initData();
    initListeners();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }

  protected abstract int getLayoutId();

  /**
   * 返回 true 时启用沉浸式状态栏
   */
  protected boolean isButterKnifeEnabled() {
    return true;
  }

  /**
   * 启用沉浸式状态栏
   */
  protected void setupImmersionBar() {
    ImmersionBar.with(this).hideBar(
        BarHide.FLAG_HIDE_NAVIGATION_BAR
    ).init();
  }

  protected void initViews() {

  }

  protected void initData() {

  }

  protected void initListeners() {

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Recomputed so the stored size follows rotation, for example {1080, 1920} becoming {1920,
    // 1080}.
    this.windowSize = BaseDialogFragment.getWindowSize(this.window);
  }

  @Override
  public void onPause() {
    NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
    super.onPause();
  }
}
