/*
 * Builds the end-of-live summary card for the host and routes its clicks to an
 * OnLiveJockeyEndCardListener. initViews inflates the fixed layout and wires the close, save-draft
 * and reload buttons, while public setters fill in statistics, entertainment-mode income, a family
 * recommendation and a gift ranking list. setIsPayLive must run before setStatistics, because the
 * statistics text views exist only after its ViewStub is inflated. The ranking data lives in
 * rankItems, which setRankList replaces and the inner RankAdapter reads. The income and
 * recommendation areas parse an action JSON into an Action and start the Intent returned by the
 * host action service.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.FontTextView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

@NBSInstrumented
public class LiveJockeyEndCard extends RelativeLayout {

    private View closeButton;

    private View rankListLayout;

    private TextView rankEmptyText;

    private ListView rankList;

    private RankAdapter rankAdapter;

    /**
     * The three statistics views are assigned only in setIsPayLive, after the statistics stub is
     * inflated, and stay null until then.
     */
    private FontTextView listenerTotal;

    private FontTextView lizhiTotal;

    private FontTextView commentTotal;

    /**
     * Stays null unless setIsPayLive(true) ran, and setStatistics skips the ticket text in that
     * case.
     */
    private FontTextView ticketsIncome;

    private View ticketsIncomeLayout;

    private View entModeIncomeLayout;

    private View entModeIncomeInfoLayout;

    private View funModeLoading;

    private View reloadFunModeButton;

    private FontTextView entModeIncomeText;

    private View recommendFamilyLayout;

    /**
     * Null until setOnLiveJockeyEndCardListener is called; the save-draft and reload handlers
     * change nothing on screen while it is null.
     */
    private OnLiveJockeyEndCardListener listener;

    private View saveDraftLayout;

    private TextView saveDraftInfo;

    private View saveDraftArrow;

    /**
     * Backing list read directly by RankAdapter; setRankList clears and refills it in place, so
     * the adapter keeps the same list instance.
     */
    private List<LZModelsPtlbuf.userPropRank> rankItems = new LinkedList<>();

    public LiveJockeyEndCard(Context context) {
        this(context, null);
    }

    public LiveJockeyEndCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveJockeyEndCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = inflate(getContext(), R.layout.view_live_jockey_end_card, this);
        closeButton = rootView.findViewById(R.id.live_end_info_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler in this class wraps its work between onClickEventEnter and
                // onClickEventExit of the instrumentation agent.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onEndCardCloseClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        rankListLayout = rootView.findViewById(R.id.rank_list_layout);
        rankEmptyText = (TextView) rootView.findViewById(R.id.rank_list_empty_text);
        rankList = (ListView) rootView.findViewById(R.id.rank_list);
        rankAdapter = new RankAdapter();
        rankList.setAdapter(rankAdapter);

        ticketsIncomeLayout = rootView.findViewById(R.id.rl_tickets_income);
        entModeIncomeLayout = rootView.findViewById(R.id.rl_entmode_income);
        entModeIncomeInfoLayout = rootView.findViewById(R.id.ll_entmode_income);
        funModeLoading = rootView.findViewById(R.id.fun_modelloading);
        reloadFunModeButton = rootView.findViewById(R.id.tv_reload_funmode);
        entModeIncomeText = (FontTextView) rootView.findViewById(R.id.tv_entmode_income);
        saveDraftLayout = rootView.findViewById(R.id.rl_save_draft);
        saveDraftInfo = (TextView) rootView.findViewById(R.id.tv_save_draft_info);
        saveDraftArrow = rootView.findViewById(R.id.right_arr_save_draft);
        saveDraftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // The card shows the "saved" text and hides the arrow before the result
                    // arrives; only onSaveSuccess(false) puts back the "will save" text and the
                    // arrow, so a success leaves the saved state on screen.
                    saveDraftInfo.setText(R.string.read_or_write_live_info_make_program_saved_draft);
                    saveDraftArrow.setVisibility(GONE);
                    listener.onSaveToDraftClick(new OnSaveListener() {
                        @Override
                        public void onSaveSuccess(boolean suceess) {
                            if (!suceess) {
                                saveDraftInfo.setText(R.string.read_or_write_live_info_make_program_will_save_draft);
                                saveDraftArrow.setVisibility(VISIBLE);
                            }
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        reloadFunModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // Swaps the reload button for the loading view; setEntModeIncome and
                    // showReloadFunMode both hide the loading view again once a result is shown.
                    reloadFunModeButton.setVisibility(GONE);
                    funModeLoading.setVisibility(VISIBLE);
                    listener.onReloadFunModeResult();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        recommendFamilyLayout = rootView.findViewById(R.id.recommend_family_layout);
    }

    public void setIsPayLive(boolean isPayLive) {
        // After inflate the ViewStub leaves the hierarchy, so a second call finds null and does
        // nothing, and its isPayLive argument is then ignored.
        ViewStub statisticsNormal = (ViewStub) findViewById(R.id.live_end_statistics_normal_stub);
        if (statisticsNormal != null) {
            statisticsNormal.inflate();
            listenerTotal = (FontTextView) findViewById(R.id.live_end_info_listener_total);
            lizhiTotal = (FontTextView) findViewById(R.id.live_end_info_lizhi_total);
            commentTotal = (FontTextView) findViewById(R.id.live_end_info_comment_total);
            if (isPayLive) {
                ticketsIncome = (FontTextView) findViewById(R.id.tv_tickets_income);
                ticketsIncomeLayout.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Hides the whole income row; setEntModeIncome makes it visible again.
     */
    public void setNotOpenEntMode() {
        entModeIncomeLayout.setVisibility(GONE);
    }

    /**
     * Failure state for the entertainment-mode income: hides the income details and the loading
     * view and offers the reload button.
     */
    public void showReloadFunMode() {
        entModeIncomeInfoLayout.setVisibility(GONE);
        reloadFunModeButton.setVisibility(VISIBLE);
        funModeLoading.setVisibility(GONE);
    }


    /**
     * Precondition: setIsPayLive must already have run, because listenerTotal, lizhiTotal and
     * commentTotal are set only there. A negative ticketsNum, such as -1, leaves the ticket text
     * unchanged. showSaveTips can only hide the save-draft row; passing true does not show it
     * again.
     */
    public void setStatistics(int audienceCount, int likeCount, int commentCount, int ticketsNum, boolean showSaveTips) {
        listenerTotal.setText(String.valueOf(audienceCount));
        lizhiTotal.setText(String.valueOf(likeCount));
        commentTotal.setText(String.valueOf(commentCount));
        if (ticketsNum >= 0 && ticketsIncome != null) {
            ticketsIncome.setText(String.valueOf(ticketsNum));
        }
        if (!showSaveTips) {
            saveDraftLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the income row in its loaded state, with the value written as plain decimal text (1200
     * gives "1200"). Each call replaces the row's click listener, so the click uses the actionJson
     * from the latest call.
     */
    public void setEntModeIncome(int income, final String actionJson) {
        entModeIncomeLayout.setVisibility(VISIBLE);
        entModeIncomeInfoLayout.setVisibility(VISIBLE);
        funModeLoading.setVisibility(GONE);
        reloadFunModeButton.setVisibility(GONE);
        entModeIncomeText.setText(income + "");
        entModeIncomeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    // A blank or null actionJson makes the click do nothing; malformed JSON is
                    // logged and no activity starts.
                    if (!StringUtils2.isBlankOrNull(actionJson)) {
                        Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(actionJson), "");
                        Intent intent = ServiceLocator.HostServices.actionService.getActionIntent(action, getContext(), "", 0, 0);
                        // The action service may return no Intent, and then nothing is launched.
                        if (intent != null) {
                            getContext().startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * An empty action hides the recommendation area; otherwise the area is shown and its click
     * passes the captured string to handleRecommendAction.
     */
    public void setRecommendFamilyAction(final String recommendFamilyAction) {
        LzLogger.log("renderRecommendFamilyView recommendFamilyAction = %s", recommendFamilyAction);
        if (StringUtils2.isEmpty(recommendFamilyAction)) {
            recommendFamilyLayout.setVisibility(View.GONE);
        } else {
            recommendFamilyLayout.setVisibility(View.VISIBLE);
            recommendFamilyLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRecommendAction(recommendFamilyAction, v);
                }
            });
        }
    }

    /**
     * Catches any Exception, not only JSON errors, so failures while parsing, resolving the Intent
     * or starting the activity are logged.
     */
    final void handleRecommendAction(final String recommendFamilyAction, View view) {
        try {
            final Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(recommendFamilyAction), null);
            if (action != null) {
                Intent intent = ServiceLocator.HostServices.actionService.getActionIntent(action, getContext(), "", 0, 0);
                if (intent != null) {
                    getContext().startActivity(intent);
                }
            }
        } catch (Exception exception) {
            LzLogger.error("recommend action error", exception);
        }
    }

    /**
     * Replaces the current ranking rather than appending to it; the empty-text view is not hidden
     * here. A null list throws from addAll after the old items are already cleared.
     */
    public void setRankList(List<LZModelsPtlbuf.userPropRank> list) {
        rankListLayout.setVisibility(VISIBLE);
        rankItems.clear();
        rankItems.addAll(list);
        rankAdapter.notifyDataSetChanged();
    }

    /**
     * Only shows the empty text; it does not change the visibility of rankListLayout or the list.
     */
    public void showRankEmpty() {
        rankEmptyText.setVisibility(VISIBLE);
    }

    public void setCardVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Checks only this view's own visibility, unlike View.isShown, which also requires every
     * ancestor to be visible; a visible card inside a hidden parent still reports true.
     */
    @Override
    public boolean isShown() {
        return getVisibility() == VISIBLE;
    }

    public void setOnLiveJockeyEndCardListener(OnLiveJockeyEndCardListener l) {
        this.listener = l;
    }

    /**
     * Adapter over rankItems with one LiveJockeyEndCardListItem per row; every row reports item id
     * 0.
     */
    private class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rankItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getRankItem(position);
        }

        public LZModelsPtlbuf.userPropRank getRankItem(int position) {
            return rankItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A convertView can only be a row this adapter created, so the cast is valid. The user
         * cover is wrapped in a Photo, and its thumb file is passed as the image source.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            if (convertView == null) {
                LiveJockeyEndCardListItem item = new LiveJockeyEndCardListItem(getContext());
                itemView = item;
            } else {
                itemView = convertView;
            }
            LZModelsPtlbuf.userPropRank rank = getRankItem(position);
            Photo photo = new Photo(rank.getUserCover());
            ((LiveJockeyEndCardListItem) itemView)
                    .bindData(rank.getRank(), photo.thumb.file,
                            rank.getUserName(), rank.getPropCount());
            return itemView;
        }
    }

    /**
     * Host callbacks. onSaveToDraftClick receives an OnSaveListener through which the caller
     * reports whether the draft was saved.
     */
    public interface OnLiveJockeyEndCardListener {

        void onEndCardCloseClick();

        void onSaveToDraftClick(OnSaveListener l);

        void onReloadFunModeResult();
    }

    public interface OnSaveListener {
        void onSaveSuccess(boolean success);
    }

}
