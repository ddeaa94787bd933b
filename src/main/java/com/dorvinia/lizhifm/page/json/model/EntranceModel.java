/*
 * Page model for a row of entry items: parse turns the "items" array into Data entries, and
 * getViewInternal inflates one item view per entry into a container. Clicking an item that has an
 * action runs it through ActionEngine and reports a click event. checkViewsVisibility reports an
 * exposure event for each mostly visible item, finding its entry through the index stored in the
 * view's tag. The model registers for view-added and visibility callbacks on the page fragment,
 * and releaseSelf removes both and drops the views.
 */
package com.dorvinia.lizhifm.page.json.model;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.NeedCheckViewsVisibility;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入口块, 独立一个块
 */
public class EntranceModel extends BasePageModel implements PageFragment.OnViewAddedListener,NeedCheckViewsVisibility {

    private View entranceView;
    /**
     * Starts empty so getViewInternal can loop over it before any parse; in that case it builds an
     * empty container.
     */
    private Data[] array = new Data[0];
    /**
     * Item views that can get exposure reports; emptied by releaseSelf.
     */
    private HashSet<View> mNeedReportViews = new HashSet<View>();

    public EntranceModel(){
        this(null);
    }

    public EntranceModel(PageFragment context) {
        super(context);
    }

    @Override
    protected void setContentListeners(PageFragment context) {
        context.addOnViewAddedListener(this);
        context.addNeedCheckViewsVisibility((NeedCheckViewsVisibility) this);
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        super.parse(jsonObject);
        if (jsonObject.has("items")) {
            JSONArray arrays = jsonObject.getJSONArray("items");

            // An empty "items" array keeps the previous entries instead of clearing them.
            if (arrays.length() > 0) {
                array = new Data[arrays.length()];
                for (int i = 0, len = arrays.length(); i < len; i++) {
                    // getJSONObject throws if an element is not an object. The exception then
                    // leaves parse with the array already replaced and the later slots still null.
                    array[i] = new Data(arrays.getJSONObject(i));
                }
            }
        }
    }

    @Override
    public View getViewInternal() {
        // Built once and cached, so entries from a later parse are not shown on an existing view.
        if (entranceView != null) {
            return entranceView;
        } else if (mContext != null) {
            final Activity activity = mContext.getActivity();
            LayoutInflater mInflater = LayoutInflater.from(activity);
            entranceView = mInflater.inflate(R.layout.view_entrance, null);
            LinearLayout entranceContainer = (LinearLayout) entranceView.findViewById(R.id.entrance_container);
            for (int i = 0, len = array.length; i < len; i++) {
                final Data data = array[i];
                // Inflating with the container as parent, but without attaching, gives the item
                // LinearLayout.LayoutParams, which the cast below relies on.
                View itemView = mInflater.inflate(R.layout.view_entrance_item, entranceContainer, false);
                if (data != null) {
                    TextView title = (TextView) itemView.findViewById(R.id.entrance_item_title);
                    title.setText(data.title);
                    if (data.icon != null && data.icon.thumb != null) {
                        ImageView icon = (ImageView) itemView.findViewById(R.id.entrance_item_icon);
                        LZImageLoader.getInstance().displayImage(data.icon.thumb.file, icon);
                    }
                }
                entranceContainer.addView(itemView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                // Every item gets the same weight, so the container's spare space is shared
                // equally among them.
                layoutParams.weight = 1;
                mNeedReportViews.add(itemView);
                // The position stored in the tag lets checkViewsVisibility map a view back to its
                // Data, since the HashSet keeps no order.
                itemView.setTag(R.id.tag_for_page_view_report,i);
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v,this);
                        // An item without an action does nothing on click and reports no click
                        // event.
                        if (data.action != null) {
                            ActionEngine.getInstance().action(data.action, activity, data.title);
                            StatsReporter.reportTabEvent(mContext.getActivity(), "EVENT_FINDER_MODULE_CLICK",
                                    mContext.getPageId() + "",getType(),data.title,index,getRow(),1,1);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            return entranceView;
        }
        return null;
    }

    @Override
    public void onModelClicked() {

    }

    @Override
    public void onViewAdded(PageFragment pageFragment, View view) {

    }

    @Override
    public void releaseSelf() {
        try {
            if (entranceView != null) {
                entranceView = null;
            }
            if(mNeedReportViews!=null){
                mNeedReportViews.clear();
            }
            if (mContext != null) {
                mContext.removeOnViewAddedListener(this);
                mContext.removeNeedCheckViewsVisibility((NeedCheckViewsVisibility) this);
                mContext = null;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void checkViewsVisibility() {
        // After releaseSelf the set is empty, so this returns before touching mContext, which is
        // then null.
        if (mNeedReportViews.size() > 0) {
            Rect rect = new Rect();
            // getGlobalVisibleRect is true when any part of the container is on screen. Each item
            // must then itself be mostly visible to count.
            if(entranceView == null || entranceView.getGlobalVisibleRect(rect)){
                Iterator<View> it = mNeedReportViews.iterator();
                while(it.hasNext()){
                    View view = it.next();
                    // Nothing records earlier reports, so every call reports again for each item
                    // that is still mostly visible.
                    if(ScreenUtils.isViewMostlyVisible(view)){
                        Integer index = (Integer) view.getTag(R.id.tag_for_page_view_report);
                        // The bounds check skips tags that point past the current array.
                        if(index!=null&&array!=null&&array.length>index){
                            Data data = array[index];
                            StatsReporter.reportTabEvent(mContext.getActivity(), "EVENT_FINDER_MODULE_EXPOSURE",
                                    mContext.getPageId() + "",getType(),data.title,index,getRow(),1,1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Non-static because parsing an action needs the outer model's mContext action source. mContext must
     * be non-null whenever an item has "action".
     */
    class Data {
        String title;
        Photo icon;
        Action action;

        /**
         * A JSONException stops parsing at the failing key and is only logged, so the later fields
         * stay null. For example, a malformed "icon" leaves action unset.
         */
        public Data(JSONObject jsonObject) {
            try {
                if (jsonObject.has("title")) {
                    title = jsonObject.getString("title");
                }
                if (jsonObject.has("icon")) {
                    icon = Photo.parseJson(jsonObject.getJSONObject("icon"));
                }
                if (jsonObject.has("action")) {
                    action = Action.parseJson(jsonObject.getJSONObject("action"), mContext.getActionSource());
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }
}
