/*
 * A fixed-height list row that inflates its layout, gives itself list layout params of full width
 * and 95dp height, and caches its child views once. It subscribes to the shared NotificationCenter
 * under a key built by Radio.notificationKey from its current radio id. setRadioId moves that
 * subscription from the old key to the new one. When a notification with the current key arrives,
 * onNotify calls setRadioId with the same id, which unregisters and registers the view again. Page
 * and position are only stored for callers.
 */
package com.dorvinia.lizhifm.views.radio_item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.Radio;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RadioHotListItem extends RelativeLayout implements NotificationObserver {

    private long radioId;
    private TextView nameView;
    private TextView playCountView;
    private TextView waveView;
    private TextView tagView;
    private TextView indexView;
    private ImageView coverView;
    private ImageView medalView;
    private LinearLayout identiesLayout;
    private int paddingLarge = ScreenUtils.dpToPx(getContext(), 16f);
    private int paddingSmall = ScreenUtils.dpToPx(getContext(), 6f);
    private static Executor singleThreadExecutor = Executors.newSingleThreadExecutor();

    private int page;

    private int position;

    public RadioHotListItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(context, R.layout.view_hot_radio_list_item, this);

        // A freshly constructed view usually has no layout params yet, so both branches end with
        // the same width and height.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) getLayoutParams();
        if (params == null) {
            // The 95dp height is converted to pixels for the current screen density before use.
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 95f));
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtils.dpToPx(context, 95f);
        }
        setLayoutParams(params);

        findViews();
    }

    public RadioHotListItem(Context context) {
        this(context, null);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public long getRadioId() {
        return radioId;
    }

    public void setRadioId(long radioId) {
        // Unregistering before the id changes makes the removal use the old key; swapping the
        // order would leave the view subscribed under the old id.
        unregisterObserver();
        this.radioId = radioId;
        registerObserver();
    }

    private void findViews() {
        nameView = (TextView) findViewById(R.id.radio_hot_name);
        playCountView = (TextView) findViewById(R.id.radio_hot_play_count);
        waveView = (TextView) findViewById(R.id.radio_hot_wave);
        tagView = (TextView) findViewById(R.id.radio_hot_tag);
        coverView = (ImageView) findViewById(R.id.radio_hot_cover);
        indexView = (TextView) findViewById(R.id.radio_hot_index);
        identiesLayout = (LinearLayout) findViewById(R.id.radio_hot_identies_layout);
        medalView = (ImageView) findViewById(R.id.radio_hot_medal);
    }

    private void registerObserver() {
        NotificationCenter.getInstance().addObserver(Radio.notificationKey(radioId), this);
    }

    private void unregisterObserver() {
        NotificationCenter.getInstance().removeObserver(Radio.notificationKey(radioId), this);
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String s, Object o) {
        // Notifications for any other key are ignored.
        if (s != null && s.equals(Radio.notificationKey(radioId))) {
            setRadioId(radioId);
        }
    }
}
