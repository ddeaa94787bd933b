/*
 * Shows the details of one playlist: name, cover, a blurred copy of the cover as background, tags,
 * intro, an operate badge, and an edit button for the owner. The playlist arrives as JSON through
 * newInstance and is parsed in onCreate. onResume looks it up again by id in PlayListStorage and
 * redraws when the stored copy differs. For the background, the cover bitmap is copied and blurred
 * on the computation scheduler, then faded in on the main thread. The save button loads the cover
 * again and saves it through ImageUtils, with a progress dialog and a result toast. All
 * subscriptions sit in one CompositeDisposable, which is cleared together with the view bindings
 * in onDestroyView.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.storage.PlayListStorage;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.blur.RenderScriptBlur;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubEventPlaylistEditClick;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.old.PodcastCobubEventUtil;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.EditPlaylistDetailsInfoActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.Collections;

public class PlaylistDetailsInfoFragment extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.iv_bg)
    ImageView ivBg;

    @BindView(R.id.iv_cover)
    RoundedImageView ivCover;

    @BindView(R.id.view_tags)
    TagGroup viewTags;

    @BindView(R.id.txv_playlist_name)
    EmojiTextView txvPlaylistName;

    @BindView(R.id.txv_tags_title)
    TextView txvTagsTitle;

    @BindView(R.id.txv_intro_title)
    TextView txvIntroTitle;

    @BindView(R.id.txv_intro)
    TextView txvIntro;

    @BindView(R.id.btn_save)
    TextView btnSaveCover;

    @BindView(R.id.btn_edit)
    TextView btnEdit;

    @BindView(R.id.iv_operate)
    ImageView ivOperate;

    @BindView(R.id.view_place_holder)
    View placeHolder;
    /**
     * Holds the blur and save subscriptions. clear() disposes them but leaves the container
     * usable, so a recreated view can add new ones.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Parsed from the arguments, then replaced in onResume whenever storage holds a different
     * version.
     */
    private PlayList playList;
    private PlayListStorage playListManager;

    /**
     * Puts the playlist under the same key that onCreate reads back, so this factory is the
     * expected way to build the fragment.
     */
    public static PlaylistDetailsInfoFragment newInstance(@NonNull PlayList playList) {
        Bundle args = new Bundle();
        args.putString("INTENT_PLAYLIST", playList.toJson());
        PlaylistDetailsInfoFragment fragment = new PlaylistDetailsInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments() is used without a null check, so the fragment must have been created with
        // arguments.
        String playListJson = args.getString("INTENT_PLAYLIST", "");
        playList = PlayList.fromJson(playListJson);
        playListManager = PlayListStorage.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_playlist_details_info, null);
        unbinder = ButterKnife.bind(this, root);
        // On notched screens the placeholder's top margin is set to the notch height so the
        // content below it clears the cutout. The cast requires the placeholder's parent to be a
        // RelativeLayout.
        if (NotchUtil.hasNotch(getActivity())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) placeHolder.getLayoutParams();
            layoutParams.topMargin = NotchUtil.getNotchHeight(getActivity());
            placeHolder.setLayoutParams(layoutParams);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drawing waits until onViewCreated, when every bound view is available.
        updateViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the views. Clearing the disposables stops any pending blur or save
        // result from reaching them.
        unbinder.unbind();
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null lookup keeps the current playlist. Only an unequal stored copy triggers a redraw,
        // for example after returning from the edit screen.
        PlayList simplePlaylist = playListManager.getPlayList(playList.id);
        if (simplePlaylist != null && !playList.equals(simplePlaylist)) {
            playList = simplePlaylist;
            updateViews();
        }
    }

    private void updateViews() {
        txvPlaylistName.setEmojiText(playList.name);
        // The blurred background is built only for a non-empty cover, while displayImage below is
        // called for the cover view in every case.
        if (!TextUtils.isEmpty(playList.cover)) {
            LZImageLoader.getInstance().loadImage(playList.cover, new ImageLoadingListener() {
                @Override
                public void onResourceReady(String imagePath, View view, final Bitmap bitmap) {
                    io.reactivex.observers.DisposableObserver disposable = new io.reactivex.observers.DisposableObserver() {
                        @Override
                        public void onNext(Object transitionDrawable) {
                            applyTransition((TransitionDrawable) transitionDrawable);
                        }

                        @Override
                        public void onError(Throwable t) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        public void applyTransition(TransitionDrawable transitionDrawable) {
                            // Applies only while the fragment is attached and ivBg is still bound.
                            if (!PlaylistDetailsInfoFragment.this.isDetached() && PlaylistDetailsInfoFragment.this.isAdded()) {
                                if (ivBg != null) {
                                    ivBg.setImageDrawable(transitionDrawable);
                                    // Cross-fades for 300 ms from the previous background to the
                                    // blurred one.
                                    transitionDrawable.startTransition(300);
                                }
                            }
                        }
                    };
                    // The observer is added before subscribing, so clearing the container in
                    // onDestroyView also cancels a blur still in progress.
                    disposables.add(disposable);
                    Observable.create(new ObservableOnSubscribe<TransitionDrawable>() {
                        @Override
                        public void subscribe(ObservableEmitter<TransitionDrawable> emitter) throws Exception {
                            Bitmap newBitmap = ScreenUtils.copyBitmap(bitmap);
                            // 模糊背景图
                            Bitmap blurBitmap = RenderScriptBlur.getInstance().blur(newBitmap, 25);
                            // ivBg is read on the background thread. If the view has been unbound
                            // it is null, and the stream completes without emitting.
                            ImageView imageView = ivBg;
                            if (blurBitmap != null && imageView != null) {

                                Drawable fromDrawable = imageView.getDrawable();
                                // On the first load ImageView has no drawable, so the fade starts
                                // from transparent.
                                if (fromDrawable == null) {
                                    fromDrawable = new ColorDrawable(Color.TRANSPARENT);
                                }

                                BitmapDrawable toDrawable = new BitmapDrawable(blurBitmap);
                                TransitionDrawable transitionDrawable =
                                        new TransitionDrawable(new Drawable[]{fromDrawable, toDrawable});
                                // Emits at most one drawable, then completes in every case.
                                emitter.onNext(transitionDrawable);
                            }
                            emitter.onComplete();
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(disposable);
                }

                @Override
                public void onException(String imagePath, View view, Exception e) {

                }
            });
        }
        LZImageLoader.getInstance().displayImage(playList.cover, ivCover);

        // With no tags the group is also reset to an empty list, so a redraw after the tags are
        // removed leaves none of the old ones on screen.
        if (playList.tags.isEmpty()) {
            txvTagsTitle.setVisibility(View.GONE);
            viewTags.setVisibility(View.GONE);
            viewTags.setTags(Collections.<String>emptyList());
        } else {
            txvTagsTitle.setVisibility(View.VISIBLE);
            viewTags.setVisibility(View.VISIBLE);
            viewTags.setTags(playList.tags);
        }

        // A null or empty intro hides both the title and the text.
        if (TextUtils.isEmpty(playList.intro)) {
            txvIntroTitle.setVisibility(View.GONE);
            txvIntro.setVisibility(View.GONE);
        } else {
            txvIntroTitle.setVisibility(View.VISIBLE);
            txvIntro.setVisibility(View.VISIBLE);
            txvIntro.setText(playList.intro);
        }
        // operateTag is used as an image URL and shown with 4 dp rounded corners; without it the
        // badge is hidden.
        if (!TextUtils.isEmpty(playList.operateTag)) {
            ivOperate.setVisibility(View.VISIBLE);
            VoiceImageLoader
                    .newBuilder()
                    .setUrl(playList.operateTag)
                    .setRoundCorners(DensityUtils2.dpToPx(4.0F))
                    .display(ivOperate);
        } else {
            ivOperate.setVisibility(View.GONE);
        }


        // The edit button appears only when the playlist has an owner and isMySelf() is true.
        btnEdit.setVisibility(playList.owner != null && playList.owner.isMySelf() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_edit)
    public void onBtnEditClicked() {
        startActivity(EditPlaylistDetailsInfoActivity.intentFor(getContext(), playList));
        new CobubEventPlaylistEditClick().post();
    }

    @OnClick(R.id.btn_save)
    public void onBtnSaveCoverClicked() {
        // Nothing happens, and no event is posted, when the playlist has no cover.
        if (!TextUtils.isEmpty(playList.cover)) {
            // The dialog is dismissed on both the success and the failure path, but only while the
            // fragment is still added.
            showProgressDialog2("", false, null);
            LZImageLoader.getInstance().loadImage(playList.cover, new ImageLoadingListener() {
                @Override
                public void onResourceReady(String imagePath, View view, final Bitmap bitmap) {
                    // The cover may arrive after the fragment has left its activity.
                    if (!isAdded()) {
                        return;
                    }
                    // The save subscription is tracked so clearing in onDestroyView drops it. The
                    // work runs on the computation scheduler, and the toasts appear on the main
                    // thread.
                    disposables.add(ImageUtils.saveImage(getContext(), bitmap, playList.name)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object ignored) throws Exception {
                                    dismissProgressDialog();
                                    ToastUtils.showLongToast(getContext(),
                                            R.string.playlists_details_save_cover_succeeded);
                                }
                            }, new Consumer() {
                                @Override
                                public void accept(Object ignored) throws Exception {
                                    dismissProgressDialog();
                                    ToastUtils.showLongToast(getContext(),
                                            R.string.playlists_details_save_cover_failed);
                                }
                            }));
                }

                @Override
                public void onException(String imagePath, View view, Exception e) {
                    // A failure after the fragment has left its activity is ignored, as in the
                    // ready callback.
                    if (!isAdded()) {
                        return;
                    }
                    dismissProgressDialog();
                    ToastUtils.showLongToast(getContext(),
                            R.string.playlists_details_save_cover_failed);
                }
            });
            // The event is posted as soon as the load starts, before the save has succeeded or
            // failed.
            PodcastCobubEventUtil.eventPlaylistCoverSave();

        }
    }
}
