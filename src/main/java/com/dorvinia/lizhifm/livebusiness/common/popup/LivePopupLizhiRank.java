/*
 * Shows a horizontally centred rank popup whose text is fetched from the network for a program id.
 * show(programId, ...) first calls loadRank, which shows the loading indicator, builds a new
 * request scene and stores it in rankScene, registers an end listener for command 162 and sends
 * the request. The base show then places the popup using createLayoutParams. When the request
 * ends, onRankResult ignores any scene other than the latest rankScene, fills in or clears the
 * text, and then swaps the loading indicator back for the text.
 */
package com.dorvinia.lizhifm.livebusiness.common.popup;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupBase;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.common.netwoker.responses.RadioPropRankDetailScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.ITRequestRadioPropRankDetailScene;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.SceneEndCanceler;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;
import java.util.regex.Matcher;

/**
 * 功能：排行榜浮层
 */
public class LivePopupLizhiRank extends LivePopupBase {
    private TextView contentText;
    private AVLoadingIndicatorView loadingView;
    /**
     * Latest request sent by loadRank; onRankResult compares against it by identity, so a reply to
     * an earlier request is ignored once loadRank has been called again.
     */
    private ITRequestRadioPropRankDetailScene rankScene;

    public LivePopupLizhiRank(Context context) {
        super(context);
    }

    public LivePopupLizhiRank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePopupLizhiRank(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // The layout is inflated into this view before the lookups below, so findViewById can find
        // the text and loading views.
        inflate(context, R.layout.popup_live_lizhi_rank, this);
        super.initView(context);
        this.contentText = (TextView) findViewById(R.id.live_popup_content_tv);
        this.loadingView = (AVLoadingIndicatorView) findViewById(R.id.live_popup_loading_view);
    }

    public void show(long programId, ViewGroup parent, View attachedTo) {
        loadRank(programId);
        show(parent, attachedTo);
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(ViewGroup parent, View attachedTo) {
        FrameLayout.LayoutParams params = super.createLayoutParams(parent, attachedTo);
        // Width is the screen width less 32dp with the popup centred, leaving 16dp on each side.
        params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 32.0F);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        int[] locationMum = new int[2];
        int[] locationAnchor = new int[2];
        parent.getLocationOnScreen(locationMum);
        attachedTo.getLocationOnScreen(locationAnchor);
        // Converts screen coordinates to a parent-relative offset so the popup's top lines up with
        // the anchor's top: a parent at screen y 100 and an anchor at y 340 give a topMargin of
        // 240.
        params.topMargin = locationAnchor[1] - locationMum[1];
        return params;
    }

    @Override
    public int computeRevealX(View attachedTo) {
        return super.computeRevealX(attachedTo);
    }

    @Override
    public int computeRevealY(View attachedTo) {
        return super.computeRevealY(attachedTo);
    }

    private void showLoading() {
        // INVISIBLE keeps the text's space in the layout while loading, unlike the GONE used for
        // the indicator afterwards.
        contentText.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces each "[$]" in text, in order, with the next highlight and colours it. For
     * "A[$]B[$]C" with ["x","yy"], the first pass finds index 1, text becomes "AxB[$]C", the
     * builder is made from it and 1..2 is coloured; the second finds index 3, text becomes
     * "AxByyC", the builder replaces 3..6 with yy and colours 3..5. Extra highlights stop at the
     * break, and placeholders left without a highlight stay as literal text.
     */
    private void setContentText(String text, List<String> highLightList) {
        if (StringUtils2.isBlankOrNull(text)) {
            contentText.setText("");
        } else if (highLightList != null && !highLightList.isEmpty()) {
            int startIndex; //记录替换的位置
            SpannableStringBuilder spanBuilder = null;
            for (String highLight : highLightList) {
                startIndex = text.indexOf("[$]");
                if (startIndex < 0) {
                    break;
                } else {
                    // 替换String
                    text = text.replaceFirst("\\[\\$\\]", Matcher.quoteReplacement(highLight));
                    if (spanBuilder == null) {
                        // The first builder is created from text that is already replaced, so only
                        // later placeholders need replacing inside it, which keeps earlier spans
                        // in place.
                        spanBuilder = new SpannableStringBuilder(text);
                    } else {
                        spanBuilder.replace(startIndex, startIndex + 3, highLight);
                    }
                    // 设置字体颜色
                    spanBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353)), startIndex, startIndex + highLight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (spanBuilder != null) {
                contentText.setText(spanBuilder);
            } else {
                contentText.setText(text);
            }
        } else {
            contentText.setText(text);
        }

    }

    private void setNetErrorString(String msg) {
        contentText.setText(msg);
    }

    public void loadRank(long programId) {
        // A programId of zero or below sends nothing and leaves the views as they were.
        if (programId > 0) {
            showLoading();
            rankScene = new ITRequestRadioPropRankDetailScene(programId, 2, 1);
            NetworkState.getNetCore().addNetSceneEndListener(162, new SceneEndCanceler(rankScene, true) {
                @Override
                public void end(int errType, int errCode, String errMsg, NetScene scene) {
                    super.end(errType, errCode, errMsg, scene);
                    onRankResult(errType, errCode, errMsg, scene);
                }
            });
            NetworkState.getNetCore().send(rankScene);
        }
    }

    public void onRankResult(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene != rankScene) {
            return;
        }
        boolean resultRight = false;
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 162:
                    // The response is read only for error type 0 or 4 with an error code below
                    // 246; any other outcome leaves resultRight false.
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        ITRequestRadioPropRankDetailScene radioPropRankDetailScene = (ITRequestRadioPropRankDetailScene) scene;
                        RadioPropRankDetailScene dataRequestScene = (RadioPropRankDetailScene) radioPropRankDetailScene.request.getResponse();
                        LZSocialSendMsgPtlbuf.ResponseRadioPropRankDetail responseRadioPropRankDetail = dataRequestScene.response;
                        if (responseRadioPropRankDetail != null) {
                            if (responseRadioPropRankDetail.hasRcode()) {
                                // Rcode 0 shows the formatted text with highlights and rcode 3
                                // shows the response's errMsg. Rcodes 1 and 2 only log, and they,
                                // any other rcode or a missing rcode all end with the text
                                // cleared.
                                switch (responseRadioPropRankDetail.getRcode()) {
                                    case 0:
                                        setContentText(responseRadioPropRankDetail.getTextFormat(), responseRadioPropRankDetail.getHighLightTextsList());
                                        resultRight = true;
                                        break;
                                    case 1:
                                        LogUtils.error("ProgramLizhiRanked %s", "电台不存在");
                                        break;
                                    case 2:
                                        LogUtils.error("ProgramLizhiRanked %s", "道具类型不存在");
                                        break;
                                    case 3:
                                        setNetErrorString(responseRadioPropRankDetail.getErrMsg());
                                        resultRight = true;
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
        // A failed or unrecognised result clears the text instead of leaving earlier content
        // visible.
        if (!resultRight) {
            setNetErrorString("");
        }
        // Runs on every path past the identity check, so the indicator is hidden after the latest
        // reply whatever its outcome.
        hideLoading();
    }
}
