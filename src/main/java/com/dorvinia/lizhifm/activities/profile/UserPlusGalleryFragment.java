/*
 * Shows a user's picture gallery: the first stored picture is blurred into a full-screen
 * background, and the rest are paged in a scaled carousel with a dot indicator. Pictures are read
 * from the local database through RxDB. When the stored list is empty, the fragment sends a
 * network request, and a successful command-88 reply for the same user makes it read the database
 * again. retryCount lets at most two read results be handled per fragment instance. The command-88
 * listener lives from onViewCreated to onDestroyView, and async callbacks check for a detached
 * fragment or null unbound views before touching the UI.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.adapter.UserPlusGalleryAdapter;
import com.dorvinia.lizhifm.activities.profile.views.CenterScalePageTransformer;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.model.BitmapSizeTransformation;
import com.dorvinia.lizhifm.common.base.models.model.BlurTransformation;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.FixedIndicatorView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.Indicator;
import com.dorvinia.lizhifm.common.netwoker.scenes.PictureListScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

import java.util.ArrayList;
import java.util.List;

public class UserPlusGalleryFragment extends BaseFragment implements UserPlusGalleryAdapter.IOnUserPicClickListener, ITNetSceneEnd {
    @BindView(R.id.image_switcher)
    ImageSwitcher imageSwitcher;
    @BindView(R.id.placeholder)
    View placeholder;
    @BindView(R.id.btn_close)
    IconFontTextView btnClose;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator_view)
    FixedIndicatorView indicatorView;

    private UserPlusGalleryAdapter adapter;
    private LayoutInflater layoutInflater;
    private long userId;
    /**
     * Used only as the first BlurTransformation argument in showImage.
     */
    private int cornerRadius = 20;
    /**
     * Size factor given to BitmapSizeTransformation in showImage.
     */
    private float ratio = 0.2f;

    /**
     * Counts handled read results; handlePictures drops every result once this reaches 2, which
     * caps the database-network-database loop.
     */
    private int retryCount;
    /**
     * URL of the last requested background, so the same URL is not loaded twice; it is set before
     * the load finishes, so a failed URL is not retried while it stays current.
     */
    private String currentUrl;
    private Unbinder unbinder;

    /**
     * Stores the id under "user_id"; onViewCreated reads it back and treats any value not above
     * zero, including the -1 default, as no user.
     */
    public static UserPlusGalleryFragment newInstance(long userId) {
        UserPlusGalleryFragment fragment = new UserPlusGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root takes no layout params from the container and
        // is not attached here; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.user_center_user_plus_gallery_activity, null);
        // Fills the @BindView fields; the unbinder is kept so onDestroyView can null them again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils.setTranslucentStatusBar(getActivity());
        StatusBarUtils.setStatusBarLightMode(getActivity());
        // The cast assumes the placeholder sits in a RelativeLayout; a top margin equal to the
        // status bar height keeps the content below the translucent status bar.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) placeholder.getLayoutParams();
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        lp.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        placeholder.setLayoutParams(lp);

        // Without a positive user id nothing is registered or initialised, and the views stay
        // empty.
        userId = getArguments().getLong("user_id", -1);
        if (userId > 0) {
            // Registered before initViews so that a request sent during the first load has its
            // reply delivered to end().
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(88, this);
            initViews();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // After removal, end() can no longer call loadPictures once the bound fields are null.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(88, this);
    }

    private void initViews() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a host implementing IUserPlusActivity reacts; otherwise the button does
                // nothing.
                if (getActivity() instanceof IUserPlusActivity) {
                    ((IUserPlusActivity) getActivity()).slideToPage(1);
                }
            }
        });
        // The factory must be set before showImage calls setImageDrawable, because the switcher
        // builds its child ImageViews from it.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView imageView = new ImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                return imageView;
            }
        });
        // With an offscreen limit of 4, up to four pages on each side stay attached, and with
        // clipping off, the transformed pages can draw outside their own bounds.
        CenterScalePageTransformer pageTransformer = new CenterScalePageTransformer();
        pageTransformer.setOffsetDp(16);
        pageTransformer.setScale(0.64f);
        viewPager.setPageTransformer(true, pageTransformer);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setClipChildren(false);
        viewPager.setPageMargin(0);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Cached before loadPictures because the indicator adapter built in handlePictures
        // inflates its dots with it.
        layoutInflater = LayoutInflater.from(getContext());
        loadPictures();
    }

    /**
     * Reads the stored gallery for userId and passes it to handlePictures, only logging a failed
     * read; each call also adds a listener that keeps the indicator in step with the pager.
     */
    private void loadPictures() {
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return queryPictures();
            }

            @Override
            public void onSucceed(Object data) {
                handlePictures((List<Picture>) data);
            }

            @Override
            public void onFail() {
                LzLogger.log("get picture fail");
            }

            private List<Picture> queryPictures() {
                return AppDbManager.getInstance().getDatabase().getAudioStorage().getGalleryGroupList(userId);
            }

            private void handlePictures(List<Picture> list) {
                // The result can arrive after the fragment has left its activity, and then nothing
                // is shown.
                if (isDetached()) {
                    return;
                }
                // Example: an empty first read moves retryCount from 0 to 1 and sends the request;
                // the reload after a successful reply moves it to 2 and shows the pictures; any
                // later result is dropped here.
                if (retryCount >= 2) {
                    return;
                }
                retryCount++;
                // The network reply is handled in end(), which triggers another database read.
                if (ListUtils.isEmpty(list)) {
                    NetworkManager.getInstance().getNetworkClient().send(new PictureListScene(userId, 0, 8, 7));
                } else {
                    // the first picture becomes the background, the rest go to the pager
                    showImage(list.get(0).photo.original.file);
                    // This changes the list returned from the database, so the adapter sees only
                    // the remaining pictures; e.g. 3 stored pictures give one background and 2
                    // pages.
                    list.remove(0);
                    // With a single stored picture, nothing is left for the pager, and the host is
                    // told there is no gallery.
                    if (ListUtils.isEmpty(list) && getActivity() instanceof IUserPlusActivity) {
                        ((IUserPlusActivity) getActivity()).setHasUserGallery(false);
                    }
                    adapter = new UserPlusGalleryAdapter(list);
                    adapter.setClickListener(UserPlusGalleryFragment.this);
                    // viewPager and indicatorView are null after onDestroyView unbinds, so they
                    // are checked before use.
                    if (viewPager != null) {
                        viewPager.setAdapter(adapter);
                    }
                    if (indicatorView == null) {
                        return;
                    }
                    final int count = list.size();
                    // Dots appear only for two or more pages; e.g. 2 remaining pictures give two
                    // dots, and 1 hides the indicator.
                    if (count > 1) {
                        indicatorView.setVisibility(View.VISIBLE);
                        indicatorView.setAdapter(new Indicator.IndicatorAdapter() {
                            @Override
                            public int getCount() {
                                return count;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup container) {
                                // Reuses a recycled dot view when one is given; otherwise inflates
                                // a new one with the cached inflater.
                                return convertView == null ? layoutInflater.inflate(R.layout.grallery_indicator_view, container, false) : convertView;
                            }

                            @Override
                            public Object getItem(int position) {
                                return null;
                            }
                        });
                    } else {
                        indicatorView.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Forwards scroll progress and page selection to the indicator.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int scrollPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                this.scrollPosition = position;
                indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentItem(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Skips the request when the URL matches the current background.
     */
    private void showImage(String original) {
        if (original.equals(currentUrl)) {
            return;
        } else {
            currentUrl = original;
        }
        // The image is center-cropped, resized by ratio and blurred with cornerRadius and a fixed
        // int argument; preload() gives Glide no view target, so the listener is the only path to
        // the switcher.
        Glide.with(this).load(original)
                .bitmapTransform(new CenterCrop(getContext()),
                        new BitmapSizeTransformation(getContext(), ratio),
                        new BlurTransformation(cornerRadius, 0x4c000000))
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target
                            , boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning true tells Glide the resource was handled here.
                        imageSwitcher.setImageDrawable(resource);
                        return true;
                    }
                })
                .preload();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Every scene result is logged, not only command 88.
        LogUtils.error(getClass().getSimpleName() + " end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 88: {
                    // The cast assumes command-88 scenes are PictureListScene instances.
                    PictureListScene cScene = (PictureListScene) scene;
                    // Only a successful reply for this user reloads from the database; failures
                    // and replies for other users leave the gallery as it is.
                    if (errCode == 0 && cScene.userId == userId) {
                        loadPictures();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onUserPicClick(Picture picture) {
        // A null picture is ignored; otherwise the picture is wrapped as a single BaseMedia with
        // its thumb and original paths and opened in the picker's normal preview mode with an
        // empty tag.
        if (picture != null) {
            List<BaseMedia> mediaList = new ArrayList<>();
            BaseMedia baseMedia = new BaseMedia();
            baseMedia.thumbPath = picture.photo.thumb.file;
            baseMedia.originPath = picture.photo.original.file;
            mediaList.add(baseMedia);
            FunctionConfig previewConfig = new FunctionConfig.Builder().setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL).setTag("").build();
            ImagePicker.getInstance().previewMultipleImage(getContext(), previewConfig, mediaList);
        }
    }
}
