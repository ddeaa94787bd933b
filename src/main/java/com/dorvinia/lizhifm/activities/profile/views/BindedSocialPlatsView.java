/*
 * Shows link icons for the social platforms a user has bound, read from local platform storage
 * when setUserId is called. refresh looks up the user's platforms, files the URLs of two known
 * platform ids into icon slots, hides the whole view when no slot is filled and otherwise shows
 * only the icons that have a URL. Tapping an icon opens its cached URL in a web view activity.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.social.SocialPlatform;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.page.json.WebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindedSocialPlatsView
  extends LinearLayout
{
  private ImageView doubanIcon;
  /**
   * Keys are icon slots rather than platform ids, and values are the page URLs to open.
   */
  private Map<Integer, String> platformUrls = new HashMap();
  private ImageView sinaIcon;
  private long userId;
  
  public BindedSocialPlatsView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public BindedSocialPlatsView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // Orientation 1 is LinearLayout.VERTICAL.
    setOrientation(1);
    inflate(paramContext, R.layout.view_binded_social_plats, this);
    // bindViews must follow inflate, because the icons are looked up among the inflated children.
    bindViews();
  }
  
  private void bindViews()
  {
    this.sinaIcon = ((ImageView)findViewById(R.id.user_profile_social_plats_sina));
    this.doubanIcon = ((ImageView)findViewById(R.id.user_profile_social_plats_douban));
    this.sinaIcon.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        NBSActionInstrumentation.onClickEventEnter(paramAnonymousView, this);
        BindedSocialPlatsView.this.openPlatformPage(0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    this.doubanIcon.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        NBSActionInstrumentation.onClickEventEnter(paramAnonymousView, this);
        BindedSocialPlatsView.this.openPlatformPage(1);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }
  
  private void cachePlatformUrls(List<SocialPlatform> paramList)
  {
    // Cleared first so that slots from a previously set user do not survive. If one user has two
    // entries with the same platform id, the later URL wins.
    this.platformUrls.clear();
    for (SocialPlatform localSocialPlatform : paramList)
    {
      // key 0 backs the Sina icon, key 1 the Douban icon
      switch (localSocialPlatform.platId)
      {
      case 1:
        this.platformUrls.put(Integer.valueOf(0), localSocialPlatform.url);
        break;
      case 5:
        this.platformUrls.put(Integer.valueOf(1), localSocialPlatform.url);
        break;
      default:
        break;
      }
    }
  }
  
  private void openPlatformPage(int paramInt)
  {
    // A tap on an icon whose slot has no URL does nothing.
    if (this.platformUrls.containsKey(Integer.valueOf(paramInt)))
    {
      String str = this.platformUrls.get(Integer.valueOf(paramInt));
      getContext().startActivity(WebViewActivity.intentFor(getContext(), str, null));
    }
  }
  
  private void refresh()
  {
    List<SocialPlatform> localList = ServiceLocator.SocialServices.socialModuleDB.getSocialPlatStorage().getSocialPlatsByUserId(this.userId);
    if (localList.size() == 0)
    {
      // 8 is View.GONE and 0 is View.VISIBLE.
      setVisibility(8);
      return;
    }
    cachePlatformUrls(localList);
    // A user can have stored platforms yet none with id 1 or 5, and then the view is hidden as
    // well.
    if (this.platformUrls.size() == 0)
    {
      setVisibility(8);
      return;
    }
    setVisibility(0);
    updateIconVisibility();
  }
  
  private void updateIconVisibility()
  {
    if (this.platformUrls.containsKey(Integer.valueOf(0))) {
      this.sinaIcon.setVisibility(0);
    } else {
      this.sinaIcon.setVisibility(8);
    }
    if (this.platformUrls.containsKey(Integer.valueOf(1))) {
      this.doubanIcon.setVisibility(0);
    } else {
      this.doubanIcon.setVisibility(8);
    }
  }
  
  public void setUserId(long paramLong)
  {
    this.userId = paramLong;
    refresh();
  }
}
