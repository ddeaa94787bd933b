package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.QunActivity;

import java.util.List;

/**
 * The qun's current activities, one row each with the keywords that start it when sent in the
 * chat. Hidden until shown; a tap hides it again.
 */
public class QunActivitiesView extends LinearLayout implements View.OnClickListener {

    public QunActivitiesView(Context context) {
        this(context, null);
    }

    public QunActivitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        setOnClickListener(this);
    }

    public void setData(List<QunActivity> activities) {
        removeAllViews();
        for (QunActivity activity : activities) {
            TextView row = new TextView(getContext());
            row.setText(TextUtils.join("  ", activity.keywords));
            addView(row);
        }
    }

    public void showActivities() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }
}
