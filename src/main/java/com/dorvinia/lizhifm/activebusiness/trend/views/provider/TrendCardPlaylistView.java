/*
 * Shows a trend that references a playlist: its text above a card with the playlist's name, owner,
 * program count, cover and an optional operate tag. setData stores the list position, trend and
 * display type, resolves the forward chain's root for types 5 and 6, and calls updateView to fill
 * the text and playlist card from the resolved trend. A content tap reports position and card to
 * an item listener, a long press copies the text, and a tap on the playlist card opens the
 * playlist page.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.ClipboardUtils;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendSpanUtils;
import com.dorvinia.lizhifm.activebusiness.trend.views.adapters.NineGridAdapter;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.BaseTrendCardItem;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 动态的评论、转发中用到的引用列表类型
 */

public class TrendCardPlaylistView extends RelativeLayout {

	@BindView(R.id.trend_card_playlist_info_layout)
	ConstraintLayout mPlaylistInfoLayout;
	@BindView(R.id.trend_card_playlist_content)
	EmojiTextView mContent;
	@BindView(R.id.trend_card_playlist_name)
	EmojiTextView mPlaylistName;
	@BindView(R.id.trend_card_playlist_author_name)
	EmojiTextView mAuthorName;
	@BindView(R.id.trend_card_playlist_count)
	TextView mPlaylistCount;
	@BindView(R.id.iv_playlist_cover)
	ImageView mIvCover;
	@BindView(R.id.img_operate_tag)
	ImageView mImgOperateTag;


	/**
	 * The trend passed to setData; its content and trendId are used even when a forwarded root is
	 * shown.
	 */
	private Trend card;
	/**
	 * Root of the forward chain, set only for display types 5 and 6 when card has an origin; when
	 * non-null it wins over card.
	 */
	private Trend forwardCard;    // 转发内容中对应的卡片view
	/**
	 * List position reported back to trendCardItemListener when the content is tapped.
	 */
	private int position;

	private int displayType;

	private int cobubTab;

	/**
	 * Created on the first type-5 update and reused for later updates of this view.
	 */
	private GradientDrawable backgroundDrawable;
	/**
	 * Shared by cover and operate-tag loads: center-cropped, no cross-fade, 8dp rounded corners.
	 */
	private ImageLoaderOptions imageOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop()
			.dontCrossFade()
			.setCornerRadius(ScreenUtils.dpToPx(8.0F))
			.build();

	private BaseTrendCardItem.TrendCardItemListener trendCardItemListener;

	public TrendCardPlaylistView(Context context) {
		// Every constructor ends in the three-argument form, which inflates and binds.
		this(context, null);
	}

	public TrendCardPlaylistView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TrendCardPlaylistView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		bindViews();
	}

	@OnLongClick(R.id.trend_card_playlist_content)
	boolean onLongClick(EmojiTextView view) {
		LogUtils.debug("onLongClick");
		if (null != card) {
			ClipboardUtils.copyText(getContext(), card.content);
		}
		pressParentDelayed();
		return true;
	}

	@OnClick({R.id.trend_card_playlist_content})
	void onClick(EmojiTextView textView) {
		LogUtils.debug("onClick");
		if (null != trendCardItemListener) {
			trendCardItemListener.onItemClicked(position, card);
			pressParentDelayed();
		}
	}

	@OnClick({R.id.trend_card_playlist_info_layout})
	public void onClick(){
		Trend safetyTrend = null;
		if (forwardCard != null) {
			safetyTrend = forwardCard;
		} else {
			safetyTrend = card;
		}
		if (safetyTrend != null && null != safetyTrend.playList && safetyTrend.playList.id > 0) {
			RouteLauncher.openPlaylistPage(getContext(), safetyTrend.playList, safetyTrend.playList.id, false);
		}
	}

	public void setTrendCardItemListener(BaseTrendCardItem.TrendCardItemListener trendCardItemListener) {
		this.trendCardItemListener = trendCardItemListener;
	}

	private void pressParentDelayed() {
		// 文字点击和长按按下时，Parent背景修改
		((View) getParent().getParent()).setPressed(true);
		// Unpresses after 300 ms; assumes the view sits at least two levels deep in a view
		// hierarchy.
		postDelayed(() -> ((View) getParent().getParent()).setPressed(false), 300);
	}

	private void bindViews() {
		inflate(getContext(), R.layout.view_trend_card_playlist, this);
		ButterKnife.bind(this);
	}

	public void setData(int position, Trend card, int displayType) {
		this.position = position;
		this.card = card;
		this.displayType = displayType;
		forwardCard = null;
		// Display types 5 and 6 show a forward through its ultimate origin.
		if (this.displayType == 5 || this.displayType == 6) {
			if (this.card.originTrend != null) {
				forwardCard = findOriginalCard(card);
			}
		}
		updateView();
	}

	public void setCobubTab(int cobubTab) {
		this.cobubTab = cobubTab;
	}

	private void updateView() {

		Trend safetyTrend = null;
		if (forwardCard != null) {
			safetyTrend = forwardCard;
		} else {
			safetyTrend = card;
		}

		if (safetyTrend != null) {
			mContent.setVisibility(VISIBLE);
			if (displayType == 4) {
				// forwardCard is null in type 4, so card here is the displayed trend.
				mContent.setText(card.content);
			} else if (displayType == 5) {
				// Type 5 gives the quoted playlist card a white background with 8dp rounded
				// corners.
				mContent.setText(TrendSpanUtils.buildNoticeSpan(safetyTrend, mContent));
				// 引用信息区域使用白色圆角背景
				if (null == backgroundDrawable) {
					backgroundDrawable = new GradientDrawable();
					backgroundDrawable.setCornerRadius(ScreenUtils.dpToPx(8.0F));
					backgroundDrawable.setColor(getResources().getColor(R.color.color_ffffff));
				}
				mPlaylistInfoLayout.setBackgroundDrawable(backgroundDrawable);
			} else if (displayType == 6) {
				if (safetyTrend == forwardCard) {
					SpannableStringBuilder spannableString = new SpannableStringBuilder();
					spannableString.append(TrendSpanUtils.buildCommentSpan(safetyTrend, mContent, card.trendId, cobubTab)).append(
							StringUtils2.isBlankOrNull(safetyTrend.description) ? "" : "\n" + safetyTrend.description);
					mContent.setText(spannableString);
				} else {
					// No forward root: the content plus an optional description on a new line.
					mContent.setText(safetyTrend.content + (StringUtils2.isBlankOrNull(
							safetyTrend.description) ? "" : ("\n" + safetyTrend.description)));
				}
			}
			// Hides the text view when the text it now holds is blank after trimming.
			if (StringUtils2.isBlankOrNull(mContent.getText().toString().trim())) {
				mContent.setVisibility(GONE);
			}

			// Without a playlist, the name, author, count and cover keep whatever a previous
			// setData put there.
			if (null != safetyTrend.playList) {
				mPlaylistName.setText(safetyTrend.playList.name);
				mAuthorName.setText(safetyTrend.playList.owner.name);
				mPlaylistCount.setText(String.format(getContext().getString(R.string.associative_playlists_program_count), safetyTrend.playList.size));
				loadCover(safetyTrend.playList);
			}
		}
	}

	private void loadCover(PlayList playList) {
		// Permission bit 1 selects the fixed private-playlist icon and skips any image load.
		if ((playList.permission & 1) == 1){
			mIvCover.setImageDrawable(getResources().getDrawable(R.drawable.ic_playlist_private));
		} else if(StringUtils2.isEmpty(playList.cover) && playList.icons.isEmpty()) {
			LZImageLoader.getInstance().displayImage(R.drawable.ic_default_voice_cover,mIvCover,imageOptions);
		} else {
			// The cover URL takes priority over the first icon.
			if(!StringUtils2.isEmpty(playList.cover)){
				NineGridAdapter.ImageLoadManager.getInstance().enqueue(playList.cover,mIvCover,imageOptions);
			} else {
				NineGridAdapter.ImageLoadManager.getInstance().enqueue(playList.icons.get(0),mIvCover,imageOptions);
			}
		}

		// The tag is shown only when operateTag is non-empty and is hidden otherwise, so a reused
		// view does not keep an earlier tag.
		if(!StringUtils2.isEmpty(playList.operateTag)){
			mImgOperateTag.setVisibility(VISIBLE);
			NineGridAdapter.ImageLoadManager.getInstance().enqueue(playList.operateTag, mImgOperateTag, imageOptions);
		} else {
			mImgOperateTag.setVisibility(GONE);
		}
	}

	/**
	 * 沿转发链一直查到最终的原动态
	 */
	private Trend findOriginalCard(Trend card) {
		// Follows originTrend links to the last trend in the chain; setData calls it only after
		// checking that card.originTrend is non-null.
		if (card == null) {
			return null;
		}
		Trend rootOriginTrend = card.originTrend;
		while (rootOriginTrend.originTrend != null) {
			rootOriginTrend = rootOriginTrend.originTrend;
		}
		return rootOriginTrend;
	}
}
