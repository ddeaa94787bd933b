/*
 * Shows a titled card whose vertical RecyclerView lists the voices of a PlaylistHeaderCard, and
 * reports exposure of the voices a user can see. setData stores the section, refreshes the adapter
 * and rebuilds the list of voice ids on the card. While the view is attached to a window it
 * listens to PlayerStateController, and reacts only to state changes of voices on this card.
 * Exposure reporting runs from the scroll listener and from the fragment's scroll-idle callback,
 * and reportedVoiceIds keeps any voice from being reported twice by the same view instance.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.CardSection13SmallAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardPlaylistHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistReport;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.PlayerStateController;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

public class CardSection13Item extends LinearLayout implements IPlayerStateControllerService.PlayerStateControllerListener, IMainTagFragmentScrollIdleObserver {

    /**
     * 标题view
     */
    CardTitleView titleView;

    /**
     * 播放列表
     */
    RecyclerView recyclerView;

    /**
     * adapter
     */
    private CardSection13SmallAdapter smallAdapter;

    /**
     * 已曝光的声音Id
     */
    private List<Long> reportedVoiceIds = new ArrayList<>();

    /**
     * 卡片内的声音Id
     */
    private List<Long> playingVoiceIds = new ArrayList<>();

    /**
     * recyclerView 布局管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * Set by setData and read by reportVisibleItems; while it is null no exposure is reported.
     */
    private CardSection sectionContent;
    private String sectionName;
    private int sectionType;

    public CardSection13Item(Context context) {
        this(context, null);
    }

    public CardSection13Item(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    /**
     * The pool may be shared between cards; when pool is null the RecyclerView keeps its own pool.
     */
    public CardSection13Item(Context context, AttributeSet attrs, RecyclerView.RecycledViewPool pool) {
        super(context, attrs);
        inflate(context, R.layout.voice_main_card_voices_style_1_view, this);
        setOrientation(VERTICAL);
        setupRecyclerView(pool);//初始化RecyclerView
        setScrollListener();
    }

    private void setupRecyclerView(RecyclerView.RecycledViewPool pool) {
        titleView = (CardTitleView) findViewById(R.id.ctv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_voice_list);

        layoutManager = new LinearLayoutManager(getContext());
        // Prefetches up to four rows when this list is nested inside an outer scrolling list.
        layoutManager.setInitialPrefetchItemCount(4);
        // Returns child views to the recycled pool on detach, so a shared pool can reuse them in
        // other cards.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setOrientation(VERTICAL);
        if (pool != null) {
            recyclerView.setRecycledViewPool(pool);
        }
        recyclerView.setLayoutManager(layoutManager);
        smallAdapter = new CardSection13SmallAdapter();
        recyclerView.setAdapter(smallAdapter);
    }

    private void setScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reports only when the horizontal offset dx is positive; the scroll-idle callback
                // is the other trigger.
                if (dx > 0) {
                    reportVisibleItems();//曝光
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and removed in onDetachedFromWindow, so player callbacks reach the view
        // only while it is on screen.
        PlayerStateController.getInstance().addAudioPlayerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyclerView.removeAllViews();
        PlayerStateController.getInstance().removeAudioPlayerListener(this);
    }

    /**
     * A null model or null dataBean leaves the earlier section and voice ids unchanged and only
     * logs.
     */
    public void setData(PlaylistHeaderCard sectionModel) {
        if (sectionModel != null && sectionModel.dataBean != null) {
            sectionType = sectionModel.row;
            sectionName = sectionModel.tagName;
            sectionContent = sectionModel.dataBean;
            titleView.setData(sectionModel.dataBean.getSectionId(), sectionModel.dataBean.getHeader(), sectionModel.row);
            updateAdapter(sectionModel);
            // playingVoiceIds is rebuilt on each bind, but reportedVoiceIds is not cleared, so
            // voices already reported stay reported after rebinding.
            playingVoiceIds.clear();
            if (sectionContent != null && !ListUtils.isEmpty(sectionContent.getItems())) {
                for (CardSectionItem cardSectionItem : sectionContent.getItems()) {
                    // Each item must be a CardPlaylistItemExtendData with a non-null extend bean,
                    // or this cast or call throws.
                    playingVoiceIds.add(((CardPlaylistItemExtendData) cardSectionItem).getExtendDataBean().getVoiceId());
                }
            }
        } else {
            LzLogger.log((Object) "");
        }
    }

    private void updateAdapter(PlaylistHeaderCard sectionModel) {
        smallAdapter.setSection(sectionModel);
        smallAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayingProgramChanged(PlayingData playingData) {

    }

    @Override
    public void onStateChange(String sid, int state) {
        // Player events name a sid; mapping it to a voice id lets the card ignore voices it does
        // not show.
        long voiceId = PlayerStateController.getInstance().getVoiceId(sid);
        if (ListUtils.isEmpty(playingVoiceIds) || !playingVoiceIds.contains(voiceId)) {
            return;
        }
        switch (state) {
            // 正在播放
            case 5: {
                LogUtils.debug("mediaPlayer state notify playing");
                // Example: the card's voice starts playing (state 5) while the play list holds one
                // voice, so expandVoiceList(true, false) is called; with two or more voices
                // nothing happens.
                if (PlayListManager.getPlayList().getVoiceIdList().size() <= 1) {
                    PlayListManager.expandVoiceList(true, false);
                }
                break;
            }
        }
    }

    @Override
    public void onProgress(String sid, int progress) {

    }

    @Override
    public void onError(String sid, int errorCode, String errMsg) {

    }

    @Override
    public void onBufferingUpdate(String sid, float percent) {

    }

    /**
     * Adapter positions are used directly as indices into sectionContent's items.
     */
    private void reportVisibleItems() {
        if (layoutManager != null && sectionContent != null && sectionContent.getItems() != null) {
            int nFirstPos = layoutManager.findFirstVisibleItemPosition();
            int nLastPos = layoutManager.findLastVisibleItemPosition();
            if (nFirstPos >= 0 && nLastPos >= 0) {
                CardSectionHeader header = sectionContent.getHeader();
                int ab_test = 0;
                // ab_test stays 0 unless the header is a CardPlaylistHeaderExtendData.
                if (header instanceof CardPlaylistHeaderExtendData) {
                    ab_test = ((CardPlaylistHeaderExtendData) header).parseExtendData().getAbTest();
                }
                List<CardSectionItem> dataList = sectionContent.getItems();
                // The loop runs from the first to the last visible position but stops at the end
                // of the data. Example: positions 2 to 5 with four items check only indices 2 and
                // 3.
                for (int i = nFirstPos; i < dataList.size() && i <= nLastPos && layoutManager != null; i++) {
                    CardPlaylistItemExtendData item = (CardPlaylistItemExtendData) dataList.get(i);
                    if (item.getExtendDataBean() != null && !reportedVoiceIds.contains(item.getExtendDataBean().getVoiceId())) {
                        View v = layoutManager.findViewByPosition(i);
                        // A voice is recorded and reported only when both DensityUtils2 checks
                        // pass; a voice that fails them is checked again on the next call.
                        if (DensityUtils2.isViewVisible(v) && DensityUtils2.isViewWidthVisible(v)) {
                            reportedVoiceIds.add(item.getExtendDataBean().getVoiceId());
                            PlaylistReport.reportPlaylistVoiceExposure(AppContext.getContext(), sectionType, item, ab_test, i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void reportCobubWhenScrollIdle() {
        // Any exception from reporting is printed here instead of reaching the caller of the
        // scroll-idle callback.
        try {
            reportVisibleItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
