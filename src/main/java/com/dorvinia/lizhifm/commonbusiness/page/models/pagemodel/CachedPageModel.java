/*
 * Wraps one page's layout model, read from the JSON "layerout" object, and tints that model's view
 * with the fragment's background color. On release it drops its fragment and files itself in a
 * static LRU cache keyed by page id. obtainFromCache hands an instance back only once its release
 * has completed, so a later setContext can rebind and reuse it.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel;

import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CachedPageModel extends BasePageModel {

  /**
   * Size is counted in models, so at most 20 cached models are kept across all page ids, and the
   * least recently used page's list is evicted first. Each list is removed before it is changed
   * and put back afterwards, so the cache measures its size again.
   */
  private static LruCache<Integer,ArrayList<CachedPageModel>> pageCache = new LruCache<Integer, ArrayList<CachedPageModel>>(20){
    @Override
    protected int sizeOf(Integer key, ArrayList<CachedPageModel> value) {
      return listSize(key, value);
    }
    protected int listSize(Integer key, ArrayList<CachedPageModel> value) {
      return value.size();
    }
  };

  public static void addToCache(int pageId,CachedPageModel page){
    ArrayList<CachedPageModel> list = pageCache.remove(pageId);
    if(list==null){
      list = new ArrayList<CachedPageModel>();
    }
    list.add(page);
    pageCache.put(pageId,list);
  }

  public static void clearCache(int pageId){
    ArrayList<CachedPageModel> list = pageCache.remove(pageId);
    if(list!=null){
      list.clear();
    }
  }

  /**
   * Takes the first cached instance whose release has finished and removes it from the list;
   * returns null when none has. The list is put back even when empty, which refreshes its recency.
   */
  public static CachedPageModel obtainFromCache(int pageId){
    ArrayList<CachedPageModel> list = pageCache.remove(pageId);
    if(list!=null){
      // 找一个已经被释放、可以复用的
      CachedPageModel releasedPage = null;
      int index = 0;
      for(index=0; index<list.size(); index++){
        CachedPageModel page = list.get(index);
        if(page != null && page.isReleased){
          releasedPage = page;
          break;
        }
      }
      // 从缓存队列中移除
      if(releasedPage != null){
        list.remove(index);
      }
      pageCache.put(pageId, list);
      return releasedPage;
    }
    return null;
  }



  private BasePageModel layerModel;
  private int pageId;
  private String pageName;

  /**
   * All margins start at 0, unlike the base defaults. Only this fragment constructor exists, so
   * makeModel's no-arg reflection cannot build this class and it has to be constructed directly.
   */
  public CachedPageModel(PageFragment pageFragment) {
    super(pageFragment);
    marginLeft = 0;
    marginRight = 0;
    marginTop = 0;
    marginBottom = 0;
  }

  /**
   * Returns the id parsed from "pageid", not the fragment's id; it stays 0 until parsed.
   */
  @Override
  public int getPageId() {
    return pageId;
  }

  public String getPageName() {
    return pageName;
  }

  @Override
  public void setContext(PageFragment pageFragment) {
    super.setContext(pageFragment);
    if(layerModel!=null){
      layerModel.setContext(pageFragment);
    }
  }

  @Override
  public void parse(JSONObject jsonObject) throws JSONException {
    super.parse(jsonObject);
    if (jsonObject.has("pageid")) {
      pageId = jsonObject.getInt("pageid");
    }
    if (jsonObject.has("pagename")) {
      pageName = jsonObject.getString("pagename");
    }
    if (jsonObject.has("layerout")) {
      layerModel = parseJSONGetModel(mContext, jsonObject.getJSONObject("layerout"));
      if(layerModel != null){
        layerModel.setParent(this);
        // Gives the layout's last direct child a bottom margin of 48 unless it is a live card
        // list, a tabs indicator or a NotNeedScrollParentModel, which parseJSONGetModel already
        // set to 0.
        if (layerModel.mModels.size() > 0) {
          BasePageModel last = layerModel.mModels.get(layerModel.mModels.size() - 1);
          if (!"liveCardList".equals(last.getType()) && !"tabsIndicator".equals(last.getType())
              && !(last instanceof NotNeedScrollParentModel)) {
            last.marginBottom = 48;
            LogUtils.debug("pageId=%s model.marginBottom 48", pageId);
          }
        }
      }
    }
  }

  @Override
  public View getViewInternal() {
    View view = null;
    // Returns null when the fragment has no activity or no layout model was parsed.
    if(mContext.getActivity() != null) {
      if (layerModel != null) {
        view = layerModel.getView();
        if(view != null){
          view.setBackgroundColor(mContext.getActivity().getResources().getColor(mContext.getBackgroundColorRes()));
        }
      }

    }
    return view;
  }

  @Override
  public ViewGroup.MarginLayoutParams getLayoutParams(ViewGroup.MarginLayoutParams parentParams) {
    // Delegates to the first direct child only when one was added with addModel; layerModel is not
    // in that list.
    if(mModels.size() > 0) {
      return mModels.get(0).getLayoutParams(parentParams);
    }
    return super.getLayoutParams(parentParams);
  }

  @Override
  public void onModelClicked() {

  }

  @Override
  public void releaseSelf() {
    // Runs inside release before the children are released, and isReleased is set only after that,
    // so obtainFromCache cannot return this instance mid-release. A pageId of 0 or less is never
    // cached.
    try {
      if (layerModel != null) {
        layerModel.release();
      }
      mContext = null;
      if(pageId > 0){
        addToCache(pageId,this);
      }
    } catch (Exception e) {
      LogUtils.error(e);
    }
  }

  public BasePageModel getLayerModel(){
    return layerModel;
  }

  public void checkModelsVisibility() {
    if (layerModel != null && layerModel instanceof ContainerPageModel) {
      ((ContainerPageModel) layerModel).checkModelsVisibility();
    }
  }

  public boolean hasLayerModel() {
    return layerModel != null;
  }
}
