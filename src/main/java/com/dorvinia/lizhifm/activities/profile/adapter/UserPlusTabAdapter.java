/*
 * Supplies custom tab views for a fragment tab layout, one UserPlusTabView per name in the
 * user_plus_tabs_items string array, built in the constructor. Selecting a tab re-wraps its title
 * and label text in a relative-size span, and unselecting sets them back to plain strings. Each
 * selection reports a tab click event that names the new tab and the previous one.
 */
package com.dorvinia.lizhifm.activities.profile.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.tablayout.CustomViewTabLayout;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.Spanny;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.SpannyRelativeSize;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.views.UserPlusTabView;

import java.util.ArrayList;
import java.util.List;

public class UserPlusTabAdapter extends FragmentTabAdapter implements CustomViewTabLayout.ICustomViewProvider {
    /**
     * When false, the constructor hides the label on every pre-built tab; views created later in
     * getCustomView keep theirs.
     */
    private boolean showLabel;
    /**
     * Sent as fromTab on the next selection; holds a fixed name until the first selection replaces
     * it.
     */
    private String lastTabName = "声音";
    private List<View> tabViews;
    private Context context;

    private final String[] tabNames;

    public UserPlusTabAdapter(FragmentManager fm, Context context, boolean showLabel) {
        super(fm);
        this.showLabel = showLabel;
        this.context = context;
        tabNames = context.getResources().getStringArray(R.array.user_plus_tabs_items);
        tabViews = new ArrayList<>(tabNames.length);
        for (String tab : tabNames) {
            UserPlusTabView userPlusTabV = new UserPlusTabView(context);
            userPlusTabV.titleView.setText(tab);
            userPlusTabV.setTag(tab);
            if (!showLabel) {
                userPlusTabV.labelView.setVisibility(View.GONE);
            }
            tabViews.add(userPlusTabV);
        }
    }

    @Override
    public View getCustomView(int position, ViewGroup parent) {
        View view;
        // Positions inside the pre-built list reuse that view; beyond it, a new view is created
        // and appended, and it is titled only if the position also has a name.
        if (tabViews != null && tabViews.size() > position) {
            view = tabViews.get(position);
        } else {
            UserPlusTabView userPlusTabV = new UserPlusTabView(context);
            if(position < tabNames.length) {
                userPlusTabV.titleView.setText(tabNames[position]);
                userPlusTabV.setTag(tabNames[position]);
            }
            view = userPlusTabV;
            tabViews.add(view);
        }
        return view;
    }

    @Override
    public void onViewSelect(int position, View customView) {
        if (customView instanceof UserPlusTabView) {
            UserPlusTabView userPlusTabV = (UserPlusTabView) customView;
            // Wraps the current text in a Spanny with a 1F relative-size span; onViewUnSelect
            // undoes this by setting plain strings.
            userPlusTabV.labelView.setText(new Spanny().append(userPlusTabV.labelView.getText(), new SpannyRelativeSize(1F)));
            userPlusTabV.titleView.setText(new Spanny().append(userPlusTabV.titleView.getText(), new SpannyRelativeSize(1F)));
        }

        String tab = "";
        // A position with no name reports an empty tabName, and that empty string then becomes the
        // next fromTab.
        if (tabNames != null && position < tabNames.length) {
            tab = tabNames[position];
        }

        List<EventParam> list = new ArrayList<EventParam>(2);
        list.add(new EventParam("tabName", tab));
        list.add(new EventParam("fromTab", lastTabName));
        EventTracker.reportEventWithParams(context, "EVENT_MY_USERHOME_TAB_CLICK", list);
        // Updated after reporting, so the event just sent still carried the previous tab as
        // fromTab.
        lastTabName = tab;
    }

    @Override
    public void onViewUnSelect(int position, View customView) {
        if (customView instanceof UserPlusTabView) {
            UserPlusTabView userPlusTabV = (UserPlusTabView) customView;
            // toString drops the spans added in onViewSelect.
            userPlusTabV.labelView.setText(userPlusTabV.labelView.getText().toString());
            userPlusTabV.titleView.setText(userPlusTabV.titleView.getText().toString());
        }
    }
}
