/*
 * A tappable search bar that logs a search-click event and then opens the fans and follow search
 * screen, passing the target and type from the stored HeaderItem and the stored keyword. setData
 * must be called before the bar is tapped, because startSearch reads from the HeaderItem.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.UserFansFollowSearchActivity;
import com.dorvinia.lizhifm.activities.profile.items.HeaderItem;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class UserFansSearchEditorBarView
  extends RelativeLayout
{
  private String keyword;
  private HeaderItem searchParams;
  
  public UserFansSearchEditorBarView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public UserFansSearchEditorBarView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public UserFansSearchEditorBarView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initView(paramAttributeSet, paramInt);
  }
  
  private void initView(AttributeSet paramAttributeSet, int paramInt)
  {
    inflate(getContext(), R.layout.view_user_fans_search_bar_item, this);
    // The listener is on the whole bar, so a tap anywhere inside it that no child consumes starts
    // the search.
    setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View paramAnonymousView)
      {
        NBSActionInstrumentation.onClickEventEnter(paramAnonymousView, this);
        // A failure while logging the event is caught and logged, so the search still opens.
        try
        {
          UmsAgent.b(UserFansSearchEditorBarView.this.getContext(), "EVENT_FOLLOW_SEARCH_CLICK");
        }
        catch (Exception localException)
        {
          LogUtils.error(localException);
        }
        UserFansSearchEditorBarView.this.startSearch();
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }
  
  private void startSearch()
  {
    getContext().startActivity(UserFansFollowSearchActivity.intentFor(getContext(), this.searchParams.getSearchTarget(), this.searchParams.getSearchType(), this.keyword));
  }
  
  /**
   * This only stores the values and refreshes nothing, and they take effect on the next tap.
   */
  public void setData(int paramInt, HeaderItem paramHeaderItem, String paramString)
  {
    this.searchParams = paramHeaderItem;
    this.keyword = paramString;
  }
}
