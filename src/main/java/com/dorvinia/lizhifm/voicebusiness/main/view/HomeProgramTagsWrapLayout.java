/*
 * Shows a four-column grid of program tags. Once setHomeProgramTagList supplies a list, tapping a
 * tag that has a non-blank action runs that action, tells the registered listener and reports a
 * click event with the tag name and AB bucket.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.HomeProgramTagAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeProgramTagsWrapLayout extends RelativeLayout {

    private RecyclerView tagRecyclerView;
    private HomeProgramTagAdapter tagAdapter;

    private OnEventListener eventListener;

    public HomeProgramTagsWrapLayout(Context context) {
        super(context);
        initView();
    }

    public HomeProgramTagsWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeProgramTagsWrapLayout(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        inflate(getContext(), R.layout.voice_main_home_program_tags_wrap_layout, this);

        tagRecyclerView = (RecyclerView) findViewById(R.id.tab_grid_view);

        // Four tags per row; nested scrolling is off so an outer scrolling parent handles the
        // scroll.
        tagRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        tagRecyclerView.setNestedScrollingEnabled(false);
    }

    public void setHomeProgramTagList(List<PodcastTag> programTags) {
        // An empty or null list leaves any earlier adapter and listener in place.
        if (!ListUtils.isEmpty(programTags)) {
            // Each non-empty list replaces the adapter and its click listener.
            tagAdapter = new HomeProgramTagAdapter(getContext(), programTags);
            tagRecyclerView.setAdapter(tagAdapter);
            tagAdapter.setItemEventListener(new HomeProgramTagAdapter.OnItemEventListener() {
                @Override
                public void onItemClick(int position, PodcastTag programTag) {
                    // Taps on a null tag or a tag with a blank action do nothing: no navigation,
                    // no listener callback and no event.
                    if (programTag != null && !StringUtils2.isBlankOrNull(programTag.action)) {
                        SystemUtils.handleActionJson(getContext(), programTag.action);

                        // The action is run before the listener is told, and the listener is
                        // optional.
                        if (eventListener != null) {
                            eventListener.onItemClick(position, programTag);
                        }

                        // A JSON error is printed and the click event is skipped.
                        try {
                            JSONObject json = new JSONObject();
                            json.put("fromServer", PlayAbManager.getInstance().getBucket());
                            json.put("className", programTag.name);
                            EventTracker.reportEvent(getContext(),
                                    "EVENT_VOICE_CLASSEDITOR_TAG_CLICK", json.toString());
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface OnEventListener {
        void onItemClick(int position, PodcastTag programTag);
    }
}
