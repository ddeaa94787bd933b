/*
 * Shows the header row of a card. The title may carry a tag, shown as an image for a network URL
 * or as a red rounded text span otherwise. Below it sit an optional subtitle tag, a jockey name
 * and a play count, and on the right either a "more" icon or a feedback icon, chosen by the
 * header's handle button type. setData drives all of the binding. onMoreClick and onFeedbackClick
 * both run the header's action JSON and dispatch a header exposure with the position and tab
 * index. showFeedbackMenu opens a feedback menu, and picking an option posts an event for the
 * enclosing card.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.RoundTagSpan;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.Spanny;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import android.webkit.URLUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.report.HeaderExposureDispatcher;
import com.dorvinia.lizhifm.voicebusiness.main.helper.FeedbackHelper;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.SectionHeaderData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.ViewIndexInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CardTitleView extends RelativeLayout {

    @BindView(R.id.tv_subtitle)
    TextView mSubTitleTv;
    @BindView(R.id.jockey_name_tv)
    TextView mJockeyNameTv;
    @BindView(R.id.play_count_tv)
    TextView mPlayCountTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.more_tv)
    TextView mMoreTv;
    @BindView(R.id.more_icon)
    IconFontTextView mMoreIcon;
    @BindView(R.id.ictv_feedback)
    IconFontTextView mIctvFeedback;
    @BindView(R.id.operate_tag_iv)
    AppCompatImageView mOperateTagIv;

    public CardTitleView(Context context) {
        this(context, null);
    }

    public CardTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_main_card_title, this);
        ButterKnife.bind(this);
    }

    /**
     * A null header leaves the previous binding in place. The feedback listener is set even when
     * bindMoreAction hides the feedback icon.
     */
    public void setData(int position, CardSectionHeader header, int tabIndex){
        if (header != null) {
            bindTitle(header);

            bindMoreAction(position, header, tabIndex);

            mIctvFeedback.setOnClickListener(new CardTitleFeedbackClickListener(this, header));

            String subTag = header.getSubTag();
            if (!TextUtils.isEmpty(subTag)) {
                mSubTitleTv.setText(subTag);
                mSubTitleTv.setVisibility(VISIBLE);
            } else {
                mSubTitleTv.setVisibility(GONE);
            }

            List<String> subTitleList = header.getSubTitleList();
            if (!ListUtils.isEmpty(subTitleList)) {
                // The first entry is shown as the jockey name and the second as the play count;
                // any further entries are ignored. For example, ["Ann", "1.2k"] shows both, while
                // ["Ann"] hides the play count.
                String jockeyName = subTitleList.get(0);
                mJockeyNameTv.setText(jockeyName);
                mJockeyNameTv.setVisibility(VISIBLE);
                if (subTitleList.size() > 1) {
                    mPlayCountTv.setText(subTitleList.get(1));
                    mPlayCountTv.setVisibility(VISIBLE);
                } else {
                    mPlayCountTv.setVisibility(GONE);
                }
            } else {
                mJockeyNameTv.setVisibility(GONE);
                mPlayCountTv.setVisibility(GONE);
            }
        }
    }

    final void showFeedbackMenu(CardSectionHeader header, View view) {
        // A click that SystemUtils treats as fast within 1000 ms is ignored, so rapid taps do not
        // open a second menu.
        if (!SystemUtils.isFastClickWithin(1000)) {
            FeedbackHelper feedbackHelper = new FeedbackHelper(getContext());
            // The event carries the parent view, which is the card that holds this title, with
            // index 0, rather than the title view itself.
            feedbackHelper.setOptionItemClickListener((isClickItem) -> EventBus.getDefault().post(new ViewIndexInfo((View) getParent(), 0)));
            feedbackHelper.showFeedback(mIctvFeedback, SectionHeaderData.create(header));
        }
    }

    private void bindTitle(CardSectionHeader header){
        String titleTag = header.getTitleTag();
        // The image tag is hidden on every bind, so a reused view does not keep an image from its
        // previous header.
        mOperateTagIv.setVisibility(GONE);
        if (TextUtils.isEmpty(titleTag)) {
            mTitleTv.setText(header.getTitle());
        } else if (URLUtil.isNetworkUrl(titleTag)) {
            mOperateTagIv.setVisibility(VISIBLE);
            LZImageLoader.getInstance().displayImage(titleTag, mOperateTagIv);
            mTitleTv.setText(header.getTitle());
        } else {
            // A tag that is not a URL becomes a rounded red span placed before the title text.
            String title = header.getTitle();
            RoundTagSpan span = new RoundTagSpan(getContext(), R.color.color_fe5353, titleTag);
            Spanny spanny = new Spanny(titleTag, span)
                    .append(title);
            mTitleTv.setText(spanny);
        }
    }

    // handle button type: 0 none, 2 more, 1 feedback
    private void bindMoreAction(int position, CardSectionHeader header, int tabIndex){
        // For a type other than 0, 1 or 2, the icons and the click listener keep their state from
        // the previous bind.
        if (header.getHandleBtnType() == 0) {
            mMoreIcon.setVisibility(GONE);
            mIctvFeedback.setVisibility(GONE);
            // Clearing the listener means taps on the header row do nothing.
            setOnClickListener(null);
        } else if (header.getHandleBtnType() == 2) {
            mMoreIcon.setVisibility(VISIBLE);
            mIctvFeedback.setVisibility(GONE);
            setOnClickListener(new CardTitleMoreClickListener(this, header, position, tabIndex));
        } else if (header.getHandleBtnType() == 1) {
            mMoreIcon.setVisibility(GONE);
            mIctvFeedback.setVisibility(VISIBLE);
            setOnClickListener(new CardTitleHeaderClickListener(this, header, position, tabIndex));
        }
    }

    /**
     * The action JSON runs first; the exposure is dispatched after it with the same position and
     * tab index.
     */
    final void onMoreClick(CardSectionHeader header, int position, int tabIndex, View view){
        SystemUtils.handleActionJson(getContext(), header.getAction());
        HeaderExposureDispatcher.dispatchExposure(position, header, tabIndex);
    }

    final void onFeedbackClick(CardSectionHeader header, int position, int tabIndex, View view){
        SystemUtils.handleActionJson(getContext(), header.getAction());
        HeaderExposureDispatcher.dispatchExposure(position, header, tabIndex);
    }

    /**
     * Stays hidden across binds, because setData never shows this view again.
     */
    public void hideMoreText(){
        mMoreTv.setVisibility(GONE);
    }

    /**
     * A later setData whose header has type 2 makes the icon visible again.
     */
    public void hideMoreIcon(){
        mMoreIcon.setVisibility(GONE);
    }
}
