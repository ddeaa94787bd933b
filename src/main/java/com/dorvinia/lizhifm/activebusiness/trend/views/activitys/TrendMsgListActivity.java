/*
 * Shows the trend messages list on a stand-alone screen that extends NeedLoginOrRegisterActivity.
 * onCreate binds the views with ButterKnife, sets up the header, and hands the list, reply bar and
 * empty text to a TrendMsgListDelegate, which does the loading, replying and deleting. The
 * activity passes its lifecycle on to the delegate: start right after creation and stop on
 * destroy. It also forwards the check-trend action, and routes the back key through the delegate
 * so that an open reply bar closes first.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.fragments.TrendMsgListDelegate;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendEmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.EmptyTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

/**
 * The user's trend messages, opened from the trend list's new-message row: a header over the
 * shared trend messages list (TrendMsgListDelegate), with an empty text while there is none.
 */
public class TrendMsgListActivity extends NeedLoginOrRegisterActivity {

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, TrendMsgListActivity.class).getIntent();
    }

    /**
     * These view fields are filled by ButterKnife.bind in onCreate. Any use of them must come
     * after that call, and the delegate constructor reads them all.
     */
    Header mHeader;
    RefreshLoadRecyclerLayout mSwipeRefreshLoadRecyclerLayout;
    TrendEmojiMsgEditor mTrendEmojiMsgEditor;
    FrameLayout mReplyTrendLayout;
    TextView mReplyTrendFrom;
    TextView mCheckTrend;
    EmptyTextView mEmptyTextView;

    private TrendMsgListDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_msg_list);
        // Binding has to follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        mHeader.setTitle(R.string.trend_msg_list_title);
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unlike the fragment host, this screen passes a real empty view, so "no messages" text
        // appears here when the list is empty.
        delegate = new TrendMsgListDelegate(this, mSwipeRefreshLoadRecyclerLayout, mTrendEmojiMsgEditor,
                mReplyTrendLayout, mReplyTrendFrom, mEmptyTextView);
        delegate.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop removes the network result listeners that start added, so results arriving after
        // the screen is destroyed no longer reach the delegate.
        delegate.stop();
    }

    /** Bound to mCheckTrend: opens the trend the answered message belongs to. */
    void enterTrend() {
        delegate.enterTrend();
    }

    @Override
    public void onBackPressed() {
        // closeReplyBar returns true only when it just hid an open reply bar. In that case the
        // back press is consumed and the screen stays open; otherwise normal back handling runs.
        if (!delegate.closeReplyBar()) {
            super.onBackPressed();
        }
    }
}
