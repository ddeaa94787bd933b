/*
 * Puts the trend messages list inside a fragment. The base fragment inflates fragment_trend_msg,
 * initView builds a TrendMsgListDelegate over the bound views, initData starts it, and
 * onDestroyView stops it. The check-trend action is forwarded to the delegate.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendEmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;

/**
 * The trend messages page of TrendMsgActivity: the shared trend messages list
 * (TrendMsgListDelegate) with its reply bar.
 */
public class TrendMsgFragment extends BaseWrapperFragment {

    RefreshLoadRecyclerLayout mSwipeRefreshLoadRecyclerLayout;
    TrendEmojiMsgEditor mTrendEmojiMsgEditor;
    FrameLayout mReplyTrendLayout;
    TextView mReplyTrendFrom;
    TextView mCheckTrend;

    private TrendMsgListDelegate delegate;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trend_msg;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Null is passed for the empty view, so this page never shows "no messages" text; the
        // delegate checks for null before touching it.
        delegate = new TrendMsgListDelegate(getBaseActivity(), mSwipeRefreshLoadRecyclerLayout, mTrendEmojiMsgEditor,
                mReplyTrendLayout, mReplyTrendFrom, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // start uses the delegate created in initView, so it needs initView to have run first.
        delegate.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard skips stop when no delegate was ever built, so tearing down the view cannot
        // dereference null here.
        if (delegate != null) {
            delegate.stop();
        }
    }

    /** Bound to mCheckTrend: opens the trend the answered message belongs to. */
    void enterTrend() {
        delegate.enterTrend();
    }
}
