/*
 * Shows a radio or program's gift ranking summary (rank badge, templated line with highlighted
 * values, optional badge label) in a layout without fan strip or count animation. loadRankData
 * needs a positive radioId from setRadioId; it registers for command 162, builds a new request
 * scene and sends it, showing the loading state only before the first success. end accepts only
 * the result of that latest scene, stores rankExId and rankType for the clicks, and switches
 * between content and error states. setAlwaysGone keeps a successful load from making the view
 * visible, and detaching unregisters the result callback.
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
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;

import java.util.List;
import java.util.regex.Matcher;

/**
 * Implements ITNetSceneEnd so the shared net core can deliver results of the scene sent by
 * loadRankData to end.
 */
public class ProgramLizhiRankedNotRanked extends RelativeLayout implements
ITNetSceneEnd{

    private TextView rankView;
    private TextView contentView;
    private TextView handleView;
    /**
     * Optional host callback; each use is null-checked.
     */
    private ProgramRankedListner listner;
    private long radioId;
    /**
     * Replaced on each loadRankData call, so a response to an older request fails the identity
     * check in end and is ignored.
     */
    private NetScene pendingGetRaidoRankLizhiSceneScene;
    /**
     * True until the first successful response; while true, loadRankData shows the loading view,
     * afterwards reloads keep the old content on screen.
     */
    private boolean firstShow = true;
    private LabelView labelView;
    /**
     * When true, a successful response leaves the widget's own visibility unchanged instead of
     * making it visible.
     */
    private boolean alwaysGone;
    private View contentLayout;
    private View loadingView;
    private TextView errorView;
    private int propCount;
    /**
     * Taken from the last successful response; the send-gift callback and the ranking-page click
     * pass it on, so they see null before that.
     */
    private String rankExId;
    private int rankType;
    /**
     * Chooses the analytics event on click: 1 uses the program names, 2 the radio ones, other
     * values post nothing but still navigate.
     */
    private int radioType;

    public ProgramLizhiRankedNotRanked(Context context) {
        this(context, null);
    }

    public ProgramLizhiRankedNotRanked(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramLizhiRankedNotRanked(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setProgramRankedListner(ProgramRankedListner listner) {
        this.listner = listner;
    }

    /**
     * Inflates the not-ranked layout into this view so the lookups below find its children; the
     * constructors call it before any other method can use the view fields.
     */
    private void initView(final Context context) {
        setBackgroundResource(R.color.color_ffffff);
        inflate(context, R.layout.view_program_lizhi_ranked_not_ranked, this);
        rankView = (TextView) findViewById(R.id.lizhi_randed);
        contentView = (TextView) findViewById(R.id.lizhi_content);
        handleView = (TextView) findViewById(R.id.program_info_ranked_handle);
        labelView = (LabelView) findViewById(R.id.lizhi_label);
        contentLayout = findViewById(R.id.content_layout);
        loadingView = findViewById(R.id.loading_view);
        errorView = (TextView) findViewById(R.id.lizhi_error_view);
        // The send button only forwards rankExId to the host; it sends no request itself.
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
        // Tapping the content row posts the event chosen by radioType, then opens the ranking page
        // with rankExId, an empty string and rankType.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (radioType == 1) {
                    VoiceCobubUtils.postRPEventjump2LizhiRank(getContext(), "EVENT_RANK_PROGRAM_OPEN_LIZHI_LIST", rankExId, rankType, 1);
                } else if (radioType == 2) {
                    VoiceCobubUtils.postRPEventjump2LizhiRank(getContext(), "EVENT_RANK_RADIO_OPEN_LIZHI_LIST", rankExId, rankType, 1);
                }
                RouteLauncher.openPageByTwoStringsInt(getContext(), rankExId, "", rankType);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Must be called with a positive radioId before loadRankData, which otherwise goes straight to
     * the error state.
     */
    public void setRadioId(long radioId, int radioType) {
        this.radioId = radioId;
        this.radioType = radioType;
    }

    /**
     * isAlwaysGone in onRankedCountListener is true only when the server answers code 3.
     */
    public interface ProgramRankedListner {
        void onRankedCountListener(boolean isShow, String url, boolean isAlwaysGone);

        void onSendLizhiClicked(String rankExId);
    }

    /**
     * Draws the rank badge and fills contentView from a template whose "[$]" markers are replaced
     * in order by hLiteral entries, each colored.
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
                // Ranks 1 to 3 always get their medal image; another positive rank shows its
                // number only when isShow is true, otherwise the "no rank" image.
                if (rank > 0 && isShow) {
                    rankView.setText(String.valueOf(rank));
                    rankView.setBackgroundResource(R.drawable.ico_rank_num);
                } else {
                    rankView.setBackgroundResource(R.drawable.ico_rank_num_no);
                    rankView.setText("");
                }
                break;
        }

        // A blank or null template clears the text, and a missing or empty highlight list shows
        // the template unchanged.
        if (!StringUtils2.isBlankOrNull(content)) {
            if (hLiteral != null && !hLiteral.isEmpty()) {
                SpannableStringBuilder style = null;
                for (String string : hLiteral) {
                    // Each pass searches the text already updated by earlier passes, so indexes
                    // match; once no "[$]" remains, extra list entries are skipped.
                    int index = content.indexOf("[$]");
                    if (index < 0) {
                        break;
                    } else {
                        // quoteReplacement stops a "$" or "\" in a highlight value from being
                        // taken as a group reference.
                        content = content.replaceFirst("\\[\\$\\]", Matcher.quoteReplacement(string));
                        // Builder and string get the same replacement so their indexes agree.
                        // Example: "No.[$]" with ["8"] puts "8" at index 3 and colors 3..4.
                        style = style == null ? new SpannableStringBuilder(content) : style.replace(index, index + 3, string);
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

    /**
     * Only records the clamped count; a negative count from the server is stored as 0.
     */
    private void updatePropCount(int count) {
        if (count < 0) {
            count = 0;
        }

        int diff = count - propCount;

        propCount = count;
    }

    /**
     * Hides content, label and error together so only the spinner is visible during the first
     * load.
     */
    private void showLoading() {
        contentLayout.setVisibility(View.GONE);
        labelView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showError() {
        showErrorView();
    }

    private void showContent() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also hides the label so a badge from an earlier load does not stay over the error text.
     */
    private void showErrorView() {
        contentLayout.setVisibility(View.GONE);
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
     * Registers for command 162 before sending so the result cannot arrive before the listener
     * exists; arguments other than radioId are passed as given.
     */
    public void loadRankData() {
        if (radioId > 0L) {
            if (firstShow) {
                showLoading();
            }
            NetworkState.getNetCore().addNetSceneEndListener(162, this);
            pendingGetRaidoRankLizhiSceneScene = ServiceLocator.HostServices.hostModule
                    .getITRequestRadioPropRankDetailScene(radioId, 32, 0);
            NetworkState.getNetCore().send(pendingGetRaidoRankLizhiSceneScene);
        } else {
            showError();
        }
    }

    public String getRankExId() {
        return rankExId;
    }

    public void setAlwaysGone(boolean alwaysGone) {
        this.alwaysGone = alwaysGone;
    }

    /**
     * Handles a finished scene. Success needs the latest pending scene, command 162, errType 0 or
     * 4, errCode below 246, and rcode 0 in the response; every other case ends in showErrorView.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {

        LogUtils.error("ProgramLizhiRanked end errType=%s,errCode=%s", errType, errCode);
        boolean result = false;

        if (scene == this.pendingGetRaidoRankLizhiSceneScene) {

            if (scene != null) {
                switch (scene.getCmdId()) {
                    case 162:
                        if (errType == 0 || errType == 4) {
                            if (errCode < 246) {
                                LZSocialSendMsgPtlbuf.ResponseRadioPropRankDetail response = (LZSocialSendMsgPtlbuf.ResponseRadioPropRankDetail) scene.reqResp.buildResponse().response;
                                if (response != null && response.hasRcode()) {
                                    switch (response.getRcode()) {
                                        case 0:
                                            firstShow = false;
                                            // With alwaysGone set, the data is still stored and
                                            // the host notified, but the widget stays at whatever
                                            // visibility it had.
                                            if (!alwaysGone) {
                                                setVisibility(View.VISIBLE);
                                            }
                                            result = true;
                                            rankExId = response.getRankExId();
                                            rankType = response.getRankType();
                                            setRankData(response.getIsCrown(), response.getRank(), response.getTextFormat(), response.getHighLightTextsList());
                                            updatePropCount(response.getPropCount());
                                            setLabelText(response.hasBadgeText() ? response.getBadgeText() : null);
                                            if (listner != null) {
                                                listner.onRankedCountListener(response.getIsCrown(), response.getShareUrl(), false);
                                            }
                                            break;
                                        case 1:
                                            // Code 1 is logged as "radio does not exist", code 2
                                            // as "prop type does not exist"; both leave result
                                            // false.
                                            LogUtils.error("ProgramLizhiRanked %s", "电台不存在");
                                            break;
                                        case 2:
                                            LogUtils.error("ProgramLizhiRanked %s", "道具类型不存在");
                                            break;
                                        // Code 3 hides the widget and tells the host with
                                        // isAlwaysGone true; result stays false, so the error
                                        // layout is applied under the hidden view.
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
                showErrorView();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in loadRankData; without it the net core would still call
        // end after the view is detached.
        NetworkState.getNetCore().removeNetSceneEndListener(162, this);
    }

}
