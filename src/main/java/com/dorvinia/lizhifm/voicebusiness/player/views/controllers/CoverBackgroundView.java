/*
 * Shows a blurred, enlarged copy of the current voice's cover as the player background. The
 * constructor finds the image switcher and, once its posted task runs, sizes it to a square larger
 * than the screen width. Each voice change is pushed into a replay subject created on first use. A
 * 500 ms debounce keeps only the last voice of a quick run, and on the main thread Glide loads,
 * crops, shrinks and blurs that voice's image before it is handed to the switcher. The
 * subscription's disposable is kept so onDestroy can end it.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.model.BitmapSizeTransformation;
import com.dorvinia.lizhifm.common.base.models.model.BlurTransformation;
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.views.base.IVoiceChangeListener;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.LZImageSwitcher;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.ReplaySubject;

import java.util.concurrent.TimeUnit;

public class CoverBackgroundView extends ActivityDelegate implements IVoiceChangeListener {

    private LZImageSwitcher backgroundView;
    /**
     * Created on the first voice change and reused afterwards, so only one subscription is set up
     * per view.
     */
    private ReplaySubject<Voice> voiceSubject;

    /**
     * Set in onSubscribe and disposed in onDestroy, so no cover is loaded after the activity ends.
     */
    private Disposable disposable;

    public CoverBackgroundView(BaseActivity activity, View view) {
        super(activity);
        setupBackground(view);
    }

    private void setupBackground(View view) {
        backgroundView = view.findViewById(R.id.iv_background);
        // Deferred with post until the view's queue runs it; the check skips the resize if the
        // activity was destroyed in the meantime.
        backgroundView.post(() -> {
            if (backgroundView == null || getActivity2().isDestroyed()) {
                return;
            }
            // Make the background larger than the screen width
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
            int screenWidth = DensityUtils2.getScreenWidth(getActivity2());
            // For a 1080 px wide screen both width and height become 1458 px, giving a square
            // wider than the screen.
            params.width = (int) (screenWidth * 1.35f);
            params.height = (int) (screenWidth * 1.35f);
            backgroundView.setLayoutParams(params);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * A null voice loads nothing. The transformations run in order: center crop, scale to 0.3 of
     * the size, then blur with radius 20 and the given colour argument.
     */
    private void loadCover(Voice voice) {
        if (voice != null) {
            com.bumptech.glide.Glide.with(AppContext.getContext()).load(voice.imageUrl).placeholder(R.drawable.voice_player_default_cover).centerCrop()
                    .bitmapTransform(new Transformation[]{new CenterCrop(getActivity2()), new BitmapSizeTransformation(getActivity2(), 0.3f),
                            new BlurTransformation(20f, 0xB2FFFFFF)})
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false leaves the failure to Glide's usual handling, and
                            // the background keeps its current image.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // preload() gives no view target, so the ready drawable is set on the
                            // switcher by hand. Returning true tells Glide the resource was
                            // handled.
                            backgroundView.setImageDrawable(resource);
                            return true;
                        }
                    }).preload();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onVoiceChange(long mediaId, Voice mVoice, UserPlus mUser, boolean isPodCast, boolean isLastTrack, int endInfoType) {
        if (voiceSubject == null) {
            voiceSubject = ReplaySubject.create();
            // Debounce emits only after 500 ms with no new voice, so quick track skips load just
            // the final cover. Results are observed on the main thread because loadCover touches
            // the view.
            voiceSubject.debounce(500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Voice>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            CoverBackgroundView.this.disposable = disposable;
                        }

                        @Override
                        public void onNext(Voice voice) {
                            loadCover(voice);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // On the first call the voice is pushed here and again below. Both fall in one
            // debounce window, so they result in a single load.
            voiceSubject.onNext(mVoice);
        }
        voiceSubject.onNext(mVoice);
    }

    @Override
    public void onLoadVoiceFail(long mediaId) {

    }

}
