/*
 * Builds a gift picker for a voice room. It has an outer ViewPager with one page per gift group,
 * and a SpringIndicator bound to it. Each group page is a nested ViewPager that splits the group's
 * gifts into pages of eight. Each of those pages is a four-column GridView. Tapping a gift records
 * a flat index, `currentPage * 8 + position`, in `clickedGiftIndex`. `setReFreshAdapter` then
 * copies that index into the shared `selectedGiftIndex` and redraws every grid created so far,
 * which moves the highlight. Clicks on a gift, the send button and the count selector are passed
 * to an `OnRoomGiftClickListener` set by the host.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomGift;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftGroup;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.springindicator.SpringIndicator;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 语音房间礼物列表
 */
public class VoiceRoomGiftView extends LinearLayout {

    @BindView(R.id.chat_room_gift_pop_arrows)
    IconFontTextView chatRoomGiftPopArrows;
    @BindView(R.id.chat_room_gift_pop_CoinImg)
    ImageView chatRoomGiftPopCoinImg;
    @BindView(R.id.chat_room_gift_pop_money)
    TextView chatRoomGiftPopMoney;
    @BindView(R.id.chat_room_silver_money_tv)
    TextView chatRoomSilverMoneyTV;
    @BindView(R.id.chat_room_gift_pop_layout)
    LinearLayout chatRoomGiftPopLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.spring_indicator)
    SpringIndicator mSpringIndicator;

    @BindView(R.id.tv_gift_send)
    TextView tv_gift_send;
    @BindView(R.id.layout_gift_select_count)
    LinearLayout layout_gift_select_count;

    /**
     * Kept from the constructor so the gift-count popup and nested pagers can be built later,
     * outside `init`.
     */
    private Context context;
    /**
     * Collects every GridView made by `createGiftGrid`, so `setReFreshAdapter` can push a new
     * selection into all of them.
     */
    private List<View> gridViews;
    private GiftGroupPagerAdapter roomGiftPagerAdapter;
    private List<Item> items = new ArrayList<>();
    /**
     * Set to the outer pager's selected page in `onPageSelected`. It serves as the page offset, in
     * steps of eight, when turning a grid position into a flat gift index and back.
     */
    private int currentPage = 0;
    private OnRoomGiftClickListener giftClickListener;
    /**
     * Returned by `onInterceptTouchEvent`. While it stays false, touches pass through to the
     * pagers and grids inside.
     */
    private boolean interceptTouch = false;
    private List<chatRoomGiftGroup> giftGroups = new ArrayList<>();
    /**
     * The send button reports this seat. While it is null, pressing send does nothing.
     */
    private VoiceChatSeat selectedSeat = null;
    private KaraokeGiftCountView karaokeGiftCountView;//礼物数量展示
    /**
     * 礼物选中项
     */
    private int selectedGiftIndex = 0;

    /**
     * 礼物点击下标
     */
    private int clickedGiftIndex;

    @BindView(R.id.voice_user_all_view)
    IconFontTextView mVoiceUserAllView;

    @BindView(R.id.mPortraitView)
    RoundedImageView mPortraitView;

    /**
     * Both short constructors delegate down to the three-argument one, so `init` runs exactly once
     * for every creation path.
     */
    public VoiceRoomGiftView(Context context) {
        this(context, null);
    }

    public VoiceRoomGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRoomGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnRoomGiftClickListener(OnRoomGiftClickListener listener) {
        this.giftClickListener = listener;
    }

    /**
     * Callbacks for the host: a tapped gift, a tapped user, and the send action with the chosen
     * seat.
     */
    public interface OnRoomGiftClickListener {
        void onRoomGiftClick(VoiceChatRoomGift gift);

        void onRoomUserInfoClick(VoiceChatSeat seat);

        void onRoomGiftSend(VoiceChatSeat seat);
    }

    private void init(Context context) {

        // The layout must be inflated into this view before `ButterKnife.bind`, so that every
        // `@BindView` field resolves to a child view.
        inflate(getContext(), R.layout.chat_room_gift_pop_view, this);
        ButterKnife.bind(this);
        this.context = context;
        gridViews = new ArrayList<View>();
        roomGiftPagerAdapter = new GiftGroupPagerAdapter();
        // The adapter is set before `bindIndicator`, so the indicator attaches to a pager that
        // already has its adapter.
        mViewPager.setAdapter(roomGiftPagerAdapter);
        bindIndicator();

        tv_gift_send.setEnabled(true);
        tv_gift_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A send needs both a listener and a selected seat. If either is null, the tap is
                // silently ignored.
                if (null != giftClickListener && null != selectedSeat) {
                    giftClickListener.onRoomGiftSend(selectedSeat);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        layout_gift_select_count.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The count popup is created lazily on first tap and reused afterwards. It is
                // shown only when not already visible, so repeated taps don't open it twice.
                if (karaokeGiftCountView == null) {
                    karaokeGiftCountView = new KaraokeGiftCountView(VoiceRoomGiftView.this.context);
                }
                if (!karaokeGiftCountView.isShowing()) {
                    karaokeGiftCountView.showOrLoad(layout_gift_select_count);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                // After the page changes, the last clicked index is re-applied. `getView`
                // subtracts the new `currentPage * 8`, so the highlight is recomputed against the
                // new page offset.
                currentPage = i;
                setReFreshAdapter(clickedGiftIndex);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Fills the balance text once at construction. Callers can call `renderMoney` again later
        // to refresh it.
        renderMoney();
    }

    public GiftGroupPagerAdapter getRoomGiftPagerAdapter() {
        return roomGiftPagerAdapter;
    }

    public KaraokeGiftCountView getmKaraokeGiftCountView() {
        return karaokeGiftCountView;
    }

    /**
     * Returns the `interceptTouch` flag instead of deciding per event, so touch routing depends
     * only on that field.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouch;
    }


    /**
     * 向viewpager中装入每组礼物视图
     */
    private ViewPager createGiftPager(chatRoomGiftGroup group, Context context) {
        // Each group gets its own nested pager and `GiftGridPagerAdapter`. The gift list is handed
        // over by reference, not copied.
        ViewPager viewPager = new ViewPager(context);
        GiftGridPagerAdapter gridPagerAdapter = new GiftGridPagerAdapter();
        viewPager.setAdapter(gridPagerAdapter);

        gridPagerAdapter.setGifts(group.gifts);
        // Calling `notifyDataSetChanged` after `setGifts` makes the pager recount its pages from
        // the new list. This override also rebinds the indicator.
        gridPagerAdapter.notifyDataSetChanged();
        return viewPager;
    }

    private void bindIndicator() {
        mSpringIndicator.setViewPager(mViewPager);
    }

    /**
     * 一组礼物视图封装的list
     */
    private GridView createGiftGrid(List<VoiceChatRoomGift> gifts) {

        // Equal 16dp side margins are converted to pixels and applied both as grid padding and in
        // the column-width formula.
        int leftMargin = DensityUtils2.dpToPx(getContext(), 16.0f);
        int rightMargin = DensityUtils2.dpToPx(getContext(), 16.0f);

        GridView gridView = new GridView(getContext());
        // Every grid is registered here when created. Grids are never removed from this list, even
        // when their page is destroyed, so refreshes also reach grids no longer on screen.
        gridViews.add(gridView);
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalScrollBarEnabled(false);

        // Screen width minus the fading-edge length and both margins, split into four columns.
        // Example: on a 1080px screen with density 3, each margin is 48px; with a fading edge of 0
        // the width is (1080 - 96) / 4 = 246px.
        gridView.setColumnWidth((DensityUtils2.getScreenWidth(getContext()) - (getHorizontalFadingEdgeLength() * 1) - leftMargin - rightMargin) / 4);
        gridView.setPadding(leftMargin, 0, rightMargin, 0);

        gridView.setAdapter(new GiftGridAdapter(gifts));
        gridView.setOnItemClickListener(gridItemClickListener);

        return gridView;
    }

    /**
     * 礼物点击事件
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            // Reads the gift from the tapped grid's own adapter, so `position` is relative to that
            // page of at most eight gifts.
            VoiceChatRoomGift gift = (VoiceChatRoomGift) parent.getAdapter().getItem(position);
            // Turns the page-local position into a flat index. With `currentPage` 1 and `position`
            // 3, the result is 1 * 8 + 3 = 11.
            clickedGiftIndex = currentPage * 8 + position;
            setReFreshAdapter(clickedGiftIndex);
            LogUtils.debug("[sel gift] onItemClick gift = %s", gift);
            if (null != giftClickListener) {
                giftClickListener.onRoomGiftClick(gift);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * `selectedGiftIndex` is one field of the outer view, so setting it through any adapter sets
     * it for all of them. The loop then calls `notifyDataSetChanged` on each grid so every visible
     * cell re-runs `getView` with the new value.
     */
    public void setReFreshAdapter(int selectedGiftPos) {
        for (int i = 0; i < gridViews.size(); i++) {
            ((GiftGridAdapter) ((GridView) gridViews.get(i)).getAdapter()).setSelectedIndex(selectedGiftPos);
            ((GiftGridAdapter) ((GridView) gridViews.get(i)).getAdapter()).notifyDataSetChanged();
        }
    }

    public void renderMoney() {
        LogUtils.debug("VoiceRoomGiftView renderMoneyTextView");
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        // The balance is written only for a logged-in session. Otherwise the text view keeps
        // whatever it showed before.
        if (sessionDBHelper.isLoggedIn()) {
            chatRoomGiftPopMoney.setText(String.valueOf(sessionDBHelper.getSetting60()));
        }
    }

    /**
     * Supplies one page of gifts to a GridView. It copies the list it is given, so later changes
     * to the source list do not reach an existing grid.
     */
    private class GiftGridAdapter extends BaseAdapter {
        private List<VoiceChatRoomGift> gifts = new ArrayList<VoiceChatRoomGift>();

        @Override
        public Object getItem(int i) {
            return getGift(i);
        }

        GiftGridAdapter(List<VoiceChatRoomGift> gifts) {
            this.gifts.addAll(gifts);
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        public VoiceChatRoomGift getGift(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the gift's own id as the item id rather than its position in the list.
            return gifts.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftItemViewHolder gen;
            // Standard view-holder recycling. A new cell is inflated and its child views are
            // looked up only when there is no view to reuse; a recycled view gets its holder back
            // from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.voice_room_gift_item, null);
                gen = new GiftItemViewHolder();
                gen.rootLayout = (RelativeLayout) convertView.findViewById(R.id.voice_room_gift_item_root_layout);
                gen.thumbImg = (ImageView) convertView.findViewById(R.id.voice_room_gift_thumb_img);
                gen.coinIcon = (ImageView) convertView.findViewById(R.id.coin_icon);
                gen.titleText = (TextView) convertView.findViewById(R.id.voice_room_gift_title);
                gen.feeText = (TextView) convertView.findViewById(R.id.voice_room_gift_fee);
                gen.ticketText = (TextView) convertView.findViewById(R.id.voice_room_gift_ticket);
                gen.hintLayout = (FrameLayout) convertView.findViewById(R.id.ic_question_hint);

                convertView.setTag(gen);
            } else {
                gen = (GiftItemViewHolder) convertView.getTag();
            }

            final VoiceChatRoomGift voiceChatRoomGift = getGift(position);
            gen.titleText.setText(voiceChatRoomGift.name);
            gen.feeText.setText(String.valueOf(voiceChatRoomGift.goldCoins));
            LZImageLoader.getInstance().displayImage(voiceChatRoomGift.thumbUrl,
                    gen.thumbImg, ImageOptions.plainCover);
            gen.ticketText.setText("+" + StringUtils2.formatChineseCount(voiceChatRoomGift.ticketCount));
            // Gold-type gifts show the gold coin icon. Any other coin type falls back to the
            // silver icon.
            gen.coinIcon.setImageDrawable(voiceChatRoomGift.coinType == VoiceChatRoomGift.GIFT_TYPE_GOLD ?
                    getContext().getResources().getDrawable(R.drawable.ico_coin) :
                    getContext().getResources().getDrawable(R.drawable.ic_social_silver));

            // Maps the flat selection back onto this page. With `selectedGiftIndex` 11 and
            // `currentPage` 1, the cell at position 11 - 8 = 3 is highlighted.
            if (position == selectedGiftIndex - currentPage * 8) {
                gen.rootLayout.setBackgroundResource(R.drawable.voice_room_gift_item_bg);
                // The selected cell swaps its ticket count for the hint icon. Unselected cells use
                // INVISIBLE rather than GONE for the hint, so it keeps its space.
                gen.ticketText.setVisibility(GONE);
                gen.hintLayout.setVisibility(VISIBLE);
            } else {
                gen.rootLayout.setBackgroundResource(0);
                gen.ticketText.setVisibility(VISIBLE);
                gen.hintLayout.setVisibility(INVISIBLE);
            }

            // A new listener is attached on every bind, so a recycled cell toasts the name of the
            // gift it currently shows, not the one it was first created for.
            gen.hintLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ToastUtils.showShortToast(v.getContext(), voiceChatRoomGift.name);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            return convertView;
        }

        /**
         * Writes the outer view's field, not a per-adapter value. That is why the last adapter
         * updated decides the highlight everywhere.
         */
        public void setSelectedIndex(int index) {
            selectedGiftIndex = index;
        }
    }

    private class GiftItemViewHolder {
        RelativeLayout rootLayout;
        ImageView thumbImg;
        ImageView coinIcon;
        TextView titleText;
        TextView feeText;
        TextView ticketText;
        FrameLayout hintLayout;
    }

    /**
     * 一组礼物的viewpager适配器
     */
    public class GiftGridPagerAdapter extends PagerAdapter {
        /**
         * Replaced by reference in `setGifts`. `getCount` and `instantiateItem` always read
         * whatever list is currently stored.
         */
        private List<VoiceChatRoomGift> gifts = new ArrayList<VoiceChatRoomGift>();

        private void setGifts(List<VoiceChatRoomGift> gifts) {
            this.gifts = gifts;
        }

        @Override
        public int getCount() {
            // Ceiling division into pages of eight. With 17 gifts, 17 / 8 = 2, the remainder 1
            // adds a page, giving 3. An empty list gives 0 pages.
            int size = gifts.size() / 8;
            if (gifts.size() % 8 > 0) {
                size += 1;
            }
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Slices eight gifts per page and clamps the end to the list size. For page 2 of 17
            // gifts this is `subList(16, 17)`, a single gift.
            GridView gridView = createGiftGrid(gifts.subList(position * 8, (position + 1) * 8 < gifts.size() ? (position + 1) * 8 : gifts.size()));
            container.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return gridView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed only if it still belongs to this container, so a view already
            // detached elsewhere is left alone.
            if (object != null && object instanceof View) {
                View view = (View) object;
                if (view.getParent() != null && view.getParent() == container) {
                    container.removeView(view);
                }
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Rebinds the indicator to the outer pager before the normal refresh, so its tabs
            // match the current page count.
            bindIndicator();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every page count as stale on refresh. All pages are
            // rebuilt, and each rebuild adds new grids to `gridViews`.
            return POSITION_NONE;
        }
    }

    public class GiftGroupPagerAdapter extends PagerAdapter {
        /**
         * Every nested pager created by `instantiateItem` is appended here. Entries are not
         * removed in `destroyItem`.
         */
        private List<ViewPager> pagers = new ArrayList<ViewPager>();

        @Override
        public int getCount() {
            // One outer page per gift group, read live from `giftGroups`.
            return giftGroups.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            chatRoomGiftGroup group = giftGroups.get(position);
            // Builds a fresh nested pager each time the page is instantiated. Returning
            // POSITION_NONE means a data refresh triggers this again for every group.
            ViewPager viewPager = createGiftPager(group, context);
            pagers.add(viewPager);
            container.addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return viewPager;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && object instanceof View) {
                View view = (View) object;
                if (view.getParent() != null && view.getParent() == container) {
                    container.removeView(view);
                }
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // Same order as the inner adapter: rebind the indicator first, then let the pager
            // recount and rebuild its group pages.
            bindIndicator();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
