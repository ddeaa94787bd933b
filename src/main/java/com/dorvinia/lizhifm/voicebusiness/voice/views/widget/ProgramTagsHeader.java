/*
 * Shows recommended keywords as a horizontally scrollable tag group and reports analytics for tag
 * clicks and exposures. `setTagKeywordList` loads the names, resets the per-index exposure flags
 * and scrolls back to the start. A scroll listener waits until scrolling settles, then
 * `reportExposure` sends one exposure event for each visible, not yet reported tag. Clicks always
 * post a click event built by `buildReportJson`. The external listener is forwarded only while
 * `enabled` is true.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgramTagsHeader extends FrameLayout {

    @BindView(R.id.tag_group)
    TagGroup mTagGroup;
    @BindView(R.id.scroll_view)
    HorizontalScrollView mScrollView;

    private TagGroup.OnTagClickListener tagClickListener;

    private List<RecommendKeyword> keywords;


    private List<String> tagNames;

    private String sourcePage;

    /**
     * Keyed by child index in the tag group; true once that index's exposure has been sent for the
     * current keyword list.
     */
    private SparseArray<Boolean> exposureFlags = new SparseArray<>();
    /**
     * Gates only the forwarded click; the click analytics event is posted even when this is false.
     */
    private boolean enabled = true;

    public ProgramTagsHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public ProgramTagsHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
                             @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public ProgramTagsHeader(@NonNull Context context) {
        this(context, null);
    }

    public ProgramTagsHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_program_tag_header, this);
        ButterKnife.bind(this);
        tagNames = new ArrayList<>();
        mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                reportTagClick(tag);
                if (tagClickListener != null && enabled) {
                    tagClickListener.onTagClick(tag);
                }
            }
        });
        HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        // Debounced settle check: each scroll event records the tag group's x and restarts a 200ms
        // timer, so the check runs only after 200ms without scroll events.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            float lastX = 0;
            final float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            @Override
            public void onScrollChanged() {
                lastX = mTagGroup.getX();
                removeCallbacks(scrollCheckRunnable);
                postDelayed(scrollCheckRunnable, 200);
            }

            private Runnable scrollCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reports only if the x position moved less than the touch slop since the last
                    // scroll event, i.e. the content is treated as at rest.
                    if (Math.abs(mTagGroup.getX() - lastX) < touchSlop) {
                        reportExposure();
                    }
                }
            };
        });
    }

    /**
     * Walks every current child; an index with no flag or a false flag is reported when its view
     * is visible, then marked, so each index is reported at most once until the list is reloaded.
     */
    private void reportExposure() {
        final int tagSize = mTagGroup.getChildCount();
        for (int i = 0; i < tagSize; i++) {
            Boolean exposureFlag = exposureFlags.get(i);
            if (exposureFlag == null || !exposureFlag) {
                TagGroup.TagView tagView = mTagGroup.getTagAt(i);
                if (DensityUtils2.isViewVisible(tagView)) {
                    List<EventParam> params = new ArrayList<>();
                    params.add(new EventParam("fromTag", sourcePage));
                    params.add(new EventParam("tagName", tagView.getText().toString()));
                    String json = EventTracker.toJsonString(params);
                    EventTracker.reportEvent(getContext(), "EVENT_VOICE_TAGLIST_TAG_EXPOSURE", json);
                    exposureFlags.put(i, true);
                }

            }
        }
    }

    private void reportTagClick(String tag) {
        VoiceCobubUtils.postJsonEvent(getContext(), "EVENT_VOICE_TAGLIST_TAG_CLICK"
                , buildReportJson(tag));
    }

    /**
     * Builds a JSON with the source page, the tag text and a Base64 form of the matching keyword's
     * report data. A blank tag, or no keyword matching it, gives an empty reportJson.
     */
    private String buildReportJson(String tag) {
        String reportJson = "";
        if (!StringUtils2.isBlankOrNull(tag)) {
            for (RecommendKeyword key :
                    this.keywords) {
                // Every keyword is checked and a later match overwrites an earlier one, so with
                // duplicate keyword texts the last one's report data is used.
                reportJson = tag.equals(key.keyword)
                        ? new String(Base64.encode(key.reportData.toByteArray(), Base64.DEFAULT)) : reportJson;
            }
        }

        List<EventParam> params = new ArrayList<>();
        params.add(new EventParam("fromTag", sourcePage));
        params.add(new EventParam("tagName", tag));
        params.add(new EventParam("reportJson", reportJson));
        return EventTracker.toJsonString(params);
    }


    public void setTagsActionListener(TagGroup.OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setEnabledTagGroup(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores the keywords for later click lookups; blank keyword texts are dropped from the
     * displayed names but kept in `keywords`.
     */
    public void setTagKeywordList(String sourcePage, List<RecommendKeyword> keywords) {
        this.keywords = keywords;
        this.sourcePage = sourcePage;
        tagNames.clear();
        for (RecommendKeyword key :
                keywords) {
            if (!StringUtils2.isBlankOrNull(key.keyword)) {
                tagNames.add(key.keyword);
            }
        }

        // With no usable names the header is hidden, and the old tags and flags are left as they
        // were.
        if (tagNames.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            // Flags are rebuilt as false for each new index, so a reloaded list can report
            // exposures again.
            exposureFlags.clear();
            final int size = tagNames.size();
            for (int i = 0; i < size; i++) {
                exposureFlags.put(i, false);
            }
            // Scrolls back to the start before showing the new tags, so a previous list's scroll
            // position does not carry over.
            mScrollView.smoothScrollTo(0, 0);
            setVisibility(View.VISIBLE);
            mTagGroup.setTags(tagNames);
        }
    }

}
