/*
 * Groups child models parsed from a JSON "items" array and shows their views in a RecyclerView,
 * whose adapter wraps each child's view in a LinearLayout item, or in a plain LinearLayout; an
 * orient of "v" or "h" sets the direction. The built view is cached in containerView until
 * releaseSelf clears it. When a scroll settles on a visible, resumed fragment, or when
 * checkModelsVisibility is called directly, it walks the shown views and reads the model tag that
 * BasePageModel.getView set. It then calls checkViewsVisibility on each model that is a
 * NeedCheckViewsVisibility.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContainerPageModel extends BasePageModel {

  /**
   * Shadows the base class's private type field, so getType returns the value parsed here.
   */
  private String type;
  private String orientation;
  /**
   * parseJsonArray turns this off for recommended live card lists; it matters only before the
   * first getView, since the chosen layout is then cached.
   */
  private boolean useRecycler = true;
  private View containerView;

  /**
   * Adapter over mModels: each position gets a fresh LinearLayout item, and the child model's view
   * is moved into it.
   */
  private RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (parent != null && parent.getContext() != null) {
        return new ModelViewHolder(new LinearLayout(parent.getContext()));
      }
      return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      LinearLayout container = ((LinearLayout) holder.itemView);
      View view = mModels.get(position).getView();
      boolean notRemove = false;
      // Rebinding the same view is skipped; otherwise the item is emptied so it holds only the
      // view for this position.
      if (container.getChildCount() > 0 && container.getChildAt(0) == view) {
        notRemove = true;
      } else {
        if (container.getChildCount() > 0) {
          container.removeAllViews();
        }
      }

      if (!notRemove) {
        if (view != null) {
          // A view can have only one parent, so it is detached from any earlier item or layout
          // before being added.
          if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
          }
          container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
          // The view now holds LinearLayout.LayoutParams, which are MarginLayoutParams, so the
          // model fills in its sizes and margins on that same object.
          view.setLayoutParams(mModels.get(position).getLayoutParams((ViewGroup.MarginLayoutParams) view.getLayoutParams()));
        }
      }
    }

    @Override
    public int getItemCount() {
      return mModels.size();
    }
  };

  public ContainerPageModel(){
    super();
  }

  public ContainerPageModel(PageFragment pageFragment) {
    super(pageFragment);
  }

  @Override
  public String getType() {
    return type;
  }

  public void setUseRecycler(boolean useRecycler) {
    this.useRecycler = useRecycler;
  }

  @Override
  public void parse(JSONObject jsonObject) throws JSONException {
    super.parse(jsonObject);
    if (jsonObject.has("type")) {
      type = jsonObject.getString("type");
    }
    if (jsonObject.has("orient")) {
      orientation = jsonObject.getString("orient");
    }
    if (jsonObject.has("items")) {
      // Children are parsed only while the fragment is attached to an activity; otherwise the
      // items are ignored and the container stays empty.
      if(mContext != null && mContext.getActivity()!=null) {
        JSONArray jsonArray = jsonObject.getJSONArray("items");
        parseJsonArray(mContext, jsonArray,this);
      }
    }
  }

  @Override
  public View getViewInternal() {
    // Builds the view once, and later calls return the cached view until releaseSelf clears it.
    // Returns null without a bound, attached fragment, and also when there are no children.
    if (containerView != null) {
      return containerView;
    } else {
      if(mContext != null && mContext.getActivity() != null){
        if (mModels.size() > 0) {
          // 只有一个无需外层滚动的模块时直接使用它的视图
          if (mModels.size() == 1 && mModels.get(0) instanceof NotNeedScrollParentModel) {
            View view = mModels.get(0).getView();
            if (view != null) {
              containerView = view;
            } else {
              // An empty LinearLayout stands in when the single child has no view, so the
              // container view is still non-null.
              containerView = new LinearLayout(mContext.getActivity());
            }
          } else {
            if (useRecycler) {
              RecyclerView recyclerView = new RecyclerView(mContext.getActivity());
              // Items default to full width and wrapped height.
              RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext.getActivity()) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                  return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
                }
              };
              // Without "v" or "h", the manager keeps its default vertical orientation, while the
              // LinearLayout below keeps its default horizontal one.
              if ("v".equals(orientation)) {
                ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
              } else if ("h".equals(orientation)) {
                ((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
              }
              recyclerView.setLayoutManager(layoutManager);
              recyclerView.setAdapter(adapter);
              recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                  // Re-checks child visibility only when scrolling stops and the fragment is both
                  // visible to the user and resumed.
                  if (mContext != null && newState == RecyclerView.SCROLL_STATE_IDLE && mContext.getUserVisibleHint()
                      && mContext.isResumed()) {
                    checkModelsVisibility();
                  }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                  super.onScrolled(recyclerView, dx, dy);
                }
              });
              containerView = recyclerView;
            } else {
              LinearLayout linearLayout = new LinearLayout(mContext.getActivity());
              if ("v".equals(orientation)) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
              } else if ("h".equals(orientation)) {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
              }
              for (int i = 0; i < mModels.size(); i++) {
                View view = mModels.get(i).getView();
                if (view != null) {
                  if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    parent.removeView(view);
                  }
                  linearLayout.addView(view);
                  // Params are set after addView, so the view already holds LinearLayout params
                  // that the model can adjust.
                  view.setLayoutParams(mModels.get(i).getLayoutParams((ViewGroup.MarginLayoutParams) view.getLayoutParams()));
                }
              }
              containerView = linearLayout;
            }
          }
        }
        return containerView;
      }
    }
    return null;
  }

  @Override
  public ViewGroup.MarginLayoutParams getLayoutParams(ViewGroup.MarginLayoutParams parentParams) {
    // Always fills the parent in both directions, overriding the sizes the base computed; the
    // margins are kept.
    ViewGroup.MarginLayoutParams layoutParams = super.getLayoutParams(parentParams);
    layoutParams.width = ViewGroup.MarginLayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.MarginLayoutParams.MATCH_PARENT;
    return layoutParams;
  }

  @Override
  public void onModelClicked() {

  }

  @Override
  public void releaseSelf() {
    // Dropping the cached view makes the next getView rebuild it for a new fragment; with mContext
    // null, checkModelsVisibility and refreshAdapter do nothing.
    containerView = null;
    mContext = null;
    LogUtils.debug(" releaseSelf()");
  }

  static class ModelViewHolder extends RecyclerView.ViewHolder{
    public ModelViewHolder(View itemView) {
      super(itemView);
    }
  }

  /**
   * 检查界面中元素可见性
   */
  public void checkModelsVisibility(){
    LogUtils.debug("handleModelsViewVisibility");
    if (mContext!= null && containerView != null && mContext.isResumed()) {
      if (containerView instanceof RecyclerView) {
        RecyclerView recyclerView = (RecyclerView) containerView;
        // Only children currently laid out are visited; each item's first child is the model view
        // placed there by onBindViewHolder.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
          View child = recyclerView.getChildAt(i);
          if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
            Object viewHolder = ((ViewGroup) child).getChildAt(0).getTag(R.id.tag_for_page_view_model);
            if (viewHolder != null && viewHolder instanceof NeedCheckViewsVisibility) {
              ((NeedCheckViewsVisibility) viewHolder).checkViewsVisibility();
            }
          } else if (child instanceof LinearLayout && ((LinearLayout) child).getChildCount() > 0) {
            LinearLayout linearLayout = (LinearLayout) child;
            for (int j = 0; j < linearLayout.getChildCount(); j++) {
              Object tag = linearLayout.getChildAt(j).getTag(R.id.tag_for_page_view_model);
              if (tag != null && tag instanceof NeedCheckViewsVisibility) {
                ((NeedCheckViewsVisibility) tag).checkViewsVisibility();
              }
            }
          }
        }
      } else if (containerView instanceof LinearLayout) {
        // In a LinearLayout container, the model views are direct children.
        LinearLayout linearLayout = (LinearLayout) containerView;
        for (int j = 0; j < linearLayout.getChildCount(); j++) {
          Object tag = linearLayout.getChildAt(j).getTag(R.id.tag_for_page_view_model);
          if (tag != null && tag instanceof NeedCheckViewsVisibility) {
            ((NeedCheckViewsVisibility) tag).checkViewsVisibility();
          }
        }
      }
    }
  }


  /**
   * Calls notifyDataSetChanged only for a RecyclerView with fewer child views than models, for
   * example 3 laid-out items for 5 models; a LinearLayout container is never refreshed.
   */
  public void refreshAdapter() {
    if (mContext != null && containerView != null && mContext.isResumed()) {
      if (containerView instanceof RecyclerView) {
        if (mModels != null && adapter != null && ((RecyclerView) containerView).getChildCount() < mModels.size()) {
          adapter.notifyDataSetChanged();
        }
      }
    }
  }
}
