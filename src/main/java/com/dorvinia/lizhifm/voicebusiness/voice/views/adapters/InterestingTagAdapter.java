/*
 * Shows interest tags in a RecyclerView, each with its text, a state icon and a shadow, and turns
 * taps into calls on delegates carried by each tag's data. bind maps the tag's state to selection,
 * icon glyph and icon color, then installs fresh click listeners. A tap on the row always runs the
 * select path. A tap on the icon runs select when the tag has a select delegate and remove
 * otherwise. The listeners change the state in the data object and notify the delegate, and the
 * row's look follows only when it is bound again.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.InterestingTagData;

import java.util.List;

public class InterestingTagAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<InterestingTagData> tags;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindTagViewHolder((InterestingTagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    public InterestingTagAdapter(Context context, List<InterestingTagData> tags) {
        this.context = context;
        this.tags = tags;
    }

    public InterestingTagViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_interesting_tag_edit, parent, false);
        InterestingTagViewHolder holder = new InterestingTagViewHolder(view);
        return holder;
    }

    public void bindTagViewHolder(InterestingTagViewHolder holder, int position) {
        InterestingTagData data = getTagAt(position);
        holder.bind(data);
    }

    @Override
    public int getItemCount() {
        // tags is the caller's own list, taken by reference in the constructor, and must not be
        // null.
        return tags.size();
    }

    public InterestingTagData getTagAt(int position) {
        return tags.get(position);
    }

    class InterestingTagViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        TextView textView;

        IconFontTextView iconView;

        View shadowView;

        public InterestingTagViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            textView =  (TextView) itemView.findViewById(R.id.item_interesting_tag_text);
            iconView = (IconFontTextView) itemView.findViewById(R.id.item_interesting_tag_icon);
            shadowView = itemView.findViewById(R.id.item_interesting_tag_shadow);
        }

        public void bind(final InterestingTagData data) {
            textView.setText(data.getText());
            // The shadow shows only for state 1, the manually selected one.
            shadowView.setVisibility(data.getState() == 1 ? View.VISIBLE : View.GONE);
            // States 1 and 2 mark the row selected and differ only in icon color and glyph. States
            // 0 and -1 render identically as unselected with the add glyph.
            switch (data.getState()) {

                // 可选未选中
                case 0:
                    rootView.setSelected(false);
                    iconView.setTextColor(context.getResources().getColor(R.color.color_80_000000));
                    iconView.setText(context.getString(R.string.ic_podcast_tag_add));
                    break;

                // 手动选择
                case 1:
                    rootView.setSelected(true);
                    iconView.setTextColor(context.getResources().getColor(R.color.color_1a000000));
                    iconView.setText(context.getString(R.string.ic_podcast_tag_remove));
                    break;

                case 2:
                    rootView.setSelected(true);
                    iconView.setTextColor(context.getResources().getColor(R.color.color_fe5353));
                    iconView.setText(context.getString(R.string.ic_podcast_tag_hook));
                    break;

                // 兜底异常
                default:
                // default sits before case -1 and falls through into it, so any state outside 0 to
                // 2 draws like -1.
                case -1:
                    rootView.setSelected(false);
                    iconView.setTextColor(context.getResources().getColor(R.color.color_80_000000));
                    iconView.setText(context.getString(R.string.ic_podcast_tag_add));
                    break;

            }

            // Select moves state 0 to 1 and leaves other states alone, but still calls onSelect
            // for every state. Without a select delegate the tap does nothing.
            View.OnClickListener onSelectListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (data.getOnSelectDelegate() != null) {
                        switch (data.getState()) {
                            case 0: data.setState(1);
                                break;
                            default:
                        }
                        data.getOnSelectDelegate().onSelect(data);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            };

            // Remove moves state 1 back to 0, leaves other states alone and then calls onRemove.
            // Without a remove delegate the tap does nothing.
            View.OnClickListener onRemoveListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (data.getOnRemoveDelegate() != null) {
                        switch (data.getState()) {
                            case 1: data.setState(0);
                                break;
                            default:
                        }
                        data.getOnRemoveDelegate().onRemove(data);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            };

            // Listeners are rebuilt on every bind and replace the previous ones, so a recycled row
            // never calls into an earlier tag's data.
            rootView.setOnClickListener(onSelectListener);

            if (data.getOnSelectDelegate() != null) {
                iconView.setOnClickListener(onSelectListener);
            } else {
                iconView.setOnClickListener(onRemoveListener);
            }

        }

    }

}
