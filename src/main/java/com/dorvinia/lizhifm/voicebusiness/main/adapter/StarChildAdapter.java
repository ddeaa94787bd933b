/*
 * Fills a list of up to eight cells from a RowSpacedCardItemV3's items. Each cell shows a name
 * with a cover image and an optional corner flag, or, for the item at the list's last index, a
 * more cell showing only its title. setSectionData stores the model that getItemCount and
 * bindViewHolder read. Every bound cell gets a StarItemClickListener that calls openStarLink,
 * which hands the item's action to SystemUtils.handleActionJson.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItemV3;

import java.util.List;

public class StarChildAdapter extends RecyclerView.Adapter {


    /**
     * Card model read on every count and every bind; null gives zero cells.
     */
    private RowSpacedCardItemV3 sectionData;

    public void setSectionData(RowSpacedCardItemV3 sectionCard){
        this.sectionData = sectionCard;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((StarChildViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // One cell per item, capped at 8; the last item is drawn as the more cell. For example, 3
        // items give 3 cells and 10 items give 8. It is 0 with no section data or no item list.
        return sectionData != null && sectionData.dataBean.getItems() != null ?
                Math.min(sectionData.dataBean.getItems().size(), 8)
                : 0;
    }

    public StarChildViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_main_star_child_item, parent, false);
        return new StarChildViewHolder(view);
    }

    public void bindViewHolder(StarChildViewHolder holder, int position) {
        // Without data the cell is left as it was and keeps any earlier click listener.
        if (sectionData == null || sectionData.dataBean == null || ListUtils.isEmpty(sectionData.dataBean.getItems())) {
            return;
        }
        List<CardSectionItem> cardSectionItems = sectionData.dataBean.getItems();
        CardSectionItem itemModel = cardSectionItems.get(position);
        // With 3 items, positions 0 and 1 bind as stars and position 2 as the more cell. With 10
        // items only positions 0 to 7 exist, and none of them equals 9, so all of them bind as
        // stars.
        if (position != cardSectionItems.size() - 1 && position < 8) {
            holder.bindItem(itemModel);
        } else {
            holder.bindMoreItem(itemModel.getTitle2());
        }
        // Set on every bind so that a recycled holder opens the item it now shows.
        holder.itemView.setOnClickListener(new StarItemClickListener(itemModel));
    }

    /**
     * Static so that StarItemClickListener can reach it; a blank or null action does nothing.
     */
    static final void openStarLink(CardSectionItem model, View v) {
        if (!StringUtils2.isBlankOrNull(model.getAction())) {
            SystemUtils.handleActionJson(v.getContext(), model.getAction());
        }
    }

    public static class StarChildViewHolder extends RecyclerView.ViewHolder {


        private AppCompatImageView starIcon;
        private TextView nameText;
        private ImageView moreIcon;
        private ImageView flagIcon;

        public StarChildViewHolder(View itemView) {
            super(itemView);
            starIcon = itemView.findViewById(R.id.uiimg_star_icon);
            nameText = itemView.findViewById(R.id.tv_star_name);
            moreIcon = itemView.findViewById(R.id.img_more_star);
            flagIcon = itemView.findViewById(R.id.star_flag_icon);
        }

        public void bindItem(CardSectionItem model) {
            // Returns without changing any view, so no name, image or flag is set for such an
            // item.
            if (model == null || StringUtils2.isBlankOrNull(model.getTitle2())) {
                return;
            }
            nameText.setText(StringUtils2.emptyIfNull(model.getTitle2()));

            // Made visible again because bindMoreItem hides it on holders that may be reused here.
            starIcon.setVisibility(View.VISIBLE);
            if (StringUtils2.isBlankOrNull(model.getImageUrl())) {
                starIcon.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.default_user_cover));
            } else {
                LZImageLoader.getInstance().displayImage(model.getImageUrl(), starIcon, ImageOptions.userCover);
            }
            // Hidden first and shown only when there is a flag URL, so a reused holder drops an
            // earlier flag.
            flagIcon.setVisibility(View.GONE);
            String rightBottomUrl = model.getImageRightBottomUrl();
            if (!StringUtils2.isBlankOrNull(rightBottomUrl)) {
                flagIcon.setVisibility(View.VISIBLE);
                LZImageLoader.getInstance().displayImage(rightBottomUrl, flagIcon);
            }
            moreIcon.setVisibility(View.GONE);
        }

        public void bindMoreItem(String title) {
            nameText.setText(StringUtils2.emptyIfNull(title));
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout while the name and the
            // more icon are shown.
            starIcon.setVisibility(View.INVISIBLE);
            moreIcon.setVisibility(View.VISIBLE);
        }
    }
}
