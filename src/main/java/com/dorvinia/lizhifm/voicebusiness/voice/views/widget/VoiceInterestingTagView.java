/*
 * Shows interest tags in a single horizontal row in which one tag at a time is selected. Each
 * TagViewHolder binds a tag's text and notice icon and handles its clicks. A click marks the
 * clicked view selected and stores its position as selectedPosition. It then asks the adapter to
 * rebind the previously selected row so that row loses its highlight, and calls the tag's select
 * delegate. The adapter reads the view's own tags list.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.InterestingTagData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VoiceInterestingTagView extends RecyclerView {

  private List<InterestingTagData> tags = new ArrayList<>();
  private LinkedHashMap<String, InterestingTagData> tagMap = new LinkedHashMap<>();
  private TagAdapter adapter;
  /**
   * -1 means no tag is selected, so no bound position matches it.
   */
  private int selectedPosition = -1;
  private int defaultSelectPosition = selectedPosition;

  public VoiceInterestingTagView(Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    setLayoutManager(layoutManager);
    // TagAdapter receives the same list object as this view's tags field.
    adapter = new TagAdapter(context, tags);
    setAdapter(adapter);
  }

  public void setDefaultSelectPosition(int position){
    defaultSelectPosition = position;
  }

  class TagViewHolder extends ViewHolder {
    TextView titleView;
    ImageView noticeView;

    public TagViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.item_follow_text);
      noticeView = itemView.findViewById(R.id.item_follow_notice);
    }

    public void bind(final InterestingTagData tag, final int position) {
      titleView.setText(tag.getText());
      // Recomputed on every bind, so a recycled view does not keep a stale highlight.
      titleView.setSelected(position == selectedPosition);
      titleView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Each click handler brackets its work between the instrumentation agent's enter and
          // exit calls.
          NBSActionInstrumentation.onClickEventEnter(v, this);
          // The clicked view is highlighted directly rather than by a rebind; only the previous
          // row is rebound.
          titleView.setSelected(true);
          // Clicking the tag that is already selected does nothing more, so the delegate fires
          // only when the selection changes.
          if (position != selectedPosition) {
            int pre = selectedPosition;
            selectedPosition = position;
            adapter.notifyItemChanged(pre);
            if (tag.getOnSelectDelegate() != null) {
              tag.getOnSelectDelegate().onSelect(tag);
            }
          }
          NBSActionInstrumentation.onClickEventExit();
        }
      });
      noticeView.setVisibility(tag.isNotice() ? VISIBLE : GONE);
    }
  }

  class TagAdapter extends Adapter {
    private Context context;
    private List<InterestingTagData> tags;

    public TagAdapter(Context context, List<InterestingTagData> tags) {
      this.context = context;
      this.tags = tags;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View contentView = LayoutInflater.from(context).inflate(R.layout.item_interesting_tag, parent, false);
      return new TagViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      TagViewHolder viewHolder = (TagViewHolder) holder;
      viewHolder.bind(getTag(position), position);
    }

    @Override
    public int getItemCount()
    {
      return tags.size();
    }

    public InterestingTagData getTag(int position) {
      return tags.get(position);
    }
  }
}
