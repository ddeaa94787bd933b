/*
 * Drives the player page header: a two-tab indicator bound to the ViewPager, a more button, and
 * either a download layout or a share button chosen by the A/B value. The constructor finds the
 * views, builds the tabs, attaches listeners and applies the initial button set. After that,
 * onVoiceChange stores the current voice and shows, hides or refreshes the buttons from its state
 * and download record. Most button and tab actions are refused with a toast while isVoiceBusy
 * holds. The header registers with DownloadDataManager at construction and unregisters in
 * onDestroy, and download callbacks only touch the layout for the stored voice.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentenor.adhocsdk.AdhocTracker;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.live.NoOpGiftClickListener;
import com.dorvinia.lizhifm.common.base.listeners.live.OnSendGiftButtonClickListener;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.LZTradeActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.AddToPlaylistViewDialogFragment;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.Spanny;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.SpannyRelativeSize;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.listeners.OnDownloadClickListener;
import com.dorvinia.lizhifm.voicebusiness.player.base.listeners.OnShareClickListener;
import com.dorvinia.lizhifm.voicebusiness.player.stats.ListEventTracker;
import com.dorvinia.lizhifm.voicebusiness.player.views.base.IVoiceChangeListener;
import com.dorvinia.lizhifm.voicebusiness.player.views.dialogs.NewPlayerMoreDialogFragment;
import com.dorvinia.lizhifm.voicebusiness.player.views.fragments.NewVoicePlayerFragment;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.DownloadLayout;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.UpdateProgramActivity;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 节目播放页的头部，负责显示三个按钮：更多、分享、下载 功能：1.选择tab 2.tab选中的回调
 */
public class PlayerHeader extends ActivityDelegate implements View.OnClickListener, IVoiceChangeListener, DownloadStorage.OnDownloadDataChangedListener {

    /**
     * Latest voice from onVoiceChange; it stays null until the first call, and the busy check, the
     * dialogs and the download callbacks all read it.
     */
    private Voice voice;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private IconFontTextView rightButton; // 右边的更多按钮
    private DownloadLayout downloadLayout;
    private IconFontTextView shareButton;
    private View finishView;

    private OnDownloadClickListener downloadClickListener; // 下载按钮点击的回调
    private OnShareClickListener shareClickListener; // 分享按钮点击的回调
    private AddToPlaylistViewDialogFragment addToPlaylistDialog; // 添加到播单的弹窗
    private NewPlayerMoreDialogFragment morePanelDialog; // 更多面板

    /**
     * Starting at -1 means the first onSelected for any tab applies the selected text style.
     */
    private int selectedIndex = -1;  // 选择的tabindex，用以判断当前是否切换了
    /**
     * Index 0 is the detail tab and index 1 the playing tab; the adapter count, the title lookups
     * and the busy redirect to tab 1 in onVoiceChange all rely on this order.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * This is the BaseActivity passed in; later casts to BaseActivity, LZTradeActivity and
     * NeedLoginOrRegisterActivity require the same activity to be each of those types.
     */
    private Context context;


    public PlayerHeader(BaseActivity baseActivity, View header) {
        super(baseActivity);
        this.context = baseActivity;

        tabTitles.add("详情");  // 声音详情页
        tabTitles.add("声音");  // 声音播放页
        // findViews must run before bindListeners and refreshHeaderButtons, which dereference the
        // views it sets; it also builds the tabs, so tabTitles must already be filled.
        findViews(header);
        bindListeners();

        refreshHeaderButtons();  // 刷新右面的按钮：下载和分享
    }

    /**
     * Maps the A/B value to the visible right-side button: 0 and 2 show the download layout, 1
     * shows the share button, and any other value leaves both visibilities unchanged.
     */
    private void refreshHeaderButtons() {
        int abValue = PlayAbManager.getInstance().getAbValue();
        switch (abValue) {
            case 0:  // 原始版本
            case 2:
                downloadLayout.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
                break;
            case 1:  //版本1_播放器AB_头部是分享按钮-下面无倍数
                downloadLayout.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                    break;

        }

    }

    private void bindListeners() {
        rightButton.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        finishView.setOnClickListener(this);
        // Paired with removeDataChangedListener in onDestroy; the download callbacks at the end of
        // the class arrive through this registration.
        DownloadDataManager.getInstance().addDataChangedListener(this);
        if (ThreadUtils.isDebug) {  // debug 使用的AB切换测试
            rightButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Cycles the override through -1, 0, 1, 2: abOverride 2 gives (2+2)%4 = 0, so
                    // show is -1; -1 gives 1, so show is 0; 0 gives 2, so show is 1; 1 gives 3, so
                    // show is 2.
                    int newAbValue = (PlayAbManager.getInstance().abOverride + 2) % 4;
                    int show = newAbValue - 1;
                    String tips = "  ";
                    switch (show) {
                        case 1:
                            tips = "版本1_播放器AB_头部是分享按钮-下面无倍数，重新打开播放器页后生效";
                            break;
                        case 2:
                            tips = "版本2_播放器AB-头部是下载按钮-下面有倍数按钮，重新打开播放器页后生效";
                            break;
                        case 0:
                            tips = "原始版本，重新打开播放器页后生效";
                            break;
                        case -1:
                            tips = "取吆喝服务器值，重新打开播放器页后生效";
                            break;
                    }
                    ToastUtil.showShortToast(getActivity2(), tips);
                    // The new value is only stored; refreshHeaderButtons is not called here, which
                    // matches the tips saying it applies after the player page is reopened.
                    PlayAbManager.getInstance().setAbOverride(show);
                    return true;
                }
            });
        }
    }

    private void findViews(View header) {
        magicIndicator = header.findViewById(R.id.tl_tab);
        viewPager = header.findViewById(R.id.view_pager);
        rightButton = header.findViewById(R.id.bn_right);
        downloadLayout = header.findViewById(R.id.ic_header_download);
        shareButton = header.findViewById(R.id.ic_header_share);
        finishView = header.findViewById(R.id.tv_finish);

        initTabs();
    }

    private void initTabs() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);

                        // The bounds check guards indexes beyond the title list; the selected
                        // style is applied only when the index changes, but selectedIndex is
                        // updated on every call.
                        if (tabTitles != null && tabTitles.size() > index) {
                            if(selectedIndex != index) {
                                setText(new Spanny().appendSpan(tabTitles.get(index), new SpannyRelativeSize(1.0f)));
                            }
                        }
                        selectedIndex = index;
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        if (tabTitles != null && tabTitles.size() > index) {
                            // Deselection always resets to plain text without the relative-size
                            // span.
                            setText(new Spanny().append(tabTitles.get(index)));
                        }
                    }
                };
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#33000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#cc000000"));
                simplePagerTitleView.setTextSize(16.0F);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the detail tab is blocked while the voice is busy; the playing tab
                        // can always be selected.
                        if (index == 0 && isVoiceBusy()) {  // 声音不可用时只提示，不跳转到详情
                            ToastUtil.showShortToast(AppContext.getContext(), AppResources.getString(R.string.player_cant_check_voice_info));
                        } else {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses the set line width, so with 4dp width and height the indicator
                // is a fixed 4dp mark with 3dp rounded corners under the selected title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 4.0));
                indicator.setLineHeight(UIUtil.dip2px(context, 4.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                indicator.setColors(ResourcesCompat.getColor(PlayerHeader.this.context.getResources(), R.color.color_000000_80, null));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding lets page swipes drive the indicator, which in turn fires the onSelected and
        // onDeselected callbacks above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public void selectTab(int position) {
        magicIndicator.a(position);
    }

    @Override
    public void onClick(View v) {

        // More, download and share all show the same toast while the voice is busy; only the
        // finish view works regardless of state.
        if (v.getId() == R.id.bn_right) {  //右侧更多的按钮
            if (isVoiceBusy()) {  //声音不可用时不能点
                showCannotExecuteToast();
                return;
            }
            showMoreDialog();
        } else if (v.getId() == R.id.ic_header_download) {  //右侧下载的按钮
            if (isVoiceBusy()) {   //声音不可用时不能点
                showCannotExecuteToast();
                return;
            }
            if (downloadClickListener != null) {
                // The download itself is left to the listener from setDownloadClickListener; with
                // none set, only the tracking event fires.
                downloadClickListener.onDownloadBtnClicked();
            }
            AdhocTracker.track("DOWNLOAD_BUTTON_CILCK", 1); //节目播放页点击播放页右上角下载按键

        } else if (v.getId() == R.id.ic_header_share) {  //右侧分享的按钮
            if (isVoiceBusy()) {  //声音不可用时不能点
                showCannotExecuteToast();
                return;
            }
            if (shareClickListener != null) {
                shareClickListener.share();
            }
            AdhocTracker.track("SHARE_BUTTON_CILCK", 1); //节目播放页分享音频

        } else if (v.getId() == R.id.tv_finish) {
            // The exit event is reported before the activity is finished.
            EventTracker.reportSimpleEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_EXIT_CLICK");
            getActivity2().finish();
        }
    }

    private void showCannotExecuteToast() {
        ToastUtil.showShortToast(context, context.getString(R.string.player_cannot_execute_action));
    }

    // 声音状态为 1、2、10 时不可操作
    private boolean isVoiceBusy() {
        // A null voice counts as not busy, so every action is allowed before the first
        // onVoiceChange.
        return voice != null && (voice.state == 2 || voice.state == 1 || voice.state == 10);
    }

    // 打开更多面板dialog
    private void showMoreDialog() {
        // The panel is created once and reused; its event listener is reattached each time it is
        // shown.
        if (morePanelDialog == null) {
            morePanelDialog = new NewPlayerMoreDialogFragment();
        }
        // Nothing happens without a voice or while the panel is already added.
        if (voice != null && !morePanelDialog.isAdded()) {
            morePanelDialog.updateVoice(voice);
            morePanelDialog.setOnEventListener(new NewPlayerMoreDialogFragment.OnEventListener() {
                @Override
                public void onAddPlayListClick(Voice voice) {
                    if (voice != null) {

                        // Each tracking call in this panel passes the current pager index, 0 for
                        // detail or 1 for playing.
                        ListEventTracker.reportAddToListButton(viewPager.getCurrentItem());
                        if (SystemUtils.isLoginSession()) {
                            // Only a voice in state 0 can be added to a playlist; any other state
                            // shows a toast instead.
                            if (voice.state != 0) {
                                ToastUtils.showLongToast(context, R.string.this_voice_can_not_be_collect);
                            } else {
                                if (addToPlaylistDialog == null) {
                                    addToPlaylistDialog = new AddToPlaylistViewDialogFragment();
                                }

                                // Skipped while the playlist dialog is already added; the same
                                // instance is later dismissed by shouldInterceptBack and receives
                                // onActivityResult.
                                if (!addToPlaylistDialog.isAdded()) {
                                    addToPlaylistDialog.showDialog(new AddToPlaylistViewDialogFragment.Delegate() {

                                        @Override
                                        public void onCreateClick() {
                                        }

                                        @Override
                                        public void onListClick(PlayList clickedPlayList) {
                                            if (PlayerHeader.this.voice != null) {

                                                // Reports with the header's stored voice id rather
                                                // than the voice passed into onAddPlayListClick.
                                                ListEventTracker.reportAddToPlaylist(clickedPlayList, PlayerHeader.this.voice.voiceId, viewPager.getCurrentItem());
                                            }
                                        }
                                    }, voice.voiceId, context.getString(R.string.player_machine), getActivity2().getFragmentManager());
                                }
                            }
                        } else {
                            gotoLogin();
                        }
                    }
                }

                @Override
                public void onShowSendGiftDialog(Voice voice) {
                    showSendGiftDialog2(voice);
                    ListEventTracker.reportGiftsClick(voice, viewPager.getCurrentItem());
                }

                @Override
                public void onVoiceEdit(Voice voice) {
                    editVoice(voice);
                }
            });
            // Uses the support fragment manager from the BaseActivity cast, while the playlist
            // dialog above is shown with the platform fragment manager from getActivity2.
            morePanelDialog.showDialog(((BaseActivity) context).getSupportFragmentManager());

            ListEventTracker.reportMoreClick(viewPager.getCurrentItem());
        }
    }

    /**
     * Needs a non-null product and a login session; otherwise it opens login or does nothing.
     * Payment runs on the hosting activity, so the casts require it to be an LZTradeActivity.
     */
    private OnSendGiftButtonClickListener sendGiftClickListener = new NoOpGiftClickListener() {

        @Override
        public void onSendGiftClicked(LiveGiftProduct product, long liveId, long id, String name, String token, int amount,
                                      int quantity, String appId, String showReceive) {
            if (product != null) {
                if (SystemUtils.isLoginSession()) {
                    ((LZTradeActivity) (context)).setParams(appId, amount, quantity, product.productId);
                    ((LZTradeActivity) (context)).pay(2, product, liveId, id, token);
                } else {
                    gotoLogin();
                }
            }
        }
    };


    public void showSendGiftDialog2(Voice voice) {
        // Does nothing when the hosting activity does not implement IUserFollowHandler.
        if (getActivity2() instanceof NewVoicePlayerFragment.IUserFollowHandler) {
            ((NewVoicePlayerFragment.IUserFollowHandler) getActivity2()).showSendGiftDialog(voice);
        }
    }


    private void gotoLogin() {
        ((NeedLoginOrRegisterActivity) context).intentForLogin();
    }

    // 声音编辑页
    private void editVoice(Voice voice) {
        if (voice != null) {
            UmsAgent.b(context, "EVENT_PROGRAM_MORE_EDIT");
            boolean isPayVoice = false;
            // A voice counts as paid only when the payment flag is both present and true; paid
            // voices get a toast instead of the editor.
            if (voice.exProperty != null && voice.exProperty.hasNeedPayment() && voice.exProperty.isNeedPayment()) {
                isPayVoice = true;
            }
            // Non-paid voices open UpdateProgramActivity with request code 100, and the result
            // comes back through the activity's onActivityResult.
            if (isPayVoice) {
                ToastUtil.showLongToast(context, context.getString(R.string.price_voice_only_edit_in_web));
            } else {
                ((BaseActivity) context).startActivityForResult(UpdateProgramActivity.intentFor(context, voice.voiceId, voice.jockeyId), 100);
            }
        }
    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown removes the playlist dialog's network listeners, unregisters from download
        // updates, and stops the download layout before nulling it, so onDownloadDataChanged skips
        // it afterwards.
        if (addToPlaylistDialog != null) {
            addToPlaylistDialog.removeNetListeners();
        }
        DownloadDataManager.getInstance().removeDataChangedListener(this);
        if (downloadLayout != null) {
            downloadLayout.stopUpdating();
            downloadLayout = null;
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        boolean shouldIntercept = false;
        // Back is consumed only to close an open playlist dialog; otherwise false is returned and
        // the back press is not consumed here.
        if (addToPlaylistDialog != null && addToPlaylistDialog.isAdded()) {
            addToPlaylistDialog.dismissDialog();
            shouldIntercept = true;
        }

        return shouldIntercept;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the playlist dialog, whatever the request code.
        if (addToPlaylistDialog != null) {
            addToPlaylistDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onLoadVoiceFail(long voiceId) {

    }

    // 保存最新的节目信息，并据此刷新头部按钮
    @Override
    public void onVoiceChange(long operation, Voice voice, UserPlus userPlus, boolean hasVisitedWebPage, boolean hasPostComment, int currentPager) {

        // Switching to a different voice closes an open more panel so it does not keep showing the
        // previous voice.
        if (PlayerHeader.this.voice != null && voice.voiceId != PlayerHeader.this.voice.voiceId) {
            if (morePanelDialog != null && morePanelDialog.isAdded()) {
                morePanelDialog.dismiss();
            }
        }

        this.voice = voice;
        if (this.voice != null) {
            // State 10 hides all three buttons even when the voice has a download record.
            if (this.voice.state == 10) {
                downloadLayout.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);

            } else {
                // States 1 and 2 hide all buttons unless a download record exists. For example, a
                // state-2 voice that is downloaded keeps its buttons visible, but clicking them
                // still shows the cannot-execute toast because isVoiceBusy is true.
                if (!isVoiceDownloaded(voice.voiceId) && (PlayerHeader.this.voice.state == 2 || PlayerHeader.this.voice.state == 1)) {
                    rightButton.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                } else {
                    rightButton.setVisibility(View.VISIBLE);
                    // Rerun because an earlier call may have hidden both right-side buttons; this
                    // restores the A/B choice.
                    refreshHeaderButtons();

                    refreshDownloadState();
                }
            }

            // Busy voices (states 1, 2 and 10) cannot show details, so the pager is moved from the
            // detail tab to the playing tab.
            if (isVoiceBusy() && viewPager.getCurrentItem() == 0) {   // 当前声音不可用时，且tab在第一个，就自动切换到第二个tab
                viewPager.setCurrentItem(1);
            }
        }
    }

    private boolean isVoiceDownloaded(long voiceId) {
        // Synchronous lookup on the calling thread, unlike refreshDownloadState, which queries
        // through RxDB.
        return DownloadDataManager.getInstance().findDownload(voiceId) != null;
    }

    public void setDownloadClickListener(OnDownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    public void setShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    private void refreshDownloadState() {

        // Resets to not-downloaded first so the previous voice's state isn't shown while the
        // lookup runs.
        downloadLayout.updateDownloadState(false);
        downloadLayout.setVoice(voice);

        if (voice != null) {
            // The record is loaded in getData through RxDB, tied to the activity, and the result
            // is handled in onSucceed.
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                @Override
                public Object getData() {
                    return loadDownload();
                }

                @Override
                public void onSucceed(Object obj) {
                    handleDownload((Download) obj);
                }

                private Download loadDownload() {
                    return DownloadDataManager.getInstance().findDownload(voice.voiceId);
                }

                // 根据下载记录的状态刷新下载按钮
                private void handleDownload(Download download) {
                    if (context != null) {
                        // Statuses 2 and 4 hand off to onDownloadDataChanged for a layout refresh,
                        // 8 marks the voice downloaded, and any other status keeps the reset
                        // state.
                        switch (download.status) {
                            case 2:
                            case 4:
                                onDownloadDataChanged(voice.voiceId);
                                break;
                            case 8:
                                downloadLayout.updateDownloadState(true);
                                break;
                        }
                    }
                }

                @Override
                public void onFail() {

                }
            }, (BaseActivity) context);
        }
    }

    @Override                          //刷新动画的显示（当前页面且是一个节目）
    public void onDownloadDataChanged(long voiceId) {
        LzLogger.log((Object) "dev onDownloadDataChanged");
        if (PlayerHeader.this.voice == null) {
            return;
        }

        // Updates for other voices are ignored, and a hidden or destroyed layout is skipped.
        if (voiceId != PlayerHeader.this.voice.voiceId) {
            return;
        }
        if (downloadLayout != null && downloadLayout.getVisibility() == View.VISIBLE) {
            downloadLayout.refreshDownloadState(voiceId);

        }
    }

    @Override
    public void onDownloadCompleted(long l) {
        // Only logs; no button state changes here.
        LzLogger.log((Object) "dev onDownloadCompleted");
    }

    @Override
    public void onDownloadDelete(long l) {
        LzLogger.log((Object) "dev onDownloadDelete");
        if (PlayerHeader.this.voice == null) {   //防止中间操作删除节目时空指针
            return;
        }
        // Deleting the current voice's download resets the button to not-downloaded.
        if (l == PlayerHeader.this.voice.voiceId) {
            downloadLayout.updateDownloadState(false);
        }
    }


}
