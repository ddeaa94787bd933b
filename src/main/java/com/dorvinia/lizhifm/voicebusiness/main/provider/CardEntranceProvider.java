/*
 * Renders an EntranceCardItem as up to four tappable entrance slots in a list, each with an icon
 * and a title. The provider keeps the Context it was built with, and the non-static inner
 * ViewHolder uses that Context for both the click event and navigation. bindItem gives the holder
 * its layout index, then bindEntrances hides all slots and fills one per entry. A click on a slot
 * whose action is not blank posts a click event first and then runs the action.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.content.Context;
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
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardEntrance;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.EntranceCardItem;

import java.util.List;

/**
 * Shows up to four entrance slots from EntranceCardItem.entrances, one icon and title per slot.
 */
public class CardEntranceProvider extends UpgradedLayoutProvider<EntranceCardItem, CardEntranceProvider.ViewHolder> {


    /**
     * The holder reaches this through the outer instance on every click, so it stays referenced
     * for as long as the provider does.
     */
    private Context context;
    public CardEntranceProvider(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Not attached here; the RecyclerView attaches the returned view, and parent only supplies
        // layout params.
        View root = inflater.inflate(R.layout.voice_main_card_entrance_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull EntranceCardItem item, int layoutIndex) {
        // The index is set before the slots are redrawn, on both first binds and rebinds of
        // recycled holders.
        viewHolder.setPosition(layoutIndex);
        viewHolder.bindEntrances(item);
    }



    public class ViewHolder extends CardViewHolder {

        /**
         * Index-aligned: position i in each array is the same slot, and the length of 4 limits how
         * many entries are shown.
         */
        private View[] entranceLayouts;
        private ImageView[] entranceImages;
        private TextView[] entranceTitles;

        @BindView(R.id.rl_entrance_1)
        View entranceRl_1;
        @BindView(R.id.entrance_image_iv_1)
        ImageView entranceImageIv_1;
        @BindView(R.id.entrance_title_tv_1)
        TextView entranceTitleTv_1;
        @BindView(R.id.rl_entrance_2)
        View entranceRl_2;
        @BindView(R.id.entrance_image_iv_2)
        ImageView entranceImageIv_2;
        @BindView(R.id.entrance_title_tv_2)
        TextView entranceTitleTv_2;
        @BindView(R.id.rl_entrance_3)
        View entranceRl_3;
        @BindView(R.id.entrance_image_iv_3)
        ImageView entranceImageIv_3;
        @BindView(R.id.entrance_title_tv_3)
        TextView entranceTitleTv_3;
        @BindView(R.id.rl_entrance_4)
        View entranceRl_4;
        @BindView(R.id.entrance_image_iv_4)
        ImageView entranceImageIv_4;
        @BindView(R.id.entrance_title_tv_4)
        TextView entranceTitleTv_4;

        /**
         * The views must be bound before the arrays are filled, or every array element would be
         * null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            entranceLayouts = new View[] {
                    entranceRl_1, entranceRl_2, entranceRl_3, entranceRl_4
            };
            entranceImages = new ImageView[] {
                    entranceImageIv_1, entranceImageIv_2, entranceImageIv_3, entranceImageIv_4
            };
            entranceTitles = new TextView[] {
                    entranceTitleTv_1, entranceTitleTv_2, entranceTitleTv_3, entranceTitleTv_4
            };
        }

        public void bindEntrances(EntranceCardItem entrances) {
            // Recycled holders may still show slots from a previous item, so all slots are hidden
            // before the new list is applied.
            entranceRl_1.setVisibility(View.GONE);
            entranceRl_2.setVisibility(View.GONE);
            entranceRl_3.setVisibility(View.GONE);
            entranceRl_4.setVisibility(View.GONE);

            // A null item or a null or empty entrances list leaves all four slots hidden.
            if (entrances != null && !ListUtils.isEmpty(entrances.entrances)) {
                List<CardEntrance> entranceList = entrances.entrances;
                // Only indices 0 to 3 map to slots; with five entries, the fifth fails the length
                // check and is not shown.
                for (int i = 0; i < entranceList.size(); i++) {
                    CardEntrance entrance = entranceList.get(i);
                    if (i < entranceLayouts.length) {
                        View entranceLayout = entranceLayouts[i];
                        entranceLayout.setVisibility(View.VISIBLE);
                        LZImageLoader.getInstance().displayImage(entrance.getIconUrl(), entranceImages[i]);
                        entranceTitles[i].setText(entrance.getTitle());
                        // Replaces any listener from an earlier bind; the closure captures this
                        // bind's entrance and item.
                        entranceLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String action = entrance.getAction();
                                if (StringUtils2.isBlankOrNull(action))
                                    return;

                                // Unlike CardEntrance2Provider, the event is posted before
                                // navigation and for every non-blank action, with no check on
                                // extend data.
                                postClickEvent(context, entrances, entrance.getTitle());
                                SystemUtils.handleActionJson(context, action);

                            }
                        });
                    }
                }
            }
        }

        /**
         * Returns without posting when entrances is null; from the click handler it never is,
         * because bindEntrances only attaches listeners after checking it.
         */
        private void postClickEvent(Context context, EntranceCardItem entrances, String title) {
            if (entrances == null)
                return;

            // Read at click time, so the bucket posted is the current one.
            int bucketId = PlayAbManager.getInstance().getBucket();
            // Sends the title, the item's fromClass and row, the constant 1, the bucket as a
            // string, and an empty last value.
            VoiceCobubUtils.postVoiceEntrancesClickEvent(title,
                    entrances.fromClass,
                    entrances.row,
                    1,
                    String.valueOf(bucketId),
                    "");
        }

    }
}
