/*
 * Base for the page's tree of view models built from server JSON. parseJSONGetModel looks up a
 * "type" in the static mModelClasses registry, creates that class by reflection, binds it to a
 * PageFragment and lets it parse itself; parseJsonArray attaches the parsed children to a parent.
 * Subclasses supply getViewInternal, releaseSelf and onModelClicked, and getView tags each
 * returned view with its model so containers can find the model from the view. setContext and
 * release both walk the child list recursively. isReleased records whether the last release
 * finished, and setContext resets it so a model can be reused.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel;

import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.ViewGetterInterface;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePageModel implements ViewGetterInterface {

  /**
   * Children in insertion order; a copy-on-write list, so for-each loops see a snapshot even if
   * children are added or removed meanwhile.
   */
  protected CopyOnWriteArrayList<BasePageModel> mModels;
  protected BasePageModel mParent;
  public PageFragment mContext;
  protected Action action;
  private String type;
  /**
   * Margin defaults; getLayoutParams passes them through ScreenUtils.dpToPx, and parseDefault
   * overwrites them from JSON only when isParseLayoutParams returns true.
   */
  protected int marginTop;
  protected int marginLeft = 16;
  protected int marginBottom = 24;
  protected int marginRight = 16;
  /**
   * Set only after a release completes without an exception; cleared again whenever a non-null
   * fragment is bound.
   */
  protected boolean isReleased = false;

  public BasePageModel() {
    this(null);
  }

  public BasePageModel(PageFragment pageFragment) {
    mContext = pageFragment;
    mModels = new CopyOnWriteArrayList<>();
    if (pageFragment != null) {
      isReleased = false;
      setContentListeners(pageFragment);
    }
  }

  /**
   * Rebinds this model and, recursively, every non-null child; passing null clears the reference
   * but leaves isReleased unchanged and registers no listeners.
   */
  public void setContext(PageFragment pageFragment) {
    mContext = pageFragment;
    if (pageFragment != null) {
      isReleased = false;
      setContentListeners(pageFragment);
    }
    if (mModels.size() > 0) {
      for (BasePageModel model : mModels) {
        if (model != null) {
          model.setContext(pageFragment);
        }
      }
    }
  }

  protected void setContentListeners(PageFragment pageFragment){

  }

  public void addModel(BasePageModel basePageModel) {
    mModels.add(basePageModel);
  }

  public void addModel(int location, BasePageModel basePageModel) {
    mModels.add(location, basePageModel);
  }

  public void removeModel(BasePageModel basePageModel) {
    mModels.remove(basePageModel);
  }

  public void setParent(BasePageModel model) {
    mParent = model;
  }

  public PageFragment getContext() {
    return mContext;
  }


  /**
   * Falls back to 0 when no fragment is bound, for example after a subclass releaseSelf has
   * cleared mContext.
   */
  public int getPageId(){
    PageFragment fragment = getContext();
    if(fragment != null){
      return fragment.getPageId();
    }else{
      return 0;
    }
  }

  protected void releaseChild() {
    int size = mModels.size();
    for (int i = 0; i < size; i++) {
      BasePageModel model = mModels.get(i);
      if (model != null) {
        model.release();
      }
    }
  }

  protected abstract void releaseSelf();

  /**
   * Releases this model before its children; an exception from either step is logged and
   * swallowed, leaving isReleased false so finalize calls release again.
   */
  public final void release() {
    try {
      releaseSelf();
      releaseChild();
      isReleased = true;
    } catch (Exception e) {
      LogUtils.error(e);
    }
  }

  @Override
  protected void finalize() throws Throwable {
    if (!isReleased) {
      release();
    }
    super.finalize();
  }

  public List<BasePageModel> getChildModels(){
    return mModels;
  }

  public Action getAction() {
    return action;
  }

  public void setAction(Action action) {
    this.action = action;
  }

  public int getMarginTop() {
    return marginTop;
  }

  public void setMarginTop(int marginTop) {
    this.marginTop = marginTop;
  }

  public int getMarginLeft() {
    return marginLeft;
  }

  public void setMarginLeft(int marginLeft) {
    this.marginLeft = marginLeft;
  }

  public int getMarginBottom() {
    return marginBottom;
  }

  public void setMarginBottom(int marginBottom) {
    this.marginBottom = marginBottom;
  }

  public int getMarginRight() {
    return marginRight;
  }

  public void setMarginRight(int marginRight) {
    this.marginRight = marginRight;
  }

  private int row;

  public void setRow(int row) {
    this.row = row;
  }

  public int getRow() {
    return row;
  }

  /**
   * The ContainerPageModel and CachedPageModel overrides call super first, so type, action and
   * margins are read before their own keys.
   */
  public void parse(JSONObject jsonObject) throws JSONException {
    parseDefault(jsonObject);
  }

  /**
   * Returning false makes parseJSONGetModel discard the model before it parses anything.
   */
  public boolean isShow() {
    return true;
  }

  protected void parseDefault(JSONObject jsonObject) throws JSONException {
    if (jsonObject.has("type")) {
      type = jsonObject.getString("type");
    }
    if (jsonObject.has("action")) {
      // Needs mContext bound, because the action source comes from the fragment; parseJSONGetModel
      // binds it before calling parse.
      action = Action.parseJson(jsonObject.getJSONObject("action"),mContext.getActionSource());
    }
    if (isParseLayoutParams()) {
      if (jsonObject.has("marginTop")) {
        marginTop = jsonObject.getInt("marginTop");
      }
      if (jsonObject.has("marginLeft")) {
        marginLeft = jsonObject.getInt("marginLeft");
      }
      if (jsonObject.has("marginBottom")) {
        marginBottom = jsonObject.getInt("marginBottom");
      }
      if (jsonObject.has("marginRight")) {
        marginRight = jsonObject.getInt("marginRight");
      }
    }
  }

  /**
   * Package-private, so only subclasses in this package can override it to turn on margin parsing.
   */
  boolean isParseLayoutParams() {
    return false;
  }

  @Override
  public ViewGroup.MarginLayoutParams getLayoutParams(ViewGroup.MarginLayoutParams parentParams) {
    // Mutates and returns the caller's params object when one is given; a null input gets a fresh
    // MATCH_PARENT by MATCH_PARENT object.
    ViewGroup.MarginLayoutParams params = parentParams;
    if (params == null) {
      params =
          new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
    }
    // A WRAP_CONTENT width is widened to MATCH_PARENT; other widths and the height are kept as
    // they are.
    if (params.width == ViewGroup.MarginLayoutParams.WRAP_CONTENT) {
      params.width = ViewGroup.MarginLayoutParams.MATCH_PARENT;
    }
    params.leftMargin = ScreenUtils.dpToPx(AppContext.getContext(), getMarginLeft());
    params.topMargin = ScreenUtils.dpToPx(AppContext.getContext(), getMarginTop());
    params.rightMargin = ScreenUtils.dpToPx(AppContext.getContext(), getMarginRight());
    params.bottomMargin = ScreenUtils.dpToPx(AppContext.getContext(), getMarginBottom());
    return params;
  }

  @Override
  public final View getView() {
    View view = getViewInternal();
    // The tag lets ContainerPageModel.checkModelsVisibility map a child view back to its model; it
    // is rewritten only when it points elsewhere.
    if (view != null && view.getTag(R.id.tag_for_page_view_model) != this) {
      view.setTag(R.id.tag_for_page_view_model, this);
    }
    return view;
  }

  public String getType() {
    return type;
  }

  protected abstract View getViewInternal();

  /**
   * Runs when the model's view is clicked.
   */
  public abstract void onModelClicked();

  /**
   * Maps a JSON "type" string to a model class; unregistered types make parseJSONGetModel return
   * null. makeModel needs each class to have an accessible no-arg constructor.
   */
  public static HashMap<String, Class<? extends BasePageModel>> mModelClasses =
          new HashMap<String, Class<? extends BasePageModel>>();

  /**
   * Returns null when the JSON has no type, the type is unregistered, construction throws, isShow
   * is false, or parsing throws JSONException.
   */
  public static BasePageModel parseJSONGetModel(PageFragment pageFragment, JSONObject json) {
    try {
      if (json.has("type")) {
        String type = json.getString("type");
        Class<? extends BasePageModel> modelClass = mModelClasses.get(type);
        BasePageModel basePageModel = null;
        if (modelClass != null) {
          try {
            basePageModel = makeModel(modelClass, pageFragment);
          } catch (Exception e) {
            LogUtils.error(e);
          }
        }
        if (basePageModel != null) {
          if (!basePageModel.isShow()) {
            basePageModel = null;
          }else {
            basePageModel.parse(json);

            // 不需要外层滚动容器的模块不留底部间距
            if(basePageModel instanceof NotNeedScrollParentModel){
              // Set after parse, so it overrides any marginBottom read from the JSON.
              basePageModel.marginBottom=0;
            }
          }
        }
        return basePageModel;
      }
    } catch (JSONException e) {
      LogUtils.error(e);
    }
    return null;
  }

  public static void parseJsonArray(PageFragment pageFragment, JSONArray jsonArray,
                              BasePageModel parent) throws JSONException {
    // Rows are the JSON indices, so they skip numbers where an element yields no model: if element
    // 1 is dropped, the kept models get rows 0 and 2.
    for (int i = 0, count = jsonArray.length(); i < count; i++) {
      BasePageModel model = parseJSONGetModel(pageFragment, jsonArray.getJSONObject(i));
      if (model != null) {
        model.setRow(i);
        model.setParent(parent);
        if(parent instanceof ContainerPageModel
            && ("RecommendLiveCardListModel".equals(model.getClass().getSimpleName()) || "LZPaiRecommendLiveCardListModel"
            .equals(model.getClass().getSimpleName()))) {
          // 推荐直播卡片列表的容器用 LinearLayout 而非 RecyclerView
          ((ContainerPageModel) parent).setUseRecycler(false);
        }
        // A model with an action is added only if actionService accepts its action type; models
        // without an action are always added.
        if(model.action != null) {
          if (ServiceLocator.HostServices.actionService.isValid(model.action.type)) {
            parent.addModel(model);
          }
        }else {
          parent.addModel(model);
        }
      }
    }
  }

  private static BasePageModel makeModel(Class<? extends BasePageModel> modelClass, PageFragment pageFragment)
          throws NoSuchMethodException, IllegalAccessException, InvocationTargetException,
          InstantiationException {
    // Class.newInstance uses the no-arg constructor, so the model starts with no fragment until
    // setContext binds it and runs setContentListeners.
    BasePageModel model = modelClass.newInstance();
    if (model != null) {
      model.setContext(pageFragment);
    } else {
      model = null;
    }
    return model;
  }

}
