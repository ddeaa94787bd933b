/*
 * Shows a dimming cover with an overlay holding a four-column grid of province tags, and animates
 * both in and out. setTagData fills the shared provinces list from a parent tag's children and
 * sets the title and subtitle from its parsed extraInfo; ProvinceAdapter reads that same list.
 * Each cell is highlighted when its tag id equals the province id saved in VoicePreferences, and a
 * tap forwards the tag's id, name and display name to the registered ProvinceSelectListener.
 * observeLayout has to run before the first layout pass so the list height can be measured once
 * and capped. show and hide start animations only for parts that are currently GONE or VISIBLE,
 * and the content exit animation hides this whole view when it ends.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.rx.ViewClickObservable;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.data.IntValueInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.TagDisplayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class HomeSelectProvinceView extends RelativeLayout {

  private RefreshLoadRecyclerLayout refreshLayout;
  private RelativeLayout contentLayout;
  private SwipeRecyclerView recyclerView;
  /**
   * Backing list for ProvinceAdapter; setTagData clears and refills it in place, so the adapter
   * always reads the same list object.
   */
  private List<HomeTagInfo> provinces = new ArrayList<>();
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  /**
   * Parent tag last passed to setTagData; its childTagInfos become the grid cells and its
   * extraInfo gives the header texts.
   */
  private HomeTagInfo selectedTag;
  private ImageView bgCover;
  private ProvinceAdapter provinceAdapter;
  private TextView titleText;
  private TextView moreText;
  /**
   * Height of the refresh layout in pixels, read once by the listener from observeLayout; it stays
   * 0 until that listener has run.
   */
  private int contentHeight = 0;
  private ProvinceSelectListener provinceSelectListener;
  private Context context;

  public HomeSelectProvinceView(Context context) {
    this(context, null);
  }

  public HomeSelectProvinceView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HomeSelectProvinceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initView(context);
    initAnimations();
  }

  /**
   * Inflates the layout into this view and wires the grid. Content and cover both start GONE,
   * which is the state show checks before it plays the enter animations.
   */
  private void initView(Context context) {
    inflate(context, R.layout.voice_main_home_select_province_view, this);
    contentLayout = findViewById(R.id.province_content_layout);
    bgCover = findViewById(R.id.iv_bg_cover);
    refreshLayout = findViewById(R.id.swipe_refresh_layout);
    recyclerView = refreshLayout.getSwipeRecyclerView();
    titleText = findViewById(R.id.select_province_title_txt);
    moreText = findViewById(R.id.more_province_txt);
    recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4));
    // Nested scrolling is turned off on the grid, so its scrolling is not coordinated with an
    // enclosing scrolling parent.
    recyclerView.setNestedScrollingEnabled(false);
    provinceAdapter = new ProvinceAdapter();
    recyclerView.setAdapter(provinceAdapter);
    // 禁止下拉刷新和上拉加载更多
    refreshLayout.setCanRefresh(false);
    refreshLayout.setCanLoadMore(false);
    contentLayout.setVisibility(View.GONE);
    bgCover.setVisibility(View.GONE);

    // Cover taps are throttled to the first one in each 500 ms window. They close the overlay only
    // when the saved province value is not Integer.MIN_VALUE, and after hiding they post
    // IntValueInfo(8) on the default EventBus.
    ViewClickObservable.clicks(bgCover)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .subscribe(s -> {
          if (VoicePreferences.getVoiceHomeProvinceSelect() != Integer.MIN_VALUE) {
            hide();
            EventBus.getDefault().post(new IntValueInfo(8));
          }
        });
  }

  /**
   * homeTagInfo and its childTagInfos must be non-null. The whole grid is redrawn, and when
   * extraInfo is blank the title and subtitle keep whatever text they had before.
   */
  public void setTagData(HomeTagInfo homeTagInfo) {
    selectedTag = homeTagInfo;
    provinces.clear();
    provinces.addAll(homeTagInfo.childTagInfos);
    provinceAdapter.notifyDataSetChanged();
    if (!StringUtils2.isBlankOrNull(selectedTag.extraInfo)) {
      TagDisplayInfo displayInfo = TagDisplayInfo.parse(selectedTag.extraInfo);
      titleText.setText(displayInfo.title);
      moreText.setText(displayInfo.content);
    }
  }

  /**
   * Registers a listener for the next global layout. It reads the list height, applies
   * updateLayout and then removes itself, so each call resizes the list once.
   */
  public void observeLayout() {
    ViewTreeObserver vto = getViewTreeObserver();
    layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      public void onGlobalLayout() {
        contentHeight = refreshLayout.getHeight();
        LogUtils.debug("height = %d", contentHeight);
        updateLayout();
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
      }
    };
    vto.addOnGlobalLayoutListener(layoutListener);
  }

  /**
   * Replaces the list's layout params with a height capped at 224 dp. For example, a measured
   * height of 300 dp in pixels is set to dpToPx(224), while 180 dp stays WRAP_CONTENT. The list is
   * also placed below the title, with 8 dp side margins and a 16 dp bottom margin.
   */
  private void updateLayout() {
    RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    if (contentHeight >= ScreenUtils.dpToPx(224)) {
      bgLayoutParams.height = ScreenUtils.dpToPx(224);
    } else {
      bgLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    bgLayoutParams.addRule(RelativeLayout.BELOW, titleText.getId());
    bgLayoutParams.leftMargin = ScreenUtils.dpToPx(8);
    bgLayoutParams.rightMargin = ScreenUtils.dpToPx(8);
    bgLayoutParams.bottomMargin = ScreenUtils.dpToPx(16);
    refreshLayout.setLayoutParams(bgLayoutParams);
    // The content container gets fresh match-width, wrap-height params, which drop any rules it
    // had before, and then its background drawable.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    contentLayout.setLayoutParams(layoutParams);
    contentLayout.setBackgroundResource(R.drawable.bg_select_province_content_layout);
  }

  /**
   * Sets content and cover to the same visibility at once, with no animation. Setting them to GONE
   * means the next show call animates them in again.
   */
  public void setContentVisibility(int visible) {
    contentLayout.setVisibility(visible);
    bgCover.setVisibility(visible);
  }

  /**
   * Binds each entry of provinces to one cell; it has only one view type, so every holder is a
   * ProvinceItemHolder.
   */
  class ProvinceAdapter extends RecyclerView.Adapter {

    @Override
    public ProvinceItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createHolder(parent, viewType);
    }


    ProvinceItemHolder createHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View v = inflater.inflate(R.layout.voice_pronvice_item, parent, false);
      return new ProvinceItemHolder(v);
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ProvinceItemHolder.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      bindHolder(((ProvinceItemHolder) holder), position);
    }

    void bindHolder(ProvinceItemHolder holder, int position) {
      holder.bind(provinces.get(position), position);
    }

    @Override
    public int getItemCount() {
      return provinces.size();
    }
  }

  /**
   * Cell holding one province label. The bound HomeTagInfo is stored as the item view's tag, so
   * onClick can read back whichever tag was bound last.
   */
  @NBSInstrumented
  class ProvinceItemHolder extends RecyclerView.ViewHolder implements OnClickListener {

    View itemView;
    TextView provinceText;

    public ProvinceItemHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      provinceText = itemView.findViewById(R.id.voice_province_text);
      this.itemView.setOnClickListener(this);
    }

    /**
     * The label uses childTagDisplayName parsed from extraInfo when extraInfo is present, and the
     * plain tag name otherwise.
     */
    public void bind(final HomeTagInfo homeTagInfo, final int position) {
      this.itemView.setTag(homeTagInfo);
      // An exception from parsing or styling is only printed. The item tag is already set by then,
      // so the cell can still be tapped but may keep its old text or colours.
      try {
        if (!StringUtils2.isBlankOrNull(homeTagInfo.extraInfo)) {
          TagDisplayInfo displayInfo = TagDisplayInfo.parse(homeTagInfo.extraInfo);
          provinceText.setText(displayInfo.childTagDisplayName);
        } else {
          provinceText.setText(homeTagInfo.name);
        }
        // The highlight compares against the saved preference at bind time, so a cell shows a
        // changed selection only after it is rebound.
        if (homeTagInfo.tagId == VoicePreferences.getVoiceHomeProvinceSelect()) {
          provinceText.setTextColor(getResources().getColor(R.color.white));
          provinceText.setBackgroundResource(R.drawable.bg_province_text_select);
        } else {
          provinceText.setTextColor(getResources().getColor(R.color.color_b3000000));
          provinceText.setBackgroundResource(R.drawable.bg_province_text_normal);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onClick(View v) {
      NBSActionInstrumentation.onClickEventEnter(v, this);
      HomeTagInfo homeTagInfo = ((HomeTagInfo) itemView.getTag());
      if (provinceSelectListener != null) {
        // childTagName stays empty when extraInfo is blank or is not valid JSON. The raw name is
        // passed in either case, even when a display name exists.
        String childTagName = "";
        try {
          if (!StringUtils2.isBlankOrNull(homeTagInfo.extraInfo)) {
            // Reads childTagDisplayName directly from the JSON here instead of going through
            // TagDisplayInfo as bind does.
            childTagName = NBSJSONObjectInstrumentation.init(homeTagInfo.extraInfo).optString("childTagDisplayName");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        provinceSelectListener.onProvinceTabClicked(homeTagInfo.tagId, homeTagInfo.name, childTagName);
      }
      NBSActionInstrumentation.onClickEventExit();
    }
  }


  /**
   * Receives the tapped tag's id, its raw name and its display name from extraInfo, which is an
   * empty string when absent.
   */
  public interface ProvinceSelectListener {

    void onProvinceTabClicked(long tagId, String provinceName, String childTagName);
  }

  public void setProvinceSelectListener(ProvinceSelectListener provinceSelectListener) {
    this.provinceSelectListener = provinceSelectListener;
  }

  private Animation enterAnimation;
  private Animation exitAnimation;
  private Animation bgEnterAnimation;
  private Animation bgExitAnimation;

  /**
   * Loads four animations from resources. During playback the content animations keep
   * contentLayout VISIBLE; only the exit end sets it GONE and hides this view. The cover
   * animations do the same for bgCover, but the cover exit end leaves this view's own visibility
   * alone.
   */
  private void initAnimations() {
    enterAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_anim_tab_dialog_in);
    enterAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        if (contentLayout != null) {
          contentLayout.setVisibility(VISIBLE);
        }
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (contentLayout != null) {
          contentLayout.setVisibility(VISIBLE);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    exitAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_anim_tab_dialog_out);
    exitAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        if (contentLayout != null) {
          contentLayout.setVisibility(VISIBLE);
        }
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (contentLayout != null) {
          contentLayout.setVisibility(GONE);
        }
        // Because the whole overlay is hidden here, show has to set it VISIBLE again before any
        // part can appear.
        setVisibility(GONE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    bgEnterAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_anim_tab_dialog_bg_in);
    bgEnterAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        if (bgCover != null) {
          bgCover.setVisibility(VISIBLE);
        }
      }

      @Override
      public void onAnimationEnd(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });

    bgExitAnimation = AnimationUtils.loadAnimation(context, R.anim.voice_anim_tab_dialog_bg_out);
    bgExitAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        if (bgCover != null) {
          bgCover.setVisibility(VISIBLE);
        }
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (bgCover != null) {
          bgCover.setVisibility(GONE);
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }

  /**
   * Makes this view visible and animates in only the parts that are GONE, so calling it again
   * while the overlay is shown does not restart the enter animations.
   */
  public void show() {
    this.setVisibility(VISIBLE);
    if (contentLayout != null && contentLayout.getVisibility() == GONE) {
      contentLayout.setVisibility(View.VISIBLE);
      contentLayout.startAnimation(enterAnimation);
    }
    if (bgCover != null && bgCover.getVisibility() == GONE) {
      bgCover.setVisibility(View.VISIBLE);
      bgCover.startAnimation(bgEnterAnimation);
    }
  }

  /**
   * Starts exit animations only on parts that are VISIBLE. The visibility changes happen in the
   * animation listeners when they end, so the overlay stays on screen until then.
   */
  public void hide() {
    if (contentLayout != null && contentLayout.getVisibility() == VISIBLE) {
      contentLayout.startAnimation(exitAnimation);
    }
    if (bgCover != null && bgCover.getVisibility() == VISIBLE) {
      bgCover.startAnimation(bgExitAnimation);
    }
  }

  /**
   * isShown is true only when contentLayout and every ancestor are visible; with no contentLayout
   * the result is false.
   */
  public boolean isContentShown() {
    return contentLayout != null ? contentLayout.isShown() : false;
  }
}
