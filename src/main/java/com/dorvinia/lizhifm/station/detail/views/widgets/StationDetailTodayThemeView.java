/*
 * Custom LinearLayout that shows a station's theme block in one of three forms: one theme post
 * with title, content and an optional cover, a count-only summary, or an inflated empty-theme
 * stub. The two setData overloads fill the views and record stationId, postId, mode and roleType,
 * which the click handlers read to open the theme detail or the theme list. If a click happens
 * without a session, the intended action is stored in pendingLoginAction and the view listens for
 * the login notification. onNotify then replays that action with the stored fields and stops
 * listening.
 */
package com.dorvinia.lizhifm.station.detail.views.widgets;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.ThemePost;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator.HostServices;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.image.ImageLoaderHelper;
import com.dorvinia.lizhifm.station.detail.data.ThemePostItem;

public class StationDetailTodayThemeView extends LinearLayout implements NotificationObserver {
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_all_count)
    TextView tvAllCount;
    @BindView(R2.id.tv_all_count_linear)
    LinearLayout tvAllCountLinear;
    @BindView(R2.id.ictv_all_count)
    IconFontTextView icTvAllCount;
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.iv_cover)
    ImageView ivCover;
    @BindView(R2.id.txv_operator_text)
    TextView txvOperatorText;
    @BindView(R2.id.rl_theme_container)
    View mThemeContainer;
    @BindView(R2.id.vs_not_has_theme)
    ViewStub vsNotHasTheme;
    /**
     * These fields are stored so the click handlers and the post-login replay can rebuild a route
     * without the original data object.
     */
    private long stationId;
    private long postId;
    private int mode;
    private int roleType;
    /**
     * This is null until the first setHasTheme(false). A ViewStub can be inflated only once, so
     * the inflated result is kept and reused.
     */
    private View notHasThemeView;
    /**
     * The value 0 means nothing is pending. After login succeeds, onNotify replays gotoThemeDetail
     * for 3 and gotoThemeList for 4.
     */
    private int pendingLoginAction;

    public StationDetailTodayThemeView(Context context) {
        this(context, null);
    }

    public StationDetailTodayThemeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StationDetailTodayThemeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated into this view before binding, because ButterKnife.bind looks up the
     * annotated ids among this view's children.
     */
    private void initView() {
        inflate(getContext(), R.layout.layout_station_today_theme, this);
        ButterKnife.bind(this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a session, the action is remembered and the view registers for login
                // success. The observer is removed again on notify, on detach, or when the window
                // loses focus with no action pending.
                if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                    pendingLoginAction = 3;
                    NotificationCenter.getInstance().addObserver("notifiLoginOk", StationDetailTodayThemeView.this);
                    HostServices.hostModule.loginEntranceUtilStartActivity((Activity) getContext());
                } else {
                    gotoThemeDetail();
                }
            }
        });
    }

    private void gotoThemeDetail() {
        // A postId of 0 means no post is shown, which setHasTheme(false) enforces. Clicks and
        // post-login replays then do nothing.
        if (postId != 0) {
            StationEvents.trackThemeClick(postId, stationId);
            RouteLauncher.openStationThemeDetail(getContext(), postId, stationId);
        }
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * A null item or a null themePost leaves the view and every field unchanged. Otherwise, parts
     * hidden by the count-only overload or by a missing cover are made visible again before being
     * filled.
     */
    public void setData(ThemePostItem themePostItem) {
        if (themePostItem != null && themePostItem.themePost != null) {
            this.setVisibility(VISIBLE);
            ivCover.setVisibility(VISIBLE);
            txvOperatorText.setVisibility(VISIBLE);
            tvContent.setVisibility(VISIBLE);
            final ThemePost themePost = themePostItem.themePost;
            stationId = themePost.stationId;
            mode = themePost.mode;
            postId = themePost.postId;
            // The count text shows themeIndex; for example, 5 is formatted into
            // station_theme_themes_count.
            int count = themePostItem.themeIndex;
            // The title is replaced only when intro is non-empty, so an empty intro keeps the
            // title text from an earlier call.
            if (themePost != null && !StringUtils2.isEmpty(themePost.intro)) {
                tvTitle.setText(themePost.intro);
            }
            tvContent.setText(themePost.title);
            // Without a cover URL, the image and the view-detail text are both hidden, leaving
            // only the title, content and count.
            if (!StringUtils2.isEmpty(themePost.cover)) {
                txvOperatorText.setVisibility(VISIBLE);
                // The cover is loaded center-cropped with 8dp rounded corners on all sides, and
                // the bundled placeholder shows until it arrives.
                ImageLoaderHelper.builder().url(themePost.cover).placeholder(R.mipmap.station_today_theme).centerCrop()
                        .roundedCorners(RoundedCornersTransformation.CornerType.ALL, DensityUtils2.dpToPx(getContext(), 8.0F)).into(ivCover);
            } else {
                ivCover.setVisibility(GONE);
                txvOperatorText.setVisibility(GONE);
            }
            tvAllCount.setText(getContext().getString(R.string.station_theme_themes_count, count));
            // At click time this handler reads roleType from the field but stationId and mode from
            // this themePost. A setRoleType call made after setData therefore still takes effect.
            tvAllCountLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                        pendingLoginAction = 4;
                        NotificationCenter.getInstance().addObserver("notifiLoginOk", StationDetailTodayThemeView.this);
                        HostServices.hostModule.loginEntranceUtilStartActivity((Activity) getContext());
                    } else {
                        gotoThemeList(themePost.stationId, roleType, themePost.mode);
                    }
                }
            });
            icTvAllCount.setText(R.string.ic_right_arrows);
            // The arrow icon repeats the count row's handler, so a click on either one opens the
            // list.
            icTvAllCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                        pendingLoginAction = 4;
                        NotificationCenter.getInstance().addObserver("notifiLoginOk", StationDetailTodayThemeView.this);
                        HostServices.hostModule.loginEntranceUtilStartActivity((Activity) getContext());
                    } else {
                        gotoThemeList(themePost.stationId, roleType, themePost.mode);
                    }
                }
            });
            txvOperatorText.setText(R.string.station_theme_view_detail);
            // Unlike the whole-view click, this opens the detail with no login check.
            txvOperatorText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoThemeDetail();
                }
            });
        }
    }

    /**
     * The view-all event is logged before routing, so every list open, including a post-login
     * replay, is counted.
     */
    private void gotoThemeList(long stationId, int roleType, int mode) {
        StationEvents.trackThemeViewAllClick(stationId);
        RouteLauncher.openPageByLongAndInts(getContext(), stationId, roleType, mode);
    }

    /**
     * Count-only mode. The listener uses these parameters, and a replay after login uses the
     * fields, which are updated here to match.
     */
    public void setData(int themeCount, final long stationId, final int roleType, final int mode) {
        this.setVisibility(VISIBLE);
        this.stationId = stationId;
        this.roleType = roleType;
        this.mode = mode;
        ivCover.setVisibility(GONE);
        txvOperatorText.setVisibility(GONE);
        tvContent.setVisibility(GONE);
        tvTitle.setText(AppContext.getContext().getString(R.string.staion_detail_all_themes));
        tvAllCount.setText(getContext().getString(R.string.station_theme_themes_count, themeCount));
        // This replaces any count-row listener set by the post overload. The arrow icon's earlier
        // listener, if any, is left in place.
        tvAllCountLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                    pendingLoginAction = 4;
                    NotificationCenter.getInstance().addObserver("notifiLoginOk", StationDetailTodayThemeView.this);
                    HostServices.hostModule.loginEntranceUtilStartActivity((Activity) getContext());
                } else {
                    gotoThemeList(stationId, roleType, mode);
                }
            }
        });
    }

    /**
     * The view is always made visible. With false, the stub is inflated on first use and shown,
     * the theme container is hidden, and postId is reset. With true, the views are swapped back
     * only if the stub was ever inflated; otherwise the visibilities stay as they are.
     */
    public void setHasTheme(boolean hasTheme) {
        this.setVisibility(View.VISIBLE);
        if (hasTheme) {
            if (notHasThemeView != null) {
                notHasThemeView.setVisibility(View.GONE);
                mThemeContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (notHasThemeView == null) {
                notHasThemeView = vsNotHasTheme.inflate();
            }
            notHasThemeView.setVisibility(View.VISIBLE);
            mThemeContainer.setVisibility(View.GONE);
            postId = 0;
        }
    }

    @Override
    public Context getObserverContext() {
        return this.getContext();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the observer on detach means a login that finishes after detach is not replayed
        // on this view.
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Opening the login activity takes focus away. The observer is kept while an action is
        // pending and is removed only when nothing is waiting for login.
        if (!hasWindowFocus && pendingLoginAction == 0) {
            NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        }
    }

    @Override
    public void onNotify(String key, Object args) {
        // The observer is removed before the replay, and pendingLoginAction is reset to 0. One
        // login therefore causes at most one navigation, and a later unrelated login does nothing.
        if ("notifiLoginOk".equals(key)) {
            NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
            if (pendingLoginAction == 3) {
                pendingLoginAction = 0;
                gotoThemeDetail();

            } else if (pendingLoginAction == 4) {
                pendingLoginAction = 0;
                gotoThemeList(stationId, roleType, mode);
            }
        }
    }
}
