/*
 * Builds list UI for a page: a grid of radio tiles inside one RelativeLayout, list-grid views
 * (optionally wrapped in a swipe layout that can load more), and reusable program-block views
 * filled from a voice. Each radio tile gets a view id derived from its radio, so later tiles can
 * anchor to earlier ones with RIGHT_OF and BELOW rules. The list-grid builders convert the dp
 * margins they receive to pixels and add the page model's view as a header when there is one. The
 * program-block builder caches child views in a holder tag and records which optional parts it
 * showed as an integer tag.
 */
package com.dorvinia.lizhifm.page.json.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.Radio;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListGrid;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadListViewLayout;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.HashSet;

public class ComponentJsonUtils
{
    /**
     * These values are stored under the tag_second key of a program block: 0 when only the name
     * shows, 1 with play count, 2 with a recommend title, 3 with both.
     */
    public static final int HAS_PLAY_COUNT = 1;
    public static final int HAS_RECOMMED_TITLE_HAS_PLAY_COUNT = 3;
    public static final int HAS_RECOMMEND_TITLE = 2;
    public static final int ONLY_PROGRAM_NAME = 0;

    /**
     * Adds one tile per radio to rowLayout and starts a new visual row after every column tiles. A
     * null entry still gets a sized tile, but it has no text and its click does nothing.
     */
    public static void generateRadioItemsRow(final Activity activity, final int column,
                                             final int itemMarginPx, int itemTotalWidthPx, final Radio[] radios, RelativeLayout rowLayout,
                                             final RadioItemClickListener itemClickListener, HashSet<View> pageViews)
    {
        // Splits the width left after the column - 1 gaps equally, and integer division drops the
        // remainder: a total of 1000 px with 3 columns and a 20 px margin gives (1000 - 40) / 3 =
        // 320 px.
        int itemWidth = (itemTotalWidthPx - (column - 1) * itemMarginPx) / column;
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        int longestItem = 0;
        int lastRowLongestItem = 0;
        for(int index=0; index<radios.length; index++)
        {
            final int position = index;
            Radio radio = radios[index];
            View radioView= layoutInflater.inflate(R.layout.radio_list_col_item, rowLayout,false);
            radioView.setId(getRadioViewItemId(rowLayout, radios, index));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) radioView.getLayoutParams();
            layoutParams.width = itemWidth;
            // A tile after the first in its row sits right of the previous tile and may become the
            // row's longest-named tile; a null radio or name at the current longest index counts
            // as shorter than any real name.
            if (index % column != 0) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, getRadioViewItemId(rowLayout, radios, index-1));
                layoutParams.leftMargin = itemMarginPx;
                if (radio != null && radio.name != null) {
                    if(radios[longestItem] == null || radios[longestItem].name == null
                            || radio.name.length() > radios[longestItem].name.length()){
                        longestItem = index;
                    }
                }
            } else {
                // a new row starts: remember the previous row's item with the longest name
                lastRowLongestItem = longestItem;
                longestItem = index;
            }
            // From the second row on, every tile sits below the previous row's longest-named tile:
            // with column 3, tiles 3, 4 and 5 all anchor below whichever of tiles 0, 1 and 2 had
            // the longest name.
            if (index >= column) {
                layoutParams.addRule(RelativeLayout.BELOW, getRadioViewItemId(rowLayout, radios, lastRowLongestItem));
                layoutParams.topMargin = itemMarginPx;
            }
            radioView.setLayoutParams(layoutParams);


            // The cover is forced square at the tile width, and an image is requested only when
            // the whole cover.original.file chain is non-null.
            ImageView imageView = (ImageView) radioView.findViewById(R.id.radio_cover);
            ViewGroup.LayoutParams imageLayoutParams = imageView.getLayoutParams();
            imageLayoutParams.width = itemWidth;
            imageLayoutParams.height = itemWidth;
            imageView.setLayoutParams(imageLayoutParams);
            if (radio != null && radio.cover != null && radio.cover.original != null && radio.cover.original.file != null) {
                LZImageLoader.getInstance().displayImage(radio.cover.original.file, imageView);
            }
            TextView radioChannel = (TextView) radioView.findViewById(R.id.radio_channel);
            TextView radioName = (TextView) radioView.findViewById(R.id.radio_name);
            if (radio != null) {
                // Private radios show no frequency label; others show FM followed by the waveband.
                radioChannel.setText(radio.isPrivateRadio() ? "" : "FM" + radio.waveband);
                radioName.setText(radio.name);
            }
            View mask = radioView.findViewById(R.id.radio_cover_s);
            // The mask reuses the cover's LayoutParams object, so it gets the same square size.
            mask.setLayoutParams(imageLayoutParams);

            radioView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The instrumentation enter and exit calls wrap the handler; the listener gets
                    // the radio id and the tile's index in radios.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (itemClickListener != null && radio != null) {
                        itemClickListener.OnRadioItemClick(radio.id, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            if (pageViews != null) {
                // Each tile kept for page-view reporting carries its array index as a tag.
                radioView.setTag(R.id.tag_for_page_view_report, index);
                pageViews.add(radioView);
            }
            rowLayout.addView(radioView);
        }
    }

    /**
     * Keeps bits 16 to 27 of the radio id and adds index + 1, so id 0x12345678 at index 2 gives
     * 0x2340000 + 3. Because the bases are multiples of 0x10000, tiles in one call get distinct
     * ids unless their indexes differ by 65536 or more. A null radio throws, and the code then
     * falls back to the mask value itself plus index + 1.
     */
    private static int getRadioViewItemId(RelativeLayout rowLayout, Radio[] radios, int index) {
        try {
            int  base = (int) ((radios[index].id & 0xFFF0000L));
            return base + (index + 1);
        } catch (Exception e) {
            return 0xFFF0000 + (index + 1);
        }
    }

    /**
     * Inflates the layout with no parent and returns it for the caller to attach. Refresh is off
     * and load-more is on, and the dp margins are converted to pixels.
     */
    public static SwipeRefreshLoadListViewLayout generatePullUpRefreshPullDownLoadingListGrid(Activity activity,
            BasePageModel pageModel, int rowItemCount, int rowLeftRightMargin, int itemRightMargin, int mColMargin, int itemBottomMargin,
            SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener onRefreshAndLoadingListener, AdapterView.OnItemClickListener onItemClickListener){

        SwipeRefreshLoadListViewLayout swipeRefreshLoadListViewLayout = (SwipeRefreshLoadListViewLayout)
                LayoutInflater.from(activity).inflate(R.layout.view_pull_up_refresh_pull_down_loading_list_grid, null);

        swipeRefreshLoadListViewLayout.initListView(R.id.listgrid);

        SwipeLoadListGrid listGrid = (SwipeLoadListGrid) swipeRefreshLoadListViewLayout.findViewById(R.id.listgrid);
        if(pageModel != null && pageModel.getView() != null){
            listGrid.addHeaderView(pageModel.getView());
        }

        swipeRefreshLoadListViewLayout.setCanRefresh(false);
        swipeRefreshLoadListViewLayout.setCanLoadMore(true);
        listGrid.setRowCount(rowItemCount);
        listGrid.setItemPaddingLeftRight(ScreenUtils.dpToPx(activity, rowLeftRightMargin), ScreenUtils.dpToPx(activity, itemRightMargin));
        listGrid.setItemColMargin(ScreenUtils.dpToPx(activity, mColMargin));
        listGrid.setItemRowSpacing(ScreenUtils.dpToPx(activity, itemBottomMargin));

        swipeRefreshLoadListViewLayout.setOnRefreshAndLoadingListener(onRefreshAndLoadingListener);
        listGrid.setOnItemClickListener(onItemClickListener);

        return swipeRefreshLoadListViewLayout;
    }


    /**
     * Sets up the grid the same way as the swipe variant but returns the bare grid, with no
     * refresh or load-more wrapper.
     */
    public static SwipeLoadListGrid generateListGrid(Activity activity, BasePageModel pageModel,
                int rowItemCount, int rowLeftRightMargin, int itemRightMargin, int mColMargin, int itemBottomMargin,
                AdapterView.OnItemClickListener onItemClickListener){

            SwipeLoadListGrid listGrid = (SwipeLoadListGrid)
                    LayoutInflater.from(activity).inflate(R.layout.view_swipe_list_grid, null);

            if(pageModel != null && pageModel.getView() != null){
                listGrid.addHeaderView(pageModel.getView());
            }

            listGrid.setRowCount(rowItemCount);
            listGrid.setItemPaddingLeftRight(ScreenUtils.dpToPx(activity, rowLeftRightMargin), ScreenUtils.dpToPx(activity, itemRightMargin));
            listGrid.setItemColMargin(ScreenUtils.dpToPx(activity, mColMargin));
            listGrid.setItemRowSpacing(ScreenUtils.dpToPx(activity, itemBottomMargin));

            listGrid.setOnItemClickListener(onItemClickListener);

            return listGrid;
    }

    /**
     * Holds a program block's child views under the tag_first key, so a recycled view skips the
     * findViewById lookups.
     */
    public static class ProgramBlockViewHolder
    {
        public ImageView imageView;
        public TextView nameView;
        public TextView durationView;
        public TextView recommedView;
        public TextView playCountView;
        public LinearLayout playCountLayout;
    }

    /**
     * Reuses convertView when one is given, else inflates layoutRes, where 0 selects the default
     * program block layout. voice must be non-null, and so must its exProperty when showPlayCount
     * is set.
     */
    public static View generateProgramBlockView(Context mContext,@LayoutRes int layoutRes, ViewGroup parent, View convertView, int itemWidth,
            Voice voice, Radio mRadio, String title,Photo img_avatar, String recommendTitle, String durationTxt, boolean showPlayCount)
    {
        convertView = (convertView != null) ? convertView : LayoutInflater.from(mContext).inflate(layoutRes == 0 ? R.layout.view_program_block : layoutRes, parent, false);
        // A holder is built only the first time a view is used; later calls only rebind data.
        ProgramBlockViewHolder holder = (ProgramBlockViewHolder) convertView.getTag(R.id.tag_first);
        if(holder == null)
        {
            holder = new ProgramBlockViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.program_image);

            holder.nameView = (TextView) convertView.findViewById(R.id.program_name);
            holder.durationView = (TextView) convertView.findViewById(R.id.program_duration_text);
            holder.recommedView = (TextView) convertView.findViewById(R.id.program_recommend_title);
            holder.playCountLayout = (LinearLayout) convertView.findViewById(R.id.program_play_count_layout);
            holder.playCountView = (TextView) convertView.findViewById(R.id.program_play_count_txt);

            convertView.setTag(R.id.tag_first, holder);
        }
        // The view must already have LayoutParams, which inflating with a non-null parent
        // supplies.
        convertView.getLayoutParams().width = itemWidth;
        convertView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        holder.imageView.getLayoutParams().width = itemWidth;
        // The cover keeps a 162:108 width-to-height ratio, so a 324 px block gets a 216 px tall
        // image.
        holder.imageView.getLayoutParams().height = itemWidth * 108 / 162;

        String coverUrl = voice.getImageUrl(true);
        // The placeholder goes in first so a recycled view does not keep its previous cover while
        // the new one loads or when there is no URL.
        holder.imageView.setImageResource(R.drawable.ic_default_radio_corner_cover);
        if (!StringUtils2.isEmpty(coverUrl)) {
            ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                    .setCornerRadius(ScreenUtils.dpToPx(4.0F))
                    .build();
            LZImageLoader.getInstance().displayImage(coverUrl, holder.imageView, options);
        }

        // An empty title falls back to the voice's own name.
        holder.nameView.setText(StringUtils2.isEmpty(title) ? voice.name : title);
        if (!StringUtils2.isEmpty(durationTxt)) {
            holder.durationView.setText(durationTxt);
        } else {
            // Duration is in seconds and shown as minutes:seconds: 125 gives 02:05, and past 99
            // minutes the minute field just grows, so 6000 gives 100:00.
            holder.durationView.setText(String.format("%02d:%02d", voice.duration / 60, voice.duration % 60));
        }

        int   trackViewType = ONLY_PROGRAM_NAME;
        // Hidden parts are also cleared, so stale text from a recycled view cannot show again; the
        // type goes from 0 to 2 here, and play count later turns 2 into 3 or 0 into 1.
        if (!StringUtils2.isEmpty(recommendTitle)) {
            trackViewType = HAS_RECOMMEND_TITLE;
            holder.recommedView.setVisibility(View.VISIBLE);
            holder.recommedView.setText(recommendTitle);
        } else {
            holder.recommedView.setVisibility(View.GONE);
            holder.recommedView.setText("");
        }

        if (showPlayCount) {
            trackViewType = (trackViewType > ONLY_PROGRAM_NAME) ?
                    HAS_RECOMMED_TITLE_HAS_PLAY_COUNT : HAS_PLAY_COUNT;
            holder.playCountLayout.setVisibility(View.VISIBLE);
            holder.playCountView.setText(StringUtils2.formatChineseCount(voice.exProperty.replayCount));
        } else {
            holder.playCountLayout.setVisibility(View.GONE);
            holder.playCountView.setText("");
        }
        convertView.setTag(R.id.tag_second, trackViewType);
        return convertView;
    }

    public static interface RadioItemClickListener
    {
        public void OnRadioItemClick(long radioId, int pos);
    }
}
