/*
 * Base list item that keeps the type, position, page, live id, ad id and badge text set on it,
 * plus an optional action chosen by getAction.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.livebusiness.R;

/**
 * 列表项的父类，有一些通用的属性与行为
 */

public class LiveMediaBaseItem extends RelativeLayout {
    protected int type;
    protected int position;

    protected long adId;
    protected int page;
    protected String badgeText;
    protected long liveId;
    public LiveMediaBaseItem(Context context) {
        super(context);
    }

    public LiveMediaBaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute constructor applies the list selector background; the context-only
        // constructor leaves the background unset.
        setBackgroundResource(R.drawable.lizhi_list_item_selector);
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
    /**
     * 控件也具有跳转行为，这里提供一个方便设置动作的方法
     */
    private Action action;
    /**
     * The fallback that getAction returns when no action has been set.
     */
    private Action originAction;

    public Action getAction() {
        return action==null?originAction:action;
    }

    /**
     * 设置的action优先于originAction
     */
    public void setAction(Action action) {
        this.action = action;
    }

    public void setOriginAction(Action action) {
        originAction = action;
    }

    /**
     * 获得推广id，没有就是0
     */
    public long getAdId() {
        // This class has no setter for it, so adId stays 0 unless a subclass assigns the protected
        // field.
        return adId;
    }

    public void setBadgeText(String text) {
        badgeText = text;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public long getLiveId() {
        return liveId;
    }
}
