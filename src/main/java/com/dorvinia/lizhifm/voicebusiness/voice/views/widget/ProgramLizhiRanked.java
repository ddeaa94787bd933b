/*
 * Shows a radio or program's gift ranking card: a rank badge, a templated line with highlighted
 * values, a top-fan strip and an animated prop count, with loading, error and content states. Data
 * arrives through end, which accepts only the result of the scene held in
 * pendingGetRaidoRankLizhiSceneScene with command id 162. On success it copies the rank ids and
 * types into fields and fills the views through setRankData, updatePropCount and setLabelText. The
 * click handlers read those stored fields, so before a successful response they pass a null id and
 * zero types. The result callback is unregistered when the view is detached.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.views.widget.CountAnimationTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LizhiFansLayout;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Implements ITNetSceneEnd so the shared net core can hand scene results to end, which then
 * decides whether a result belongs to this view.
 */
public class ProgramLizhiRanked extends RelativeLayout implements
ITNetSceneEnd{

    private TextView rankView;
    private LizhiFansLayout fansLayout;
    private CountAnimationTextView lizhiNumView;
    private TextView contentView;
    private TextView handleView;
    /**
     * Optional host callback; every use is null-checked, so a missing listener only skips
     * notifications.
     */
    private ProgramRankedListner listner;
    private long radioId;
    /**
     * end compares incoming scenes against this reference by identity, so results from any other
     * scene are ignored.
     */
    private NetScene pendingGetRaidoRankLizhiSceneScene;
    private boolean firstShow = true;
    private LabelView labelView;
    private View rankLayout;
    private View extraLayout;
    private View loadingView;
    private TextView errorView;
    /**
     * Last count shown; it is the start value of the next count animation and is never negative
     * because updatePropCount clamps it.
     */
    private int propCount;
    /**
     * Set only from a successful response; the gift-list click and the send-gift callback pass it
     * on, so they see null until then.
     */
    private String rankExId;
    private int rankType;
    /**
     * Rank type used by the fans-list click, separate from rankType, which the gift-list click
     * uses.
     */
    private int userRankType;
    /**
     * Picks the analytics event on click: 1 uses the program event names, 2 the radio ones, any
     * other value posts nothing but still navigates.
     */
    private int radioType;

    public ProgramLizhiRanked(Context context) {
        this(context, null);
    }

    public ProgramLizhiRanked(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramLizhiRanked(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setProgramRankedListner(ProgramRankedListner listner) {
        this.listner = listner;
    }

    /**
     * Inflates the layout into this view, so every findViewById below looks up a child of this
     * widget; the constructors call it so all view fields are set before any other method uses
     * them.
     */
    private void initView(final Context context) {
        setBackgroundResource(R.color.color_ffffff);
        inflate(context, R.layout.view_program_lizhi_ranked, this);
        rankView = (TextView) findViewById(R.id.lizhi_randed);
        contentView = (TextView) findViewById(R.id.lizhi_content);
        fansLayout = (LizhiFansLayout) findViewById(R.id.program_info_ranked_fans_layout);
        lizhiNumView = (CountAnimationTextView) findViewById(R.id.program_info_ranked_lizhi_num);
        handleView = (TextView) findViewById(R.id.program_info_ranked_handle);
        labelView = (LabelView) findViewById(R.id.lizhi_label);
        rankLayout = findViewById(R.id.lizhi_layout_0);
        extraLayout = findViewById(R.id.lizhi_layout_1);
        loadingView = findViewById(R.id.loading_view);
        errorView = (TextView) findViewById(R.id.lizhi_error_view);
        // The send-gift button only forwards the current rankExId to the host listener; no network
        // call happens here.
        handleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listner != null) {
                    listner.onSendLizhiClicked(rankExId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Tapping the rank row posts the event chosen by radioType, then opens the ranking page
        // with rankExId, an empty string and rankType.
        findViewById(R.id.lizhi_layout_0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (radioType == 1) {
                    VoiceCobubUtils.postRPEventjump2LizhiRank(context, "EVENT_RANK_PROGRAM_OPEN_LIZHI_LIST", rankExId, rankType, 1);
                } else if (radioType == 2) {
                    VoiceCobubUtils.postRPEventjump2LizhiRank(context, "EVENT_RANK_RADIO_OPEN_LIZHI_LIST", rankExId, rankType, 1);
                }
                RouteLauncher.openPageByTwoStringsInt(getContext(), rankExId, "", rankType);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The fan strip, the count and its icon share one listener, so all three open the same
        // contributor list.
        fansLayout.setOnClickListener(clickListener);
        lizhiNumView.setOnClickListener(clickListener);
        findViewById(R.id.program_info_ranked_lizhi_img).setOnClickListener(clickListener);
    }

    /**
     * Instance field initializers run right after super(...) in the constructor, so this listener
     * already exists when initView attaches it.
     */
    private OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (radioType == 1) {
                UmsAgent.b(getContext(), "EVENT_RANK_PROGRAM_OPEN_DEVOTE_LIST");
            } else if (radioType == 2) {
                UmsAgent.b(getContext(), "EVENT_RANK_RADIO_OPEN_DEVOTE_LIST");
            }
            // Navigation uses radioId from setRadioId and userRankType from the last successful
            // response.
            RouteLauncher.openPageByLongInt(getContext(), radioId, userRankType);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Stores the ids the click handlers read; nothing is reloaded here.
     */
    public void setRadioId(long radioId, int radioType) {
        this.radioId = radioId;
        this.radioType = radioType;
    }

    /**
     * onRankedCountListener receives the crown flag, the share url and isAlwaysGone, which is true
     * only when the server answers code 3; onSendLizhiClicked fires from the send button.
     */
    public interface ProgramRankedListner {
        void onRankedCountListener(boolean isShow, String url, boolean isAlwaysGone);

        void onSendLizhiClicked(String rankExId);
    }

    /**
     * Draws the rank badge and fills contentView from a template in which each "[$]" is replaced,
     * in order, by the next entry of hLiteral and colored.
     */
    private void setRankData(boolean isShow, int rank, String content, List<String> hLiteral) {

        switch (rank) {
            case 1:
                rankView.setBackgroundResource(R.drawable.ico_rank_num_1);
                rankView.setText("");
                break;
            case 2:
                rankView.setBackgroundResource(R.drawable.ico_rank_num_2);
                rankView.setText("");
                break;
            case 3:
                rankView.setBackgroundResource(R.drawable.ico_rank_num_3);
                rankView.setText("");
                break;
            default:
                // Ranks 1 to 3 always get their medal image whatever isShow says; any other
                // positive rank shows its number only when isShow is true, else the "no rank"
                // image.
                if (rank > 0 && isShow) {
                    rankView.setText(String.valueOf(rank));
                    rankView.setBackgroundResource(R.drawable.ico_rank_num);
                } else {
                    rankView.setBackgroundResource(R.drawable.ico_rank_num_no);
                    rankView.setText("");
                }
                break;
        }

        // A blank or null template clears the text; a template with no highlight list is shown as
        // is.
        if (!StringUtils2.isBlankOrNull(content)) {
            if (hLiteral != null && !hLiteral.isEmpty()) {
                SpannableStringBuilder style = null;
                for (String string : hLiteral) {
                    // The placeholder is searched again in the already updated text, so indexes
                    // stay correct; surplus list entries stop the loop once no "[$]" is left.
                    int index = content.indexOf("[$]");
                    if (index < 0) {
                        break;
                    } else {
                        // quoteReplacement keeps "$" or "\" in a highlight value from being read
                        // as a group reference by replaceFirst.
                        content = content.replaceFirst("\\[\\$\\]", Matcher.quoteReplacement(string));
                        // The builder gets the same replacement as the plain string, so both stay
                        // identical. Example: "Top [$] of [$]" with ["5","10"]: first span at
                        // 4..5, then "[$]" found at 9 in "Top 5 of [$]", replaced by "10", span
                        // 9..11.
                        style = style == null ? new SpannableStringBuilder(content) : style.replace(index, index + 3, string);
                        // SPAN_EXCLUSIVE_EXCLUSIVE covers exactly the inserted value, so later
                        // edits outside that range do not stretch its color.
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), index, index + string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                if (style != null) {
                    contentView.setText(style);
                } else {
                    contentView.setText(content);
                    return;
                }
            } else {
                contentView.setText(content);
            }
        } else {
            contentView.setText("");
        }
    }

    private void updatePropCount(int count) {
        if (count < 0) {
            count = 0;
        }

        // The animation runs from the previous count to the new one, and its length depends on the
        // size of the change, so counts that barely change animate briefly.
        int diff = count - propCount;

        // 慢慢改变时间
        lizhiNumView.setDecimalFormat(new DecimalFormat("###,###,###")).setAnimationDuration(computeAnimStep(diff)).countAnimation(propCount, count);

        propCount = count;
    }

    /**
     * Duration is ten per unit of change, capped at 3000: a change of 50 gives 500, a change of
     * -120 gives 1200, a change of 400 gives 3000.
     */
    private int computeAnimStep(int count) {
        int step = Math.abs(count * 10);
        return step <= 3000 ? step : 3000;
    }

    /**
     * Leaves labelView alone, since setLabelText has already shown or hidden it from the badge
     * text.
     */
    private void showContent() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        rankLayout.setVisibility(View.VISIBLE);
        extraLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the label as well, so no stale badge remains over the error text.
     */
    private void showError() {
        rankLayout.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);
        labelView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void setLabelText(String text) {
        if (StringUtils2.isBlankOrNull(text)) {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setText(text);
            labelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a finished network scene. Success requires the pending scene, command 162, errType 0
     * or 4, errCode below 246, and a response whose rcode is 0; anything else ends in showError.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {

        LogUtils.error("ProgramLizhiRanked end errType=%s,errCode=%s", errType, errCode);
        boolean result = false;

        if (scene == this.pendingGetRaidoRankLizhiSceneScene) {

            if (scene != null) {
                switch (scene.getCmdId()) {
                    case 162:
                        // Both the errType and the errCode checks must pass before the response is
                        // built; failing either leaves result false.
                        if (errType == 0 || errType == 4) {
                            if (errCode < 246) {
                                LZSocialSendMsgPtlbuf.ResponseRadioPropRankDetail response = (LZSocialSendMsgPtlbuf.ResponseRadioPropRankDetail) this.pendingGetRaidoRankLizhiSceneScene.reqResp
                                        .buildResponse().response;
                                if (response != null && response.hasRcode()) {
                                    switch (response.getRcode()) {
                                        // Code 0 is the only path that sets result, so only it
                                        // leads to showContent.
                                        case 0:
                                            firstShow = false;
                                            setVisibility(View.VISIBLE);
                                            result = true;
                                            rankExId = response.getRankExId();
                                            rankType = response.getRankType();
                                            userRankType = response.getUserRankType();
                                            fansLayout.setFansList(response.getUserRanksList());
                                            setRankData(response.getIsCrown(), response.getRank(), response.getTextFormat(), response.getHighLightTextsList());
                                            updatePropCount(response.getPropCount());
                                            setLabelText(response.hasBadgeText() ? response.getBadgeText() : null);
                                            if (listner != null) {
                                                listner.onRankedCountListener(response.getIsCrown(), response.getShareUrl(), false);
                                            }
                                            break;
                                        case 1:
                                            // Code 1 is logged as "radio does not exist" and code
                                            // 2 as "prop type does not exist"; both fall through
                                            // to the error state.
                                            LogUtils.error("ProgramLizhiRanked %s", "电台不存在");
                                            break;
                                        case 2:
                                            LogUtils.error("ProgramLizhiRanked %s", "道具类型不存在");
                                            break;
                                        // Code 3 hides the whole widget and tells the host with
                                        // isAlwaysGone true; result stays false, so the error
                                        // layout is also applied under the hidden view.
                                        case 3:
                                            setVisibility(View.GONE);
                                            if (listner != null) {
                                                listner.onRankedCountListener(false, "", true);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            if (result) {
                showContent();
            } else {
                showError();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes this view from the command-162 result listeners, so end is not called on a
        // detached widget.
        NetworkState.getNetCore().removeNetSceneEndListener(162, this);
    }

}
