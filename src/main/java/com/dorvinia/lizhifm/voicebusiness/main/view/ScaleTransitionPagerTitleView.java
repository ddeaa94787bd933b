/*
 * Drives a tab title from an indicator's scroll callbacks, blending text size and vertical offset
 * by how far the tab is entering or leaving, while the parent class blends the colour. The
 * selected tab is drawn bold and the others normal.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.graphics.Typeface;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
  private static final int normalOffset = ScreenUtils.dpToPx(6.0f);
  private static final int selectedOffset = ScreenUtils.dpToPx(9.0f);
  private float selectedTextSize = 24f;
  private float normalTextSize = 17f;
  public ScaleTransitionPagerTitleView(Context context) {
    super(context);
  }

  /**
   * Only stores the two sizes; the title's size changes on the next onEnter or onLeave, which pass
   * the blended value to TextView's single-argument setTextSize.
   */
  public void setTextSize(float selectedTextSize, float normalTextSize) {
    this.selectedTextSize = selectedTextSize;
    this.normalTextSize = normalTextSize;
  }

  @Override
  public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    super.onEnter(index, totalCount, enterPercent, leftToRight);    // 实现颜色渐变
    // Linear blend from normal to selected size: with the defaults 17 and 24 and enterPercent 0.5
    // the size is 17 + 7 × 0.5 = 20.5.
    setTextSize(normalTextSize + (selectedTextSize - normalTextSize) * enterPercent);
    // At enterPercent 0 the title is raised by 9 dp and at 1 by 6 dp; onLeave runs the same path
    // backwards, from 6 dp to 9 dp.
    setTranslationY(-(selectedOffset - (selectedOffset - normalOffset) * enterPercent));
  }

  @Override
  public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    super.onLeave(index, totalCount, leavePercent, leftToRight);    // 实现颜色渐变
    setTextSize(selectedTextSize - (selectedTextSize - normalTextSize) * leavePercent);
    setTranslationY(-(normalOffset + (selectedOffset - normalOffset) * leavePercent));
  }

  @Override
  public void onSelected(int index, int totalCount) {
    super.onSelected(index, totalCount);
    setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
  }

  @Override
  public void onDeselected(int index, int totalCount) {
    super.onDeselected(index, totalCount);
    setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
  }

}
