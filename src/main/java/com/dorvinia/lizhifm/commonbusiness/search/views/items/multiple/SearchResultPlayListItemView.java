/*
 * Shows one playlist row in search results: the constructor inflates the row layout into this
 * FrameLayout, binds the child views with ButterKnife, fixes the content width to the screen width
 * minus 16dp on each side, and registers the view as its own click listener. bindPlayList and
 * bindSearchResult both end in bindPlayListDetail, which stores the playlist, position and
 * listener and then fills the waveband, owner, count, cover, operate badge and optional tag. The
 * name is set later, in a Runnable posted to the cover, because the width left for it depends on
 * the cover's measured width. A click hands the view's tag object and the stored position back to
 * the listener.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.R2;
import com.dorvinia.lizhifm.commonbusiness.base.helper.EllipsisUtils;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultPlaylist;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

@NBSInstrumented
public class SearchResultPlayListItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Cover container; after layout its measured width and left margin are subtracted from
     * imageWidth to get the width left for the name.
     */
    @BindView(R2.id.search_result_playlist_item_img_cover)
    FrameLayout mImageCover;
    @BindView(R2.id.picture_stack_top)
    RoundedImageView pictureStackTop;
    @BindView(R2.id.img_operate_tag)
    RoundedImageView imgOperateTag;
    @BindView(R2.id.search_result_playlist_item_text_name)
    EmojiTextView searchResultPlaylistItemTextName;
    @BindView(R2.id.tv_fm_waveband)
    TextView fmWavebandTv;
    @BindView(R2.id.search_result_playlist_item_text_intro)
    EmojiTextView searchResultPlaylistItemTextIntro;
    @BindView(R2.id.search_result_playlist_item_program_count)
    TextView searchResultPlaylistItemProgramCount;
    @BindView(R2.id.result_playlist_wrap)
    ConstraintLayout resultPlaylistWrap;
    @BindView(R2.id.txv_other_tag)
    TextView txvOtherTag;

    private int position;
    private PlayList playList;
    /**
     * Set once in initLayout as the screen width minus 2 × 16dp, e.g. 1080px at density 3 gives
     * 1080 − 96 = 984px, and reused as the full row width when sizing the name.
     */
    private int imageWidth;


    /**
     * Stays null until a bind method runs; while it is null, clicks do nothing.
     */
    private MultipleSearchAdapter.OnSearchItemClickListener listener;

    public int getPosition() {
        return position;
    }

    public SearchResultPlayListItemView(Context context) {
        this(context, null);
    }

    /**
     * The order matters: ButterKnife.bind needs the inflated children, and initLayout reads
     * resultPlaylistWrap, which is only set once binding has run.
     */
    public SearchResultPlayListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_m_search_result_playlist_item, this);
        ButterKnife.bind(this);
        initLayout();
        setClickable(true);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // getTag() is the SearchResultPlaylist only when bindSearchResult was used; bindPlayList
        // leaves the view's tag unchanged.
        if (listener != null) {
            listener.onItemClick(getTag(), position);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initLayout() {
        // 16dp margin on both left and right.
        int margin = ScreenUtils.dpToPx(16.0F) * 2;
        imageWidth = ScreenUtils.getScreenWidth(getContext()) - margin;
        ViewGroup.LayoutParams params = resultPlaylistWrap.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = imageWidth;
        resultPlaylistWrap.setLayoutParams(params);
        setBackground(getResources().getDrawable(R.drawable.lizhi_list_item_selector_opti));
    }

    public PlayList getPlayList() {
        return playList;
    }

    /**
     * 填充bean
     */
    public void bindPlayList(PlayList playList, int position, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        // A null playlist returns early and leaves the row showing whatever it showed before.
        if (playList == null) {
            return;
        }
        // An empty tag makes bindPlayListDetail hide txvOtherTag.
        bindPlayListDetail(playList, position, "", listener);
    }

    /**
     * 填充搜索Bean 与 bindPlayList 的区别在于  SearchResultPlaylist 主要配合 多类型搜索使用。
     */
    public void bindSearchResult(SearchResultPlaylist searchResultPlaylist, int position, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        // The wrapper and its playlist must both be present; otherwise the row keeps its previous
        // content.
        if (searchResultPlaylist == null || searchResultPlaylist.playlist == null) {
            return;
        }
        // The tag is set before binding so that onClick passes this wrapper to the listener.
        setTag(searchResultPlaylist);
        bindPlayListDetail(searchResultPlaylist.playlist, position, searchResultPlaylist.tag, listener);
    }

    /**
     * 填充显示playlist
     *
     * @param tag      其他信息。比如节目 广播节目标签
     */
    private void bindPlayListDetail(PlayList playList, int position, String tag, MultipleSearchAdapter.OnSearchItemClickListener listener) {
        this.playList = playList;
        this.position = position;
        this.listener = listener;
        String coverUrl = null;
        try {
            // Posting defers the work until after layout, when mImageCover.getWidth() returns the
            // real width instead of 0; the Runnable uses the playList argument captured here.
            mImageCover.post(new Runnable() {
                @Override
                public void run() {
                    // The fields are null once the bindings have been unbound, so a Runnable that
                    // runs after that sets no name.
                    if (mImageCover != null && searchResultPlaylistItemTextName != null) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mImageCover.getLayoutParams();
                        int width = mImageCover.getWidth();
                        // E.g. imageWidth 984, cover width 180 and left margin 36 leave 984 − 180
                        // − 36 = 768px for the name.
                        int nameActualWidth = imageWidth - width - layoutParams.leftMargin;
                        String name = EllipsisUtils.ellipsizeToWidth(StringUtils2.emptyIfNull(playList.name), searchResultPlaylistItemTextName, nameActualWidth);
                        searchResultPlaylistItemTextName.setText(name);
                    }
                }
            });
            SimpleUser simpleUser = playList.owner;
            // With no owner the intro line is blank.
            String introName = simpleUser != null ? simpleUser.name : "";
            fmWavebandTv.setText(getContext().getString(R.string.waveband, playList.waveband));
            searchResultPlaylistItemTextIntro.setText(introName);
            // Appending "" turns the count into a String; an int passed to setText would be read
            // as a string resource id.
            searchResultPlaylistItemProgramCount.setText(playList.size + "");
            coverUrl = playList.cover;
        } catch (Exception e) {
            // If an earlier step throws, coverUrl stays null and that null is still passed to the
            // loader below.
            LogUtils.error(e);
        }
        // This call sits outside the try, so the cover load is requested even when filling the
        // text failed.
        LZImageLoader.getInstance().displayImage(coverUrl, pictureStackTop, ImageOptions.voiceMainBgRounded);
        if (imgOperateTag != null) {
            // operateTag holds an image URL for the badge; an empty value hides the badge.
            if (!StringUtils2.isEmpty(playList.operateTag)) {
                imgOperateTag.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(playList.operateTag, imgOperateTag, ImageOptions.voiceMainBg);
            } else {
                imgOperateTag.setVisibility(View.GONE);
            }
        }
        // The extra tag label is shown only for non-empty text and is hidden otherwise, so a
        // reused row does not keep an old tag.
        if (!TextUtils.isEmpty(tag)) {
            txvOtherTag.setText(tag);
            txvOtherTag.setVisibility(VISIBLE);
        } else {
            txvOtherTag.setVisibility(GONE);
        }
    }
}
