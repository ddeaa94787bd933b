/*
 * Shows the header of a station theme post: title, a level or date label, visit count, intro text,
 * an optional voice clip, an image grid, and punch and share buttons. setData stores the post,
 * refills the shared mediaList from its photos, then updateViews fills every section; mediaList is
 * later handed to the image previewer when a grid item is tapped. Tapping punch as a non-member
 * (role 0) asks the user to join first, and a successful join sets the role and opens the punch
 * page. Share hands title, text, link and a random image URL to the platform manager, and this
 * view receives the result callbacks.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.route.PubStationPostRouter;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.NoScrollGridView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.station.common.views.ninegrid.NineGridAdapter;
import com.dorvinia.lizhifm.station.postinfo.utils.ClipboardHelper;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostThemeProperty;
import com.dorvinia.lizhifm.station.postinfo.providers.EditShareUrlProvider;
import com.dorvinia.lizhifm.station.posts.models.PostAudio;
import com.dorvinia.lizhifm.station.posts.views.items.PostVoiceItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class StationThemeDetailInfoView extends FrameLayout implements IThirdPlatformManager.OnShareCallback {

    /**
     * All four sizes are pixel values fixed once when the class loads and shared by every
     * instance, so they do not follow later screen-size changes.
     */
    private static final int itemWidth;                   // 图片列表: 多图时每列宽度
    private static final int mainImageHeight;             // 图片列表: 屏幕宽度的 196/360
    private static final int halfScreenWidth;             // 图片列表: 屏幕宽度的一半
    private static final int singleImageWidth;            // 图片列表: 单图列宽

    @BindView(R2.id.etv_title)
    EmojiTextView etvTitle;
    @BindView(R2.id.tv_level_title)
    TextView tvLevelTitle;
    @BindView(R2.id.tv_vist_count)
    TextView tvVistCount;
    @BindView(R2.id.etv_content)
    EmojiTextView etvContent;
    @BindView(R2.id.fl)
    FrameLayout fl;
    @BindView(R2.id.gv_images)
    NoScrollGridView gvImages;//图片列表
    @BindView(R2.id.tv_date)
    TextView tvDate;
    @BindView(R2.id.tv_punch)
    TextView tvPunch;
    @BindView(R2.id.tv_share)
    TextView tvShare;

    private Post post;
    /**
     * The same list object is cleared and refilled by collectPhotos and given to the previewer, so
     * it always reflects the latest setData.
     */
    private List<BaseMedia> mediaList = new ArrayList<>();
    private boolean gridInitialized;     // 图片列表 Adapter 是否已初始化
    private NineGridAdapter imageAdapter;
    /**
     * Holds the most recently created voice item; updateViews replaces it whenever audio is shown,
     * and stopVoice stops it.
     */
    PostVoiceItem voiceItem;

    static {
        // Example on a 1080 px wide screen at density 3 (48 dp = 144 px): itemWidth = (1080 - 144)
        // / 3 = 312, mainImageHeight = 1080 * 196 / 360 = 588, singleImageWidth = 588,
        // halfScreenWidth = 540.
        Context context = AppContext.getContext();
        int screenWidth = DensityUtils2.getScreenWidth(context);
        itemWidth = (screenWidth - DensityUtils2.dpToPx(context, 48.0F)) / 3;
        mainImageHeight = (int) (screenWidth * 196.0f / 360.0f);
        singleImageWidth = mainImageHeight;
        halfScreenWidth= (int) (screenWidth / 2.0f);
    }

    public StationThemeDetailInfoView(@NonNull Context context) {
        // Delegates to the two-argument constructor with no attributes.
        this(context, null);
    }

    public StationThemeDetailInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before ButterKnife.bind can find its
        // children.
        inflate(getContext(), R.layout.view_station_theme_detail_info, this);
        initLayout();
        ButterKnife.bind(this);

        // initListeners must run after binding because it uses etvContent and gvImages. The
        // context is then cast to BaseActivity, so this view can only be built with one; only the
        // destroy callback does work, stopping voice playback.
        initListeners();
        ((BaseActivity) context).registerActivityLifecycleCallbacks(new BaseActivity.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated() {

            }

            @Override
            public void onActivityStarted() {

            }

            @Override
            public void onActivityResumed() {

            }

            @Override
            public void onActivityPaused() {

            }

            @Override
            public void onActivityStopped() {

            }

            @Override
            public void onActivitySaveInstanceState() {

            }

            @Override
            public void onActivityDestroyed() {
                // Stops and removes the voice item so playback does not outlast the activity.
                stopVoice();
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initLayout() {
        // Fills the parent's width, wraps its content's height, and adds 8 dp of top padding.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(0, DensityUtils2.dpToPx(8.0F), 0, 0);
    }
    private void initListeners() {
        // Long press copies the post intro to the clipboard; returning true consumes the event, so
        // a normal click does not also fire.
        etvContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (post != null) {
                    ClipboardHelper.copyText(getContext(), post.intro);
                }
                return true;
            }
        });

        etvContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps on the intro text are passed on as a click on this whole view, so a click
                // listener set on it also reacts to them.
                performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        gvImages.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps on empty grid space are likewise passed on as a click on this view.
                performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * On a grid item tap, first notifies userItemClickListener if one is set, then opens the
     * previewer and records an analytics event when a post is present.
     */
    AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position, this);
            if (userItemClickListener != null) {
                userItemClickListener.onItemClick(parent, view, position, id);
            }
            openPhotoPreview(position);
            if (post != null) {
                StationEvents.trackThemeImageClick(post.postId, post.stationId);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    private AdapterView.OnItemClickListener userItemClickListener;

    private void openPhotoPreview(int position) {
        // The tapped index goes into the config through setOutputFormat, and the whole mediaList
        // is given to the previewer.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setShowCamera(false)
                .setEnableCrop(false)
                .setEnablePreview(true)
                .setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
                .setOutputFormat(position)
                .build();
        ImagePicker.getInstance().previewMultipleImage(getContext(), functionConfig, mediaList);
    }

    /**
     * mediaList is rebuilt from the given post's photos on every call before the views refresh.
     */
    public void setData(Post post) {
        // post must not be null, because collectPhotos and updateViews read its fields directly.
        if (this.post == null) {
            this.post = post;
            // 加载媒体信息
            collectPhotos(post);
            updateViews();
        } else {
            this.post = post;
            collectPhotos(post);
            updateViews();
        }
    }

    /**
     * Rebuilds {@link #mediaList} from the post's photos and returns it.
     */
    private List<BaseMedia> collectPhotos(Post post) {
        // Clearing first means a post without photos leaves the list empty. Null entries are
        // skipped, so the list can be shorter than post.photos.
        mediaList.clear();
        List<DetailImage> photos = post.photos;
        if (photos != null && photos.size() > 0) {
            for (int i = 0, len = photos.size(); i < len; i++) {
                DetailImage photo = photos.get(i);
                if (photo != null) {
                    mediaList.add(photo.toBaseMedia());
                }
            }
        }
        return mediaList;
    }

    private void updateViews() {
        // Without exProperty the visit count keeps whatever text it had before.
        if (post.exProperty != null) {
            tvVistCount.setText(String.valueOf(post.exProperty.vistCount));
        }

        PostThemeProperty themeProperty = post.themeProperty;
        if (themeProperty != null) {
            // topicMode 2 shows a level label with a drawable background and padding; any other
            // mode labels the theme by comparing its post date with now.
            if (themeProperty.topicMode == 2) {
                tvLevelTitle.setText(AppResources.getString(R.string.station_level_pass, themeProperty.level));
                tvLevelTitle.setBackground(AppResources.getDrawable(R.drawable.station_theme_fe5353_rectangle));
                tvLevelTitle.setPadding(DensityUtils2.dpToPx(7.0F), DensityUtils2.dpToPx(2.0F),
                        DensityUtils2.dpToPx(7.0F), DensityUtils2.dpToPx(2.0F));
            } else {
                // postDate is multiplied by 1000 to compare with the millisecond clock; the long
                // literal makes the product long so it cannot overflow int.
                boolean isSameDay = DateFormatter.isSameDay(themeProperty.postDate * 1000L, System.currentTimeMillis());
                boolean isFurther = themeProperty.postDate * 1000L - System.currentTimeMillis() > 0;
                // Same day is checked first, so a post dated later today still reads as today's
                // theme. Otherwise a date not after now is labelled past, a later date is labelled
                // locked, and both are greyed.
                if(isSameDay){
                    tvLevelTitle.setText(AppResources.getString(R.string.station_theme_to_day_theme));
                }else if (!isFurther) {  // 过去
                    tvLevelTitle.setText(AppResources.getString(R.string.station_theme_past_theme));;
                    tvLevelTitle.setTextColor(AppResources.getColor(R.color.color_000000_30));
                } else { //未来
                    tvLevelTitle.setText(AppResources.getString(R.string.station_theme_lock));
                    tvLevelTitle.setTextColor(AppResources.getColor(R.color.color_000000_30));
                }
            }
            if (!StringUtils2.isBlankOrNull(themeProperty.title)) {
                etvTitle.setText(themeProperty.title);
            }
            //发布日期
            if (post.themeProperty != null && post.themeProperty.postDate > 0) {
                tvDate.setText(DateFormatter.formatWithPattern(post.themeProperty.postDate * 1000L, "yyyy-MM-dd HH:mm"));
            }
        }

        // update text content
        if (!StringUtils2.isBlankOrNull(post.intro)) {
            etvContent.setVisibility(View.VISIBLE);
            etvContent.setText(post.intro);
        } else {
            etvContent.setVisibility(View.GONE);
        }

        //update voice content
        if (post.examineProperty != null && !StringUtils2.isEmpty(post.examineProperty.voiceName)) {
            fl.setVisibility(View.VISIBLE);
            fl.removeAllViews();
            voiceItem = new PostVoiceItem(getContext());
            fl.addView(voiceItem);
            voiceItem.stopPlayback(post.examineProperty.voiceName);

        } else {
            List<Voice> voices = post.voices;
            if (voices != null && voices.size() > 0) {
                fl.setVisibility(View.VISIBLE);
                fl.removeAllViews();
                voiceItem = new PostVoiceItem(getContext());
                fl.addView(voiceItem);
                Voice voice = voices.get(0);
                voiceItem.bindData(new PostAudio(voice));
                voiceItem.setPostId(post.postId);
                voiceItem.setStationId(post.stationId);
            }
        }

        // update images
        int columnCount = computeColumnCount(mediaList);

        if (columnCount == 0) {
            gvImages.setVisibility(GONE);
        } else {
            gvImages.setVisibility(VISIBLE);

            // A single image uses the wider singleImageWidth column; several images use itemWidth.
            if (columnCount == 1) {
                gvImages.setColumnWidth(singleImageWidth);
            } else {
                gvImages.setColumnWidth(itemWidth);
            }

            gvImages.setNumColumns(columnCount);

            // Grid settings and the adapter are created once per view; later calls only change
            // column count and width and swap the images. The adapter is given items of itemWidth,
            // a minimum size of half the screen each way, and a maximum of mainImageHeight by
            // singleImageWidth.
            if (!gridInitialized) {
                gvImages.setFocusable(false);
                gvImages.setStretchMode(GridView.NO_STRETCH);
                gvImages.setOnItemClickListener(gridItemClickListener);

                imageAdapter = new NineGridAdapter(getContext());
                imageAdapter.setItemSize(itemWidth);
                imageAdapter.setMinimumSize(halfScreenWidth, halfScreenWidth);
                imageAdapter.setMaxSize(mainImageHeight, singleImageWidth);
                gvImages.setAdapter(imageAdapter);
                imageAdapter.setGridView(gvImages);

                gridInitialized = true;
            }

            // The adapter receives post.photos directly, while the previewer uses the filtered
            // mediaList.
            imageAdapter.setImages(post.photos);
        }

        //update punch button
        if (!post.themeProperty.hasOperateFlag()) {
            tvPunch.setText(post.themeProperty.punchTip);
        } else {
            tvPunch.setText(R.string.station_punch);
        }
        tvPunch.setEnabled(post.themeProperty.hasOperateFlag());
    }

    /**
     * Example: 4 images give 2 columns (a 2 by 2 grid) and 7 images give 3 columns.
     */
    private int computeColumnCount(List images) {
        int columnCount;
        if (images == null || images.size() == 0) {
            columnCount = 0;
        } else {
            columnCount = images.size();
            if (columnCount > 3) {
                if (columnCount < 5) {
                    columnCount = 2;
                } else {
                    columnCount = 3;
                }
            }
        }
        return columnCount;
    }

    /**
     * Both buttons land here and are told apart by id. For punch, role 0 gets the join dialog and
     * any other role goes straight to the punch page.
     */
    @OnClick({R2.id.tv_punch, R2.id.tv_share})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_punch) {
            StationEvents.trackThemeButtonClick(post.postId, post.stationId);
            if (post.role == 0) {
                showJoinStationDialog();
            } else {
                navigateToPunch();
            }
        } else if (id == R.id.tv_share) {
            sharePost();
            StationEvents.trackThemeShareClick(post.postId, post.stationId);
        }
    }

    private void navigateToPunch() {
        String desc = "";
        // desc is the level text for mode 2, the formatted post date for mode 1, and empty
        // otherwise; it goes to the page launcher with the ids, title, mode, request code and
        // intro.
        if (post.themeProperty.topicMode == 2) {
            desc = AppResources.getString(R.string.station_level_pass, post.themeProperty.level);
        } else if (post.themeProperty.topicMode == 1) {
            desc = DateFormatter.formatDate(post.themeProperty.postDate * 1000L);
        }
        RouteLauncher.openPageByLongsAndStrings(getContext(),
                post.stationId, post.postId,
                post.themeProperty.title, desc, post.themeProperty.topicMode,
                PubStationPostRouter.REQUEST_CODE, post.intro);
    }

    /**
     * Cancel does nothing. On confirm, a uid of 0 or less means no logged-in user, who is sent to
     * login instead; anyone else joins the station. The context must be a BaseActivity.
     */
    public void showJoinStationDialog() {
        // 提示用户加入电台后才能打卡
        new CommonDialogBuilder((BaseActivity) getContext(), CommonDialog.showTwoButtonDialogCancelable(getContext(), "",
                AppResources.getString(R.string.post_info_join_station_can_punch),
                AppResources.getString(R.string.post_info_cancel_to_join),
                new Runnable() {
                    @Override
                    public void run() {

                    }
                },
                AppResources.getString(R.string.post_info_sure_to_join),
                new Runnable() {
                    @Override
                    public void run() {
                        if (SessionDbHolder.getSessionDb().getUid() <= 0) {// 没登陆，直接跳转到登陆页
                            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                        } else {
                            joinStation();
                        }
                    }
                }, true)).show();
    }

    private void sharePost() {
        if (post != null && post.themeProperty != null) {
            // A null theme title falls back to a default title and an empty intro to default text;
            // nothing is shared when the post or its themeProperty is null.
            String title = post.themeProperty.title == null ? AppResources.getString(R.string.station_share_normal_mode_title) : post.themeProperty.title;
            String content = StringUtils2.isEmpty(post.intro) ? AppResources.getString(R.string.station_share_default_content) : post.intro;
            shareTheme((Activity) getContext(), this, title, content, post.shareUrl);
        }
    }

    private static void shareTheme(Activity activity,
                                   IThirdPlatformManager.OnShareCallback onShareCallback, String shareTitle, String shareTxt, String shareUrl) {
        // The callback is set on the shared platform manager before sharing so that this view's
        // callbacks get the result.
        ThirdPlatformHelper.getPlatformManager().setOnShareCallback(onShareCallback);
        ThirdPlatform[] platforms = ThirdPlatformHelper.getPlatformManager().getPlatforms();
        String[] urls = activity.getResources().getStringArray(R.array.post_info_share_img_url_list);
        // The share image URL is drawn uniformly from a string array resource; with 4 entries
        // nextInt(4) gives an index from 0 to 3. An empty array would make nextInt throw.
        String imageUrl = urls[new Random().nextInt(urls.length)];
        EditShareUrlProvider shareData = new EditShareUrlProvider(activity,
                shareUrl, shareTitle, shareTxt, imageUrl);
        ThirdPlatformHelper.getPlatformManager().share(activity, platforms, shareData);
    }

    @Override
    public void onShareSucceeded(int platform, ShareViewAndDataProvider data, String resultMessage) {
        // Every successful share shows a toast except on platform code 21.
        if (platform != 21) {
            ToastUtils.showShortToast(getContext(),
                    AppResources.getString(R.string.post_info_share_post_success));
        }
    }

    /**
     * A cancelled share gives no feedback.
     */
    @Override
    public void onShareCanceled(int platform, ShareViewAndDataProvider data, String resultMessage) {
    }

    @Override
    public void onShareFailed(int platform, ShareViewAndDataProvider data, String resultMessage) {
        // Every failed share shows a failure toast.
        ToastUtils.showShortToast(getContext(),
                AppResources.getString(R.string.post_info_share_post_failed));
    }

    public void joinStation() {
        // Runs the join request asynchronously. On rcode 0 the role becomes 1, so later punch taps
        // skip the dialog; the punch page then opens and three ValueHolder events are posted for
        // other subscribers. Any prompt in the response is shown whether or not the join worked. A
        // failed request shows a cannot-join toast after the base handling.
        StationScene.getInstance().joinStation(this.post.stationId, null).execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation> result) {
                        LZPodcastBusinessPtlbuf.ResponseJoinLizhiStation responseJoinLizhiStation = result.getResponse();
                        if (responseJoinLizhiStation.getRcode() == 0) {
                            post.role = 1;
                            navigateToPunch();
                            EventBus.getDefault().post(new ValueHolder(5));
                            EventBus.getDefault().post(new ValueHolder(7));
                            EventBus.getDefault().post(new ValueHolder(1, -1));
                        }
                        if (responseJoinLizhiStation.hasPrompt()) {
                            ToastUtils.showShortToast(AppContext.getContext(), responseJoinLizhiStation.getPrompt().getMsg());
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        ToastUtils.showShortToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.station_detail_cannot_join_station));
                    }
                });
    }

    public void stopVoice() {
        // Only the latest voice item is stopped; if no voice was ever shown, nothing happens.
        if (voiceItem != null) {
            voiceItem.stopPlaybackAndRemove();
        }
    }
}
