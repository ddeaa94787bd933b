/*
 * A list row with text on the left and an optional right-hand area holding text and an icon, with
 * its views bound by ButterKnife after inflation. The right area shows only when setRightText
 * receives non-empty text, and taps on it go to the listener stored by
 * setOnRightTextClickListener.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

public class ListSmallTextView
  extends RelativeLayout
{
  /**
   * The field is public, so callers can set it directly as well as through the setter.
   */
  public View.OnClickListener rightClickListener;
  @BindView(R.id.txv_content)
  TextView txvContent;
  @BindView(R.id.txv_right_icon)
  IconFontTextView txvRightIcon;
  @BindView(R.id.txv_right_text)
  TextView txvRightText;
  @BindView(R.id.view_right_click_layout)
  LinearLayout viewRightClickLayout;
  
  public ListSmallTextView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public ListSmallTextView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public ListSmallTextView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initView();
  }
  
  private void initView()
  {
    inflate(getContext(), R.layout.view_list_small_title, this);
    // Binding must come after inflate, because the annotated views live in the inflated layout.
    ButterKnife.bind(this);
  }
  
  @OnClick({R.id.view_right_click_layout})
  public void onViewClicked()
  {
    if (this.rightClickListener != null) {
      // The listener receives the right-hand layout as its view, not this row. With no listener
      // set, the tap is ignored.
      this.rightClickListener.onClick(this.viewRightClickLayout);
    }
  }
  
  public void setLeftText(String paramString)
  {
    this.txvContent.setText(paramString);
  }
  
  public void setOnRightTextClickListener(View.OnClickListener paramOnClickListener)
  {
    this.rightClickListener = paramOnClickListener;
  }
  
  public void setRightText(String paramString)
  {
    this.txvRightText.setText(paramString);
    LinearLayout localLinearLayout = this.viewRightClickLayout;
    // Null or empty text hides the whole right area (8 is GONE), and any other text shows it (0).
    localLinearLayout.setVisibility(TextUtils.isEmpty(paramString) ? 8 : 0);
  }
}
