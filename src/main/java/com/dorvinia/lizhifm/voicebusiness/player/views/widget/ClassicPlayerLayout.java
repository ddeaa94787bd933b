/*
 * Sizes a vertical player screen's parts as fixed fractions of the layout's height: a header
 * strip, a square tuning control, a row of three buttons and a bottom image. The work runs from
 * onSizeChanged. It also runs from onFinishInflate when the player fragment's static height is
 * already above zero, so the params are set before the first measure. The applied size is cached
 * in width and height, and layoutChildren does nothing when called again with the same size.
 * Children are reached by index and cast, so the inflated layout must keep that order and those
 * types.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.views.fragments.FMDefaultPlayerFragment;

public class ClassicPlayerLayout extends LinearLayout {
  /**
   * Size last applied to the children, compared with the incoming size to skip repeated work.
   */
  private int width;
  private int height;

  public ClassicPlayerLayout(Context context) {
    this(context, null);
  }

  public ClassicPlayerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    //拦截点击，避免穿透到下层视图
    setOnClickListener(new OnClickListener() {
      // The handler only calls the instrumentation enter and exit hooks; registering any listener
      // makes the view clickable, which is what consumes the tap.
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // The fragment's static fields are shared state; a height of zero or less means no size is
    // known yet, so sizing waits for onSizeChanged.
    if (FMDefaultPlayerFragment.playerHeight > 0) {
      layoutChildren(FMDefaultPlayerFragment.playerWidth, FMDefaultPlayerFragment.playerHeight, 1080, FMDefaultPlayerFragment.playerHeight);
    }
  }

  /**
   * Only w and h are used for sizing, and every value below is truncated to int after scaling.
   */
  private void layoutChildren(int w, int h, int oldw, int oldh) {
    int topMargin;
    int rightMargin;
    int headerHeight;
    int ledPointViewWidth = 0;
    if (w != width || height != h) {
      int count = getChildCount();
      if (count > 0) {
        //头部
        FrameLayout flRadioStatusLayout = (FrameLayout) getChildAt(0);
        // Child 0 must be a FrameLayout that holds the scale image, pointer view, radio info view
        // and wave band; each lookup below assumes that view exists.
        LayoutParams lp = (LayoutParams) flRadioStatusLayout.getLayoutParams();
        if (lp != null) {
          width = w;
          height = h;
          lp.height = (int) (height * 0.20f);
          lp.width = LayoutParams.MATCH_PARENT;
          headerHeight = lp.height;

          // When the header has no params, every derived offset falls back to zero, so the
          // dependent margins below collapse as well.
          topMargin = (int) (lp.height * 0.28f);
          // 22.14% of the header's inner width, e.g. with no side margins (int)(1080 * 0.2214285)
          // = 239; the trailing multiply by one leaves it unchanged.
          rightMargin = (int) (((width - lp.leftMargin - lp.rightMargin) * 0.2214285) * 1);
        } else {
          headerHeight = 0;
          topMargin = 0;
          rightMargin = 0;
        }
        ImageView ledScaleImg = flRadioStatusLayout.findViewById(R.id.led_scale_img);

        FrameLayout.LayoutParams ledScaleLp = (FrameLayout.LayoutParams) ledScaleImg.getLayoutParams();
        // Uses the declared params height when there are params, otherwise the measured height,
        // which stays 0 until the view has been laid out.
        int ledScaleImgHeight = ledScaleImg.getHeight();
        if (ledScaleLp != null) {
          ledScaleImgHeight = ledScaleLp.height;
          ledScaleLp.bottomMargin = topMargin;
        }

        FrameLayout.LayoutParams ledPointViewLP =
            (FrameLayout.LayoutParams) flRadioStatusLayout.findViewById(R.id.led_pointer_view).getLayoutParams();
        if (ledPointViewLP != null) {
          ledPointViewLP.rightMargin = rightMargin;
          ledPointViewWidth = ledPointViewLP.width;
        }

        //左中间标题、副标题
        FMRadioInfoView radioInfoView = flRadioStatusLayout.findViewById(R.id.fmradio_view_radioinfo);
        // The radio info view gets 86% of the header height, e.g. 172 for a 200 header, and that
        // value is passed on so it can size its own content.
        FrameLayout.LayoutParams radioLayparams = (FrameLayout.LayoutParams) radioInfoView.getLayoutParams();
        if (radioLayparams != null) {
          radioLayparams.height = (int) (headerHeight * 0.86f);
          radioInfoView.setChildViewLayoutParams(0, radioLayparams.height);
        }

        //左中间底部振动波动画
        LinearLayout bottomWaveBandLayout = flRadioStatusLayout.findViewById(R.id.bottom_wave_band_layout);
        FrameLayout.LayoutParams bottomWaveLayoutParams = (FrameLayout.LayoutParams) bottomWaveBandLayout.getLayoutParams();
        if (bottomWaveLayoutParams != null) {
          // Fills the space under the scale image, e.g. topMargin 56 gives 46.2 minus the image
          // height, truncated. The right margin clears the pointer: its right offset plus 4 dp
          // plus its declared width, or 2 dp when that width is not positive, as with MATCH_PARENT
          // or WRAP_CONTENT.
          bottomWaveLayoutParams.height = (int) (topMargin * 0.825f - ledScaleImgHeight);
          bottomWaveLayoutParams.rightMargin =
              rightMargin + ScreenUtils.dpToPx(getContext(), 4.0f) + (ledPointViewWidth > 0 ? ledPointViewWidth : ScreenUtils
                  .dpToPx(getContext(), 2.0f));
        }

        //调频控件
        TuningView tuningLayout = (TuningView) getChildAt(1);
        LayoutParams tuningViewParams = (LayoutParams) tuningLayout.getLayoutParams();
        if (tuningViewParams != null) {
          // Child 1 must be the TuningView; width and height are both 35% of the layout height so
          // it stays square, e.g. 350 with 20 above and below for a height of 1000.
          tuningViewParams.width = (int) (height * 0.35f);
          tuningViewParams.height = tuningViewParams.width;
          tuningViewParams.topMargin = (int) (height * 0.02f);
          tuningViewParams.bottomMargin = (int) (height * 0.02f);
        }

        //三个按钮及播放按钮
        LinearLayout bottomLayout = (LinearLayout) getChildAt(2);
        // Child 2 must be a LinearLayout; it spans the full width at 16% of the height with no
        // bottom margin.
        LayoutParams bottomParams = (LayoutParams) bottomLayout.getLayoutParams();
        if (bottomParams != null) {
          bottomParams.height = (int) (height * 0.16f);
          bottomParams.width = LayoutParams.MATCH_PARENT;
          bottomParams.bottomMargin = (int) (height * 0f);
        }

        //底部按钮
        if (bottomLayout.getChildCount() == 3) {
          // Runs only when the row has exactly three children; each must be a ViewGroup whose
          // first child is a Button with FrameLayout params, e.g. a height of 1000 gives buttons
          // 160 tall and (int)(160 * 0.59523) = 95 wide.
          int iconLayoutHeight = (int) (height * 0.16f);
          for (int i = bottomLayout.getChildCount() - 1; i >= 0; i--) {
            ViewGroup viewGroup = (ViewGroup) bottomLayout.getChildAt(i);
            Button button = (Button) viewGroup.getChildAt(0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) button.getLayoutParams();
            if (layoutParams != null) {
              layoutParams.height = iconLayoutHeight;
              layoutParams.width = (int) (iconLayoutHeight * 0.59523f);      //图标宽高比=1.0/1.68 = 0.59523;
            }

          }
        }

        //底部图片
        ImageView PlayerBg = (ImageView) getChildAt(3);
        // Child 3 must be an ImageView; its height is 20% of the layout height and its width
        // follows the image.
        LayoutParams imgParams = (LayoutParams) PlayerBg.getLayoutParams();
        if (imgParams != null) {
          imgParams.height = (int) (height * 0.2f);
          imgParams.width = LayoutParams.WRAP_CONTENT;
        }
      }

    }
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Every size change goes through layoutChildren, which returns early when the size matches the
    // cached one.
    layoutChildren(w, h, oldw, oldh);
  }
}
