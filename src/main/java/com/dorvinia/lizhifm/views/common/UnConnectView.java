/*
 * Banner view shown when the network is unreachable. setNetState stores a state code and shows or
 * hides the view with a matching tip text, and a tap on the view opens a screen chosen by that
 * stored code. Code 1 opens a diagnosis screen; any other code opens a help screen and then hides
 * the banner if the network is available again. The netState field is shared by setNetState and
 * the click handler, so a tap always acts on the most recent code set.
 */
package com.dorvinia.lizhifm.views.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.NetUnConnectedHelpActivity;
import com.dorvinia.lizhifm.network.checker.PromptDiagnosisActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class UnConnectView extends RelativeLayout
{
  /**
   * Last code passed to setNetState and read by the click handler; it stays at the int default of
   * 0 until setNetState is first called.
   */
  private int netState;
  private TextView tipsView;
  
  public UnConnectView(@NonNull Context paramContext)
  {
    super(paramContext);
    initView(paramContext);
  }
  
  public UnConnectView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView(paramContext);
  }
  
  private void initView(Context paramContext)
  {
    inflate(paramContext, R.layout.view_net_unconnect, this);
    this.tipsView = ((TextView)findViewById(R.id.tv_tips));
    // The listener is on the whole layout, so a tap anywhere on the banner reaches it.
    setOnClickListener(new OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        NBSActionInstrumentation.onClickEventEnter(paramAnonymousView, this);
        LogUtils.debug(" onClick current netWork state = %s", new Object[] { Integer.valueOf(UnConnectView.this.netState) });
        // Both return paths call onClickEventExit, pairing it with the enter call above.
        if (UnConnectView.this.netState == 1)
        {
          UnConnectView.this.getContext().startActivity(PromptDiagnosisActivity.intentFor(UnConnectView.this.getContext()));
          NBSActionInstrumentation.onClickEventExit();
          return;
        }
        UnConnectView.this.getContext().startActivity(NetUnConnectedHelpActivity.intentFor(UnConnectView.this.getContext()));
        // The check runs after the help screen is launched; if connectivity is back, the banner
        // hides itself without waiting for another setNetState call.
        if (NetworkUtils.isNetworkAvailable(UnConnectView.this.getContext())) {
          UnConnectView.this.setNetUnconnectedStatusVisibility(false);
        }
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }
  
  private void setHeaderTips(String tips)
  {
    LogUtils.debug(" setHeaderTips tips = %s，isVisible=%s", new Object[] { tips, Integer.valueOf(getVisibility()) });
    // An empty tip leaves the previous text in place, so visibility can change while the old text
    // stays.
    if (!StringUtils2.isEmpty(tips))
    {
      this.tipsView.setText(tips);
    }
  }
  
  private void setNetUnconnectedStatusVisibility(boolean isVisible)
  {
    // 8 = GONE, 0 = VISIBLE
    int visibility = 8;
    LogUtils.debug(" setNetUnconnectedStatusVisibility isVisible = %s", new Object[] { Boolean.valueOf(isVisible) });
    if (isVisible) {
      visibility = 0;
    }
    setVisibility(visibility);
  }
  
  /**
   * With -1 the banner is hidden; with 0 or 1 it is shown with different tips; any other value is
   * only stored, with visibility and text left as they were.
   */
  public void setNetState(int state)
  {
    LogUtils.debug(" setNetState current netWork state = %s", new Object[] { Integer.valueOf(this.netState) });
    this.netState = state;
    switch (this.netState)
    {
      case -1: 
        setNetUnconnectedStatusVisibility(false);
        return;
      case 0: 
        setNetUnconnectedStatusVisibility(true);
        setHeaderTips(getResources().getString(R.string.net_unconnected_tooltip));
        return;
      case 1: 
        setNetUnconnectedStatusVisibility(true);
        setHeaderTips(getResources().getString(R.string.net_unconnected_net_check_tooltip));
        return;
      default: 
        return;
    }
  }
}
