/*
 * Renders a horizontal row of tag labels taken from a list of recommended keywords. `setTagsList`
 * copies the non-empty keyword strings into `tags` and notifies `TagAdapter`. The adapter reads
 * from that same list to count and bind its rows. A null or empty keyword list hides the whole
 * header instead.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.ArrayList;
import java.util.List;

public class ProgramTagHeader2 extends FrameLayout {

    /**
     * Backing list shared with `TagAdapter`; `setTagsList` mutates it in place, so the adapter
     * must be notified after each change.
     */
    private List<String> tags;

    LinearLayoutManager layoutManager;

    TagAdapter tagAdapter;

    private List<RecommendKeyword> keywordList;

    private RecyclerView tagRecyclerView;

    public ProgramTagHeader2(@NonNull Context context) {
        this(context, null);
    }

    public ProgramTagHeader2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramTagHeader2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout's `rv_view` is cast to RecyclerView, so that id must name a RecyclerView in
        // `view_program_tag_header_v2`.
        tagRecyclerView = (RecyclerView) inflate(getContext(), R.layout.view_program_tag_header_v2, this).findViewById(R.id.rv_view);
        layoutManager = new LinearLayoutManager(getContext());
        tagAdapter = new TagAdapter();
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tags = new ArrayList<>();
        tagRecyclerView.setAdapter(tagAdapter);
    }

    public void setTagsList(List<RecommendKeyword> keywords) {
        keywordList = keywords;
        tags.clear();
        // Null or empty input hides the header after clearing `tags`; a non-empty call does not
        // change visibility, so it keeps whatever state it had.
        if (keywords == null || keywords.size() == 0) {
            setVisibility(GONE);
            return;
        }
        for (RecommendKeyword keyword : keywords) {
            // Keywords with empty text are skipped, so the row count can be smaller than the input
            // size; all-empty input leaves zero rows but visible.
            if (!StringUtils2.isEmpty(keyword.keyword)) {
                tags.add(keyword.keyword);
            }
        }
        tagAdapter.notifyDataSetChanged();
    }

    private class TagAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TagViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public TagViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_program_tag_header_item, parent, false);
            return new TagViewHolder(view);
        }

        public void bindHolder(TagViewHolder holder, int position) {
            final String tag = tags.get(position);
            // Hides the label for an empty string; `setTagsList` already filters those out, and a
            // hidden label stays hidden on recycled holders since nothing sets it back to VISIBLE.
            if (StringUtils2.isEmpty(tag)) {
                holder.tagName.setVisibility(GONE);
                return;
            }
            holder.tagName.setText(tag);
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, though `initViews` always creates one before the adapter
            // can be queried.
            return tags == null ? 0 : tags.size();
        }
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagName;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }
    }

}
