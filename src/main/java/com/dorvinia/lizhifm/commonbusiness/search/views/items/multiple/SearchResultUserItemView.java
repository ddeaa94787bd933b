/*
 * Shows one user row in search results, following the same pattern as the playlist row: it
 * inflates, binds, fixes the wrap width and listens for its own clicks. bindUserPlus, which takes
 * a live id, and bindSearchResult, which takes a tag and uses live id 0, both call bindUserDetail.
 * That method fills the name, counts and waveband, switches between the live badge and the
 * identity icon, sizes and loads the round portrait, and moves the fans icon depending on whether
 * a tag is shown. Clicks report getTag() and the stored position.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.R2;
import com.dorvinia.lizhifm.commonbusiness.base.helper.EllipsisUtils;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultUser;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

@NBSInstrumented
public class SearchResultUserItemView extends FrameLayout implements View.OnClickListener {
    @BindView(R2.id.user_hot_cover)
    RoundImageView userHotCover;
    @BindView(R2.id.user_identity)
    ImageView userIdentity;
    @BindView(R2.id.user_hot_name)
    EmojiTextView userHotName;
    @BindView(R2.id.user_hot_wave)
    TextView userHotWave;
    @BindView(R2.id.iftv_fans_icon)
    IconFontTextView iftvFansIcon;
    @BindView(R2.id.user_fans_count)
    TextView userFansCount;
    @BindView(R2.id.user_play_count)
    TextView userPlayCount;
    @BindView(R2.id.result_user_wrap)
    ConstraintLayout resultUserWrap;
    @BindView(R2.id.txv_other_tag)
    TextView txvOtherTag;
    @BindView(R2.id.iv_cover_bg_living)
    ImageView ivCoverBgLiving;
    @BindView(R2.id.tv_living_tag_living)
    TextView tvLivingTagLiving;

    private int position;
    private UserPlus userPlus;
    /**
     * Stays null until a bind method runs; while it is null, clicks do nothing.
     */
    private MultipleSearchAdapter.OnSearchItemClickListener listener;

    public int getPosition() {
        return position;
    }

    public SearchResultUserItemView(Context context) {
        this(context, null);
    }

    /**
     * ButterKnife.bind must run after inflate, and initLayout needs resultUserWrap to be bound.
     */
    public SearchResultUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_m_search_result_user_item, this);
        ButterKnife.bind(this);
        initLayout();
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // getTag() is the SearchResultUser only when bindSearchResult was used.
        if (listener != null) {
            listener.onItemClick(getTag(), position);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initLayout() {
        // The same screen width minus 2 × 16dp as the playlist row, but only applied to the wrap
        // and not kept in a field.
        int margin = ScreenUtils.dpToPx(16.0F) * 2;
        int width = ScreenUtils.getScreenWidth(getContext()) - margin;
        ViewGroup.LayoutParams params = resultUserWrap.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = width;
        resultUserWrap.setLayoutParams(params);
        setBackground(getResources().getDrawable(R.drawable.lizhi_list_item_selector_opti));
    }

    public UserPlus getUserPlus() {
        return userPlus;
    }

    /**
     * Any liveId above 0 shows the live state; 0 or a negative value shows the identity icon
     * instead.
     */
    public void bindUserPlus(UserPlus userPlus, int position, long liveId, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        if (userPlus == null) {
            return;
        }
        bindUserDetail(userPlus, position, "", liveId, listener);
    }

    public void bindSearchResult(SearchResultUser searchResultUser, int position, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        if (searchResultUser == null || searchResultUser.user == null) {
            return;
        }
        UserPlus userPlus = searchResultUser.user;
        // The tag is set before binding so that a click passes the wrapper.
        setTag(searchResultUser);
        // A live id of 0 means search-result rows always take the non-live branch.
        bindUserDetail(userPlus, position, searchResultUser.tag, 0, listener);
    }

    private void bindUserDetail(UserPlus userPlus, int position, String tag, long liveId, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        this.userPlus = userPlus;
        this.position = position;
        this.listener = listener;
        // Assigned in both branches of the liveId check below.
        int coverWidth;
        try {
            // emptyIfNull turns a null name into a String before it is shortened for userHotName.
            String name = EllipsisUtils.ellipsize(StringUtils2.emptyIfNull(userPlus.user.name), userHotName);
            userHotName.setText(name);
            // Without userPlusExProperty both counts are cleared, so a rebound row does not keep
            // the previous user's numbers.
            if (userPlus.userPlusExProperty != null) {
                userFansCount.setText(NumberFormatUtil.formatCount(userPlus.userPlusExProperty.fansCount));
                userPlayCount.setText(NumberFormatUtil.formatCountWithUnit(userPlus.userPlusExProperty.totalPlayCount));
            } else {
                userFansCount.setText("");
                userPlayCount.setText("");
            }
            userHotWave.setText(getResources().getString(R.string.waveband, userPlus.waveband));
        } catch (Exception e) {
            // A throw skips the remaining text steps; e.g. a null user skips the counts and the
            // waveband, but the code after the catch still runs.
            LogUtils.error(e);
        }
        // Live: the identity icon is hidden, the live background and tag are shown, and the cover
        // is 56dp. Otherwise the identity is refreshed, the live views are hidden, and the cover
        // is 60dp.
        if (liveId > 0) {
            userIdentity.setVisibility(GONE);
            ivCoverBgLiving.setVisibility(VISIBLE);
            tvLivingTagLiving.setVisibility(VISIBLE);
            coverWidth = ScreenUtils.dpToPx(56.0F);
        } else {
            updateIdentity(userPlus);
            ivCoverBgLiving.setVisibility(GONE);
            tvLivingTagLiving.setVisibility(GONE);
            coverWidth = ScreenUtils.dpToPx(60.0F);
        }
        setCoverSize(userPlus, coverWidth);
        int marginLeft;
        // A visible tag uses an 8dp left margin for the fans icon; without a tag it uses 16dp.
        if (!TextUtils.isEmpty(tag)) {
            txvOtherTag.setText(tag);
            txvOtherTag.setVisibility(VISIBLE);
            marginLeft = ScreenUtils.dpToPx(8.0F);
        } else {
            txvOtherTag.setVisibility(GONE);
            marginLeft = ScreenUtils.dpToPx(16.0F);
        }
        // The cast assumes the icon sits in a ConstraintLayout; only the left margin changes, and
        // the other three margins are copied back.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iftvFansIcon.getLayoutParams();
        layoutParams.setMargins(marginLeft, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        iftvFansIcon.setLayoutParams(layoutParams);
    }

    /**
     * The cover is made square, coverWidth by coverWidth, before the portrait loads; the cast
     * assumes a RelativeLayout parent.
     */
    private void setCoverSize(UserPlus userPlus, int coverWidth) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) userHotCover.getLayoutParams();
        layoutParams.width = coverWidth;
        layoutParams.height = coverWidth;
        userHotCover.setLayoutParams(layoutParams);
        // Center-crop and then circle-crop, with the default user cover as the fallback and error
        // image, and no cross-fade.
        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .centerCrop()
                .setFallbackResId(R.drawable.default_user_cover)
                .setErrorResId(R.drawable.default_user_cover)
                .circleCrop()
                .dontCrossFade()
                .build();
        // emptyIfNull gives the loader an empty string instead of a null file.
        LZImageLoader.getInstance().displayImage(StringUtils2.emptyIfNull(userPlus.user.portrait.thumb.file), userHotCover, options);
    }

    /**
     * Only the first identity's icon is shown; a missing property, a null list or an empty list
     * hides the icon view.
     */
    private void updateIdentity(UserPlus userPlus) {
        if (userPlus != null && userPlus.userPlusDetailProperty != null && userPlus.userPlusDetailProperty.identities != null) {
            if (userPlus.userPlusDetailProperty.identities.size() > 0) {
                UserIdentity userIdentity = userPlus.userPlusDetailProperty.identities.get(0);
                LZImageLoader.getInstance().displayImage(userIdentity.icon, this.userIdentity);
                this.userIdentity.setVisibility(VISIBLE);
            } else {
                this.userIdentity.setVisibility(GONE);
            }
        } else {
            this.userIdentity.setVisibility(GONE);
        }
    }
}
