/*
 * Shows editable interest tags in a three-column grid where a leading group of fixed tags stays
 * pinned. setTags rebuilds the list as the fixed tags followed by the given tags and indexes them
 * by text in tagMap, and addTag and removeTag keep list and map in step. When dragging is enabled,
 * the ItemTouchHelper callback lets only non-fixed tags move and never into the fixed block.
 * getSelectTags then returns the non-fixed tags in their current order, and every add, remove or
 * accepted move sets the modified flag.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.voicebusiness.common.models.bean.InterestingTagData;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.InterestingTagAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VoiceInterestingTagEditView extends RecyclerView {

  private List<InterestingTagData> tags = new ArrayList<>();
  /**
   * Insertion order keeps fixed tags first and in the order added; keyed by text, so a second
   * fixed tag with the same text replaces the first.
   */
  private LinkedHashMap<String, InterestingTagData> fixedTags = new LinkedHashMap<>();
  /**
   * Text lookup for containsTag; if two tags share a text, the map keeps only the later one while
   * the list keeps both.
   */
  private Map<String, InterestingTagData> tagMap = new HashMap<>();
  private InterestingTagAdapter adapter;
  private boolean dragAble = false;

  public VoiceInterestingTagEditView(Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    setLayoutManager(new GridLayoutManager(context, 3));
    adapter = new InterestingTagAdapter(context, tags);
    setAdapter(adapter);
    // Field initializers have already run here, so itemTouchHelper exists; dragging starts off.
    setDragAble(dragAble);
  }

  public void setTags(List<InterestingTagData> tags) {
    this.tags.clear();
    this.tags.addAll(fixedTags.values());
    this.tags.addAll(tags);
    adapter.notifyDataSetChanged();
    tagMap.clear();
    for (InterestingTagData tag : this.tags) {
      tagMap.put(tag.getText(), tag);
    }
  }

  /**
   * Does not touch the displayed list; the fixed tag appears only on the next setTags call.
   */
  public void addFixedTag(InterestingTagData tag) {
    fixedTags.put(tag.getText(), tag);
  }

  public boolean containsTag(String name) {
    return tagMap.containsKey(name);
  }

  public void addTag(InterestingTagData tag) {
    modified = true;
    tags.add(tag);
    tagMap.put(tag.getText(), tag);
    adapter.notifyItemInserted(tags.size() - 1);
  }

  public void removeTag(InterestingTagData tag) {
    modified = true;
    tags.remove(tag);
    tagMap.remove(tag.getText());
    adapter.notifyDataSetChanged();
  }

  public void setDragAble(boolean dragAble) {
    this.dragAble = dragAble;
    if (dragAble) {
      itemTouchHelper.attachToRecyclerView(VoiceInterestingTagEditView.this);
    } else {
      itemTouchHelper.attachToRecyclerView(null);
    }
  }

  ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
    //设置拖动与方向效果
    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
      int dragFlags = 0;
      int swipeFlags = 0;
      // Positions 0 to fixedTags.size()-1 hold fixed tags, so with 2 fixed tags only positions 2
      // and up get drag flags; swipe flags stay 0.
      if (viewHolder.getAdapterPosition() > fixedTags.size() - 1) {//固定顶部标签不可拖动
        //九宫格上下左右移动
        dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
      }
      return makeMovementFlags(dragFlags, swipeFlags);
    }

    //NOTE：设置拖动效果
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
      boolean success = true;
      int fromPosition = source.getAdapterPosition();
      int targetPosition = target.getAdapterPosition();//拖动到的位置
      // Refusing drops inside the fixed block keeps fixed tags on top; with 2 fixed tags a move
      // onto position 1 returns false.
      if (targetPosition <= fixedTags.size() - 1) {
        success = false;
      } else {
        //交换集合
        if (fromPosition < targetPosition) {
          for (int i = fromPosition; i < targetPosition; i++) {
            Collections.swap(tags, i, i + 1);
          }
        } else {
          for (int i = fromPosition; i > targetPosition; i--) {
            Collections.swap(tags, i, i - 1);
          }
        }
        //NOTE：交换两个item，实现拖动效果，
        adapter.notifyItemMoved(fromPosition, targetPosition);
        modified = true;
      }
      return success;
    }

    @Override
    public void onSwiped(ViewHolder viewHolder, int direction) {

    }
  });

  public List<InterestingTagData> getSelectTags() {
    List<InterestingTagData> selectTags = new ArrayList<>();
    for (InterestingTagData tag : tags) {
      // Filters by text against fixedTags, so a user tag whose text equals a fixed tag's text is
      // also left out.
      if (!fixedTags.containsKey(tag.getText())) {
        selectTags.add(tag);
      }
    }
    return selectTags;
  }

  private boolean modified = false;

  public boolean isModified() {
    return modified;
  }
}
