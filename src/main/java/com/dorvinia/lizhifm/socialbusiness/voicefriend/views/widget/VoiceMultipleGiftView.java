/*
 * Shows a gift panel that slides up from the bottom, with gift groups as tabs and each group's
 * gifts split into pages of eight in one shared ViewPager. setVoiceRoomGiftGroup fills the groups,
 * then rebuildPages maps each group to the run of global page indexes it covers in pagePositions,
 * and populateTabs builds one tab per non-empty group. A tab tap moves the pager to the group's
 * first page, and a swipe across a group boundary selects the neighbouring tab; the
 * userClickingTab flag keeps the two paths from driving each other twice. The chosen gift and
 * quantity go to OnRoomGiftClickListener on every change, and the send button passes the chosen
 * seat to that listener.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentezo.lizhipai.analytics.VocalAnalytics;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomGift;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftCount;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftGroup;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.springindicator.LZSpringIndicator;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.VoiceRoomGiftCountProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 多人聊天室增加声音点击的时候展示的礼物view 多人礼物有两级导航：一级导航是tab,即礼物组。二级导航是礼物，多个礼物组成了礼物组，多个礼物组中对应多个礼物
 * <p>
 * 在这里开始我们把一级导航对应的礼物组，即tab称为"组"，对于的礼物列表称为"组的礼物"，把viewPager的item称为"页"，把DataGridView的Item的item称为"gift"
 * 组的礼物数量 > 页的数量 > gift的数量
 * <p>
 * 每页有固定数量的gift，每种组有固定类型的gift,所以对于一个组来说，一定对应着多页，多页对应一个组，所有需要一个posiitonList的容器来维护page和tab的关系
 * ，如下所示
 * [[0,1],[2,3,4],[5],[6],[7]]
 * 就是说第0页和第1页对应第0组，第2，3，4页对应第1组，第5，6，7对应第2，3，4组,viewPager也是靠这个容器来设置的，用来实现以page为粒度来更新组，即界面中的Tab，以
 * 组为粒度来更新gift的的列表
 */

public class VoiceMultipleGiftView extends LinearLayout {
    /**
     * Bound by ButterKnife.bind in init after the layout is inflated; every bound view is null
     * before that call.
     */
    @BindView(R.id.chat_room_gift_pop_layout)
    LinearLayout chatRoomGiftPopLayout;
    @BindView(R.id.chat_room_gift_pop_coin_img)
    ImageView chatRoomGiftPopCoinImg;
    @BindView(R.id.chat_room_gift_pop_money)
    TextView chatRoomGiftPopMoney;
    @BindView(R.id.chat_room_meidal_tv)
    TextView chatRoomSilverMoneyTV;
    @BindView(R.id.chat_room_send_count)
    TextView chatRoomSendCount;
    @BindView(R.id.voice_gift_select_count)
    LinearLayout voiceGiftSelectCount;
    @BindView(R.id.voice_gift_select_count_arrow)
    IconFontTextView voiceGiftSelectCountArrow;
    @BindView(R.id.chat_room_gift_pop_arrows)
    IconFontTextView chatRoomGiftPopArrows;
    @BindView(R.id.chatRoom_giftsend)
    TextView chatRoomGiftsend;
    @BindView(R.id.voice_user_portrait)
    RoundedImageView mPortraitView;
    @BindView(R.id.voice_user_portrait_all)
    IconFontTextView mVoiceUserAllView;

    @BindView(R.id.voice_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab)
    TabLayout mGiftTab;
    @BindView(R.id.spring_indicator)
    LZSpringIndicator mSpringIndicator;

    /**
     * True while the hide animation runs; onInterceptTouchEvent returns it, so child views get no
     * touches during the exit.
     */
    private boolean interceptTouch = false;

    /**
     * Set in init after inflating; listeners and the empty view use it for resources.
     */
    private Context context;

    // 礼物分组
    private List<chatRoomGiftGroup> groups;

    /**
     * Serves every page of every group; its page count is pageCount, rebuilt by rebuildPages.
     */
    private GiftPageAdapter pageAdapter;
    /**
     * Created lazily by the first hint-icon click and reused for every later gift.
     */
    private VoiceGiftDetailView giftDetailView;
    /**
     * Sum of the pages of all groups, rounded up per group at eight gifts a page, so 10 and 3
     * gifts give 2 + 1 = 3 pages.
     */
    private int pageCount = 0;
    //默认选中第一个tab
    private int selectedTabIndex = 0;

    /**
     * Grid cells are highlighted by comparing ids with this gift; refreshSelectedGift reads its
     * flag, so it must be set before that call.
     */
    private VoiceChatRoomGift selectedGift;// 当前选中的礼物
    private long roomId;// 房间id用户圈定记录数据

    /**
     * Holds the last show or hide animation; hide checks hasEnded on it so a running animation is
     * not restarted.
     */
    private Animation animation;

    public final int initialPage = 1;
    /**
     * Previous and current global page, updated in onPageSelected to spot a swipe that crosses
     * into another group.
     */
    private int lastPosition = 0;
    private int currentPosition = 0;
    /**
     * Reset to 1 by refreshSelectedGift whenever the gift changes, and replaced by the quantity
     * picked in the count popup.
     */
    private int sendCount = 1; // 默认赠送礼物的数量，赠送1份
    /**
     * Set by a tap on an unselected tab; onTabSelected then moves the pager, and the
     * onPageSelected that follows clears it instead of switching tabs again.
     */
    private boolean userClickingTab = false;
    private OnRoomGiftClickListener roomGiftClickListener;


    //gridView集合，用于统一刷新礼物的选中状态
    private List<GridView> gridViews;
    /**
     * Created in initPager, which init calls before it attaches the count listeners to this view.
     */
    private KaraokeGiftCountView karaokeGiftCountView;

    // 每个组对应的页码列表
    private List<List<Integer>> pagePositions = new ArrayList<>();

    /**
     * The send button does nothing while this is null; show reads its type to choose between the
     * avatar and the all-seats icon.
     */
    private VoiceChatSeat selectedSeat = null;//选中礼物发送对象

    /**
     * False until the first onTabSelected, so the tab picked automatically when tabs are built
     * reports no exposure.
     */
    private boolean tabInitialized;

    /**
     * Restores the arrow to its up icon when the count popup closes, undoing the down icon set
     * when it opened.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            voiceGiftSelectCountArrow.setText(context.getResources().getString(R.string.live_multiple_gift_btn_icon_up));
        }
    };

    /**
     * A picked quantity replaces sendCount, updates the label and is reported together with the
     * gift already selected.
     */
    private VoiceRoomGiftCountProvider.VoiceRoomGiftCountClickListener countClickListener = new VoiceRoomGiftCountProvider.VoiceRoomGiftCountClickListener() {
        @Override
        public void onGiftCountClick(chatRoomGiftCount chatRoomGiftCount) {
            VocalAnalytics.trackQuantityClick(chatRoomGiftCount.count);
            sendCount = chatRoomGiftCount.count;
            chatRoomSendCount.setText("" + sendCount);
            // 回调礼物选中
            if (roomGiftClickListener != null) {
                roomGiftClickListener.onRoomGiftClick(selectedGift, sendCount);
            }
        }
    };

    /**
     * Opens the count popup anchored under the quantity box only if it is not already showing;
     * refreshSelectedGift makes the box unclickable for banned or special gifts.
     */
    private OnClickListener giftCountClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            VocalAnalytics.trackQuantityExposure(); //礼物数量弹窗曝光埋点
            if (karaokeGiftCountView != null && !karaokeGiftCountView.isShowing()) {
                karaokeGiftCountView.showOrLoad(voiceGiftSelectCount);
                voiceGiftSelectCountArrow.setText(context.getResources().getString(R.string.live_multiple_gift_btn_icon_down));
            }
        }
    };

    /**
     * Only the seat is passed here; the gift and quantity were already reported through
     * onRoomGiftClick.
     */
    private OnClickListener sendClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (roomGiftClickListener != null && selectedSeat != null) {
                roomGiftClickListener.onRoomGiftSend(selectedSeat);
            }
        }
    };

    /**
     * Forwards main pager events to the spring indicator, which is bound to the selected tab's
     * TabViewPager and counts only that group's pages, so each global page is turned into its
     * index within its group.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mSpringIndicator != null && pageAdapter != null) {
                ViewPager.SimpleOnPageChangeListener pageChangeListener = mSpringIndicator.getOnPageChangeListener();
                if (pageChangeListener != null) {
                    // Example: with pagePositions [[0,1],[2,3,4]], page 3 maps to the list [2,3,4]
                    // and index 1, which the indicator treats as the group's second dot.
                    List<Integer> positions = pageAdapter.getPositionsForPage(position);
                    LogUtils.debug("[robin voice gift] onPageScrolled 桥接 position：%d  positionList:%s", position, positions.toString());
                    if (positions != null && positions.size() > 0) {
                        int index = positions.indexOf(position);
                        // Exceptions thrown by the indicator are swallowed so a failing indicator
                        // cannot stop the pager.
                        try {
                            pageChangeListener.onPageScrolled(index, positionOffset, positionOffsetPixels);
                            LogUtils.debug("[robin voice gift] onPageScrolled 桥接调用索引：%d ", index);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mSpringIndicator != null && pageAdapter != null) {
                ViewPager.SimpleOnPageChangeListener pageChangeListener = mSpringIndicator.getOnPageChangeListener();
                if (pageChangeListener != null) {
                    // Same page-to-index translation as in onPageScrolled, applied to the
                    // selection event.
                    List<Integer> positions = pageAdapter.getPositionsForPage(position);
                    LogUtils.debug("[robin voice gift] onPageSelected 桥接 position：%d  positionList:%s", position, positions.toString());
                    if (positions != null && positions.size() > 0) {
                        int index = positions.indexOf(position);
                        try {
                            pageChangeListener.onPageSelected(index);
                            LogUtils.debug("[robin voice gift] onPageSelected 桥接调用索引：%d ", index);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            // Shift the history before the branch below, which compares the previous and new
            // pages.
            lastPosition = currentPosition;
            currentPosition = position;
            // A tap already selected the right tab, so this event only syncs lastPosition and ends
            // the tap cycle.
            if (userClickingTab) {
                lastPosition = currentPosition;
                userClickingTab = false;
            } else {
                // Swipe path: when the new page belongs to another group, the tab moves one step
                // in the swipe direction. Example: from page 1 (group 0) to page 2 (group 1) with
                // tab 0 selected, newIndex becomes 1.
                if (lastPosition != currentPosition) {// 优化一个手势下滑动的事件触发
                    if (pageAdapter != null) {
                        LogUtils.debug("[robin voice gift] onPageSelected 手动滑动 lastPosition：%d currentPosition is:%d", lastPosition, currentPosition);
                        if (pageAdapter.isGroupChanged(lastPosition, currentPosition)) {
                            int newIndex = mGiftTab.getSelectedTabPosition();
                            if (lastPosition < currentPosition) {
                                newIndex = newIndex + 1;
                            } else if (lastPosition > currentPosition) {
                                newIndex = newIndex - 1;
                            } else {
                                newIndex = 0;
                            }
                            // Clamp to the valid tab range, so a step past the last or first tab
                            // stays on it.
                            if (newIndex > mGiftTab.getTabCount() - 1) {
                                newIndex = mGiftTab.getTabCount() - 1;
                            }
                            newIndex = newIndex >= 0 ? newIndex : 0;
                            // Selecting here fires onTabSelected with userClickingTab false, so
                            // the pager is not moved again.
                            mGiftTab.getTabAt(newIndex).select();
                            VocalAnalytics.trackItemPanelSlide(roomId, getCurrentTabName());//判断是否触发滑动切换tab埋点
                        }
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mSpringIndicator != null) {
                ViewPager.SimpleOnPageChangeListener pageChangeListener = mSpringIndicator.getOnPageChangeListener();
                if (pageChangeListener != null) {
                    try {
                        pageChangeListener.onPageScrollStateChanged(state);
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Handles taps on a tab's custom view, which consumes the click.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the tab's index in mGiftTab, as set in populateTabs.
            int index = (int) v.getTag(R.id.voice_room_tab_index_viewPager);
            TabLayout.Tab tab = mGiftTab.getTabAt(index);
            if (tab != null) {
                // Set only for an unselected tab: selecting an already selected tab fires
                // onTabReselected, not onTabSelected, so the flag would otherwise never be
                // cleared.
                userClickingTab = !tab.isSelected();
                tab.select();
                VocalAnalytics.trackItemPanelClick(roomId, getCurrentTabName());//判断是否触发点击tab埋点
            }
        }
    };

    /**
     * Keeps the pager, the selected gift, the indicator and the tab title colour in step with the
     * selected tab; the group is read from the tab tag set in populateTabs.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            List<Integer> positions = null;
            chatRoomGiftGroup group = (chatRoomGiftGroup) tab.getTag();
            //更新SpringIndicator
            if (group != null) {
                // The group's global page indexes, used both for the pager jump and for the
                // indicator's page count.
                positions = pageAdapter.getPositionsForGroup(group);
                if (positions != null && positions.size() > 0) {
                    LogUtils.debug("[robin voice gift] onTabSelected  positionList ：%s ", positions.toString());
                    if (userClickingTab) {
                        // Only tab taps move the pager here; the onPageSelected this fires sees
                        // the flag and clears it.
                        mViewPager.setCurrentItem(positions.get(0));
                        LogUtils.debug("[robin voice gift] onTabSelected isUserClickTab setCurrentItem：%d ", positions.get(0));
                    }
                }
            }

            //更新GiftData
            int tabPosition = groups.indexOf(group);
            LogUtils.debug("[robin voice gift] onTabSelected  tabPosition ：%d ", tabPosition);
            if (tabPosition != -1 && tabPosition < groups.size()) {//更新礼物数据
                selectedTabIndex = tabPosition;
                // Restores the gift last chosen in this group and reports it to the listener.
                onGroupSelected(tabPosition);
            }

            //更新SpringIndicator
            if (positions != null && positions.size() > 0) {
                // Each tab's hidden TabViewPager is stored on its custom view by populateTabs.
                TabViewPager tabViewPager = (TabViewPager) tab.getCustomView().getTag(R.id.voice_room_tab_viewPager);
                if (tabViewPager != null) {
                    TabViewPager.TabPagerAdapter tabPagerAdapter = (TabViewPager.TabPagerAdapter) tabViewPager.getAdapter();
                    if (tabPagerAdapter != null) {
                        // The count is set before setViewPager so the indicator draws one dot per
                        // page of this group, for example three dots for the group of pages
                        // [2,3,4].
                        tabPagerAdapter.count = positions.size();
                        mSpringIndicator.setViewPager(tabViewPager);
                    }
                }
            }

            // Selected titles use the highlight colour; onTabUnselected puts the dim colour back.
            TextView tvGroupName = (TextView) tab.getCustomView().findViewById(R.id.tv_groupName);
            tvGroupName.setTextColor(context.getResources().getColor(R.color.color_ee5090));
            /**
             * 判断是否触发tab曝光埋点
             * 防止一开始默认进入界面选定第一个tab上报曝光，因为此时滑动到界面后台用户是接触不到的，属于无效数据
             */
            if (tabInitialized) {
                VocalAnalytics.trackItemPanelExposure(roomId, getCurrentTabName());
            } else {
                tabInitialized = true;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            TextView tvGroupName = (TextView) tab.getCustomView().findViewById(R.id.tv_groupName);
            tvGroupName.setTextColor(context.getResources().getColor(R.color.color_000000_30));
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    /**
     * A cell click makes its gift the selection, redraws all live grids so only cells with that
     * gift's id stay highlighted, then resets the quantity and reports the gift.
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VoiceChatRoomGift gift = (VoiceChatRoomGift) parent.getAdapter().getItem(position);
            selectedGift = gift;
            notifyGridAdapters();

            refreshSelectedGift();
        }
    };

    /**
     * The listener receives every gift or quantity change and every send tap; while it is null
     * these events are dropped.
     */
    public void setOnRoomGiftClickListener(OnRoomGiftClickListener onRoomGiftClickListener) {
        this.roomGiftClickListener = onRoomGiftClickListener;
    }

    public VoiceMultipleGiftView(Context context) {
        this(context, null);
    }

    public VoiceMultipleGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor goes through this one, so init runs exactly once per instance.
     */
    public VoiceMultipleGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // The layout must be inflated and bound before any bound view is used below.
        inflate(getContext(), R.layout.chat_room_gift_pop_view, this);
        ButterKnife.bind(this);

        this.context = context;
        groups = new ArrayList<>();
        gridViews = new ArrayList<>();
        pageAdapter = new GiftPageAdapter();
        // Keeps up to five pages on each side of the current one alive, and their grids stay in
        // gridViews.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(pageAdapter);
        // Must run before the count listeners are attached at the lines below, because it creates
        // karaokeGiftCountView.
        initPager();

        chatRoomGiftsend.setEnabled(true);
        chatRoomGiftsend.setOnClickListener(sendClickListener);
        mViewPager.addOnPageChangeListener(pageChangeListener);

        mGiftTab.addOnTabSelectedListener(tabSelectedListener);

        voiceGiftSelectCount.setOnClickListener(giftCountClickListener);
        // Picking a quantity in the popup goes to countClickListener.
        karaokeGiftCountView.setClickListener(countClickListener);
        karaokeGiftCountView.setOnDismissListener(dismissListener);

        // Shows the balance right away for a logged-in session.
        renderMoney();
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setCoinClickListener(View.OnClickListener listener) {
        chatRoomGiftPopCoinImg.setOnClickListener(listener);
    }

    public void setMoneyClickListener(View.OnClickListener listener) {
        chatRoomGiftPopMoney.setOnClickListener(listener);
    }

    public void setArrowClickListener(View.OnClickListener listener) {
        chatRoomGiftPopArrows.setOnClickListener(listener);
    }

    /**
     * 获取当前选择的礼物包
     *
     * @return
     */
    public String getCurrentTabName() {
        // Returns an empty string when there are no groups or selectedTabIndex is past the end.
        if (groups != null && groups.size() > selectedTabIndex) {
            return groups.get(selectedTabIndex).tab.title;
        }
        return "";
    }

    /**
     * 是否正在显示
     *
     * @return
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Returns this so the seat can be set and show called in one chain.
     */
    public VoiceMultipleGiftView setSelectedSeat(VoiceChatSeat seat) {
        this.selectedSeat = seat;
        return this;
    }

    public void setSilverView(Wallet wallet) {
        if (wallet != null) {
            // A null wallet leaves the current text unchanged.
            chatRoomSilverMoneyTV.setText(String.valueOf(wallet.coin));
        }
    }

    /**
     * 设置声音聊天分组礼物
     */
    public void setVoiceRoomGiftGroup(List<chatRoomGiftGroup> voiceRoomGiftGroup) {
        if (voiceRoomGiftGroup != null) {
            if (groups.size() != 0) {
                groups.clear();
            }
            groups.addAll(voiceRoomGiftGroup);
            for (chatRoomGiftGroup chatRoomGiftGroup : voiceRoomGiftGroup) {
                if (chatRoomGiftGroup != null && chatRoomGiftGroup.tab != null && chatRoomGiftGroup.gifts != null) {
                    LogUtils.debug("[robin voice gift] setVoiceRoomGiftGroup giftGroup title is:%s,giftGroup gifts size is:%d", (chatRoomGiftGroup.tab.title), (chatRoomGiftGroup.gifts.size()));
                }
            }
            rebuildPages();//pagePosition，pageCount,pageAdapter 初始化和刷新数据
            populateTabs();//初始化和刷新tabData
        }
    }

    /**
     * Rebuilds the tab bar from scratch, one tab per group that has gifts; the group is kept as
     * the tab tag for onTabSelected.
     */
    private void populateTabs() {
        mGiftTab.removeAllTabs();
        for (int i = 0; i < groups.size(); i++) {
            chatRoomGiftGroup group = groups.get(i);
            if (group != null && group.gifts != null && group.gifts.size() > 0) {
                TabLayout.Tab tab = mGiftTab.newTab();
                tab.setCustomView(R.layout.layout_voice_gift_tab);
                TextView tvGroupName = (TextView) tab.getCustomView().findViewById(R.id.tv_groupName);
                tvGroupName.setText(group.tab.title);
                tab.setTag(group);
                tab.getCustomView().setClickable(true);

                // Tag set to the tab count before this tab is added, which is the index the tab
                // will take in the bar.
                tab.getCustomView().setTag(R.id.voice_room_tab_index_viewPager, mGiftTab.getTabCount());
                tab.getCustomView().setOnClickListener(tabClickListener);

                // A TabViewPager that is never shown; it only gives the spring indicator the page
                // count of this group.
                TabViewPager tabViewPager = new TabViewPager(context);
                TabViewPager.TabPagerAdapter tabPagerAdapter = new TabViewPager.TabPagerAdapter();
                tabViewPager.setAdapter(tabPagerAdapter);
                tab.getCustomView().setTag(R.id.voice_room_tab_viewPager, tabViewPager);
                // Selects the tab whose group index equals selectedTabIndex, which fires
                // onTabSelected during the build.
                mGiftTab.addTab(tab, (i == selectedTabIndex));
            }
        }
    }

    /**
     * 根据group position，定位到当前选择的gift
     *
     * @param groupOldIndex
     */
    private void onGroupSelected(int groupOldIndex) {
        if (groups != null && groups.size() > 0 && groupOldIndex < groups.size()) {
            chatRoomGiftGroup voiceRoomGiftGroup = groups.get(groupOldIndex);
            // 缺省选中的礼物，因为有礼物可能会消失，要从新计算一个合法的index
            if (voiceRoomGiftGroup.gifts != null && voiceRoomGiftGroup.gifts.size() != 0) {
                int gridSelectedIndex = voiceRoomGiftGroup.selectedIndex;
                gridSelectedIndex = gridSelectedIndex < voiceRoomGiftGroup.gifts.size() ? gridSelectedIndex : 0;
                selectedGift = voiceRoomGiftGroup.gifts.get(gridSelectedIndex);
                refreshSelectedGift();
            }
            notifyGridAdapters();
            LogUtils.debug("[robin voice gift] handleGroupGiftData 默认选中的礼物：%s", (selectedGift != null ? selectedGift.name : "没有默认选中的礼物"));
        }
    }

    /**
     * 礼物数据刷新
     */
    private void refreshSelectedGift() {
        sendCount = 1;// 默认赠送礼物的数量，赠送1份
        chatRoomSendCount.setText("" + sendCount);// 赠送礼物的数量
        // 禁用或特殊的礼物不支持选择数量
        voiceGiftSelectCount.setClickable(!BitUtils.isBitSet(selectedGift.flag, VoiceChatRoomGift.GIFT_TYPE_BAN) && !BitUtils.isBitSet(selectedGift.flag, VoiceChatRoomGift.GIFT_TYPE_SPECIAL));
        // The arrow goes INVISIBLE rather than GONE, so the quantity box keeps its width.
        voiceGiftSelectCountArrow.setVisibility((BitUtils.isBitSet(selectedGift.flag, VoiceChatRoomGift.GIFT_TYPE_BAN) || BitUtils.isBitSet(selectedGift.flag, VoiceChatRoomGift.GIFT_TYPE_SPECIAL)) ? INVISIBLE : VISIBLE);
        // 回调礼物发选中
        if (roomGiftClickListener != null) {
            roomGiftClickListener.onRoomGiftClick(selectedGift, sendCount);
        }
    }

    /**
     * 重新构建
     */
    private void rebuildPages() {
        // The count restarts at 0 because the page numbers are rebuilt from the first group.
        pageCount = 0;
        if (pagePositions != null && pagePositions.size() != 0) {
            pagePositions.clear();
        }
        if (groups != null && groups.size() > 0) {
            for (chatRoomGiftGroup group : groups) {
                List<VoiceChatRoomGift> giftList = group.gifts;
                if (giftList != null && giftList.size() > 0) {
                    int itemCount = giftList.size();
                    // Eight gifts per page, rounded up: 10 gifts make 2 pages, 8 make 1. Page
                    // numbers run on across groups, so each list continues from the running
                    // pageCount. Groups without gifts add an empty list, so the lists keep the
                    // indexes of groups.
                    int pCount = (int) Math.ceil(itemCount / 8.0);
                    List<Integer> positionList = new ArrayList<>();
                    for (int i = 0; i < pCount; i++) {
                        positionList.add(pageCount + i);
                    }
                    pagePositions.add(positionList);
                    LogUtils.debug("[robin voice gift] handleGroupGiftData 组名：%s 分为:%d 页,它的组索引数组是：%s", group.tab.title, pCount, positionList.toString());
                    pageCount += pCount;
                } else {
                    pagePositions.add(new ArrayList<Integer>());
                }
            }
            // getItemPosition returns POSITION_NONE, so this makes the pager recreate every page
            // from the new mapping.
            pageAdapter.notifyDataSetChanged();
            notifyGridAdapters();
            LogUtils.debug("[robin voice gift] handleGroupGiftData 总的页数：%d ", pageCount);
        }
    }

    /**
     * 对外暴露用于声音中的展示
     */
    public void show() {
        if (selectedSeat != null) {
            // type 5 表示送给全部座位
            mPortraitView.setVisibility(selectedSeat.type != 5 ? VISIBLE : GONE);
            mVoiceUserAllView.setVisibility(selectedSeat.type == 5 ? VISIBLE : GONE);
            if (selectedSeat.type != 5) {
                // For any seat other than type 5, its user must be non-null here.
                LZImageLoader.getInstance().displayImage(selectedSeat.user.getImage(), mPortraitView);
            }
        }
        if (getVisibility() != View.VISIBLE) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.enter_bottomtotop);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                    // Visibility is set at animation start so the panel is visible while it slides
                    // in.
                    setVisibility(VISIBLE);
                }
            });
            startAnimation(animation);
            VocalAnalytics.trackItemPanelExposure(roomId, getCurrentTabName());//界面显示时上报曝光
        }
    }

    /**
     * Swallows every touch while the hide animation runs, so no gift can be clicked or sent
     * mid-exit.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }

    /**
     * Slides the panel out over 600 ms and sets it GONE at the end; while the previous show or
     * hide animation is still running, the call does nothing.
     */
    public void hide() {
        if (animation == null || animation.hasEnded()) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.exit_toptobottom);
            animation.setDuration(600);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    setVisibility(View.GONE);
                    interceptTouch = false;
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                    interceptTouch = true;
                }
            });
            startAnimation(animation);
        }
    }

    /**
     * The counts are only cached in the popup, which shows them the next time it opens.
     */
    public void setVoiceRoomGiftCounts(List<chatRoomGiftCount> voiceRoomGiftCounts) {
        if (karaokeGiftCountView != null) {
            karaokeGiftCountView.cacheGiftCounts(voiceRoomGiftCounts);
        }
    }

    /**
     * 显示没有礼物的界面
     *
     * @return
     */
    private View createEmptyView() {
        TextView textView = new TextView(context);
        textView.setText("暂无礼物");
        textView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.voice_room_empty), null, null);
        return textView;
    }

    /**
     * The indicator starts bound to the main pager; onTabSelected rebinds it to the selected tab's
     * TabViewPager.
     */
    private void initPager() {

        mSpringIndicator.setViewPager(mViewPager);
        karaokeGiftCountView = new KaraokeGiftCountView(context);
    }

    /**
     * Builds a four-column grid for one page and registers it in gridViews so selection changes
     * reach it.
     */
    private GridView createGridView(List<VoiceChatRoomGift> giftList, int position) {
        int gridHInterval = ScreenUtils.dpToPx(getContext(), 16f);
        int gridVInterval = ScreenUtils.dpToPx(getContext(), 16f);
        GridView gridView = new GridView(getContext());
        gridViews.add(gridView);
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalScrollBarEnabled(false);
        // Example: with a 1080 px screen, 16 dp equal to 48 px and a fading edge length of 0, each
        // column is (1080 - 0 - 48 - 48) / 4 = 246 px.
        int gridColumnWidth = (ScreenUtils.getScreenWidth(getContext()) - getHorizontalFadingEdgeLength() * 1 - gridHInterval - gridVInterval) / 4;
        gridView.setColumnWidth(gridColumnWidth);
        gridView.setPadding(gridHInterval, 0, gridVInterval, 0);
        GiftGridAdapter adapter = new GiftGridAdapter(giftList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(gridItemClickListener);
        return gridView;
    }

    /**
     * The cast relies on every grid in gridViews being made by createGridView, which always sets a
     * GiftGridAdapter.
     */
    public void notifyGridAdapters() {
        for (GridView gridView : gridViews) {
            GiftGridAdapter gridAdapter = (GiftGridAdapter) gridView.getAdapter();
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 金币数量的显示
     */
    public void renderMoney() {
        LogUtils.debug("VoiceRoomGiftView renderMoneyTextView");
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        if (sessionDBHelper.isLoggedIn()) {
            chatRoomGiftPopMoney.setText(String.valueOf(sessionDBHelper.getSetting60()));
        }
    }


    /**
     * Caches the cell's child views on its convertView so recycled cells skip findViewById.
     */
    private class GiftViewHolder {
        RelativeLayout rootLayout;
        ImageView thumbImg;
        ImageView coinIcon;
        TextView titleTV;
        TextView feeTV;
        TextView ticketTV;
        FrameLayout hintIcon;
    }


    /**
     * Adapter for the up to eight gifts of one page; it copies the page slice into its own list.
     */
    private class GiftGridAdapter extends BaseAdapter {

        private List<VoiceChatRoomGift> gifts = new ArrayList<>();

        GiftGridAdapter(List<VoiceChatRoomGift> giftList) {
            gifts.addAll(giftList);
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return getGift(position);
        }

        public VoiceChatRoomGift getGift(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The gift id serves as the item id.
            return gifts.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent, so the GridView sets the cell's layout params.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.voice_room_gift_item, null);
                holder = new GiftViewHolder();
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.voice_room_gift_item_root_layout);
                holder.thumbImg = (ImageView) convertView.findViewById(R.id.voice_room_gift_thumb_img);
                holder.coinIcon = (ImageView) convertView.findViewById(R.id.coin_icon);
                holder.titleTV = (TextView) convertView.findViewById(R.id.voice_room_gift_title);
                holder.feeTV = (TextView) convertView.findViewById(R.id.voice_room_gift_fee);
                holder.ticketTV = (TextView) convertView.findViewById(R.id.voice_room_gift_ticket);
                holder.hintIcon = (FrameLayout) convertView.findViewById(R.id.ic_question_hint);
                convertView.setTag(holder);
            } else {
                holder = (GiftViewHolder) convertView.getTag();
            }
            final VoiceChatRoomGift gift = getGift(position);
            holder.titleTV.setText(gift.name);

            holder.feeTV.setText(String.valueOf(gift.goldCoins));
            LZImageLoader.getInstance().displayImage(gift.thumbUrl, holder.thumbImg, ImageOptions.plainCover);
            // The badge text is only set when non-blank; the lines below decide whether it is
            // shown.
            if (!StringUtils2.isBlankOrNull(gift.badgeText)) {
                holder.ticketTV.setText(gift.badgeText);
            }
            // Gold gifts show the gold coin icon and all others the silver icon.
            holder.coinIcon.setImageDrawable(gift.coinType == VoiceChatRoomGift.GIFT_TYPE_GOLD ? getContext().getResources().getDrawable(R.drawable.ico_coin) : getContext().getResources().getDrawable(R.drawable.ic_social_silver));
            // A cell is highlighted when its id equals the id of selectedGift. The selected
            // cell hides its badge and shows the hint icon; other cells show the badge only when
            // it has text.
            boolean selected = (selectedGift != null && selectedGift.id == gift.id);
            if (selected) {
                holder.rootLayout.setBackgroundResource(R.drawable.voice_room_gift_item_bg);
                holder.ticketTV.setVisibility(View.GONE);
                holder.hintIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rootLayout.setBackgroundResource(0);
                holder.ticketTV.setVisibility(StringUtils2.isBlankOrNull(gift.badgeText) ? View.GONE : View.VISIBLE);
                holder.hintIcon.setVisibility(View.INVISIBLE);
            }

            final View anchorView = holder.rootLayout;
            // The hint icon opens the detail popup for this cell's gift, anchored to the cell.
            holder.hintIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (giftDetailView == null) {
                        giftDetailView = new VoiceGiftDetailView(view.getContext());
                    }
                    giftDetailView.setGift(gift).showAtView(anchorView);
                }
            });
            return convertView;
        }
    }

    /**
     * Maps global page indexes to groups and gift slices by scanning pagePositions, whose list
     * indexes follow groups.
     */
    private class GiftPageAdapter extends PagerAdapter {
        /**
         * Groups are compared by tab title; a page found in no list counts as group 0.
         */
        public boolean isGroupChanged(int oldPage, int newPage) {
            chatRoomGiftGroup oldGroup = getGroupForPage(oldPage);
            chatRoomGiftGroup newGroup = getGroupForPage(newPage);
            return oldGroup != null && newGroup != null && !oldGroup.tab.title.equals(newGroup.tab.title);
        }

        /**
         * Finds the group by tab title and returns its pages; a group that is not found falls back
         * to index 0, and the result is null when pagePositions is too short.
         */
        public List<Integer> getPositionsForGroup(chatRoomGiftGroup group) {
            int position = 0;
            if (groups != null && groups.size() != 0) {
                for (int i = 0; i < groups.size(); i++) {
                    chatRoomGiftGroup sourceGroup = groups.get(i);
                    if (sourceGroup != null && sourceGroup.tab.title.equals(group.tab.title)) {
                        position = i;
                        break;
                    }
                }
            }
            if (pagePositions != null && pagePositions.size() != 0 && pagePositions.size() > position) {
                return pagePositions.get(position);
            }
            return null;
        }

        /**
         * Returns the list that holds the page, or null when no list does.
         */
        public List<Integer> getPositionsForPage(int page) {
            if (groups != null && pagePositions.size() != 0) {
                for (int position = 0; position < pagePositions.size(); position++) {
                    List<Integer> positionList = pagePositions.get(position);
                    if (positionList != null && positionList.contains(page)) {
                        return positionList;
                    }
                }
            }
            return null;
        }

        /**
         * A page found in no list maps to group 0.
         */
        public chatRoomGiftGroup getGroupForPage(int index) {
            int position = 0;
            for (int i = 0; i < pagePositions.size(); i++) {
                List<Integer> positionList = pagePositions.get(i);
                if (positionList != null && positionList.size() > 0 && positionList.contains(index)) {
                    position = i;
                    break;
                }
            }
            return position < groups.size() ? groups.get(position) : null;
        }

        /**
         * Same scan as getGroupForPage, returning the index instead of the group.
         */
        public int getGroupIndexForPage(int index) {
            int position = 0;
            for (int i = 0; i < pagePositions.size(); i++) {
                List<Integer> positionList = pagePositions.get(i);
                if (positionList != null && positionList.size() > 0 && positionList.contains(index)) {
                    position = i;
                    break;
                }
            }
            return position;
        }

        /**
         * Zero when there are no groups, even if pageCount still holds an earlier value.
         */
        @Override
        public int getCount() {
            return groups != null && groups.size() != 0 ? pageCount : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view.equals(o);
        }

        /**
         * Makes notifyDataSetChanged throw away every page, so rebuilt data is always drawn fresh.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Fills the container with a grid of the page's slice of gifts, or with the empty view
         * when the group or slice is empty.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            chatRoomGiftGroup giftGroup = getGroupForPage(position);
            View view;
            if (giftGroup != null) {
                int groupIndex = getGroupIndexForPage(position);
                List<VoiceChatRoomGift> giftList = getGiftsForPage(position, giftGroup, groupIndex);
                LogUtils.debug("[robin voice gift] instantiateItem 分割出的页面礼物的数量：%d,当前的页码：%d ，当前的组的索引：%d", giftList.size(), position, groupIndex);
                if (giftList != null && giftList.size() > 0) {
                    view = createGridView(giftList, position);
                    container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return view;
                }
            }

            view = createEmptyView();
            container.addView(view);
            return view;
        }

        /**
         * start is the total pages of all earlier groups, which is this group's first global page;
         * the slice runs from (index - start) * 8 up to the smaller of (index - start + 1) * 8 and
         * the gift count. Example: with [[0,1],[2,3,4]] and 20 gifts in group 1, page 4 gives
         * start 2 and gifts 16 to 19.
         */
        @NonNull
        private List<VoiceChatRoomGift> getGiftsForPage(int index, chatRoomGiftGroup giftGroup, int groupIndex) {
            int start = 0;
            // 累加当前组之前所有组的页数
            if (groupIndex != 0 && pagePositions.size() > 0 && groupIndex < pagePositions.size()) {
                int currentIndex = groupIndex;
                do {
                    currentIndex--;
                    List<Integer> positions = pagePositions.get(currentIndex);
                    start = start + positions.size();
                } while (currentIndex > 0);
            }
            int end = (index - start + 1) * 8;
            end = giftGroup.gifts.size() < end ? giftGroup.gifts.size() : end;
            int count = (index - start) * 8;
            // subList returns a view of the group's list; GiftGridAdapter copies it into its own
            // list.
            return giftGroup.gifts.subList(count, end);
        }

        /**
         * The grid leaves gridViews so later notifyGridAdapters calls skip the destroyed page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            gridViews.remove(object);
            container.removeView((View) object);
        }
    }

    /**
     * 每个tab对应的ViewPager，只用于给SpringIndicator提供组内的页数
     */
    private static class TabViewPager extends ViewPager {
        public TabViewPager(Context context) {
            super(context);
        }

        @Override
        public int getCurrentItem() {
            return super.getCurrentItem();
        }

        /**
         * count is written by onTabSelected just before the indicator is bound to this pager.
         */
        private static class TabPagerAdapter extends PagerAdapter {

            public int count;

            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0.equals(arg1);
            }
        }
    }

    /**
     * onRoomGiftClick fires on each gift change and each quantity pick, with the current count;
     * onRoomGiftSend fires on a send tap while a seat is selected.
     */
    public interface OnRoomGiftClickListener {
        void onRoomGiftClick(VoiceChatRoomGift gift, int orderCount);

        void onRoomGiftSend(VoiceChatSeat seat);
    }

}
