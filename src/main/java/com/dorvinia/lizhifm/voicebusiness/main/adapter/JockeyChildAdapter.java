/*
 * Shows the items of one card section as a list of tiles, each with an icon, an optional corner
 * flag, a title and up to two tags. setData stores the section together with the card's own
 * position and a page source string. The adapter reads the section's items to count and bind rows,
 * and reads its header only when a tile is clicked. Binding hands each item to the static holder,
 * which fills its views. The adapter then attaches the tile click, which opens the item's target
 * page and posts a click event carrying both the card position and the tile position.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardJockeyHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardJockeyItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.view.JockeyTagView;

import java.util.List;

public class JockeyChildAdapter extends RecyclerView.Adapter {
    /**
     * Section whose items are the tiles; until setData is called this is null and the count is
     * zero.
     */
    private CardSection card;
    /**
     * Position of the whole card in its outer list, reported as the index next to the tile's own
     * position.
     */
    private int cardPosition;
    private String pageSource;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((JockeyChildViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Only stores the three values; nothing here asks the list to rebind, so visible tiles keep
     * their content until they are bound again.
     */
    public void setData(CardSection card, int cardPosition, String pageSource) {
        this.card = card;
        this.cardPosition = cardPosition;
        this.pageSource = pageSource;
    }

    public JockeyChildViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_main_card_jockey_child2_item,parent,false);
        return new JockeyChildViewHolder(itemView);
    }

    public void bindItem(final JockeyChildViewHolder holder, final int position) {
        // The cast assumes every item in the section is a CardJockeyItemExtendData, and position
        // must be below getItemCount.
        final CardJockeyItemExtendData item = (CardJockeyItemExtendData) card.getItems().get(position);
        holder.bind(item, position);
        // A new listener is set on each bind, replacing the one left by the holder's previous
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is read when the click happens, not at bind time, so it reflects the
                // section held at that moment.
                CardJockeyHeaderExtendData header =  (CardJockeyHeaderExtendData) card.getHeader();
                // Unless the item's extend bean, the header and its parsed extend data are all
                // present, the click does nothing: no navigation and no event.
                if (item.getExtendDataBean() != null && header != null && header.parseExtendData() != null) {
                    CardJockeyItemExtendData.ExtendDataBean dataBean
                            = item.getExtendDataBean();
                    RouteLauncher.openPageByLong(holder.itemView.getContext(),dataBean.getTargetId());
                        int index = cardPosition;
                        // index is the card's position and position is the tile's place inside the
                        // card; e.g. the third tile of the card at 5 reports 5 and 2.
                        VoiceCobubUtils.postEventAnchorsetAnchorClick(holder.itemView.getContext(), dataBean.getTargetId(),
                                pageSource, index , position,
                                header.getTitle(), header.parseExtendData().getStyle(),
                                header.parseExtendData().getType(), header.getReportJson());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero when no section was set or the section has no item list.
        return card != null && card.getItems() != null ? card.getItems().size() : 0;
    }

    public static class JockeyChildViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private ImageView flagView;
        private TextView titleView;
        private JockeyTagView tagView;

        public JockeyChildViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.uiimg_jockey_icon);
            flagView = itemView.findViewById(R.id.img_jockey_flag_icon);
            titleView = itemView.findViewById(R.id.tv_jockey_title);
            tagView = itemView.findViewById(R.id.jtag_tags);
        }

        /**
         * Views are reset on each call because holders are reused; a null item leaves the previous
         * content in place.
         */
        public void bind(CardJockeyItemExtendData item, int position) {
            if (item != null) {
                final CardJockeyItemExtendData.ExtendDataBean dataBean = item.getExtendDataBean();
                // Fresh wrap-content params replace whatever the inflated layout had, so only the
                // left margin set below is applied.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                // The first tile gets a 10dp left margin and later tiles 4dp; e.g. position 0 gets
                // 10dp and position 3 gets 4dp.
                if (position > 0) {
                    lp.leftMargin = ScreenUtils.dpToPx(4.0F);
                } else {
                    lp.leftMargin = ScreenUtils.dpToPx(10.0F);
                }
                itemView.setLayoutParams(lp);
                String icon = item.getImageUrl();
                if (!StringUtils2.isBlankOrNull(icon)) {
                    VoiceImageLoader.newBuilder()
                            .setUrl(icon)
                            .setCornerType(RoundedCornersTransformation.CornerType.LEFT, 8)
                            .display(iconView);
                    // Clicking the icon opens the same target page as the tile click but sends no
                    // event.
                    iconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dataBean != null) {
                                RouteLauncher.openPageByLong(itemView.getContext(),dataBean.getTargetId());
                            }
                        }
                    });
                } else {
                    iconView.setImageResource(R.drawable.default_user_cover);
                    // Clears any listener left from an earlier item that had an icon.
                    iconView.setOnClickListener(null);
                }
                // Hidden first so a reused holder does not keep the flag of an earlier item.
                flagView.setVisibility(View.GONE);
                String flag = item.getImageRightBottomUrl();
                if (!StringUtils2.isBlankOrNull(flag)) {
                    flagView.setVisibility(View.VISIBLE);
                    LZImageLoader.getInstance().displayImage(flag, flagView);
                }
                if (dataBean != null) {
                    tagView.setSex(dataBean.getSex());
                }
                titleView.setText(StringUtils2.emptyIfNull(item.getTitle2()));
                List<String> tags = item.getRightBottomTextList();
                // Tags are cleared and rebuilt, and at most two are shown; e.g. a list of five
                // adds only the first two.
                tagView.clearTags();
                if (!ListUtils.isEmpty(tags)) {
                    for (int i = 0; i < Math.min(tags.size(), 2); i++) {
                        tagView.addTag(tags.get(i));
                    }
                }
            }
        }
    }
}
