/*
 * Base fragment that inflates the subclass's layout, binds ButterKnife views to it, and runs a
 * fixed setup sequence when the lazy-loading parent calls onLazyLoad. Subclasses supply
 * getLayoutId and override the four hooks, whose defaults only log with tag2. The inflated view is
 * kept in contentView, which findView, getContentView and initView all read, so they depend on
 * onCreateView having run first. The binding made there is released in onDestroyView.
 */
package com.dorvinia.lizhifm.commonbusiness.base.views.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public abstract class BaseWrapperFragment extends BaseLazyFragment {

  protected String tag2 = getClass().getSimpleName();
  private View contentView;
  private Unbinder unbinder;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the framework adds the returned view to the container itself.
    contentView = inflater.inflate(getLayoutId(), container, false);
    // 初始化ButterKnife
    unbinder = ButterKnife.bind(this, contentView);
    return contentView;
  }

  @Override
  public void onLazyLoad() {
    // The hooks run in the order tryLazyLoad, initView, initListener, initData, so listeners can
    // rely on the views being set up and data loading always comes last.
    tryLazyLoad();
    initView(contentView);
    initListener();
    initData();
  }

  protected View getContentView() {
    return contentView;
  }

  @Override
  public void onDestroyView() {
    LogUtils.debug("%s onDestroyView", tag2);
    super.onDestroyView();
    // The null check covers a destroy that happens without a prior bind in onCreateView.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @LayoutRes
  protected abstract int getLayoutId();

  protected <T extends View> T findView(@IdRes int id) {
    return ButterKnife.findById(contentView, id);
  }

  /**
   * Shows the network error with showToast fixed to true; callers that want no toast use
   * openWithOptions instead.
   */
  protected void openWithDefaults(int errType, int errCode, String componentName,
      NetScene netScene) {
    openWithOptions(errType, true, errCode, componentName, netScene);
  }

  protected void openWithOptions(int errType, boolean showToast, int errCode, String componentName,
      NetScene netScene) {
    ToastUtils.showNetworkError(getContext(), showToast, errType, errCode, componentName, netScene);
  }

  /**
   * 初始化前调用
   */
  protected void tryLazyLoad() {
    LogUtils.debug("%s preInit", tag2);
  }

  /**
   * 初始化View
   */
  protected void initView(View contentView) {
    LogUtils.debug("%s initView", tag2);
  }

  /**
   * 初始化加载数据
   */
  protected void initData() {
    LogUtils.debug("%s initData", tag2);
  }

  /**
   * 初始化事件监听
   */
  protected void initListener() {
    LogUtils.debug("%s initListener", tag2);
  }

  /**
   * 是否初始化完毕
   */
  public boolean isReady() {
    return isLoaded;
  }
}
