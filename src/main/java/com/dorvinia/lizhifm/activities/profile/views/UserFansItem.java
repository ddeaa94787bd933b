/*
 * One row of a fans or follow list, showing a user's name, waveband label, round avatar and an
 * optional relation badge taken from a UserFansFollowBean. setData stores the bean and calls
 * updateView, whose two flags choose the badge. Taps on the row and on the badge are forwarded
 * with the bean to the OnUserFansItemClickListener, and are dropped when either the listener or
 * the bean is missing.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.UserFansFollowBean;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

@NBSInstrumented
public class UserFansItem
  extends RelativeLayout
  implements View.OnClickListener
{
  /**
   * Null until setData is called. While it is null, updateView changes nothing and clicks are not
   * forwarded.
   */
  private UserFansFollowBean fansData;
  private OnUserFansItemClickListener itemClickListener;
  @BindView(R.id.user_fans_user_name)
  public EmojiTextView mETVmName;
  @BindView(R.id.user_fans_user_fm)
  public TextView mTVfm;
  @BindView(R.id.user_fans_ralation_status)
  public TextView mTVralation;
  @BindView(R.id.user_fans_user_head)
  public RoundImageView mUIHuserImage;
  
  public UserFansItem(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public UserFansItem(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView();
    // The row listens to its own clicks, so any tap that no child consumes reaches onClick.
    setOnClickListener(this);
  }
  
  private void initView()
  {
    inflate(getContext(), R.layout.view_user_fans_item, this);
    // Made in code by its provider: the row takes the list's width.
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    ButterKnife.bind(this);
  }
  
  @Override
  public void onClick(View paramView)
  {
    NBSActionInstrumentation.onClickEventEnter(paramView, this);
    // Both the listener and the bean must be present, otherwise nothing is forwarded.
    if ((this.itemClickListener != null) && (this.fansData != null)) {
      this.itemClickListener.onUserFansItemClick(this.fansData);
    }
    NBSActionInstrumentation.onClickEventExit();
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
  }
  
  /**
   * The first flag enables the relation badge and its click handler. The second flag chooses the
   * follow badge when the mutual bit is not set.
   */
  public void setData(UserFansFollowBean paramUserFansFollowBean, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.fansData = paramUserFansFollowBean;
    updateView(paramBoolean1, paramBoolean2);
  }
  
  public void setOnUserFansItemClickListener(OnUserFansItemClickListener paramOnUserFansItemClickListener)
  {
    this.itemClickListener = paramOnUserFansItemClickListener;
  }
  
  public void updateView(boolean paramBoolean1, boolean paramBoolean2)
  {
    if (this.fansData != null)
    {
      // If the user or waveband is missing, the name and waveband text is left empty.
      this.mETVmName.setText("");
      this.mTVfm.setText("");
      if ((this.fansData.getUserPlus() != null) && (this.fansData.getUserPlus().user != null))
      {
        this.mETVmName.setText(this.fansData.getUserPlus().user.name);
        String str1 = this.fansData.getUserPlus().waveband;
        // A blank or null waveband leaves the label empty, and any other value is formatted into
        // the waveband string resource.
        if (!StringUtils2.isBlankOrNull(str1)) {
          this.mTVfm.setText(getContext().getString(R.string.waveband, new Object[] { str1 }));
        }
      }
      if (paramBoolean1)
      {
        // When bit 0 of the relation flag is set, the each-other badge wins regardless of the
        // second flag: flag 3 gives 3 & 1 = 1 and shows it, while flag 2 falls through to the
        // second flag.
        if ((this.fansData.getUsersRelation() != null) && ((this.fansData.getUsersRelation().getFlag() & 1L) == 1L))
        {
          this.mTVralation.setText(R.string.my_fanse_follow_each_other);
          this.mTVralation.setBackgroundResource(R.drawable.bg_16dp_solid_ffffff_stroke_33050505_1dp);
          // setTextColor takes an ARGB int. This one is 0x4C000000, a translucent black, and -1
          // below is opaque white.
          this.mTVralation.setTextColor(1275068416);
          this.mTVralation.setVisibility(0);
        }
        else if (paramBoolean2)
        {
          this.mTVralation.setText(R.string.my_fanse_follow);
          this.mTVralation.setBackgroundResource(R.drawable.bg_16dp_solid_fe5353);
          this.mTVralation.setTextColor(-1);
          this.mTVralation.setVisibility(0);
        }
        else
        {
          // With the first flag true but neither the mutual bit nor the second flag set, the badge
          // is hidden.
          this.mTVralation.setVisibility(8);
        }
      }
      else
      {
        this.mTVralation.setVisibility(8);
      }
      // The handler reads the bean at tap time, so a row rebound through setData reports the new
      // bean.
      if (paramBoolean1) {
        this.mTVralation.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View paramAnonymousView)
          {
            NBSActionInstrumentation.onClickEventEnter(paramAnonymousView, this);
            if ((UserFansItem.this.itemClickListener != null) && (UserFansItem.this.fansData != null)) {
              UserFansItem.this.itemClickListener.onFollowClick(UserFansItem.this.fansData);
            }
            NBSActionInstrumentation.onClickEventExit();
          }
        });
      }
      // If any link from the user plus down to the thumbnail is null, an empty URL is passed to
      // the loader.
      String str2 = (this.fansData.getUserPlus() != null) && (this.fansData.getUserPlus().user != null) && (this.fansData.getUserPlus().user.portrait != null) && (this.fansData.getUserPlus().user.portrait.thumb != null) ? this.fansData.getUserPlus().user.portrait.thumb.file : "";
      // The avatar is circle-cropped without a cross-fade, with default_user_cover set as the
      // fallback resource.
      ImageLoaderOptions localOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().setFallbackResId(R.drawable.default_user_cover).dontCrossFade().circleCrop().build();
      LZImageLoader.getInstance().displayImage(str2, this.mUIHuserImage, localOptions);
    }
  }
  
  /**
   * onUserFansItemClick fires for taps on the row, and onFollowClick fires for taps on the
   * relation badge.
   */
  public static abstract interface OnUserFansItemClickListener
  {
    public abstract void onFollowClick(UserFansFollowBean paramUserFansFollowBean);
    
    public abstract void onUserFansItemClick(UserFansFollowBean paramUserFansFollowBean);
  }
}
