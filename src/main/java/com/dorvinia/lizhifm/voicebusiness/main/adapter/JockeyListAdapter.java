/*
 * Shows jockeys as list rows with an avatar, name, intro, a gender-based tag view, an optional
 * identity icon and labels. The list can be replaced with setItems or extended with addItems, and
 * each of them redraws the whole list. A row click is passed to the optional listener with the
 * row's bind position. The rows are reused, so every view that a row may change is set again on
 * each bind.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.UserIdentity;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.views.widget.UserRoundIconView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.JockeyBean;
import com.dorvinia.lizhifm.voicebusiness.main.view.JockeyTagView;

import java.util.ArrayList;
import java.util.List;

public class JockeyListAdapter extends RecyclerView.Adapter {

    public List<JockeyBean> items = new ArrayList<>();
    public onClickListenter listener;

    public void setItems(List<JockeyBean> items) {
        // The caller's list is stored itself, so a later addItems appends into that same list.
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<JockeyBean> items) {
        if (items != null) {

            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public JockeyBean getItem(int pos) {
        // Out-of-range positions give null instead of throwing; for example, getItem(3) on three
        // items returns null.
        return items != null && pos >= 0 && items.size() > pos ? items.get(pos) : null;
    }

    public List<JockeyBean> getItems() {
        return items;
    }

    public JockeyViewHolder createJockeyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voice_main_jockey_list_item, parent, false);
        return new JockeyViewHolder(view);
    }

    public void bindViewHolder(final JockeyViewHolder holder, final int position) {
        holder.bind(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // The position is the one captured when the row was bound, not looked up at
                    // click time.
                    listener.onItemClickListenter(v, position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((JockeyViewHolder) holder, position);
    }

    public void setOnClickListener(onClickListenter listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createJockeyViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class JockeyViewHolder extends RecyclerView.ViewHolder {
        private UserRoundIconView avatarView;
        private TextView titleView;
        private TextView contentView;
        private ImageView flagView;
        private JockeyTagView tagView;

        public JockeyViewHolder(View itemView) {
            super(itemView);
            avatarView = (UserRoundIconView) itemView.findViewById(R.id.uiimg_jockey_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_jockey_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_jockey_content);
            tagView = (JockeyTagView) itemView.findViewById(R.id.jtag_tags);
            flagView = (ImageView) itemView.findViewById(R.id.img_jockey_flag_icon);
        }

        public void bind(JockeyBean item) {
            // The row is hidden rather than bound when the bean, its UserPlus or the inner user is null.
            if (item == null || item.user == null || item.user.user == null) {
                // INVISIBLE keeps the row's space in the layout.
                itemView.setVisibility(View.INVISIBLE);
                return;
            }
            // Reused rows may have been hidden by an earlier bind, so visibility is restored here.
            itemView.setVisibility(View.VISIBLE);
            avatarView.setUser(item.user.user);
            titleView.setText(StringUtils2.emptyIfNull(item.user.user.name));
            contentView.setText(StringUtils2.emptyIfNull(item.intro));
            tagView.setSex(item.user.user.gender);
            UserPlus up = item.user;
            // The flag is hidden first and shown only when the first identity has a non-blank
            // icon, so a reused row never keeps an older icon.
            flagView.setVisibility(View.GONE);
            if (up.userPlusDetailProperty != null && !ListUtils.isEmpty(up.userPlusDetailProperty.identities)) {
                UserIdentity ui = up.userPlusDetailProperty.identities.get(0);
                if (ui != null && !StringUtils2.isBlankOrNull(ui.icon)) {
                    flagView.setVisibility(View.VISIBLE);
                    LZImageLoader.getInstance().displayImage(ui.icon, flagView);
                }
            }
            // Null labels clear the tag view, so a reused row shows no labels from an earlier
            // jockey.
            if (item.labels != null) {
                LogUtils.debug("JockeyTagView" + item.user.user.name);
                tagView.setLabels(item.labels);
            } else {
                tagView.clearTags();
            }
        }
    }

    public interface onClickListenter {
        void onItemClickListenter(View view, int pos);
    }
}
