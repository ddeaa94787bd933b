/*
 * Renders a karaoke "arena" voice room: a preside seat, a grid of numbered seats, an optional
 * two-sided vote panel with win counters, an LED screen or current-singer avatar, a top-three rank
 * strip and a board that a vertical swipe opens or closes. Seat data comes from the inherited
 * roomData and from the VoiceFriendRoomState singleton; refreshSeatViews and onSeatsUpdated
 * rebuild the seat list and the adapter. setArenaVisibility, setVoteLayoutVisibility and the touch
 * handler all call the same trio of layout updaters: updateWinCount, updateVoteLayoutParams and
 * updateSeatViewLayout. The vote panel is inflated lazily, but the constructor already forces it
 * through updateWinCount.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomRankListModel;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomUserIdWithPopularity;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeExtraInfoModel;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeRankList;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomKaraokeData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.TouchInfo;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SoundPoolManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.SeatItemProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.Item;

public class RoomArenaView extends BaseSeatRoomView implements SVGACallback {

    @BindView(2131494326)
    SVGAImageView   voteCountdown;
    @BindView(2131492985)
    IconFontTextView btnLyric;
    @BindView(2131492943)
    RelativeLayout   arenaLayout;
    @BindView(2131492944)
    RelativeLayout   arenaRootLayout;
    @BindView(2131494318)
    RoomSongBoardView voiceRoomSongBoardLayout;
    @BindView(2131494317)
    SwipeRecyclerView voiceRoomSeatViewLayout;
    @BindView(2131494314)
    RelativeLayout    voiceRoomLedLayout;
    @BindView(2131494180)
    ImageView         userAvatarCenter;
    @BindView(2131493984)
    SVGAImageView     mLEDCoverSVGA;
    @BindView(2131493399)
    ImageView         mIvKaraokeLED;
    @BindView(2131493450)
    VoiceRoomTicketLayout mLeftWinCount;
    @BindView(2131493716)
    VoiceRoomTicketLayout mRightWinCount;
    @BindView(2131493140)
    TextView          downTimeTxt;
    @BindView(2131493440)
    LinearLayout      mLayoutAnnouncement;
    @BindView(2131493444)
    LinearLayout      mRoomRankLayout;
    @BindView(2131493668)
    LinearLayout      mRoomRankContainer;
    private GridLayoutManager  seatLayoutManager;
    private ProviderAdapter seatAdapter;
    /**
     * Backing list of seatAdapter. refreshSeatList clears and refills it in grid order, so an
     * entry can be null where no seat maps to that grid cell.
     */
    private List<Item>      seatItems  = new ArrayList<>();
    /**
     * 记录手指按下时的横坐标。
     */
    private int             lastX      = 0;
    /**
     * 记录手指按下时的纵坐标。
     */
    private int             lastY      = 0;
    private LZPKVoteLayout voteLayout;
    /**
     * Raw screen coordinates of the last ACTION_UP. Only upY feeds the swipe decision, as an
     * offset from lastY.
     */
    private int             upX;
    private int             upY;
    /**
     * Snapshots of the last down and up events. dispatchTouchEvent compares their distance and
     * time gap to tell a tap from a swipe.
     */
    private TouchInfo       downTouch;
    private TouchInfo       upTouch;
    private OnLyricBoardChangeListener lyricBoardChangeListener;
    private Context context;
    private SeatItemArenaView presideSeatView;
    /**
     * Local copy of the room's popularity ranking, refilled in onSeatsUpdated. refreshSeatList
     * reads it to set each seated user's popularityValue.
     */
    private List<ChatRoomUserIdWithPopularity> popularityList=new ArrayList<>();
    /**
     * Rounded-corner (12dp) options without cross-fade. They are shared by the LED background and
     * the center singer avatar.
     */
    private ImageLoaderOptions avatarOptions;

    public RoomArenaView(Context context) {
        this(context, null);
    }

    public RoomArenaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomArenaView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The bound views are used right after super(...), so they must already be bound when it
        // returns.
        super(context, attrs, defStyleAttr);
        this.context = context;
        SoundPoolManager.getInstance().loadAndPlay(context, R.raw.voice_room_avatar_enter, false, 0);
        // The countdown animation is loaded only if the view has no drawable yet. That avoids
        // reloading the SVGA file when one is already set.
        if (voteCountdown.getDrawable() == null) {
            SVGAUtil.loadAnimation(voteCountdown,"svga/vote_countdown.svga",false);
        }
        arenaRootLayout.setFocusable(true);
        arenaRootLayout.setClickable(true);
        arenaRootLayout.setLongClickable(true);

        avatarOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                .setCornerRadius(DensityUtils2.dpToPx(12))
                .dontCrossFade()
                .build();

        LZImageLoader.getInstance().displayImage(R.drawable.bg_voice_room_led, mIvKaraokeLED, avatarOptions);

        // initSeatViews must run before updateWinCount and any refresh, because those use
        // presideSeatView, seatAdapter and seatLayoutManager.
        initSeatViews();
        btnLyric.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setArenaVisibility(View.VISIBLE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // updateWinCount calls getVoiceRoomVoteLayout, so the vote ViewStub is inflated here
        // during construction, whether or not voting is active.
        updateWinCount();
    }

    /**
     * Wires the preside seat (seat 0) and the grid of other seats to the shared seat-click
     * handling. The grid's column count comes from seatRowNum when karaoke extra info exists, else
     * 6; refreshSeatList later resets it on each rebuild.
     */
    private void initSeatViews(){
        presideSeatView=(SeatItemArenaView)findViewById(R.id.seat_preside);
        seatAdapter = new ProviderAdapter(seatItems);
        SeatItemProvider seatProvider = new SeatItemProvider();
        seatAdapter.register(VoiceChatSeat.class,seatProvider);
        if (VoiceFriendRoomState.getInstance().getKaraokeExtraInfo() != null) {
            seatLayoutManager=new GridLayoutManager(getContext(), VoiceFriendRoomState.getInstance().getKaraokeExtraInfo().seatRowNum);
        } else {
            seatLayoutManager=new GridLayoutManager(getContext(), 6);
        }
        voiceRoomSeatViewLayout.setLayoutManager(seatLayoutManager);
        seatAdapter.setHasStableIds(true);
        voiceRoomSeatViewLayout.setAdapter(seatAdapter);
        seatProvider.setSeatCallback(new VoiceRoomCallback.OnVoiceChatSeatProviderCallBack() {
            @Override
            public void onAvatarClick(SeatItemArenaView seatItemView, int position) {
                // Cells for empty grid slots may carry no seat. Those taps are ignored instead of
                // reaching onSeatClick.
                if (seatItemView == null || seatItemView.getSeat() == null) {
                    return;
                }
                onSeatClick(seatItemView.getSeat());
                UmsAgent.b(RoomArenaView.this.getContext(),"EVENT_SINGER_ROOM_SEAT_CLICK");
            }

            @Override
            public void onAvatarLongClick(SeatItemArenaView seatItemView, int position) {
                // Long press on a seat does something only when ThreadUtils.isDebug is set.
                if (ThreadUtils.isDebug){
                    handleSeatClick(seatItemView);
                }
            }
        });
        presideSeatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (presideSeatView != null && presideSeatView.getSeat() != null) {
                    onSeatClick(presideSeatView.getSeat());
                    UmsAgent.b(RoomArenaView.this.getContext(),"EVENT_SINGER_ROOM_BUTTON");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        presideSeatView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false outside debug lets the long press fall through to normal
                // handling. It is consumed only when handleSeatClick ran.
                if (ThreadUtils.isDebug) {
                    handleSeatClick(presideSeatView);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Inflates the vote panel at most once and then returns the cached instance. The null check
     * matters because after inflate() the stub leaves the hierarchy, so a second findViewById for
     * it would return null.
     */
    public LZPKVoteLayout getVoiceRoomVoteLayout() {
        if (voteLayout == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.view_vote_layout);
            vs.inflate();
            voteLayout = (LZPKVoteLayout) findViewById(R.id.view_pk);
            OnClickListener voteClick = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The left avatar is seat 1 and the right one seat 2, the two sides a vote
                    // goes to.
                    if (roomData != null) {
                        // Any view that is not avatar 0 counts as the right side, so a click on
                        // avatar 1 votes for seat 2.
                        vote(roomData.getVoiceChatSeat(v == voteLayout.mVoteUserAvatars[0] ? 1 : 2));
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            voteLayout.mVoteUserAvatars[0].setOnClickListener(voteClick);
            voteLayout.mVoteUserAvatars[1].setOnClickListener(voteClick);
            // Runs after voteLayout is assigned, because updateVoteLayoutParams does nothing while
            // voteLayout is null.
            updateVoteLayoutParams();
        }
        return voteLayout;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.view_arena_room;
    }

    @Override
    protected void refreshSeatViews() {
        // The vote data is bound only while the room is connected. The seat layout is still
        // repositioned afterwards, based on whatever visibility the vote panel has.
        if (VoiceFriendRoomState.getInstance().isConnected()) {
            bindVoteLayout();
        }
        updateSeatViewLayout();
        updateDownTimeText();
        refreshSeatView();
        renderCenterAvatar();
    }

    private void bindVoteLayout() {
        voteLayout = getVoiceRoomVoteLayout();
        voteLayout.updateVoteData(roomData);
    }

    /**
     * The counters are shown only when the vote panel is visible and the lyric button is GONE,
     * which setArenaVisibility does when it opens the board. A null or zero group gives INVISIBLE,
     * which keeps its space. A hidden vote panel gives GONE. With no karaoke data the counters
     * keep their current visibility.
     */
    public void updateWinCount() {
        LogUtils.debug("[social karaoke]renderWinCount");
        if (getVoiceRoomVoteLayout().getVisibility() == View.VISIBLE) {
            int gridVisibility = btnLyric.getVisibility();

            VoiceChatRoomKaraokeData karaokeData = VoiceFriendRoomState.getInstance().getKaraokeData();

            if (karaokeData != null) {
                if (karaokeData.group1 != null && karaokeData.group1.winCount != 0) {
                    LogUtils.debug("[social karaoke] group1 wincount %d", karaokeData.group1.winCount);
                    // Example: board open (btnLyric GONE) and group1.winCount = 3 gives a visible
                    // left counter showing 3. Board closed gives GONE even though the count is
                    // nonzero.
                    mLeftWinCount.setVisibility(gridVisibility == View.GONE ? View.VISIBLE : View.GONE);
                    mLeftWinCount.showNumber(karaokeData.group1.winCount);
                } else {
                    LogUtils.debug("[social karaoke] group1 wincount is zero");
                    mLeftWinCount.setVisibility(View.INVISIBLE);
                }

                if (karaokeData.group2 != null && karaokeData.group2.winCount != 0) {
                    LogUtils.debug("[social karaoke] group2 wincount %d", karaokeData.group2.winCount);
                    mRightWinCount.setVisibility(gridVisibility == View.GONE ? View.VISIBLE : View.GONE);
                    mRightWinCount.showNumber(karaokeData.group2.winCount);
                } else {
                    LogUtils.debug("[social karaoke] group2 wincount is zero");
                    mRightWinCount.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            mLeftWinCount.setVisibility(View.GONE);
            mRightWinCount.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the room's LED cover instead of the singer avatar. Missing room detail or extraInfo
     * hides the cover.
     */
    private void updateLedScreen() {
        userAvatarCenter.setVisibility(View.INVISIBLE);
        if (roomData == null || roomData.room == null || roomData.room.voiceChatRoomDetail == null || roomData.room.voiceChatRoomDetail.extraInfo == null) {
            mLEDCoverSVGA.setVisibility(View.INVISIBLE);
            return;
        }
        // The extra info is parsed from JSON on every call. Only the first thumbnail and the first
        // SVGA URL are used, and both target mLEDCoverSVGA, the static image first and then the
        // looping animation.
        KaraokeExtraInfoModel extraInfo = KaraokeExtraInfoModel.parseJson(roomData.room.voiceChatRoomDetail.extraInfo);

        mLEDCoverSVGA.setVisibility(View.VISIBLE);

        if (extraInfo.ledScreen != null && extraInfo.ledScreen.thumbUrl != null && !extraInfo.ledScreen.thumbUrl.isEmpty()) {
            LZImageLoader.getInstance().displayImage(extraInfo.ledScreen.thumbUrl.get(0), mLEDCoverSVGA);
        }
        if (extraInfo.ledScreen != null && extraInfo.ledScreen.materialSvgaUrl != null && !extraInfo.ledScreen.materialSvgaUrl.isEmpty()) {
            ViewUtils.playSvgaLooped(mLEDCoverSVGA, extraInfo.ledScreen.materialSvgaUrl.get(0));
        }
    }

    /**
     * With no current singer, or a singer whose state is 0, the LED screen is shown. Otherwise the
     * avatar of the seat holding the singer's userId goes to the center view. If no seat matches,
     * loadSeatAvatar returns and the center view keeps its previous state.
     */
    public void renderCenterAvatar() {
        if (roomData == null) return;

        UserWithSong cuurentSinigger = VoiceFriendRoomState.getInstance().getCurrentSinger();
        if (cuurentSinigger == null || cuurentSinigger.state == 0) {
            updateLedScreen();
            return;
        }
        long cuurentSingerId = cuurentSinigger.user.userId;
        loadSeatAvatar(roomData.getVoiceChatSeatByUid(cuurentSingerId), userAvatarCenter);
    }

    /**
     * Only the first rank model is shown. A missing list, an empty list or a first model with no
     * users hides the strip.
     */
    public void renderRankList(KaraokeRankList karaokeRankList) {
        if (karaokeRankList == null || karaokeRankList.chatRoomRankListModels == null || karaokeRankList.chatRoomRankListModels.size() <= 0) {
            mRoomRankLayout.setVisibility(View.GONE);
            return;
        }
        ChatRoomRankListModel chatRoomRankListModel = karaokeRankList.chatRoomRankListModels.get(0);
        if (chatRoomRankListModel == null || chatRoomRankListModel.simpleUsers == null || chatRoomRankListModel.simpleUsers.size() == 0) {
            mRoomRankLayout.setVisibility(View.GONE);
            return;
        }

        mRoomRankLayout.setVisibility(View.VISIBLE);
        addRankItems(chatRoomRankListModel);
    }


    /**
     * Rebuilds the strip from scratch and shows at most the first three users. The model is kept
     * as the layout's tag, so a click listener set through setRoomRankClickListener can read it.
     */
    private void addRankItems(ChatRoomRankListModel chatRoomRankListModel) {
        int size = chatRoomRankListModel.simpleUsers.size();
        mRoomRankLayout.setTag(chatRoomRankListModel);
        mRoomRankContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            if (i > 2) {
                break;
            }
            SimpleUser simpleUser = chatRoomRankListModel.simpleUsers.get(i);
            View innerRankItem = LayoutInflater.from(context).inflate(R.layout.view_room_arena_rank_item, null);
            RoundedImageView coverRoundImg = (RoundedImageView) innerRankItem.findViewById(R.id.cover_roundimg);
            ImageView crownImg = (ImageView) innerRankItem.findViewById(R.id.crown_img);
            coverRoundImg.setImageResource(R.drawable.default_user_cover);
            coverRoundImg.setBorderWidth(R.dimen.general_border_1dp);
            crownImg.setImageResource(R.drawable.ico_mini_crown);

            LZImageLoader.getInstance().displayImage(simpleUser.getImage(), coverRoundImg, ImageOptions.userCoverSmall);
            // The first-ranked user gets the crown and a gold border; the others get a white
            // border and no crown.
            if (i == 0) {
                crownImg.setVisibility(View.VISIBLE);
                coverRoundImg.setBorderColor(getContext().getResources().getColor(R.color.color_ffc341));
            } else {
                crownImg.setVisibility(View.GONE);
                coverRoundImg.setBorderColor(getContext().getResources().getColor(R.color.white));
            }

            LinearLayout.LayoutParams childLayout = new LinearLayout.LayoutParams(DensityUtils2.dpToPx(35), DensityUtils2.dpToPx(35));
            childLayout.gravity = Gravity.RIGHT;
            // The items overlap through a -10dp right margin, and the final item uses -2dp.
            // "Final" is checked against the full user count, so with five users the third item
            // still gets -10dp.
            if (i == size - 1) {
                childLayout.rightMargin = DensityUtils2.dpToPx(-2);
            } else {
                childLayout.rightMargin = DensityUtils2.dpToPx(-10);
            }
            mRoomRankContainer.addView(innerRankItem, childLayout);
        }
    }

    /**
     * Shows the seat user's image and stores the seat on the view under a tag keyed by the view's
     * own id. handleAvatarClick later reads the seat back from that tag.
     */
    private void loadSeatAvatar(final VoiceChatSeat seat, ImageView avatar) {
        if (seat == null || avatar == null) {
            return;
        }
        avatar.setVisibility(View.VISIBLE);
        LZImageLoader.getInstance().displayImage(seat.user.getImage(), avatar, avatarOptions);
        avatar.setTag(avatar.getId(), seat);
    }

    /**
     * 刷新头像布局
     */
    public void refreshSeatView() {
        refreshSeatList();
    }

    private void refreshPresideSeat(){
        if (roomData != null) {
            presideSeatView.bindSeat(roomData.getVoiceChatSeat(0));
        }
    }

    /**
     * Rebuilds seatItems from myself (if seated) and every other user with a nonzero seat, then
     * places each seat at grid index seat - 1, since seat 0 is the preside seat. Example: seats 1,
     * 2 and 5 give count 3; seat 5 needs index 4, which is not below 3, so it is dropped and the
     * grid shows [s1, s2, null].
     */
    private synchronized void refreshSeatList() {
        if (roomData != null) {
            seatItems.clear();
            if (VoiceFriendRoomState.getInstance().getKaraokeExtraInfo() != null) {
                // Span count here falls back to 4, unlike the 6 used in initSeatViews.
                seatLayoutManager.setSpanCount(VoiceFriendRoomState.getInstance().getKaraokeExtraInfo().seatRowNum);
                LogUtils.debug("jdoe seatpk, seatRowNum : %d", VoiceFriendRoomState.getInstance().getKaraokeExtraInfo().seatRowNum);
            } else {
                seatLayoutManager.setSpanCount(4);
            }

            List<VoiceChatSeat> seatList = new ArrayList<>();
            if (roomData.myself.seat > 0) {
                seatList.add(roomData.myself);
            }
            for (int i = 0; i < roomData.others.size(); i++) {
                VoiceChatSeat seat = roomData.others.get(i);
                if (seat.seat != 0) {
                    seatList.add(seat);
                }
            }

            int count = seatList.size();
            LogUtils.debug("jdoe seatpk, mRoomData.others.size : %d, seatList.size : %d", roomData.others.size(), count);

            VoiceChatSeat returnSeat[] = new VoiceChatSeat[count];
            for (int i = 0; i < count; i++) {
                VoiceChatSeat seat = seatList.get(i);
                SimpleUser user = seat.user;
                if(user != null){
                    // Each seated user gets the popularity of the matching ranking entry by
                    // userId. Users not in the ranking, or an empty ranking, get 0.
                    if(!popularityList.isEmpty()){
                        long popularity = 0;
                        for(ChatRoomUserIdWithPopularity rank : popularityList){
                            if(user.userId == rank.userId){
                                popularity = rank.popularityValue;
                                break;
                            }
                        }
                        user.popularityValue = popularity;
                    } else {
                        user.popularityValue = 0;
                    }
                }
                seat.user = user;
                if(seat.seat - 1 < count){
                    returnSeat[seat.seat - 1] = seat;
                }
            }

            // Items are appended in slot order, so the adapter's position matches seat number
            // minus one.
            seatItems.addAll(Arrays.asList(returnSeat));
            refresh();
        }
    }

    /**
     * Rebinds the preside seat from roomData and redraws the whole grid. It does not rebuild
     * seatItems.
     */
    @Override
    public void refresh() {
        refreshPresideSeat();
        seatAdapter.notifyDataSetChanged();
    }

    @Override
    public BaseSeatItemView getSeatItemView(int seatIndex) {
        BaseSeatItemView seatView;
        if (seatIndex == 0) {
            seatView = presideSeatView;
        } else {
            seatView = (BaseSeatItemView) seatLayoutManager.getChildAt(seatIndex - 1);
        }

        if (seatView != null && seatView.getSeat() != null && seatView.getSeat().seat == seatIndex) {
            return seatView;
        }

        return null;
    }

    private void updateDownTimeText() {
        LogUtils.debug("[jdoe] 投票倒计时 文本");
        // The countdown text is shown only for rooms whose user limit is exactly 2.
        if (VoiceFriendRoomState.getInstance().getUserLimit() == 2) {
            downTimeTxt.setVisibility(View.VISIBLE);
        } else {
            downTimeTxt.setVisibility(View.GONE);
        }
    }

    public void playVoteCountdown() {
        // Replaces the view's callback with one that shows the countdown text and plays the
        // countdown sound at frame 0, and hides the text when the animation finishes.
        if (voteCountdown != null && !voteCountdown.a()) {
            voteCountdown.setCallback(new SVGACallback() {
                @Override
                public void onPause() {
                }

                @Override
                public void onFinished() {
                    downTimeTxt.setVisibility(View.GONE);
                }

                @Override
                public void onRepeat() {
                }

                @Override
                public void onStep(int frame, double percentage) {
                    if (frame == 0) {
                        downTimeTxt.setVisibility(View.VISIBLE);
                        SoundPoolManager.getInstance().playSound(getContext(), R.raw.voice_room_count_down, 0);
                    }
                }
            });
            voteCountdown.b();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (voteCountdown.a()) {
            voteCountdown.d();
        }
    }

    /**
     * The popularity list is refreshed before the rebuild, so refreshSeatList assigns current
     * values.
     */
    @Override
    protected void onSeatsUpdated() {
        popularityList.clear();
        popularityList.addAll(VoiceFriendRoomState.getInstance().getPopularityRanking());
        LogUtils.debug("jdoe renderData popularity: %s",popularityList);
        refreshSeatList();
    }

    @Override
    protected void onSeatsReset() {
        refresh();
    }

    /**
     * This view's own SVGACallback methods do nothing. The countdown uses the separate callback
     * installed in playVoteCountdown.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int i, double v) {

    }

    /**
     * Anchors the seat grid below the first visible block, in this priority: vote panel (4dp gap),
     * arena board (4dp), otherwise the announcement (8dp). Each addRule with BELOW replaces the
     * previous BELOW anchor, so repeated calls do not pile up rules.
     */
    private void updateSeatViewLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) voiceRoomSeatViewLayout.getLayoutParams();
        if (voteLayout != null && voteLayout.getVisibility() == View.VISIBLE) {
            lp.topMargin = DensityUtils2.dpToPx(4);
            lp.addRule(RelativeLayout.BELOW, R.id.view_pk);
        }else {
            if (arenaLayout.getVisibility() == View.VISIBLE) {
                lp.topMargin = DensityUtils2.dpToPx(4);
                lp.addRule(RelativeLayout.BELOW, R.id.arena_layout);
            } else {
                lp.topMargin = DensityUtils2.dpToPx(8);
                lp.addRule(RelativeLayout.BELOW, R.id.layout_announcement);
            }
        }
        voiceRoomSeatViewLayout.setLayoutParams(lp);
    }

    /**
     * Anchors the vote panel below the arena board (5dp) or, when the board is hidden, below the
     * announcement (8dp). It has no effect while the panel is absent or not VISIBLE.
     */
    private void updateVoteLayoutParams() {
        if (voteLayout != null && voteLayout.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) voteLayout.getLayoutParams();
            if (arenaLayout.getVisibility() == VISIBLE) {
                lp.topMargin = DensityUtils2.dpToPx(5);
                lp.addRule(RelativeLayout.BELOW, R.id.arena_layout);
            } else {
                lp.topMargin = DensityUtils2.dpToPx(8);
                lp.addRule(RelativeLayout.BELOW, R.id.layout_announcement);
            }
            voteLayout.setLayoutParams(lp);
        }
    }

    /**
     * The lyric button is shown exactly when the board is not VISIBLE. The counters and both
     * anchors are recomputed, and the listener is posted so it runs after this pass with the new
     * layout params already applied.
     */
    private void setArenaVisibility(int visibility) {
        arenaLayout.setVisibility(visibility);
        btnLyric.setVisibility(visibility == VISIBLE ? GONE : VISIBLE);
        updateWinCount();
        updateVoteLayoutParams();
        updateSeatViewLayout();
        arenaLayout.post(new Runnable() {
            @Override
            public void run() {
                if (lyricBoardChangeListener != null) {
                    lyricBoardChangeListener.onBoardChange(visibility);
                }
            }
        });
    }

    public void setLyricBoardChangeListener(OnLyricBoardChangeListener lyricBoardChangeListener) {
        this.lyricBoardChangeListener = lyricBoardChangeListener;
    }

    /**
     * An occupied seat opens the user card; an empty seat attempts to take the mic there.
     */
    public void handleSeatClick(SeatItemArenaView seatItemView) {
        if (seatItemView == null || seatItemView.getSeat() == null) {
            return;
        }
        if (seatItemView.getSeat().user != null) {
            showUserCard(seatItemView.getSeat());
        } else {
            takeMic(seatItemView.getSeat());
        }
    }

    public void setAnnouncementClickListener(OnClickListener clickListener) {
        mLayoutAnnouncement.setOnClickListener(clickListener);
    }

    public void setRoomRankClickListener(OnClickListener clickListener) {
        mRoomRankLayout.setOnClickListener(clickListener);
    }

    /**
     * Reads the seat stored by loadSeatAvatar. Views that are not ImageView are ignored.
     */
    public void handleAvatarClick(View view) {
        if (!(view instanceof ImageView)) return;
        onSeatClick((VoiceChatSeat) view.getTag(view.getId()));
    }

    public RoomSongBoardView getSongBoardView() {
        return voiceRoomSongBoardLayout;
    }

    public View getRoomSeatViewLayout() {
        return voiceRoomSeatViewLayout;
    }

    /**
     * Showing or hiding the vote panel also reopens the board if it was GONE. The order then
     * matters: the vote panel anchor first, then the grid, which may anchor to the panel, then the
     * counters.
     */
    public void setVoteLayoutVisibility(int visibility) {
        if (voteLayout != null) {
            voteLayout.setVisibility(visibility);
        }
        if (arenaLayout.getVisibility() == GONE) {  // 舞台模式布局隐藏时切回舞台模式
            arenaLayout.setVisibility(VISIBLE);
            btnLyric.setVisibility(GONE);
        }
        updateVoteLayoutParams();
        updateSeatViewLayout();
        updateWinCount();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtils.debug("jdoe event dispatchTouchEvent ");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                upX = (int) ev.getRawX();
                upY = (int) ev.getRawY();
                LogUtils.debug("jdoe event ACTION_UP x = %d, y = %d", upX, upY);
                upTouch = new TouchInfo(ev);
                float d = upTouch.distanceTo(downTouch);
                float t = upTouch.eventTime - downTouch.eventTime;
                LogUtils.debug("jdoe event d: %f, t:%f", d, t);
                // Movement under 50 and under 100 in time, in TouchInfo's units, counts as a tap.
                // It opens the center avatar's seat only if the tap lands on that avatar while the
                // board is shown and the avatar is visible.
                if (d < 50 && t < 100) {
                    LogUtils.debug("jdoe event onSingleTapUp");
                    if (DensityUtils2.isPointInView(userAvatarCenter, (int) ev.getRawX(), (int) ev.getRawY())) {
                        if(arenaLayout.isShown() && userAvatarCenter.getVisibility()==View.VISIBLE){
                            UmsAgent.b(getContext(),"EVENT_SINGER_ROOM_SCREEN_CLICK");
                            handleAvatarClick(userAvatarCenter);
                        }
                    }
                } else if (upY - lastY >= 100) {
                    if(!arenaLayout.isShown()){
                        setArenaVisibility(View.VISIBLE);
                    }
                } else if (upY - lastY <= -100) {
                    if(arenaLayout.isShown()){
                        setArenaVisibility(View.GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = (int) ev.getRawX();
                lastY = (int) ev.getRawY();
                LogUtils.debug("jdoe event action_down lastX = %d, lastY = %d", lastX, lastY);
                downTouch = new TouchInfo(ev);
                upTouch = null;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Receives the board's new visibility (VISIBLE or GONE), posted after setArenaVisibility has
     * updated the counters and anchors.
     */
    public interface OnLyricBoardChangeListener {
        void onBoardChange(int visibility);
    }
}
