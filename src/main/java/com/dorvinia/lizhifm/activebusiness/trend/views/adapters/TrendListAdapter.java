/*
 * Maps a mixed feed of IntObjectPair rows onto card views in a RecyclerView. getItemViewType turns
 * each row into a view type: rows of type 14 carry a Trend, TrendWrapper or ThirdAdWrapper and are
 * resolved by their content to card types 1 to 6, 21, or 7 for ads, while every other row uses its
 * own type directly. createItemViewHolder builds one view per type. bindItemViewHolder recomputes
 * the type, checks the value's class and passes the value to a typed bind method on
 * ItemViewHolder. The listeners and cobubTab given through the setters are read at bind time, so
 * they reach only rows bound after they are set.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items.TrendInsertLiveItemView;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items.TrendInsertLiveItemViewFriend;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items.TrendInsertVoicePlayListItemView;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items.TrendInsertVoiceProgramItemView;
import com.dorvinia.lizhifm.activebusiness.trend.models.bean.IntObjectPair;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.BaseTrendCardItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardForwardItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardImageAndTextItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardItemFooter;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardPlaylistItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardProgramItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendVoiceGiftItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendCardAdView;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendFollowTopBarTitleView;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendNewMessageBarProvider;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdWrapper;
import com.dorvinia.lizhifm.common.base.models.bean.live.InsertLiveCardList;
import com.dorvinia.lizhifm.common.base.models.bean.voice.InsertVoiceCardList;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.viewholder.BaseRecyclerViewHolder;
import com.dorvinia.lizhifm.core.model.trend.TrendListItem;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class TrendListAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * Passed to card and ad views on every bind.
     */
    private int cobubTab;
    /**
     * The list is shared with the caller and is only read here, by position, so the caller must
     * notify the adapter after editing it.
     */
    private List<IntObjectPair> items;
    private BaseTrendCardItem.TrendCardItemListener cardItemListener;
    private BaseTrendCardItem.TrendCardItemHeaderListener headerListener;
    private TrendCardItemFooter.TrendCardItemFooterListener footerListener;
    private TrendCardAdView.TrendCardAdViewListener adListener;
    private TrendNewMessageBarProvider.TrendNewMessageBarListener newMessageBarListener;

    private final Context context;

    public TrendListAdapter(Context context, List<IntObjectPair> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    /**
     * Card types build card widgets, 12 inflates a footer layout, 19 builds a small count label
     * and 20 a fixed-size spacer; the view for 19 is filled in at bind time.
     */
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            // Types 1 and 2 share the image-and-text card; binding later picks style 4 for type 1
            // and style 6 for type 2.
            case 1:
            case 2:
                view = new TrendCardImageAndTextItem(context);
                break;
            // Types 3 and 4 share the program card; when derived from card content, 4 marks a
            // trend that carries voice data.
            case 3:
            case 4:
                view = new TrendCardProgramItem(context);
                break;
            case 5:
                view = new TrendCardPlaylistItem(context);
                break;
            case 6:
                view = new TrendCardForwardItem(context);
                break;
            case 7:
                view = new TrendCardAdView(context);
                break;
            case 10:
                view = new TrendFollowTopBarTitleView(context);
                break;
            case 12:
                view = LayoutInflater.from(context).inflate(R.layout.trend_list_recommend_footer, parent, false);
                break;
            case 15:
                view = new TrendInsertLiveItemView(context);
                break;
            case 16:
                view = new TrendInsertVoicePlayListItemView(context);
                break;
            case 17:
                view = new TrendInsertVoiceProgramItemView(context);
                break;
            case 18:
                view = new TrendInsertLiveItemViewFriend(context);
                break;
            case 19:
                // Label for the trend count that is set at bind: a 16dp left margin, half that on
                // top, a white background and 12sp translucent black text.
                TextView textView = new TextView(context);
                view = textView;
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int padding = ScreenUtils.dpToPx(16);
                layoutParams.topMargin = padding / 2;
                layoutParams.leftMargin = padding;
                view.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                view.setLayoutParams(layoutParams);
                textView.setTextColor(0x4c000000);
                textView.setTextSize(12);
                break;
            case 20:
                view = new View(context);
                // Spacer 2px wide and 108dp tall that binds no data.
                RecyclerView.LayoutParams layoutParams1 = new RecyclerView.LayoutParams(2, ScreenUtils.dpToPx(108));
                view.setLayoutParams(layoutParams1);
                break;
            case 21:
                view = new TrendVoiceGiftItem(context);
                break;
            // Rows with no matching card get an empty view that binds no data.
            case 0:
                view = new View(context);
                break;
        }
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        IntObjectPair item = items.get(position);
        // A type-14 row that matches none of the rules below stays at 0, the plain empty view.
        int viewType = 0;
        // 类型 14 为动态卡片，需按卡片内容细分视图类型
        if (item.type == 14) {
            int wrapperType = 0;
            Trend trend = null;
            TrendWrapper trendWrapper = null;
            // A wrapper with no trend but with an ad becomes an ad card (7) and no later rule
            // changes that; when a trend is present the trend rules below decide instead.
            if (item.value instanceof TrendWrapper) {
                trendWrapper = (TrendWrapper) item.value;
                wrapperType = trendWrapper.wrapperType;
                trend = trendWrapper.trend;
                if (trend == null && trendWrapper.thirdAdWrapper != null) {
                    viewType = 7;
                }
            } else if (item.value instanceof ThirdAdWrapper) {
                viewType = 7;
            } else if (item.value instanceof Trend) {
                trend = (Trend) item.value;
            }

            // Plain wrappers (wrapperType 0) and bare Trend values map by the trend's own type.
            // For wrapperType 2 with an operation, operation type 0 also maps by the trend. Any
            // other operation shows a card only when flag bit 2 is set, giving 4 with voice or 2
            // without; otherwise the row stays 0. Example: flag 3 gives 3 & 2 = 2, so a voiceless
            // trend becomes 2.
            if (wrapperType == 0 && trend != null) {
                viewType = getViewTypeForCard(trend);

            } else if (wrapperType == 2
                    && trendWrapper.operation != null && trendWrapper.trend != null) {
                if (trendWrapper.operation.type == 0) {
                    viewType = getViewTypeForCard(trendWrapper.trend);
                } else {
                    int flag = trendWrapper.flag;
                    if ((flag & 2) != 0) {
                        viewType = trend != null && trend.voice != null ? 4 : 2;
                    }
                }
            }
        } else {
            viewType = item.type;
        }
        return viewType;
    }

    /**
     * Maps the trend type to a card: 0 to image-and-text (1), 1, 2 or 5 to program (3), 3 to
     * forward (6), 6 to playlist (5) and 8 to voice gift (21). Any other type gives 4 or 2
     * depending on whether voice data is present. The trend must not be null.
     */
    private int getViewTypeForCard(Trend trend) {
        int viewType;
        switch (trend.type) {
            case 0:
                viewType = 1;
                break;
            case 1:
            case 2:
            case 5:
                viewType = 3;
                break;
            case 3:
                viewType = 6;
                break;
            case 6:
                viewType = 5;
                break;
            case 8:
                viewType = 21;
                break;
            default:
                if (trend.voice != null) {
                    viewType = 4;
                } else {
                    viewType = 2;
                }
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItemViewHolder(BaseRecyclerViewHolder holder, int position) {
        LogUtils.debug("onBindViewHolder holder=%s,position=%s", holder, position);
        // Positions outside the list are ignored, and the type is recomputed from the row's
        // current value rather than read from the holder.
        if (this.items != null && position < this.items.size()) {
            IntObjectPair item = this.items.get(position);
            int type = getItemViewType(position);
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Each case rechecks the value's class, so a value of an unexpected class is left
                // unbound instead of failing a cast; types 12 and 20, and any type without a case,
                // bind nothing.
                switch (type) {
                    case 1:
                    case 3:
                    case 5:
                    case 6:
                    case 21:
                        if (item.value instanceof TrendWrapper) {
                            itemViewHolder.bindCard((TrendWrapper) item.value, position);
                        } else if (item.value instanceof Trend) {
                            itemViewHolder.bindCard((Trend) item.value, position);
                        }
                        break;
                    // Types 2 and 4 use style 6, while the card types above use style 4 through
                    // the two-argument bindCard.
                    case 2:
                    case 4:
                        if (item.value instanceof TrendWrapper) {
                            itemViewHolder.bindCard((TrendWrapper) item.value, position, 6);
                        } else if (item.value instanceof Trend) {
                            itemViewHolder.bindCard((Trend) item.value, position, 6);
                        }
                        break;
                    case 7:
                        // An ad row may hold the ad inside a wrapper or as the value itself,
                        // matching the two ways getItemViewType yields 7.
                        if (item.value instanceof TrendWrapper && ((TrendWrapper) item.value).thirdAdWrapper != null) {
                            itemViewHolder.bindAd(((TrendWrapper) item.value).thirdAdWrapper, position);
                        } else if (item.value instanceof ThirdAdWrapper) {
                            itemViewHolder.bindAd((ThirdAdWrapper) item.value, position);
                        }
                        break;
                    case 10:
                        if (item.value instanceof TrendListItem) {
                            itemViewHolder.bindTopBar((TrendListItem) item.value, position);
                        }
                        break;
                    case 15:
                        if (item.value instanceof InsertLiveCardList) {
                            itemViewHolder.bindLiveCards((InsertLiveCardList) item.value);
                        }
                        break;
                    case 16:
                        if (item.value instanceof InsertVoiceCardList) {
                            itemViewHolder.bindVoiceList((InsertVoiceCardList) item.value);
                        }
                        break;
                    case 17:
                        if (item.value instanceof InsertVoiceCardList) {
                            itemViewHolder.bindVoiceProgram((InsertVoiceCardList) item.value);
                        }
                        break;
                    case 18:
                        if (item.value instanceof InsertLiveCardList) {
                            itemViewHolder.bindFriendLiveCards((InsertLiveCardList) item.value);
                        }
                        break;
                    case 19:
                        // The boxed count is unboxed and fills the trend_trend_count format
                        // string.
                        if (item.value instanceof Integer) {
                            int count = (int) item.value;
                            TextView textView = (TextView) itemViewHolder.itemView;
                            textView.setText(context.getString(R.string.trend_trend_count, count));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Stored listeners reach card views only when those views are next bound.
     */
    public void setCardItemListener(BaseTrendCardItem.TrendCardItemListener cardItemListener) {
        this.cardItemListener = cardItemListener;
    }

    public void setFooterListener(TrendCardItemFooter.TrendCardItemFooterListener footerListener) {
        this.footerListener = footerListener;
    }

    public void setHeaderListener(BaseTrendCardItem.TrendCardItemHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setAdListener(TrendCardAdView.TrendCardAdViewListener adListener) {
        this.adListener = adListener;
    }

    public void setNewMessageBarListener(TrendNewMessageBarProvider.TrendNewMessageBarListener newMessageBarListener) {
        this.newMessageBarListener = newMessageBarListener;
    }

    public void setCobubTab(int cobubTab) {
        this.cobubTab = cobubTab;
    }

    /**
     * Each bind method casts itemView to the widget built for one view type, so it must be called
     * only for rows of that type or the cast fails.
     */
    class ItemViewHolder extends BaseRecyclerViewHolder {

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The ad card receives the tab, its data and the ad listener.
         */
        void bindAd(@NonNull ThirdAdWrapper thirdAdWrapper, int position) {
            TrendCardAdView itemView = (TrendCardAdView) this.itemView;
            itemView.setCobubTab(cobubTab);
            itemView.setData(position, thirdAdWrapper);
            itemView.setTrendCardAdViewListener(adListener);
        }

        void bindCard(@NonNull Trend trend, int position) {
            bindCard(trend, position, 4);
        }

        /**
         * Listeners, tab and style are applied before setData, so they are in place when setData
         * runs.
         */
        void bindCard(@NonNull Trend trend, int position, int style) {
            BaseTrendCardItem itemView = (BaseTrendCardItem) this.itemView;
            if (itemView != null) {
                itemView.setTrendCardItemListener(cardItemListener);
                itemView.setTrendCardItemHeaderListener(headerListener);
                itemView.setTrendCardItemFooterListener(footerListener);
                itemView.setCobubTab(cobubTab);
                itemView.setStyle(style);
                itemView.setData(position, trend);
            }
        }

        void bindCard(@NonNull TrendWrapper trendWrapper, int position) {
            bindCard(trendWrapper, position, 4);
        }

        /**
         * Works like the Trend version but hands the whole wrapper to the card, so the card sees
         * the wrapper's extra fields.
         */
        void bindCard(@NonNull TrendWrapper trendWrapper, int position, int style) {
            BaseTrendCardItem itemView = (BaseTrendCardItem) this.itemView;
            if (itemView != null) {
                itemView.setTrendCardItemListener(cardItemListener);
                itemView.setTrendCardItemHeaderListener(headerListener);
                itemView.setTrendCardItemFooterListener(footerListener);
                itemView.setCobubTab(cobubTab);
                itemView.setStyle(style);
                itemView.setData(position, trendWrapper);
            }
        }

        void bindTopBar(TrendListItem listItem, int position) {
            ((TrendFollowTopBarTitleView) itemView).setData(position, listItem);
        }

        void bindLiveCards(@NonNull InsertLiveCardList list) {
            ((TrendInsertLiveItemView) itemView).setData(list);
        }

        void bindFriendLiveCards(@NonNull InsertLiveCardList list) {
            ((TrendInsertLiveItemViewFriend) itemView).setData(list);
        }

        void bindVoiceList(@NonNull InsertVoiceCardList list) {
            ((TrendInsertVoicePlayListItemView) itemView).setData(list);
        }

        void bindVoiceProgram(@NonNull InsertVoiceCardList voiceCardList) {
            ((TrendInsertVoiceProgramItemView) itemView).setData(voiceCardList);
        }
    }

    public interface ImageSelectListener {
        void onImageSelected();
    }
}
