/*
 * Shows the small items of a type-17 playlist-set card in a RecyclerView; tapping an item runs the
 * item's action and reports the tap. setSection stores the card and takes its item list. Each bind
 * casts the item to CardPlaylistSetItemExtendData and passes it, with the card and the position,
 * to the holder. The holder fills the tag, play count, name and cover views and installs a click
 * listener over that data.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistSetItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.report.PlaylistSetReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 第17种类型卡片 小卡片模块
 */

public class CardSection17SmallAdapter extends RecyclerView.Adapter<CardSection17SmallAdapter.ViewHolder> {

    private List<CardSectionItem> items = new ArrayList<>();
    private NavigableCardModel section;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Takes whatever getItems() returns with no empty check; section and its dataBean must be
     * non-null. A null list is allowed and makes getItemCount return 0.
     */
    public void setSection(NavigableCardModel section) {
        this.section = section;
        items = section.dataBean.getItems();
    }

    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_main_playlist_collection_style_3_item, parent, false));
    }

    public void bindItem(@NonNull ViewHolder holder, int position) {
        // Every item must be a CardPlaylistSetItemExtendData, or this cast throws
        // ClassCastException.
        holder.bindData(this.section, (CardPlaylistSetItemExtendData) items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The null check matters because setSection may store a null list from the card.
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_playlist_cover)
        ImageView mCoverIv;
        @BindView(R.id.iv_playlist_operate_tag)
        ImageView mIvOperate;
        @BindView(R.id.tag_view)
        VoiceMainCardTagView mTagView;
        @BindView(R.id.tv_play_count)
        TextView mPlayCountTv;
        @BindView(R.id.tv_playlist_name)
        TextView mPlaylistNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(NavigableCardModel section, final CardPlaylistSetItemExtendData data, final int position) {
            // A null item leaves the holder showing whatever it was last bound to.
            if (data == null) {
                return;
            }

            //标签
            mTagView.setData(data.getLeftTopTypeTag());
            mPlayCountTv.setText(data.getLeftBottomText());
            mPlaylistNameTv.setText(data.getTitle2());

            // There is no else branch, so with an empty URL the cover view is left as it was.
            if (!StringUtils2.isEmpty(data.getImageUrl())) {
                VoiceImageLoader.newBuilder()
                        .setNoCache()
                        .setUrl(data.getImageUrl())
                        .setRoundCorners(DensityUtils2.dpToPx(8.0f))
                        .display(mCoverIv);
            }

            // The listener is replaced on every bind and captures this bind's data and position.
            // The item's action is handled before the tap is reported, and the two instrumentation
            // calls bracket the whole handler.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    SystemUtils.handleActionJson(ViewHolder.this.itemView.getContext(), data.getAction());
                    PlaylistSetReport.reportPlaylistSetPlaylistClick(section, data, position);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

}
