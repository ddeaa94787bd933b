/*
 * Tracks one playing card through playingVoiceId and playingPosition, which playVoiceAt sets
 * whenever a page is selected or voices are handed over. Playback either starts at once or waits
 * for the op 5641 answer in end. A player state listener maps the playing tag back to that card to
 * redraw it, and op 5133 answers refresh the shown card's follow state. Every listener added in
 * onCreate is removed in onDestroy, with the same ops.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.RecordVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.VoiceShareHelper;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.utils.IdParser;
import com.dorvinia.lizhifm.template.common.base.utils.StatusChecker;
import com.dorvinia.lizhifm.template.common.models.prefs.RecordPrefs;
import com.dorvinia.lizhifm.template.common.views.adapters.TemplateBookPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of template voices, one card each. Subclasses load the first page in
 * loadInitialData, more in loadMore (asked when the last card is reached), hand the voices over
 * with updateVoiceList/updateVoiceListAt, and learn the shown card through onBookItemChanged.
 * The shown card's voice plays (its info is fetched when the voice store lacks it); the
 * card's taps open the user's page, follow, comments, share, and, from other players, the
 * template's own detail player.
 */
public abstract class TemplateBasePlayerActivity extends BaseActivity implements ITNetSceneEnd,
        TemplateBookPagerAdapter.OnTemplateBookListener {

    private static final String FLIP_TUTORIAL_KEY = "template_player_flip_tutorial";

    /** Where the page was opened from: 0 detail, 1/2 voice list, 3 rank list. */
    protected int mPageFrom;

    /**
     * Read only once, in onCreate when the adapter is built, so it takes effect only when set
     * before super.onCreate runs.
     */
    private boolean hideRankIcon;
    /**
     * Read after loadInitialData in onCreate, so a subclass may turn it off from inside
     * loadInitialData.
     */
    private boolean tutorialEnabled = true;
    protected ViewPager flipViewPager;
    protected TemplateBookPagerAdapter pagerAdapter;
    /**
     * 0 means nothing plays yet, and voices with id 0 are never played.
     */
    private long playingVoiceId;
    /**
     * -1 until the first voice plays, so holderAt finds no card for it.
     */
    private int playingPosition = -1;
    private IPlayerStateControllerService.PlayerStateControllerListener playerStateListener;

    protected abstract void loadInitialData();

    protected abstract void loadMore();

    public abstract void onBookItemChanged(int position);

    /** Off for a single voice: the one-time swipe tutorial is not shown then. */
    public void setTutorialEnabled(boolean tutorialEnabled) {
        this.tutorialEnabled = tutorialEnabled;
    }

    public void setHideRankIcon(boolean hideRankIcon) {
        this.hideRankIcon = hideRankIcon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_base_player, false);
        flipViewPager = (ViewPager) findViewById(R.id.vpg_flip_view);
        pagerAdapter = new TemplateBookPagerAdapter(this, hideRankIcon);
        pagerAdapter.setListener(this);
        flipViewPager.setAdapter(pagerAdapter);
        // Both ops are heard from creation to destruction, and end tells them apart by the scene's
        // op.
        NetworkState.getNetCore().addNetSceneEndListener(5641, this);
        NetworkState.getNetCore().addNetSceneEndListener(5133, this);
        playerStateListener = new IPlayerStateControllerService.PlayerStateControllerListener() {
            @Override
            public void onStateChange(String tag, int state) {
                // The shown card's head turns while its voice plays (state 5) and stops otherwise.
                if (IdParser.matchesId(playingVoiceId, tag)) {
                    pagerAdapter.setPlayingState(playingPosition, state == 5);
                    // The card is redrawn only while its page is attached to the pager, because
                    // holderAt returns null otherwise.
                    TemplateBookPagerAdapter.ViewHolder holder = holderAt(playingPosition);
                    if (holder != null) {
                        holder.bindPosition(playingPosition);
                    }
                }
            }

            @Override
            public void onPlayingProgramChanged(PlayingData playingData) {
            }

            @Override
            public void onProgress(String tag, int progress) {
            }

            @Override
            public void onError(String tag, int what, String extra) {
            }

            @Override
            public void onBufferingUpdate(String tag, float percent) {
            }
        };
        ServiceLocator.VoiceServices.playerStateController.addAudioPlayerListener(playerStateListener);
        flipViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The subclass learns the new position first, then playback moves to it, then
                // paging: with 10 cards, selecting index 9 calls loadMore, and does so again each
                // time index 9 is selected until more voices arrive.
                onBookItemChanged(position);
                playVoiceAt(position);
                if (position >= pagerAdapter.getCount() - 1) {
                    loadMore();
                }
            }
        });
        loadInitialData();
        // Marked in RecordPrefs once shown, so later openings skip the toast.
        if (tutorialEnabled && !RecordPrefs.isMarked(FLIP_TUTORIAL_KEY)) {
            ToastUtils.showLongToast(this, R.string.template_player_flip_tutorial);
            RecordPrefs.markSeen(FLIP_TUTORIAL_KEY);
        }
    }

    @Override
    protected void onDestroy() {
        NetworkState.getNetCore().removeNetSceneEndListener(5641, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5133, this);
        if (playerStateListener != null) {
            ServiceLocator.VoiceServices.playerStateController.removeAudioPlayerListener(playerStateListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroy();
    }

    protected int getItemCount() {
        // 0 before onCreate has built the adapter.
        return pagerAdapter == null ? 0 : pagerAdapter.getCount();
    }

    protected void updateVoiceList(List<RecordVoice> voices) {
        pagerAdapter.addVoices(voices);
        // Plays the current card after the hand-over; a card that already plays is left alone by
        // playVoiceAt, so calling this for every new page does not restart playback.
        playVoiceAt(flipViewPager.getCurrentItem());
    }

    protected void updateVoiceListAt(List<RecordVoice> voices, int position) {
        pagerAdapter.addVoices(voices);
        // A position outside the list after adding keeps the current card, for example position 5
        // with 3 cards.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            flipViewPager.setCurrentItem(position, false);
        }
        playVoiceAt(flipViewPager.getCurrentItem());
    }

    /**
     * Plays the card's voice; a voice not in the voice store yet has its info fetched (op 5641)
     * and plays once the answer stores it, the card's laud count shown then. The card already
     * playing is left as it is.
     */
    protected void playVoiceAt(int position) {
        RecordVoice voice = pagerAdapter.getVoice(position);
        // Null cards, id 0 and the voice already playing stop here; the same voice found at
        // another position also stops here and keeps its old playingPosition.
        if (voice == null || voice.getVoiceId() == 0 || voice.getVoiceId() == playingVoiceId) {
            return;
        }
        // Set before any fetch so that end can tell whether its answer is still for the shown
        // voice.
        playingVoiceId = voice.getVoiceId();
        playingPosition = position;
        if (VoiceDao.getInstance().getVoice(playingVoiceId) == null) {
            NetworkState.getNetCore().send(new VoiceInfoScene(playingVoiceId, 1, true));
        } else {
            selectVoice(voice);
        }
    }

    /** The player selects a stored voice only (playSelectVoiceList looks it up in the voice store). */
    private void selectVoice(RecordVoice voice) {
        ServiceLocator.VoiceServices.playListManager.selectPlay(0, voice.getUserId(), voice.getVoiceId(), false);
        ServiceLocator.VoiceServices.playListManager.setPlayOrder(2);
        // The text is refreshed on the card at playingPosition, which is this voice's card both on
        // direct play and after the fetch.
        showVoiceInfo(voice);
    }

    private void showVoiceInfo(RecordVoice voice) {
        TemplateBookPagerAdapter.ViewHolder holder = holderAt(playingPosition);
        if (holder != null) {
            holder.updateVoiceInfo(false, voice.getPublishText(), false);
        }
    }

    private TemplateBookPagerAdapter.ViewHolder holderAt(int position) {
        // Only pages the pager currently holds as children are searched, matched by the ViewHolder
        // kept in each page's tag.
        for (int i = 0; i < flipViewPager.getChildCount(); i++) {
            Object tag = flipViewPager.getChildAt(i).getTag();
            if (tag instanceof TemplateBookPagerAdapter.ViewHolder && ((TemplateBookPagerAdapter.ViewHolder) tag).getPosition() == position) {
                return (TemplateBookPagerAdapter.ViewHolder) tag;
            }
        }
        return null;
    }

    protected RecordVoice getCurrentVoice() {
        // Null when no card is at the current item, which every click handler below checks.
        return pagerAdapter.getVoice(flipViewPager.getCurrentItem());
    }

    @Override
    public void onClickUserInfo() {
        RecordVoice voice = getCurrentVoice();
        // A user id of 0 or less opens nothing.
        if (voice != null && voice.getUserId() > 0) {
            ServiceLocator.HostServices.hostModule.startUserPlusActivity(this, voice.getUserId());
        }
    }

    @Override
    public void onClickUserFollow() {
        RecordVoice voice = getCurrentVoice();
        if (voice == null) {
            return;
        }
        // A logged-out tap opens the login screen instead, and tapping a user already followed
        // sends nothing.
        if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(this);
        } else if (!UserUtils.isFollowed(voice.getUserId())) {
            NetworkState.getNetCore().send(new FollowUserScene(1, voice.getUserId()));
        }
    }

    @Override
    public void onClickComment() {
        RecordVoice voice = getCurrentVoice();
        if (voice != null) {
            // The image list is copied into a new ArrayList before it goes to the comment screen.
            TemplateCommentActivity.start(this, voice.getTemplateId(), voice.getVoiceId(), new ArrayList<>(voice.getImagesList()));
        }
    }

    @Override
    public void onClickShareVoice() {
        RecordVoice voice = getCurrentVoice();
        if (voice != null) {
            VoiceShareHelper.shareVoiceWithText(this, voice.getVoiceId(), false, "", "", "");
        }
    }

    /** From the voice-list and rank players: the card's template, in its detail player. */
    @Override
    public void onClickRank() {
        RecordVoice voice = getCurrentVoice();
        if (voice != null) {
            TemplateDetailPlayerActivity.start(this, voice.getTemplateId());
        }
    }

    @Override
    public void onClickReadThis() {
        // Both taps lead to the same detail player.
        onClickRank();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only errType 0 or 4 answers are handled, and only while the adapter exists; other
        // answers are dropped without a message.
        if (scene != null && (errType == 0 || errType == 4) && pagerAdapter != null) {
            if (scene.getCmdId() == 5641) {
                // The answer counts only if the fetched voice is now stored and is still the one
                // playing; after a swipe to another voice playingVoiceId has changed, so a stale
                // answer starts nothing.
                Voice voice = VoiceDao.getInstance().getVoice(((VoiceInfoScene) scene).voiceId);
                RecordVoice shown = pagerAdapter.getVoice(playingPosition);
                if (voice != null && shown != null && voice.voiceId == playingVoiceId && StatusChecker.isAcceptable(errType, errCode)) {
                    selectVoice(shown);
                }
            } else if (scene.getCmdId() == 5133) {
                // The follow state is redrawn for the current card, not for playingPosition.
                TemplateBookPagerAdapter.ViewHolder holder = holderAt(flipViewPager.getCurrentItem());
                if (holder != null) {
                    holder.updateFollowState();
                }
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }
}
