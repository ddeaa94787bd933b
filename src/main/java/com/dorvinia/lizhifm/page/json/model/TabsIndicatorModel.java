/*
 * Parses an array of items, each with a title and an optional action, into two parallel lists. It
 * then builds one cached LinearLayout with an equal-weight TextView per item, kept until
 * releaseSelf. Subclasses change only the JSON key and the orientation. Each tab's click runs that
 * tab's own action.
 */
package com.dorvinia.lizhifm.page.json.model;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page model "tabsIndicator": a row of titled tabs ("tabs": [{title, action}]); a click on a tab
 * runs its action.
 */
public class TabsIndicatorModel extends BasePageModel {

    /**
     * The two lists stay the same length, and index i in one matches index i in the other. A
     * missing action is stored as null to keep them aligned.
     */
    protected final List<String> titles = new ArrayList<>();
    protected final List<Action> actions = new ArrayList<>();
    private LinearLayout itemsView;

    protected String itemsKey() {
        return "tabs";
    }

    protected int orientation() {
        return LinearLayout.HORIZONTAL;
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // The lists are never cleared, so a second parse appends: two tabs parsed twice give four.
        parseDefault(jsonObject);
        // A missing or non-array key gives null, and the loop condition then adds no items.
        JSONArray items = jsonObject.optJSONArray(itemsKey());
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            titles.add(item.optString("title"));
            // The action source comes from mContext, or is an empty string when the model has no
            // context yet.
            actions.add(item.has("action")
                    ? Action.parseJson(item.getJSONObject("action"), mContext != null ? mContext.getActionSource() : "")
                    : null);
        }
    }

    @Override
    protected View getViewInternal() {
        final Context context = mContext != null ? mContext.getActivity() : null;
        if (context == null || itemsView != null) {
            return itemsView;
        }
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(orientation());
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(context);
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            final Action tabAction = actions.get(i);
            final String title = titles.get(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabAction != null) {
                        ActionEngine.getInstance().action(tabAction, context, title);
                    }
                }
            });
            // In a horizontal row, width 0 with weight 1 splits the width evenly, so three tabs
            // each take a third.
            itemsView.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return itemsView;
    }

    @Override
    public void onModelClicked() {
        // The model's own action runs here without a label, unlike tab clicks, which pass the tab
        // title.
        if (action != null && mContext != null && mContext.getActivity() != null) {
            ActionEngine.getInstance().action(action, mContext.getActivity());
        }
    }

    @Override
    protected void releaseSelf() {
        itemsView = null;
    }
}
