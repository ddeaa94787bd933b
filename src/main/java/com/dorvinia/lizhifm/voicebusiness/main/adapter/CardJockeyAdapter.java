/*
 * Binds one card section's jockey items into item views that show an avatar, a corner flag, a
 * title, a description and up to two tags. setData stores the section together with its section
 * position and a source tag, and these are read later when a click posts an analytics event. A
 * click opens a page for the item's target id, but only when the item has an action and both the
 * item's and the header's extend data are present. Binding and clicking cast every item to
 * CardJockeyItemExtendData and the header to CardJockeyHeaderExtendData.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.UserRoundIconView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.header.CardJockeyHeaderExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardJockeyItemExtendData;

import java.util.List;

public class CardJockeyAdapter extends RecyclerView.Adapter<CardJockeyAdapter.JockeyViewHolder> {

    /**
     * Read on every bind and click; getItemCount treats a null section or a null item list as
     * empty.
     */
    private CardSection jockeyData;

    private int                               sectionPosition;
    private String                            sourceTag;

    /**
     * Only stores the values and does not notify the adapter, so the caller must trigger the
     * redraw.
     */
    public void setData(CardSection data, int sectionPosition, String sourceTag) {
        jockeyData = data;
        this.sectionPosition = sectionPosition;
        this.sourceTag = sourceTag;
    }

    @Override
    public CardJockeyAdapter.JockeyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_main_card_jockey_child_item, parent, false);

        return new JockeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JockeyViewHolder holder, int position) {
        bindJockey(holder, position);
    }

    public void bindJockey(final JockeyViewHolder holder, final int position) {
        // The cast requires every item in the section to be a CardJockeyItemExtendData, or binding
        // throws ClassCastException.
        final CardJockeyItemExtendData item = (CardJockeyItemExtendData) jockeyData.getItems().get(position);
        holder.bind(item);
        final int jockeyPosition = position;
        // Items without an action get no listener. The listener is cleared explicitly because a
        // recycled holder would otherwise keep the previous item's click handler.
        if (StringUtils2.isEmpty(item.getAction())) {
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The header is read when the click happens, so it reflects the section most
                    // recently passed to setData.
                    CardJockeyHeaderExtendData headerExtendData = (CardJockeyHeaderExtendData) jockeyData.getHeader();
                    CardJockeyItemExtendData.ExtendDataBean extendDataBean = item.getExtendDataBean();
                    // Navigation and the event both need the item's extend bean and the header's
                    // parsed extend data. If either is missing, the click does nothing beyond the
                    // instrumentation calls.
                    if (extendDataBean != null && headerExtendData.parseExtendData() != null) {
                        RouteLauncher.openPageByLong(holder.itemView.getContext(), extendDataBean.getTargetId());
                        int sq = sectionPosition;

                        // The event carries the target id, the source tag, the section position,
                        // the item position, and the header's title, style, type and report JSON.
                        VoiceCobubUtils.postEventAnchorsetAnchorClick(holder.itemView.getContext(), extendDataBean.getTargetId(), sourceTag, sq, jockeyPosition, headerExtendData.getTitle(),
                                headerExtendData.parseExtendData().getStyle(), headerExtendData.parseExtendData().getType(), headerExtendData.getReportJson());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return jockeyData == null || jockeyData.getItems() == null ? 0 : jockeyData.getItems().size();
    }

    /**
     * Finds its views once by id. bind fills them from a single item and changes nothing when that
     * item is null.
     */
    public static class JockeyViewHolder extends RecyclerView.ViewHolder {

        private UserRoundIconView iconView;
        private TextView          titleView;
        private TextView          contentView;
        private TextView          tagView1;
        private TextView          tagView2;
        private ImageView flagIcon;

        public JockeyViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.uiimg_jockey_icon);
            titleView = itemView.findViewById(R.id.tv_jockey_title);
            contentView = itemView.findViewById(R.id.tv_jockey_content);
            tagView1 = itemView.findViewById(R.id.tv_jockey_tag_1);
            tagView2 = itemView.findViewById(R.id.tv_jockey_tag_2);
            flagIcon = itemView.findViewById(R.id.img_jockey_flag_icon);
        }

        public void bind(CardJockeyItemExtendData item) {
            if (item != null) {
                CardJockeyItemExtendData.ExtendDataBean extendDataBean = item.getExtendDataBean();
                iconView.setUserUrl(item.getImageUrl());
                // The flag is hidden first so a recycled row drops an old corner image when the
                // new item's URL is blank.
                flagIcon.setVisibility(View.GONE);
                if (!StringUtils2.isBlankOrNull(item.getImageRightBottomUrl())) {
                    flagIcon.setVisibility(View.VISIBLE);
                    LZImageLoader.getInstance().displayImage(item.getImageRightBottomUrl(), flagIcon);
                }
                // A sex value of 1 picks the girl tag backgrounds with ff6d89 text. Any other
                // value, or missing extend data, picks the boy tag backgrounds with 37c4dd text.
                if (extendDataBean != null && extendDataBean.getSex() == 1) {
                    tagView1.setBackgroundResource(R.drawable.shape_rec_jockey_girl_tag_bg);
                    tagView2.setBackgroundResource(R.drawable.shape_rec_jockey_girl_tag_bg);
                    tagView1.setTextColor(itemView.getResources().getColor(R.color.color_ff6d89));
                    tagView2.setTextColor(itemView.getResources().getColor(R.color.color_ff6d89));
                } else {
                    tagView1.setBackgroundResource(R.drawable.shape_rec_jockey_boy_tag_bg);
                    tagView2.setBackgroundResource(R.drawable.shape_rec_jockey_boy_tag_bg);
                    tagView1.setTextColor(itemView.getResources().getColor(R.color.color_37c4dd));
                    tagView2.setTextColor(itemView.getResources().getColor(R.color.color_37c4dd));
                }
                titleView.setText(StringUtils2.emptyIfNull(item.getTitle2()));
                contentView.setText(StringUtils2.emptyIfNull(item.getDesc()));
                List<String> tags = item.getRightBottomTextList();
                // Only the first two tags are shown, each only when it is non-empty. Example:
                // ["A", ""] shows tag 1 as "A" and hides tag 2; ["A"] does the same because size 1
                // fails the second check; a null or empty list hides both.
                if (!ListUtils.isEmpty(tags)) {
                    boolean enableTagOne = tags.size() > 0 && !StringUtils2.isEmpty(tags.get(0));
                    tagView1.setVisibility(enableTagOne ? View.VISIBLE : View.GONE);
                    tagView1.setText(enableTagOne ? tags.get(0) : "");

                    boolean enableTagTwo = tags.size() > 1 && !StringUtils2.isEmpty(tags.get(1));
                    tagView2.setVisibility(enableTagTwo ? View.VISIBLE : View.GONE);
                    tagView2.setText(enableTagTwo ? tags.get(1) : "");
                } else {
                    tagView1.setVisibility(View.GONE);
                    tagView2.setVisibility(View.GONE);
                }
            }
        }
    }

    public interface OnItemClickListenter extends View.OnClickListener {
        void onItemClickListenter(View v, int position);
    }

}
