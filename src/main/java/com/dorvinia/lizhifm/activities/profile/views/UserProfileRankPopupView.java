/*
 * Shows a popup with a rank description for a given id. Opening it sends a network request for
 * command 162 while a loading spinner replaces the text. The response callback then fills in the
 * text, coloring the inserted highlight values, or shows an error message. The popup spans the
 * screen width less 16dp on each side, is centered, and its top lines up with the anchor's top.
 * The latest request is kept so the callback can ignore responses to any other request.
 */
package com.dorvinia.lizhifm.activities.profile.views;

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

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupBase;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.common.netwoker.responses.RadioPropRankDetailScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.ITRequestRadioPropRankDetailScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;
import java.util.regex.Matcher;

public class UserProfileRankPopupView extends LivePopupBase implements ITNetSceneEnd {

    private TextView contentText;
    private AVLoadingIndicatorView loadingView;
    /**
     * Holds the latest request sent; end() reacts only to a scene that is this same object.
     */
    private ITRequestRadioPropRankDetailScene rankRequest;

    public UserProfileRankPopupView(Context context) {
        super(context);
    }

    public UserProfileRankPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserProfileRankPopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // The layout is inflated into this view before the base setup and the child lookups run.
        inflate(context, R.layout.popup_live_lizhi_rank, this);
        super.initView(context);
        contentText = (TextView) findViewById(R.id.live_popup_content_tv);
        loadingView = (AVLoadingIndicatorView) findViewById(R.id.live_popup_loading_view);
    }

    public void showRank(long programId, ViewGroup parent, View anchor) {
        // The request goes out first so the spinner is already visible when the popup appears.
        requestRank(programId);
        show(parent, anchor);
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(ViewGroup parent, View anchor) {
        FrameLayout.LayoutParams lp = super.createLayoutParams(parent, anchor);
        lp.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 32.0F);
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        int[] pLocation = new int[2];
        int[] aLocation = new int[2];

        parent.getLocationOnScreen(pLocation);
        anchor.getLocationOnScreen(aLocation);

        // Distance between the parent's top and the anchor's top in screen coordinates, e.g. a
        // parent at 200 and an anchor at 650 give a margin of 450.
        lp.topMargin = aLocation[1] - pLocation[1];

        return lp;
    }

    @Override
    public int computeRevealX(View anchor) {
        return super.computeRevealX(anchor);
    }

    @Override
    public int computeRevealY(View anchor) {
        return super.computeRevealY(anchor);
    }

    private void showLoading() {
        contentText.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
    }

    private void setNetErrorString(String errString) {
        contentText.setText(errString);
    }

    private void setHighlightText(String text, List<String> highlights) {
        // Blank text clears the view even when highlights were sent.
        if (StringUtils2.isBlankOrNull(text)) {
            contentText.setText("");
            return;
        }

        if (highlights == null || highlights.isEmpty()) {
            contentText.setText(text);
            return;
        }


        SpannableStringBuilder style = null;

        // each "[$]" placeholder is replaced in turn and the inserted text is colored
        for (String item : highlights) {
            // Earlier placeholders in text have already been replaced, so this index matches the
            // same position in style.
            int begin = text.indexOf("[$]");
            if (begin < 0) {
                // Highlights beyond the number of placeholders are dropped; extra placeholders
                // stay as literal text.
                break;
            }

            int end = begin + item.length();
            // quoteReplacement keeps a $ or backslash in a value from being read as a group
            // reference.
            text = text.replaceFirst("\\[\\$\\]", Matcher.quoteReplacement(item));

            // The builder is made from the first replaced text, and later placeholders are swapped
            // inside the builder so earlier spans survive; e.g. "rank [$] of [$]" with 3 and 10
            // colors 5..6, then 10..12.
            style = style == null ? new SpannableStringBuilder(text) : style.replace(begin, begin + 3, item);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_fe5353));
            style.setSpan(colorSpan, begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (style != null) {
            contentText.setText(style);
        } else {
            contentText.setText(text);
        }

    }


    public void requestRank(long propId) {
        // An id of zero or below sends nothing and leaves the current content as it is.
        if (propId > 0L) {
            showLoading();
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(162, this);
            rankRequest = new ITRequestRadioPropRankDetailScene(propId, 2, 1);
            NetworkManager.getInstance().getNetworkClient().send(rankRequest);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        boolean handled = false;
        // Any other scene, including an older request, is ignored and leaves the spinner as it is.
        if (scene == rankRequest) {
            if (scene != null) {
                switch (scene.getCmdId()) {
                    case 162://电台礼物榜详情排名  162
                        // Only these error types with a code below 246 are parsed; anything else
                        // falls through to the empty-text path.
                        if (errType == 0 || errType == 4) {
                            if (errCode < 246) {
                                RadioPropRankDetailScene scene1 = (RadioPropRankDetailScene) ((ITRequestRadioPropRankDetailScene) scene).reqResp.getResponse();
                                LZSocialSendMsgPtlbuf.ResponseRadioPropRankDetail responseRadioPropRankDetail = scene1.response;
                                if (responseRadioPropRankDetail != null && responseRadioPropRankDetail.hasRcode()) {
                                    switch (responseRadioPropRankDetail.getRcode()) {
                                        case 0://成功
                                            setHighlightText(responseRadioPropRankDetail.getTextFormat(), responseRadioPropRankDetail.getHighLightTextsList());
                                            handled = true;
                                            break;
                                        case 1://电台不存在
                                            LogUtils.error("ProgramLizhiRanked %s", "电台不存在");
                                            break;
                                        case 2://道具类型不存在
                                            LogUtils.error("ProgramLizhiRanked %s", "道具类型不存在");
                                            break;
                                        case 3:
                                            setNetErrorString(responseRadioPropRankDetail.getErrMsg());
                                            handled = true;
                                            break;
                                        default:
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            // A failed transport, a rejected code, a missing result code, or a result of 1, 2 or
            // any unknown value all clear the text.
            if (!handled) {
                setNetErrorString("");
            }
            // Runs for every response to the current request, so the spinner does not stay up
            // after an answer arrives.
            hideLoading();
        }
    }

}
