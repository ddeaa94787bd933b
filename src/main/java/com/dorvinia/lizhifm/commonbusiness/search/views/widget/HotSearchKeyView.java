/*
 * Shows up to ten hot search keywords as clickable tags, plus a "change" control with a spinning
 * refresh icon and an error view that is inflated on demand. Data enters through setHotKeyList,
 * which copies the keywords into hotKeys, rebuilds the tags and reports an exposure for each one.
 * A tag click maps the clicked text back to its Keyword in hotKeys. setEmptyState and
 * refreshTagVisibility switch between the tags and the error view based on how many tags exist.
 * Tapping the error view resets that state, hides the keyboard and asks the listener to retry. The
 * tag group's measured height is written back into its own layout params.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Keyword;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.MediumTextView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.SearchReport;

import java.util.LinkedList;
import java.util.List;

/**
 * 热词，发现搜索页
 */

public class HotSearchKeyView extends RelativeLayout {

  public interface OnHotSearchKeyListener {

    void onRetryRequestHotKey();

    void onChangeClick();

    void onHotKeyClick(Keyword keyword);
  }

  /**
   * Keywords currently shown, in tag order. The click lookup reads from this list, so it must stay
   * in step with the tag group's children.
   */
  private List<Keyword> hotKeys = new LinkedList<>();
  private RelativeLayout rootLayout;
  private MediumTextView titleView;
  private TagGroup tagGroup;
  private View refreshIcon;    // 切换按钮
  private View changeLayout;
  private ViewStub errorViewStub;
  private View errorView;
  private OnHotSearchKeyListener listener;
  private ObjectAnimator rotateAnimator = null;
  /**
   * Last height reported by the tag group. It is compared against new reports so that an unchanged
   * height causes no relayout.
   */
  private int measuredHeight;

  public HotSearchKeyView(final Context context) {
    this(context, null);
  }

  public HotSearchKeyView(final Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.view_finder_search_hot_key, this);
    initViews();
    setupLayoutParams();
  }

  private void setupLayoutParams() {
    LayoutParams layoutParams =
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    this.setLayoutParams(layoutParams);
  }

  /**
   * 添加热词数据
   */
  public void setHotKeyList(List<Keyword> keys) {

    // Null or empty input returns early, keeping the previous keywords and tags instead of
    // clearing them.
    if (keys == null || keys.isEmpty()) {
      return;
    }
    hotKeys.clear();
    // Keeps only the first ten. For example, 14 keywords shows indices 0 through 9.
    if (keys.size() > 10) {
      hotKeys.addAll(keys.subList(0, 10));
    } else {
      hotKeys.addAll(keys);
    }
    renderTags();
    refreshTagVisibility();
  }

  /**
   * 设置热词内容
   */
  private void renderTags() {
    // Removing the old tags first stops them from piling up across calls. Exposure is reported on
    // each render, so rendering the same list again reports it again.
    tagGroup.removeAllViews();
    for (Keyword keyword : hotKeys) {
      // Highlighted keywords get the highlight border drawable and colour. Other keywords use the
      // tag group's default style.
      if (keyword.isHighlight) {
        tagGroup.addTag(keyword.word, getResources().getDrawable(
            R.drawable.tag_circle_rectangle_border_shape_high_light)
            , R.color.color_fe5353, true);
      } else {
        tagGroup.addTag(keyword.word, true);
      }
      SearchReport.reportHotExposure(getContext(), keyword.word, keyword.reportData);
    }
  }

  public void setOnHotSearchKeyListener(OnHotSearchKeyListener listener) {
    this.listener = listener;
  }

  /**
   * The error view appears only when isEmpty is true and no tags exist. If tags are already
   * rendered, they stay visible instead of the error.
   */
  public void setEmptyState(boolean isEmpty) {
    // 错误时显示
    if (isEmpty && tagGroup.getChildCount() <= 0) {
      tagGroup.setVisibility(GONE);
      showErrorView();
    } else {
      hideErrorView();
      tagGroup.setVisibility(VISIBLE);
    }
  }

  /**
   * The stub is inflated on first use only, so later calls just change visibility.
   */
  private void showErrorView() {
    inflateErrorView();
    errorView.setVisibility(VISIBLE);
  }

  private void hideErrorView() {
    if (errorView != null) {
      errorView.setVisibility(GONE);
    }
  }

  /**
   * Does nothing when there are no tags, so any error view that is showing stays as it is.
   */
  public void refreshTagVisibility() {
    if (tagGroup.getChildCount() > 0) {
      hideErrorView();
      tagGroup.setVisibility(VISIBLE);
    }
  }

  private void initViews() {
    rootLayout = findViewById(R.id.root);
    titleView = findViewById(R.id.textView4);
    tagGroup = findViewById(R.id.tag_group);
    tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
      @Override
      public void onTagClick(String item) {
        // Matches by word text and stops at the first match, so duplicate words resolve to the
        // earlier keyword. With no listener, nothing is dispatched.
        for (Keyword keyword : hotKeys) {
          if (item.equals(keyword.word) && listener != null) {
            listener.onHotKeyClick(keyword);
            break;
          }
        }
      }
    });
    refreshIcon = findViewById(R.id.iftv_refresh);
    changeLayout = findViewById(R.id.ll_change);
    changeLayout.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The refresh icon only spins when a listener is set to handle the change.
        if (listener != null) {
          listener.onChangeClick();
          rotateRefreshIcon();
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    errorViewStub = findViewById(R.id.net_error_view);

    tagGroup.setOnTagGroupOnMeasureHeight(new TagGroup.OnTagGroupOnMeasureHeight() {
      @Override
      public void OnMeasureHeight(int viewHeight) {
        // The new height is bottom margin + measured height + top margin + top padding. For
        // example, margins of 8, padding of 4 and a measured height of 120 give 140. Requiring the
        // height to differ keeps setLayoutParams, which requests another layout, from repeating on
        // every measure.
        if (null != tagGroup && viewHeight != measuredHeight) {
          measuredHeight = viewHeight;
          LayoutParams layoutParams = (LayoutParams) tagGroup.getLayoutParams();
          layoutParams.height = layoutParams.bottomMargin
              + measuredHeight + layoutParams.topMargin + tagGroup.getPaddingTop();
          tagGroup.setLayoutParams(layoutParams);
        }
      }
    });
  }

  private void inflateErrorView() {
    if (errorView == null) {
      // A ViewStub can be inflated only once. The null check makes sure inflation and the
      // click-listener setup happen a single time.
      errorView = errorViewStub.inflate();
      errorView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          NBSActionInstrumentation.onClickEventEnter(view, this);
          // Hides the error view and shows the tag group before the retry is requested.
          setEmptyState(false);
          hideKeyboard();
          if (listener != null) {
            listener.onRetryRequestHotKey();
          }
          NBSActionInstrumentation.onClickEventExit();
        }
      });
    }
  }

  private void hideKeyboard() {
    // Assumes the host context is a BaseActivity; the cast is made before the null check.
    BaseActivity baseActivity = (BaseActivity) getContext();
    if (baseActivity != null) {
      baseActivity.hideSoftKeyboard();
    }
  }

  private void rotateRefreshIcon() {
    // The animator is built once on the icon's rotation and reused on later clicks.
    if (rotateAnimator == null) {
      rotateAnimator =
          ObjectAnimator.ofFloat(refreshIcon, "rotation", 0, 360);
    }
    if (rotateAnimator != null && rotateAnimator.isRunning()) {
      rotateAnimator.cancel();
    }
    // A repeat count of 1 plays the animation twice, which gives two full turns over 1200 ms.
    // Cancelling a running turn first makes a new click restart from 0 degrees.
    rotateAnimator.setRepeatCount(1);
    rotateAnimator.setDuration(600);
    rotateAnimator.start();
  }
}
