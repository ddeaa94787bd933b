/*
 * Pages through recorded voices, one inflated page per voice, and each page holds its own inner
 * ViewPager of images. instantiateItem reuses a page that destroyItem handed back when one is
 * available. Otherwise it inflates a new page and tags it with a ViewHolder, then fills the holder
 * from the voice at that position. Because getItemPosition answers POSITION_NONE, each
 * notifyDataSetChanged from addVoices rebuilds the pages. Clicks on a page go to the
 * OnTemplateBookListener, and touches on each inner pager are passed to the optional
 * GestureDetector.
 */
package com.dorvinia.lizhifm.template.common.views.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SimpleSpringListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;
import com.dorvinia.lizhifm.template.common.views.widget.CardPageTransformer;
import com.dorvinia.lizhifm.template.common.views.widget.RotateRoundImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TemplateBookPagerAdapter extends PagerAdapter implements View.OnTouchListener {
	/**
	 * Pages handed back by destroyItem, which instantiateItem reuses in first-in first-out order
	 * before inflating new ones.
	 */
	private LinkedList<View>	recycledViews	= null;
	private LayoutInflater      inflater = null;
	private Context context			= null;
	private List<RecordVoice>	voices;
	/**
	 * When true, updateCommentArea hides the rank entry on every page it fills.
	 */
	private boolean hideRank = false;
	private GestureDetector gestureDetector;
	private OnTemplateBookListener listener;
	private long currentUserId;
	/**
	 * -1 means no page is playing. bindPosition compares this with a page's position to choose its
	 * head rotation.
	 */
	private int playingPosition = -1;
	private boolean playing = false;
	private IHostModuleService hostService = ServiceLocator.HostServices.hostModule;
	public TemplateBookPagerAdapter(Context context, boolean hideRank) {
		this.context = context;
		voices = new ArrayList<>();
		inflater = LayoutInflater.from(context);
		recycledViews = new LinkedList<>();
		// The session uid is read here and read again on each follow-state update, so follow
		// buttons compare voice owners against whoever is logged in at that time.
		currentUserId = SessionDbHolder.getSessionDb().getUid();
		this.hideRank = hideRank;
	}

	public void setGestureDetector(GestureDetector gestureDetector){
		this.gestureDetector = gestureDetector;
	}

	public void setListener(OnTemplateBookListener listener) {
		this.listener = listener;
	}

	public RecordVoice getVoice(int position) {
		if (!ListUtils.isEmpty(voices) && position < voices.size()) {
			return voices.get(position);
		}
		return null;
	}

	public void addVoices(List<RecordVoice> newVoices) {
		voices.addAll(newVoices);
		notifyDataSetChanged();
	}

	/**
	 * Drops recycled pages and the inflater, and resets the playing position to none.
	 */
	public void release() {
		recycledViews.clear();
		inflater = null;
		playingPosition = -1;
	}

	/**
	 * Only records the state. A page that is already bound keeps its rotation until bindPosition
	 * runs for it again, for example when notifyDataSetChanged rebuilds the pages.
	 */
	public void setPlayingState(int position, boolean playing) {
		this.playingPosition = position;
		this.playing = playing;
	}

	@Override
	public int getCount() {
		return voices == null ? 0 : voices.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = null;
		ViewHolder holder = null;
		// A reused page keeps its ViewHolder tag, so holder fields such as voice and
		// shareHintShown carry over until they are overwritten below.
		if (recycledViews.size() == 0) {
			convertView = inflater.inflate(R.layout.view_template_page_item, null);
			holder = new TemplateBookPagerAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			convertView = recycledViews.removeFirst();
			holder = (TemplateBookPagerAdapter.ViewHolder) convertView.getTag();
		}
		convertView.setId(position);
		container.addView(convertView);
		// A position past the end of the list still adds the page to the container, but leaves its
		// contents unchanged.
		if (position < voices.size()) {
			RecordVoice voice = voices.get(position);
			//初始化数据
			holder.setVoice(voice);
			// A new inner adapter is made on every bind, so a reused page shows this voice's
			// images rather than the previous voice's.
			ImagePagerAdapter adapter = new ImagePagerAdapter(context, voice.getImagesList());
			holder.viewPager.setAdapter(adapter);
			holder.viewPager.setPageTransformer(true, new CardPageTransformer());
			holder.viewPager.setOnTouchListener(this);
			// setVoice has to run first, because each update below reads the holder's voice.
			// resetShareHint then rewinds the inner pager to its first image.
			holder.updateFollowState();
			holder.bindPosition(position);
			holder.updateLaud();
			holder.resetShareHint();
			holder.updateCommentArea();
		}
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycledViews.addLast(view);
	}

	/**
	 * 返回 POSITION_NONE，数据发生改变的时候所有页面都会重新创建
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returning false lets the inner ViewPager still handle the touch, so the detector only
		// observes the gestures.
		if(gestureDetector != null) {
			gestureDetector.onTouchEvent(motionEvent);
		}
		return false;
	}

	/**
	 * Holds one page's views and the voice shown on it, and handles clicks on its controls. Most
	 * of its update methods do nothing while no voice is set; updateCommentArea is the exception.
	 */
	public final class ViewHolder implements View.OnClickListener{

		ImageView leaderFlag;
		ImageView rankFlag;
		TextView rankText;

		FrameLayout followBtn;
		IconFontTextView followIcon;
		TextView followText;

		TextView nameText;
		TextView typeText;
		RotateRoundImageView headView;
		ViewPager viewPager;

		TextView laudCountText;
		IconFontTextView laudIcon;

		View laudLayout;
		View shareLayout;
		View rankLayout;
		View useTemplateLayout;
		SVGAImageView shareHintView;
		TextView anchorCommentText;

		View commentLayout;

		private RecordVoice voice;
		private int position;
		boolean shareHintShown = false;
		private int extraCount = 0;

		/**
		 * Returns 0 when no voice is bound, which also reads as no owner.
		 */
		public long getUserId() {
			return voice == null ? 0 : voice.getUserId();
		}

		public long getVoiceId() {
			return voice == null ? 0 : voice.getVoiceId();
		}


		public ViewHolder(View view) {
			bindViews(view);
		}

		private void bindViews(View view) {
			leaderFlag = view.findViewById(R.id.ivLeaderFlag);
			rankFlag = view.findViewById(R.id.ivRankFlag);
			rankText = view.findViewById(R.id.tvRankFlag);

			followIcon = view.findViewById(R.id.follow_icon_view);
			followText = view.findViewById(R.id.follow_text_view);
			followBtn = view.findViewById(R.id.follow_btn);

			nameText = view.findViewById(R.id.tv_user_name);
			typeText = view.findViewById(R.id.tv_user_type);
			headView = view.findViewById(R.id.riv_head);
			viewPager = view.findViewById(R.id.vpg_flip_view);

			laudCountText = view.findViewById(R.id.program_info_laud_count);
			laudIcon = view.findViewById(R.id.program_info_laud);

			shareHintView = view.findViewById(R.id.svga_share_hint);

			laudLayout = view.findViewById(R.id.laud_layout);
			shareLayout = view.findViewById(R.id.share_layout);
			rankLayout = view.findViewById(R.id.rank_layout);
			useTemplateLayout = view.findViewById(R.id.go_use_template_ly);
			anchorCommentText = view.findViewById(R.id.tv_anchor_comment_message);

			commentLayout = view.findViewById(R.id.comment_layout);

			laudLayout.setOnClickListener(this);
			followBtn.setOnClickListener(this);
			shareLayout.setOnClickListener(this);
			rankLayout.setOnClickListener(this);
			useTemplateLayout.setOnClickListener(this);
			headView.setOnClickListener(this);
			nameText.setOnClickListener(this);
			anchorCommentText.setOnClickListener(this);

			commentLayout.setOnClickListener(this);
		}

		private void setVoice(RecordVoice voice) {
			this.voice = voice;
		}

		public int getPosition() {
			return position;
		}

		/**
		 * Hides the follow button when the voice belongs to the current user or has owner id 0.
		 * Otherwise it shows the plus style with its label when logged out or not following, and
		 * the followed style without a label when following.
		 */
		public void updateFollowState() {
			if (voice != null) {
				currentUserId = SessionDbHolder.getSessionDb().getUid();
				long userId = voice.getUserId();
				if(currentUserId != userId && userId != 0) {
					followBtn.setVisibility(View.VISIBLE);
					if (!SessionDbHolder.getSessionDb().isLoggedIn() || !UserUtils.isFollowed(userId)) {
						followBtn.setBackgroundResource(R.drawable.shape_follow_btn_bg);
						followIcon.setText(R.string.ic_plus);
						followIcon.setTextColor(context.getResources().getColor(R.color.color_ffffff));
						followText.setVisibility(View.VISIBLE);
						followText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
					} else {
						followBtn.setBackgroundResource(R.drawable.shape_follow_btn_template_bg);
						followIcon.setText(R.string.ic_followed);
						followIcon.setTextColor(context.getResources().getColor(R.color.color_ffffff));
						followText.setVisibility(View.GONE);
					}
				} else {
					followBtn.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Refreshes the like color, optionally the anchor comment, and the like count from
		 * VoiceDao. When hideCommentText is false and the owner id is positive, a blank
		 * publishText is replaced by the default text. The chosen text is written back into the
		 * voice so that updateCommentArea shows it on later binds.
		 */
		public void updateVoiceInfo(boolean playShareHint, String publishText, boolean hideCommentText) {
			if (voice != null) {
				long voiceId = voice.getVoiceId();

				if (VoiceActionUtils.checkLiked(voiceId)) {
					laudIcon.setText(R.string.template_full_screen_like);
					laudIcon.setTextColor(context.getResources().getColor(R.color.color_fe5353));
				} else {
					laudIcon.setText(R.string.template_full_screen_like);
					laudIcon.setTextColor(context.getResources().getColor(R.color.color_ffffff));
				}
				if (!hideCommentText) {
					if(voice.getUserId() > 0) {
						anchorCommentText.setVisibility(View.VISIBLE);
						if (StringUtils2.isBlankOrNull(publishText)) {
							String defaultComment = context.getString(R.string.record_comment_empty_content_default_text);
							anchorCommentText.setText(defaultComment);
							voice.setPublishText(defaultComment);
						} else {
							anchorCommentText.setText(publishText);
							voice.setPublishText(publishText);
						}
					}
				}

				Voice dbVoice = VoiceDao.getInstance().getVoice(voiceId);

				// On each spring update, laudIcon's X and Y scale are set to the spring's current
				// value as it moves to an end value of 1. The tension of 100 with a friction of
				// only 4 makes it swing past 1 before it settles.
				if (playShareHint) {
					// 点赞图标的弹性缩放动画
					VoiceActionUtils.createSpring().addListener(new SimpleSpringListener() {
						@Override
						public void onSpringUpdate(Spring spring) {
							super.onSpringUpdate(spring);
							float mappedValue = (float) spring.getCurrentValue();
							laudIcon.setScaleX(mappedValue);
							laudIcon.setScaleY(mappedValue);
						}
					}).setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 4)).setEndValue(1f);
				}
				// The count is taken from the stored voice record, not from the bound item, and
				// copied into the item so that updateLaud later shows the same number.
				voice.setLaudCount(dbVoice.exProperty.laudedCount);
				laudCountText.setText(String.valueOf(dbVoice.exProperty.laudedCount));
			}
		}

		/**
		 * shareHintShown limits the hint animation to one play per bind; resetShareHint clears the
		 * flag.
		 */
		public void playShareHint() {
			if (!shareHintShown) {
				shareHintShown = true;
				SVGAUtil.loadAnimation(shareHintView, "svga/yong_xin_shuo_share_hint.svga", true, false);
			}
		}

		/**
		 * Does nothing while no voice is bound, so the inner pager position and the flag stay as
		 * they are.
		 */
		public void resetShareHint() {
			if (voice != null) {
				if (viewPager.getCurrentItem() > 0) {
					viewPager.setCurrentItem(0, false);
				}
				shareHintShown = false;
				shareHintView.a(true);
			}
		}

		public void setPage(int page) {
			if (voice != null) {
				viewPager.setCurrentItem(page, true);
			}
		}

		/**
		 * Stores the position even when no voice is set, then fills in the name, portrait, head
		 * rotation and rank badge.
		 */
		public void bindPosition(int position) {
			this.position = position;
			if (voice != null) {
					// 添加视图数据
					String name = voice.getUserName();
					nameText.setText(name);
					ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
							.setFallbackResId(R.drawable.default_user_cover)
							.setErrorResId(R.drawable.default_user_cover)
							.dontCrossFade()
							.circleCrop()
							.build();
					LZImageLoader.getInstance().displayImage(voice.getPortraitUrl(), headView, options);
					// Only the page at playingPosition starts or pauses rotation, depending on
					// playing. Every other page calls resetRotate. For example, with
					// playingPosition 2 and playing true, page 2 rotates and pages 1 and 3 are
					// reset.
					if (playingPosition == position) {
						if (playing) {
							headView.startRotate();
						} else {
							headView.pauseRotate();
						}
					} else {
						headView.resetRotate();
					}

					//排行榜标志
					switch (voice.getVoiceDisplayType()) {
						case 1:
							typeText.setVisibility(View.GONE);
							leaderFlag.setVisibility(View.VISIBLE);
							rankFlag.setVisibility(View.INVISIBLE);
							rankText.setVisibility(View.INVISIBLE);
							break;
						case 2:
							typeText.setVisibility(View.VISIBLE);
							typeText.setText("导读");
							leaderFlag.setVisibility(View.INVISIBLE);
							rankFlag.setVisibility(View.INVISIBLE);
							rankText.setVisibility(View.INVISIBLE);
							break;
						case 3:
							typeText.setVisibility(View.VISIBLE);
							typeText.setText("嘉宾");
							leaderFlag.setVisibility(View.INVISIBLE);
							rankFlag.setVisibility(View.INVISIBLE);
							rankText.setVisibility(View.INVISIBLE);
							break;
						case 5:
							typeText.setVisibility(View.GONE);
							leaderFlag.setVisibility(View.INVISIBLE);
							if (voice.getMyRankDesc() != null) {
								rankFlag.setVisibility(View.VISIBLE);
								rankText.setVisibility(View.VISIBLE);
								rankText.setText(voice.getMyRankDesc());
							} else {
								leaderFlag.setVisibility(View.INVISIBLE);
								rankFlag.setVisibility(View.INVISIBLE);
								rankText.setVisibility(View.INVISIBLE);
							}
							break;
						default:
							typeText.setVisibility(View.GONE);
							leaderFlag.setVisibility(View.INVISIBLE);
							if (voice.getVoiceRank() > 0) {
								rankFlag.setVisibility(View.VISIBLE);
								rankText.setVisibility(View.VISIBLE);
								rankText.setText("第" + voice.getVoiceRank() + "名");
							} else {
								leaderFlag.setVisibility(View.INVISIBLE);
								rankFlag.setVisibility(View.INVISIBLE);
								rankText.setVisibility(View.INVISIBLE);
							}
							break;
					}
			}
		}

		/**
		 * Unlike updateVoiceInfo, this reads the count from the bound voice item rather than from
		 * the stored record.
		 */
		void updateLaud() {
			if (voice != null) {
				long voiceId = voice.getVoiceId();
				if (VoiceActionUtils.checkLiked(voiceId)) {
					laudIcon.setText(R.string.template_full_screen_like);
					laudIcon.setTextColor(context.getResources().getColor(R.color.color_fe5353));
				} else {
					laudIcon.setText(R.string.template_full_screen_like);
					laudIcon.setTextColor(context.getResources().getColor(R.color.color_ffffff));
				}
				laudCountText.setText(String.valueOf(voice.getLaudCount()));
			}
		}


		/**
		 * Unlike the other update methods, this requires voice to be non-null. With a non-zero
		 * user id it shows like, share and commentLayout.
		 */
		void updateCommentArea() {
			if(hideRank) {
				rankLayout.setVisibility(View.GONE);
			} else {
				rankLayout.setVisibility(View.VISIBLE);
			}
			// The anchor comment line appears only for a voice with a non-zero owner and non-blank
			// publish text, such as the text updateVoiceInfo stored.
			if(voice.getUserId() != 0 && !StringUtils2.isBlankOrNull(voice.getPublishText())) {
				anchorCommentText.setVisibility(View.VISIBLE);
				anchorCommentText.setText(voice.getPublishText());
			} else {
				anchorCommentText.setVisibility(View.GONE);
			}
			if(voice.getUserId() == 0) {
				laudLayout.setVisibility(View.GONE);
				shareLayout.setVisibility(View.GONE);
				commentLayout.setVisibility(View.GONE);
			} else {
				laudLayout.setVisibility(View.VISIBLE);
				shareLayout.setVisibility(View.VISIBLE);
				commentLayout.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Dispatches on the clicked view's id. The head and the name share one callback, as do the
		 * comment line and the comment area. Listener callbacks are skipped while no listener is
		 * set.
		 */
		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.laud_layout) {
				if (voice == null) {
					return;
				}
				long voiceId = voice.getVoiceId();
				// A user who isn't logged in is sent to the login entrance instead of a like
				// request being sent.
				if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
					hostService.loginEntranceUtilStartActivity(context);
				} else {
					if(VoiceActionUtils.checkLiked(voiceId)) {
						VoiceActionUtils.sendLikeRequest(voiceId, false);
					} else {
						VoiceActionUtils.sendLikeRequest(voiceId, false);
					}
				}
			} else if (i == R.id.riv_head || i == R.id.tv_user_name) {
				if(listener != null) {
					listener.onClickUserInfo();
				}
			} else if (i == R.id.follow_btn) {
				if(listener != null) {
					listener.onClickUserFollow();
				}
			} else if (i == R.id.share_layout) {
				if(listener != null) {
					listener.onClickShareVoice();
				}
			} else if (i == R.id.rank_layout) {
				if(listener != null) {
					listener.onClickRank();
				}
			} else if (i == R.id.go_use_template_ly) {
				if(listener != null) {
					listener.onClickReadThis();
				}
			} else if (i == R.id.tv_anchor_comment_message || i == R.id.comment_layout) {
				if(listener != null) {
					listener.onClickComment();
				}
			}
		}
	}

	/**
	 * Page-level actions for the host. None of them carries the voice, so callers can find it
	 * through getVoice and the holder's position.
	 */
	public interface OnTemplateBookListener {
		void onClickUserInfo();
		void onClickUserFollow();
		void onClickComment();
		void onClickReadThis();
		void onClickShareVoice();
		void onClickRank();
	}
}
