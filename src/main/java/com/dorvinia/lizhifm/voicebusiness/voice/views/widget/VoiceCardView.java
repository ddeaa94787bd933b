/*
 * Builds a titled card that shows a list of multitype items in a RecyclerView. Callers fill a
 * CardViewBuilder with a title resource, per-item-class layout providers, a layout manager, an
 * optional item decoration and card model data. They then call build, which runs the private
 * constructor and wires everything once in initView. After that, only setItems, setTitle and
 * setTitleVisible change the card, and setItems refills the item list in place and shows the title
 * only when the list is non-empty.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.GeneralColorBarTitleView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Item;

public class VoiceCardView<T extends Item> extends LinearLayout {

  private SwipeRecyclerView recyclerView;
  private GeneralColorBarTitleView titleView;
  private List<T> items = new LinkedList<>();
  private ProviderAdapter adapter;
  /**
   * Keyed by item class, so registering the same class twice keeps only the last provider; HashMap
   * iteration means providers reach the adapter in no fixed order.
   */
  private Map<Class<? extends Item>, LayoutProvider> layoutProviders = new HashMap<>();
  @StringRes
  private int titleRes = 0;
  private RecyclerView.ItemDecoration itemDecoration;
  private RecyclerView.LayoutManager layoutManager;
  private VoiceCardModelData cardModelData;

  /**
   * Copies the builder's settings before initView, which reads these fields; providers go into
   * this view's own map, so later registerProvider calls on the builder do not reach an already
   * built card.
   */
  private VoiceCardView(Context context, CardViewBuilder builder) {
    super(context);
    this.itemDecoration = builder.itemDecoration;
    this.titleRes = builder.titleRes;
    if (builder.layoutProviders != null) {
      this.layoutProviders.putAll(builder.layoutProviders);
    }
    this.layoutManager = builder.layoutManager;
    this.cardModelData = builder.cardModelData;
    initView();
  }

  private void initView() {
    // Inflating with this view as root attaches the layout's children, which the findViewById
    // calls below depend on.
    LayoutInflater.from(getContext()).inflate(R.layout.view_model_voice_card, this);
    titleView = findViewById(R.id.view_title);
    recyclerView = findViewById(R.id.recyclerLayout);
    // Must come after the titleView lookup; without card model data the color block is left as the
    // layout set it.
    updateTitleBlock();
    setTitle(titleRes);
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    // The title starts hidden and is shown only by setItems with at least one item.
    setTitleVisible(false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    if (null != itemDecoration) {
      recyclerView.addItemDecoration(itemDecoration);
    }
    // The adapter is given the same list object that setItems later clears and refills.
    adapter = new ProviderAdapter(items);
    Iterator<Map.Entry<Class<? extends Item>, LayoutProvider>> it =
        layoutProviders.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<Class<? extends Item>, LayoutProvider> entry = it.next();
      adapter.register(entry.getKey(), entry.getValue());
    }
    recyclerView.setAdapter(adapter);
  }

  private void updateTitleBlock() {
    if (null != cardModelData) {
      // A nonzero top margin, for example 10, shows the top color block, and 0 hides it.
      titleView.setShowTopColorBlock(cardModelData.getMarginTop() != 0);
    }
  }

  public void setTitle(@StringRes int resId) {
    this.titleView.setTitle(resId);

  }

  public void setTitle(String title) {
    this.titleView.setTitle(title);

  }

  public void setTitleVisible(boolean visible) {
    titleView.setVisibility(visible ? VISIBLE : GONE);
  }

  /**
   * Copies into the existing list instead of replacing it, so the list handed to the adapter stays
   * the one being filled; an empty argument also hides the title.
   */
  public void setItems(List<T> items) {
    this.items.clear();
    this.items.addAll(items);
    this.adapter.notifyDataSetChanged();
    /*
     * 如果 items 为空 则头部也不显示(卡片没有数据不显示头部)
     */
    setTitleVisible(!items.isEmpty());

  }

  /**
   * Collects card settings for build; each setter returns the builder so calls can be chained, and
   * values never set stay null or 0.
   */
  public static class CardViewBuilder<T extends Item> {
    private Context context;
    private Map<Class<? extends Item>, LayoutProvider> layoutProviders = new HashMap<>();

    @StringRes
    private int titleRes = 0;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.LayoutManager layoutManager;
    private VoiceCardModelData cardModelData;

    public CardViewBuilder(Context context) {
      this.context = context;
    }

    public CardViewBuilder<T> setTitleRes(@StringRes int titleRes) {
      this.titleRes = titleRes;
      return this;
    }

    public CardViewBuilder<T> registerProvider(Class<? extends Item> clazz,
        LayoutProvider provider) {
      layoutProviders.put(clazz, provider);
      return this;
    }

    public CardViewBuilder<T> setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
      this.itemDecoration = itemDecoration;
      return this;
    }

    public CardViewBuilder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
      this.layoutManager = layoutManager;
      return this;
    }

    public CardViewBuilder<T> setCardModelData(VoiceCardModelData cardModelData) {
      this.cardModelData = cardModelData;
      return this;
    }

    public VoiceCardView<T> build() {
      return new VoiceCardView<>(context, this);
    }
  }
}
