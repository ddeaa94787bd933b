package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardForwardView;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardImageAndTextView;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardPlaylistView;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardProgramView;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardVoiceGiftView;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendInfo;

/**
 * The trend at the top of its detail page: the author header (the share header for shared voices,
 * playlists and voice gifts), the content view of the trend's type, and the like/comment/forward
 * footer. Each header and content view is inflated from its stub the first time it is needed.
 */
public class TrendInfoItem extends LinearLayout {

    /** A tap on the forwarded original trend, with the root of the forward chain. */
    public interface TrendInfoItemListener {
        void onOriginClick(Trend originTrend);
    }

    /** Card style of the content views: the plain card. */
    private static final int STYLE = 4;

    @BindView(R.id.trend_info_item_content_image_text)
    ViewStub mImageTextStub;
    @BindView(R.id.trend_info_item_content_program)
    ViewStub mProgramStub;
    @BindView(R.id.trend_card_item_content_forward)
    ViewStub mForwardStub;
    @BindView(R.id.trend_info_item_content_playlist)
    ViewStub mPlaylistStub;
    @BindView(R.id.trend_info_item_content_voice_gift)
    ViewStub mVoiceGiftStub;
    @BindView(R.id.trend_info_item_header_normal)
    ViewStub mHeaderNormalStub;
    @BindView(R.id.trend_info_item_header_share)
    ViewStub mHeaderShareStub;
    @BindView(R.id.trend_card_item_footer)
    TrendCardItemFooter mTrendCardItemFooter;

    private TrendInfoItemListener listener;
    private Trend trend;

    public TrendInfoItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_trend_info_item, this);
        ButterKnife.bind(this);
    }

    public void setTrendInfoItemListener(TrendInfoItemListener listener) {
        this.listener = listener;
    }

    public void setTrendCardItemFooterListener(TrendCardItemFooter.TrendCardItemFooterListener listener) {
        mTrendCardItemFooter.setTrendCardItemFooterListener(listener);
    }

    public void setData(int position, Trend trend) {
        this.trend = trend;
        bindHeader();
        bindContent(position);
        mTrendCardItemFooter.setData(position, trend);
        mTrendCardItemFooter.refresh();
    }

    /**
     * Shows the stub's view, inflating it on first use, and returns it. Each stub's inflated view
     * takes the stub's id, so until then the id finds the stub itself.
     */
    private View show(ViewStub stub, int inflatedId) {
        View view = findViewById(inflatedId);
        if (view == null || view instanceof ViewStub) {
            view = stub.inflate();
        }
        view.setVisibility(VISIBLE);
        return view;
    }

    private void hide(int inflatedId) {
        View view = findViewById(inflatedId);
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    private void bindHeader() {
        TrendInfo info = new TrendInfo();
        info.id = trend.trendId;
        info.user = trend.author;
        info.followStatus = trend.isAuthorFollowed() ? 0 : 1;
        // 5: shared voice, 6: shared playlist, 8: voice gift
        if (trend.type == 5 || trend.type == 6 || trend.type == 8) {
            hide(R.id.trend_info_item_header_normal);
            ((TrendInfoItemShareHeader) show(mHeaderShareStub, R.id.trend_info_item_header_share)).setData(info, trend.type);
        } else {
            hide(R.id.trend_info_item_header_share);
            ((TrendInfoItemHeader) show(mHeaderNormalStub, R.id.trend_info_item_header_normal)).setData(info);
        }
    }

    /** The content view per trend type, as the list cards choose theirs. */
    private void bindContent(int position) {
        hide(R.id.trend_info_item_content_image_text);
        hide(R.id.trend_info_item_content_program);
        hide(R.id.trend_card_item_content_forward);
        hide(R.id.trend_info_item_content_playlist);
        hide(R.id.trend_info_item_content_voice_gift);
        switch (trend.type) {
            case 0:
                showImageAndText();
                break;
            case 1:
            case 2:
            case 5:
                ((TrendCardProgramView) show(mProgramStub, R.id.trend_info_item_content_program)).setData(position, trend, STYLE);
                break;
            case 3:
                TrendCardForwardView forwardView = (TrendCardForwardView) show(mForwardStub, R.id.trend_card_item_content_forward);
                forwardView.setTrendCardForwardViewListener(new TrendCardForwardView.TrendCardForwardViewListener() {
                    @Override
                    public void onItemClicked(Trend originTrend) {
                    }

                    @Override
                    public void onOriginClick(Trend originTrend) {
                        if (listener != null) {
                            listener.onOriginClick(originTrend);
                        }
                    }
                });
                forwardView.setData(position, trend);
                break;
            case 6:
                ((TrendCardPlaylistView) show(mPlaylistStub, R.id.trend_info_item_content_playlist)).setData(position, trend, STYLE);
                break;
            case 8:
                ((TrendCardVoiceGiftView) show(mVoiceGiftStub, R.id.trend_info_item_content_voice_gift)).setData(trend, STYLE);
                break;
            default:
                if (trend.voice != null) {
                    ((TrendCardProgramView) show(mProgramStub, R.id.trend_info_item_content_program)).setData(position, trend, STYLE);
                } else {
                    showImageAndText();
                }
        }
    }

    private void showImageAndText() {
        ((TrendCardImageAndTextView) show(mImageTextStub, R.id.trend_info_item_content_image_text)).setData(trend);
    }
}
