/*
 * A theme-post card whose visible rows are fixed once in the constructor from itemType and
 * displayMode and then filled by setData. With itemType 2 the card shows an edit row whose delete
 * button asks for confirmation, sends a manage request and tells the listener on response code 0.
 * With itemType 0 or 1 it shows either a pass-level row with lock marks (displayMode 2) or the
 * post time. A card tap opens the theme detail screen, except for a locked post in displayMode 2
 * with itemType other than 2, which only shows a toast.
 */
package com.dorvinia.lizhifm.station.posts.views.items;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.ThemePost;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class StationThemePostItem<T extends Post> extends ConstraintLayout {

    @BindView(R2.id.iv_cover)
    ImageView ivCover;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_cover_desc)
    TextView tvCoverDesc;
    @BindView(R2.id.iftv_play_icon)
    IconFontTextView iftvPlayIcon;
    @BindView(R2.id.tv_theme_time)
    TextView tvThemeTime;
    @BindView(R2.id.iftv_lock)
    IconFontTextView iftvLock;
    @BindView(R2.id.tv_lock)
    TextView tvLock;
    @BindView(R2.id.tv_pass_level)
    TextView tvPassLevel;
    @BindView(R2.id.tv_pass_level_tips)
    TextView tvPassLevelTips;
    @BindView(R2.id.ll_pass_level)
    LinearLayout llPassLevel;
    @BindView(R2.id.tv_del)
    TextView tvDel;
    @BindView(R2.id.tv_edit)
    TextView tvEdit;
    @BindView(R2.id.ll_station_edit)
    LinearLayout llStationEdit;

    /**
     * displayMode and itemType are set only by the three-argument constructor; setData reads them
     * to pick what to show.
     */
    private int displayMode;
    private int itemType;
    private ThemePost themePost;
    /**
     * Captured right after inflation, so the tips text can go back to its layout colors after the
     * red "today" highlight.
     */
    private ColorStateList defaultTipsColors;
    /**
     * Told only when a delete request succeeds with response code 0.
     */
    private OnThemeListPostClickListener listener;

    public void setOnThemeListPostClickListener(OnThemeListPostClickListener listener) {
        this.listener = listener;
    }

    public interface OnThemeListPostClickListener {
        void onDeleteSucceed(ThemePost themePost);
    }

    /**
     * The two-argument constructor runs first and inflates and binds the layout, so the rows below
     * exist before their visibility is set. Item types other than 0, 1 and 2 keep the layout's own
     * visibilities.
     */
    public StationThemePostItem(Context context, int itemType, int displayMode) {
        this(context, null);
        this.itemType = itemType;
        this.displayMode = displayMode;
        if (itemType == 2) {
            llStationEdit.setVisibility(View.VISIBLE);
            tvThemeTime.setVisibility(GONE);
            llPassLevel.setVisibility(GONE);
        } else if (itemType == 0 || itemType == 1) {
            if (displayMode == 2) {
                llPassLevel.setVisibility(View.VISIBLE);
                tvThemeTime.setVisibility(GONE);
                llStationEdit.setVisibility(GONE);

            } else {
                llPassLevel.setVisibility(GONE);
                tvThemeTime.setVisibility(View.VISIBLE);
                llStationEdit.setVisibility(GONE);
            }
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (themePost == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // For example, displayMode 2, itemType 0 and a locked post show the lock toast,
                // while the same post with itemType 2 opens the detail screen.
                if (displayMode == 2 &&
                        itemType != 2 &&
                        themePost.isLock()) {
                    ToastUtils.showLongToast(getContext(), AppResources.getString(R.string.station_theme_lock_tips));
                } else {
                    RouteLauncher.openStationThemeDetail(getContext(), themePost.postId, themePost.stationId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Used directly, this constructor leaves itemType and displayMode at 0 and installs no card
     * click listener.
     */
    public StationThemePostItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_station_theme_item, this);
        ButterKnife.bind(this);
        defaultTipsColors = tvPassLevelTips.getTextColors();
    }


    @OnClick({R2.id.tv_del, R2.id.tv_edit})
    public void onViewClicked(View view) {
        int id = view.getId();
        // One handler serves both buttons and dispatches on the clicked view's id.
        if (id == R.id.tv_del) {
            showDeleteDialog();
        } else if (id == R.id.tv_edit) {
            onEditClicked();
        }
    }

    public void setData(ThemePost themePost) {
        // A null post is ignored, and the card keeps its previous content.
        if (themePost == null) return;
        setPadding(themePost.contentFlag);
        this.themePost = themePost;
        if (themePost.title != null) {
            tvTitle.setText(themePost.title);
        }
        // contentFlag is read as bits: bit 2 shows the cover description and bit 4 the play icon.
        // For example 6 shows both, and 3 shows only the description with a 16 dp title end
        // padding, because the padding is dropped only when the flag is exactly 1.
        if ((themePost.contentFlag & 2) > 0) {
            tvCoverDesc.setVisibility(VISIBLE);
            tvCoverDesc.setText(themePost.coverDesc);
        } else {
            tvCoverDesc.setVisibility(GONE);
        }
        if ((themePost.contentFlag & 4) > 0) {
           iftvPlayIcon.setVisibility(VISIBLE);
        } else {
            iftvPlayIcon.setVisibility(GONE);
        }

        loadCover();
        // An empty intro leaves the tips text from an earlier bind; in non-pass-level mode this
        // text may still be replaced by the "today" label below.
        if (!StringUtils2.isEmpty(themePost.intro)) {
            tvPassLevelTips.setText(themePost.intro);
        }
        switch (itemType) {
            case 0:
            case 1:
                if (displayMode == 2) {
                    if (themePost.isLock()) {
                        iftvLock.setVisibility(VISIBLE);
                        tvLock.setVisibility(VISIBLE);
                    } else {
                        iftvLock.setVisibility(GONE);
                        tvLock.setVisibility(GONE);
                    }
                    if (!StringUtils2.isBlankOrNull(themePost.intro)) {
                        tvPassLevel.setText(themePost.intro);
                    }
                } else {

                    // On the same day as postTime the tips turn red and read "today"; on other
                    // days only the color is restored, so the text stays as set above.
                    if (DateFormatter.isSameDay(themePost.postTime, System.currentTimeMillis())) {
                        tvPassLevelTips.setTextColor(AppResources.getColor(R.color.color_fe5353));
                        tvPassLevelTips.setText(R.string.station_theme_to_day_theme);
                    } else {
                        tvPassLevelTips.setTextColor(defaultTipsColors);
                    }
                }
                break;
            case 2:
                // The delete button follows canDelete, and the edit button is always hidden.
                if (themePost.canDelete()) {
                    tvDel.setVisibility(VISIBLE);
                } else {
                    tvDel.setVisibility(GONE);
                }
                tvEdit.setVisibility(GONE);
                break;
        }
    }

    private void setPadding(int contentFlag) {
            // Only the end padding changes: 0 when contentFlag is exactly 1, otherwise 16 dp
            // converted to pixels.
            tvTitle.setPadding(0, 0, contentFlag == 1 ? 0 : DensityUtils2.dpToPx(16.0f), 0);


    }

    private void loadCover() {
        // An empty cover shows the default post background through the same corner options as a
        // real cover.
        if (StringUtils2.isEmpty(themePost.cover)) {//加载封面和默认背景
            LZImageLoader.getInstance().displayImage(R.drawable.station_post_default_bg,
                    ivCover, ImageOptions.radioCornerCoverAlt);
        } else {
            LZImageLoader.getInstance().displayImage(StringUtils2.emptyIfNull(themePost.cover), ivCover,
                    ImageOptions.radioCornerCoverAlt);
        }
    }

    /**
     * The confirm action sends a manage request for this post, bound to the activity's DESTROY
     * event. Subscribing shows a cancelable progress dialog whose cancel unsubscribes the
     * observer, and doFinally dismisses that dialog. The cast to BaseActivity and any other
     * exception here are caught and only logged.
     */
    private void showDeleteDialog() {
        try {
            LogUtils.debug("onDeleteClicked themePost=%s", themePost);
            if (themePost != null) {
                BaseActivity activity = (BaseActivity) getContext();
                Dialog dialog = CommonDialog.showSimpleDialog(getContext(), AppResources.getString(R.string.tips), AppResources.getString(R.string.station_theme_delete_tips), new Runnable() {
                    @Override
                    public void run() {
                        SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost>> observer = new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost>>() {
                            @Override
                            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost> result) {
                                // A non-zero response code ends the request silently, and the card
                                // stays unchanged.
                                if (result.getResponse().getRcode() == 0) {
                                    if (listener != null) {
                                        listener.onDeleteSucceed(themePost);
                                    }
                                }
                            }
                        };

                        StationScene.getInstance().managePost(themePost.postId)
                                .bindActivity(activity, ActivityEvent.DESTROY)
                                .execute()
                                .doOnSubscribe(new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        showProgress(disposable);
                                    }

                                    public void showProgress(Disposable disposable) throws Exception {
                                        activity.showProgressDialog("", true, new Runnable() {
                                            @Override
                                            public void run() {
                                                observer.unSubscribe();
                                            }
                                        });
                                    }
                                })
                                .doFinally(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        activity.dismissProgressDialog();
                                    }
                                }).subscribe(observer);
                    }
                });
                CommonDialogBuilder builder = new CommonDialogBuilder(activity, dialog);
                builder.show();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private void onEditClicked() {
        LogUtils.debug("onEditClicked themePost=%s", themePost);
        if (themePost == null) {
            return;
        }
    }
}
