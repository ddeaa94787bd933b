/*
 * Builds a title bar from trend_page_title_layout and wires its four children. The search icon
 * opens finder search. The add-friend and publish icons first check the session login state, then
 * either open their page or start login. A tap on the title text is passed to an optional
 * listener. Each constructor ends in initView, so the children and handlers exist as soon as the
 * view is built, and the title listener can be set at any time because it is read only when a tap
 * arrives.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.activitys.FollowFriendsActivity;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.SystemUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class TrendPageTitleView extends RelativeLayout {

    /**
     * Optional; null means title taps do nothing. It is read when a tap arrives, so setting or
     * replacing it after construction still takes effect.
     */
    private View.OnClickListener doubleClickListener;

    public TrendPageTitleView(Context context) {
        super(context);
        initView();
    }

    public TrendPageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TrendPageTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setDoubleClickListener(View.OnClickListener listener){
        this.doubleClickListener = listener;
    }

    private void initView(){
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below must come after it.
        inflate(getContext(), R.layout.trend_page_title_layout, this);
        TextView tvPageTitle = findViewById(R.id.tv_page_title);
        IconFontTextView iconSearch = findViewById(R.id.iv_search);
        IconFontTextView iconAdd = findViewById(R.id.iv_follow_user);
        IconFontTextView iconPubTrend = findViewById(R.id.tv_pub_trend);
        // The handlers take a View parameter only so they fit OnClickListener as method
        // references; they ignore the argument.
        iconSearch.setOnClickListener(this::openSearch);
        iconAdd.setOnClickListener(this::onAddFriendClick);
        iconPubTrend.setOnClickListener(this::onPubTrendClick);
        tvPageTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Fires only when SystemUtils.isRapidClick(1000) returns true and a listener is
                // set. The listener receives this title view, not the tapped TextView.
                if (SystemUtils.isRapidClick(1000) && doubleClickListener != null) {
                    doubleClickListener.onClick(TrendPageTitleView.this);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    final void openSearch(View view){
        RouteLauncher.openFinderSearch(getContext());
    }

    final void onAddFriendClick(View view){
        // Logged-in users go to FollowFriendsActivity and everyone else to the login module. The
        // click event is reported in both branches, after the navigation call.
        if (SessionDbHolder.getSessionDb().isLoggedIn()){
            Intent intent = new Intent(getContext(), FollowFriendsActivity.class);
            getContext().startActivity(intent);
        }else{
            ServiceLocator.LoginServices.loginModule.login(getContext());
        }
        EventTracker.reportSimpleEvent(getContext(), "EVENT_MOMENT_HOME_ADD_FRIEND_CLICK");
    }

    final void onPubTrendClick(View view){
        if (SessionDbHolder.getSessionDb().isLoggedIn()){
            int layoutId = ServiceLocator.HostServices.hostModule.getPubTrendActivityLayoutId();
            // The mask keeps only the low 16 bits of the id from the host module, e.g. 0x00030005
            // becomes 5, before openPageByInt receives it. Unlike the add-friend handler, no event
            // is reported here.
            RouteLauncher.openPageByInt(getContext(), (layoutId & 0xffff));
        }else{
            ServiceLocator.LoginServices.loginModule.login(getContext());
        }
    }
}
