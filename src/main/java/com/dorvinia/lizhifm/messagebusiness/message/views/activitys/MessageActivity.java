/*
 * Builds the message centre: a header whose back button finishes, a four-page ViewPager of newly
 * created list fragments with titles from a string array, and a tab indicator bound to that pager.
 * The starting page comes from the intent. The activity stays registered on the default EventBus
 * from onCreate to onDestroy, so refresh notices posted by its tabs reach onSocialMsgRefreshEvent.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.pagerIndicator.DynamicPagerIndicator;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.IntHolder;
import com.dorvinia.lizhifm.messagebusiness.message.views.fragments.CommentMsgFragment;
import com.dorvinia.lizhifm.messagebusiness.message.views.fragments.ConversationFragment;
import com.dorvinia.lizhifm.messagebusiness.message.views.fragments.FansMsgFragment;
import com.dorvinia.lizhifm.messagebusiness.message.views.fragments.LikeMsgFragment;
import com.dorvinia.lizhifm.messagecenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message centre (RouteLauncher.openMessage): tabs chat, comments, fans and likes, in the order of
 * LZPaiMessageActivity.KEY_MSG_TYPE_FOR_*; the int extra "msg_type" picks the first tab shown. A tab
 * whose list refreshed posts its type (IntHolder), which clears that type's unread counter.
 */
@RouteNode(path = "/MessageActivity")
public class MessageActivity extends NeedLoginOrRegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message, false);
        Header header = (Header) findViewById(R.id.header);
        header.setTitle(R.string.message);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The titles array needs at least as many entries as there are tabs, or getPageTitle
        // throws for the missing positions.
        final String[] titles = getResources().getStringArray(R.array.message_tabs);
        // On recreation FragmentPagerAdapter looks up the fragments it already added by tag and
        // calls getItem only for pages it cannot find, so these new instances may go unused.
        final Fragment[] tabs = {ConversationFragment.newInstance(), CommentMsgFragment.newInstance(),
                FansMsgFragment.newInstance(), LikeMsgFragment.newInstance()};
        ViewPager viewPager = (ViewPager) findViewById(R.id.message_view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // ViewPager clamps the index into 0..3, so an out-of-range type shows the nearest tab, and
        // false jumps there without the scroll animation. With no extra the chat tab opens.
        viewPager.setCurrentItem(getIntent().getIntExtra("msg_type", LZPaiMessageActivity.KEY_MSG_TYPE_FOR_CHAT), false);
        ((DynamicPagerIndicator) findViewById(R.id.message_tab_indicator)).setViewPager(viewPager);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread whatever thread posted the event, with the type carried in the
     * holder's count, for example 1 from the comment list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialMsgRefreshEvent(IntHolder intHolder) {
        LZPaiMessageActivity.markSocialMessageReaded(intHolder.count);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
