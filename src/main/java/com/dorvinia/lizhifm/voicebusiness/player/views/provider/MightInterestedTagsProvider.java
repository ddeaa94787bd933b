/*
 * Shows a voice's program tags as a horizontally scrollable tag row and reports tag clicks and tag
 * exposures. bindItem hands the voice to bindVoice, which fills the TagGroup with tag names in
 * list order and resets the exposure record, then stores the click listener. The holder's
 * constructor wires two listeners once. Tag clicks go to the stored listener together with the
 * bound voice. Horizontal scrolls call exposeVisibleTags, which reports each visible tag name at
 * most once per binding.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.views.scrollview.ObservableHorizontalScrollView;
import com.dorvinia.lizhifm.voicebusiness.player.items.ProgramTagGroupItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MightInterestedTagsProvider extends LayoutProvider<ProgramTagGroupItem, MightInterestedTagsProvider.MightInterestedTagsViewHolder> {

    @Override
    protected void bindItem(@NonNull MightInterestedTagsViewHolder holder, @NonNull ProgramTagGroupItem item, int position) {
        holder.bindVoice(item.voice);
        holder.setProgramTagGroupClickListener(item.tagGroupListener);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MightInterestedTagsViewHolder(inflater.inflate(R.layout.player_item_might_interested_tag, parent, false));
    }

    public static class MightInterestedTagsViewHolder extends RecyclerView.ViewHolder {

        private TagGroup tagGroup;
        private ObservableHorizontalScrollView scrollView;
        private OnProgramTagGroupClickListener programTagGroupClickListener;
        private Voice voice;
        /**
         * Names already reported for the current voice. bindVoice clears this list, so a reused
         * holder reports the new voice's tags afresh.
         */
        private List<String> exposedTagNames = new ArrayList<>();

        public MightInterestedTagsViewHolder(View itemView) {
            super(itemView);
            // findViews must run before setupListeners, which attaches listeners to the views it
            // looks up.
            findViews();
            setupListeners();
        }

        public void setProgramTagGroupClickListener(OnProgramTagGroupClickListener programTagGroupClickListener) {
            this.programTagGroupClickListener = programTagGroupClickListener;
        }


        private void findViews() {
            tagGroup = itemView.findViewById(R.id.program_tag_group);
            scrollView = itemView.findViewById(R.id.scrollView);
        }

        public void bindVoice(Voice voice) {
            this.voice = voice;
            exposedTagNames.clear();
            // A null voice, a null tag list or an empty list removes the old tag views and hides
            // the group, so a reused holder shows no stale tags.
            if (voice == null || voice.tags == null || voice.tags.isEmpty()) {
                tagGroup.removeAllViews();
                tagGroup.setVisibility(View.GONE);
            } else {
                tagGroup.setVisibility(View.VISIBLE);
                // Names are collected in the same order as voice.tags, which exposeVisibleTags
                // relies on to map child index i back to voice.tags.get(i).
                List<String> tags = new LinkedList<>();
                for (ProgramTag programTag : voice.tags) {
                    tags.add(programTag.name);
                }
                tagGroup.setTags(tags);
            }
        }

        public void exposeVisibleTags() {
            if (voice == null || ListUtils.isEmpty(voice.tags)) {
                return;
            }
            int childCount = tagGroup.getChildCount();
            List<ProgramTag> programTags = voice.tags;
            if (childCount <= 0) {
                return;
            }
            for (int i = 0; i < childCount; i++) {
                View child = tagGroup.getChildAt(i);
                // Only children passing the 0.8 ratio check of DensityUtils2.isVisibleOverRatio
                // count as exposed.
                if (!DensityUtils2.isVisibleOverRatio(child, 0.8F)) {
                    continue;
                }
                // Guards against there being more children than tags, so get(i) never goes out of
                // range.
                if (i >= programTags.size()) {
                    continue;
                }
                String tagName = programTags.get(i).name;
                // Example: with tags A, B and C, a first scroll showing A and B reports both; a
                // later scroll showing B and C reports only C.
                if (exposedTagNames.contains(tagName)) {
                    //曝光过，不用处理
                    continue;
                }
                reportTagExposure(tagName);
                exposedTagNames.add(tagName);
            }
        }

        private void reportTagExposure(String tagName) {
            EventTracker.reportObjectEvent(itemView.getContext(),
                    "EVENT_VOICE_TAGS_TAG_EXPOSURE",
                    "tagName",
                    tagName);
        }

        private void setupListeners() {
            tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(String tag) {
                    // A blank tag or a missing listener skips both the callback and the click
                    // report.
                    if (!StringUtils2.isBlankOrNull(tag) && programTagGroupClickListener != null) {
                        programTagGroupClickListener.onProgramClick(tag, voice);
                        reportTagClick(tag);
                    }
                }
            });

            scrollView.setScrollViewListener(new ObservableHorizontalScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // Exposure is checked only while the scroll offset is positive, so tags
                    // visible at the start position are not reported until the user scrolls.
                    if (x > 0) {
                        exposeVisibleTags();
                    }
                }
            });
        }

        private void reportTagClick(String tagName) {
            EventTracker.reportObjectEvent(itemView.getContext(), "EVENT_VOICE_TAGS_TAG_CLICK", "tagName", tagName);
        }
    }

    public interface OnProgramTagGroupClickListener {
        void onProgramClick(String targetTag, Voice voice);
    }

}
