/*
 * Abstract base for a finder list row: a vertical-capable LinearLayout that holds the data a row
 * shows (title, summary, hint, image URL, badges, label, operator text) and the data it reports
 * (group ids, page, position, item type, report data). Subclasses inflate their own layouts and
 * draw these fields. They also supply the NotificationObserver methods. Callers fill the fields
 * through the setters before the subclass renders. Subclasses set groupId and groupExtraId
 * themselves, since this class exposes no setter for them.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public abstract class FinderItem extends LinearLayout implements NotificationObserver {

    /**
     * Key used by subclasses to build the notification name they observe, so it has to be set
     * before the view is attached.
     */
    protected long groupId;
    protected int page;
    /**
     * Opaque reporting payload; it is only stored here and handed back through the getter.
     */
    protected String reportData;
    protected int position;
    protected long groupExtraId;
    protected int itemType;

    protected String title;
    protected String summary;
    protected String imageUrl;
    protected String hint;
    protected String badgeText;
    protected String adBadgeText;
    protected String action;
    /**
     * Used only when action is blank or null; see getAction.
     */
    protected String fallbackAction;
    protected SmartRecommendDataListener smartRecommendListener;
    protected String lable;
    protected String operatorText;

    public FinderItem(Context context) {
        super(context);
    }

    public FinderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinderItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setReportData(String reportData) {
        this.reportData = reportData;
    }

    public String getReportData() {
        return reportData;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public String getAdBadgeText() {
        return adBadgeText;
    }

    public void setAdBadgeText(String adBadgeText) {
        this.adBadgeText = adBadgeText;
    }

    /**
     * Example: with action null and fallbackAction "b", this returns "b". With action "a", it
     * returns "a" whatever the fallback is. If both are null, it returns null.
     */
    public String getAction() {
        return StringUtils2.isBlankOrNull(action) ? fallbackAction : action ;
    }

    /**
     * Leaves any earlier fallbackAction in place, so a later blank action still resolves to that
     * old fallback.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setAction(String action,String fallbackAction) {
        this.action = action;
        this.fallbackAction = fallbackAction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setOperatorText(String operatorText) {
        this.operatorText = operatorText;
    }

    public String getOperatorText() {
        return operatorText;
    }

    /**
     * Only stores the listener; nothing in this class invokes it.
     */
    public void setSmartReccommendDataLisnter(SmartRecommendDataListener smartRecommendDataListener) {
        this.smartRecommendListener = smartRecommendDataListener;
    }

    /**
     * Callback whose parameters mirror this class's groupId, groupExtraId, position, reportData,
     * itemType and page fields.
     */
    public interface SmartRecommendDataListener {
        void onItemLongClickDelete(long groupId, long groupExtraId, int pos, String reportData, int itemType, int page);
    }
}
