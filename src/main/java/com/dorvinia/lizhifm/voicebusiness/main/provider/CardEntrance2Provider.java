/*
 * Renders a RowCardItem as a row of up to four tappable entrance slots in a RecyclerView list.
 * onCreateViewHolder inflates the card layout. The inner ViewHolder binds its twelve annotated
 * views, then groups them into three index-aligned arrays. bindItem hands the layout index to the
 * holder and calls bindSections, which hides every slot and shows one per list item. A click on a
 * visible slot runs that item's action and may post a click statistic that carries the row's
 * tagName and the bucket read from PlayAbManager.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardBaseItemExtendData;

import java.util.List;

/**
 * Shows up to four entrance slots for a RowCardItem whose dataBean holds a CardSection
 * item list.
 */
public class CardEntrance2Provider extends UpgradedLayoutProvider<RowCardItem, CardEntrance2Provider.ViewHolder> {


    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the view itself; parent only
        // supplies the layout params.
        View root = inflater.inflate(R.layout.voice_main_card_entrance_item2, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Runs on every bind, including rebinding a reused holder: the index goes to the holder first,
     * then all four slots are redrawn from item.
     */
    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull RowCardItem item, int layoutIndex) {
        viewHolder.setPosition(layoutIndex);
        viewHolder.bindSections(item);
    }



    public class ViewHolder extends CardViewHolder {

        /**
         * Index i in all three arrays refers to the same slot, so bindSections reaches a slot's
         * container, icon and title through one index; the length of 4 caps how many entries
         * appear.
         */
        private View[] entranceLayouts;
        private ImageView[] entranceImages;
        private TextView[] entranceTitles;

        @BindView(R.id.ll_entrance_1)
        View mLlEntrance_1;
        @BindView(R.id.img_entrance_1)
        ImageView mImgEntrance_1;
        @BindView(R.id.tv_entrance_title_1)
        TextView mTvEntranceTitle_1;

        @BindView(R.id.ll_entrance_2)
        View mLlEntrance_2;
        @BindView(R.id.img_entrance_2)
        ImageView mImgEntrance_2;
        @BindView(R.id.tv_entrance_title_2)
        TextView mTvEntranceTitle_2;

        @BindView(R.id.ll_entrance_3)
        View mLlEntrance_3;
        @BindView(R.id.img_entrance_3)
        ImageView mImgEntrance_3;
        @BindView(R.id.tv_entrance_title_3)
        TextView mTvEntranceTitle_3;

        @BindView(R.id.ll_entrance_4)
        View mLlEntrance_4;
        @BindView(R.id.img_entrance_4)
        ImageView mImgEntrance_4;
        @BindView(R.id.tv_entrance_title_4)
        TextView mTvEntranceTitle_4;

        /**
         * ButterKnife.bind has to finish before the arrays are built, otherwise they would capture
         * null fields.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            entranceLayouts = new View[] {
                    mLlEntrance_1, mLlEntrance_2, mLlEntrance_3, mLlEntrance_4
            };
            entranceImages = new ImageView[] {
                    mImgEntrance_1, mImgEntrance_2, mImgEntrance_3, mImgEntrance_4
            };
            entranceTitles = new TextView[] {
                    mTvEntranceTitle_1, mTvEntranceTitle_2, mTvEntranceTitle_3, mTvEntranceTitle_4
            };
        }

        public void bindSections(RowCardItem items) {
            // Holders are recycled, so every slot is hidden first; otherwise slots left from an
            // earlier, longer list would stay visible. Rebinding a holder from 4 entries to 2
            // leaves slots 3 and 4 gone.
            mLlEntrance_1.setVisibility(View.GONE);
            mLlEntrance_2.setVisibility(View.GONE);
            mLlEntrance_3.setVisibility(View.GONE);
            mLlEntrance_4.setVisibility(View.GONE);
            // dataBean is the RowCardItem's CardSection; its items are the entrances.
            // A null bean, null data or empty list leaves all four slots
            // hidden.
            if (items != null && items.dataBean != null && !ListUtils.isEmpty((items.dataBean).getItems())) {
                List<CardSectionItem> entrances = items.dataBean.getItems();
                // Walks the whole list, but only the first four items get a slot: with six items,
                // i = 4 and 5 fail the length check and are skipped.
                for (int i = 0; i < entrances.size(); i++) {
                    CardSectionItem entrance = entrances.get(i);
                    if (i < entranceLayouts.length) {
                        View entranceLayout = entranceLayouts[i];
                        entranceLayout.setVisibility(View.VISIBLE);
                        LZImageLoader.getInstance().displayImage(entrance.getImageUrl(), entranceImages[i]);
                        entranceTitles[i].setText(entrance.getTitle2());
                        // Each bind sets a new listener that replaces the old one, so a click
                        // always uses the entrance, layout and row captured in the latest bind.
                        entranceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String action = entrance.getAction();
                                // A null or blank action does nothing: no navigation and no click
                                // event.
                                if (StringUtils2.isBlankOrNull(action))
                                    return;

                                // Navigation runs before the checks below. Entrances that are not
                                // CardBaseItemExtendData, or that have no extend data, still navigate but
                                // post no click event.
                                SystemUtils.handleActionJson(entranceLayout.getContext(), action);

                                if (!(entrance instanceof CardBaseItemExtendData)) {
                                    return;
                                }

                                CardBaseItemExtendData itemData = (CardBaseItemExtendData) entrance;
                                if (itemData.getExtendDataBean() == null) {
                                    return;
                                }
                                // The bucket is read when the click happens, not when the slot is
                                // bound.
                                int bucketId = PlayAbManager.getInstance().getBucket();
                                // Arguments in order: entrance title, the row's tagName, extend
                                // data style and type, bucket as a string, and an empty last
                                // value.
                                VoiceCobubUtils.postVoiceEntrancesClickEvent(entrance.getTitle2(), items.tagName, itemData.getExtendDataBean().getStyle(), itemData.getExtendDataBean().getType(), String.valueOf(bucketId), "");
                            }
                        });
                    }
                }
            }
        }

    }
}
