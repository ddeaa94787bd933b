/*
 * After a 500 ms delay, collects on the io scheduler the cover URLs of up to three voices before
 * and three after a given voice in the current play list. Any URL this instance has already
 * collected is skipped. The main thread then asks Glide to preload each new URL at HIGH priority
 * and the given size. The synchronized URL set is shared by every call on the instance, and
 * cancel() uses the stored disposable of the latest call.
 */
package com.dorvinia.lizhifm.voicebusiness.player.stats;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

// Preloads the cover images of neighbouring voices in the play list.
public class ImagePrefetcher {

    /**
     * URLs already queued for preload. A false result from add() filters repeats both within one
     * walk and across calls. The set is synchronized because the map step runs on an io thread.
     */
    private Set<String> loadedImageUrls = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Each prefetchCovers call overwrites this, so it refers only to the most recent subscription.
     */
    private Disposable disposable;
    public void prefetchCovers(long voiceId, int width, int height) {
        // The timer emits once, and its value only triggers the walk. Disposing within the 500 ms
        // prevents both the lookup and the preload.
        io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS)
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        // The given voice id is used as the start of the neighbour walk.
                        return collectImageUrls(voiceId);
                    }

                    // Returns only new URLs, in walk order: previous neighbours first, then next
                    // neighbours. A voice the play list cannot resolve adds nothing but still
                    // advances the walk.
                    public List<String> collectImageUrls(Long startVoiceId) {
                        List<String> urls = new ArrayList<>();
                        List<Long> ids = PlayListManager.getPlayList().getVoiceIdList();
                        long voiceId = startVoiceId;
                        for (int counter = 0; counter < 3; counter++) {
                            long prevVoiceId = PlayListManager.getPreviousVoiceId(false, ids, voiceId);
                            Voice prevVoice = PlayListManager.getPlayList().getVoiceById(prevVoiceId);
                            if (prevVoice != null && loadedImageUrls.add(prevVoice.imageUrl)) {
                                urls.add(prevVoice.imageUrl);
                            }
                            // Each step starts from the id just found, so three steps reach one,
                            // two and three voices back. If the walk lands on a voice seen before,
                            // its URL fails the set check and is not added twice.
                            voiceId = prevVoiceId;
                        }

                        // Reset so the forward walk starts from the given voice, not from where
                        // the backward walk stopped.
                        voiceId = startVoiceId;
                        for (int counter = 0; counter < 3; counter++) {
                            long nextVoiceId = PlayListManager.getNextVoiceId(false, ids, voiceId);
                            Voice nextVoice = PlayListManager.getPlayList().getVoiceById(nextVoiceId);
                            if (nextVoice != null && loadedImageUrls.add(nextVoice.imageUrl)) {
                                urls.add(nextVoice.imageUrl);
                            }
                            voiceId = nextVoiceId;
                        }
                        return urls;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        // Runs on the main thread because of observeOn. The cast matches the
                        // List<String> that collectImageUrls returns.
                        loadImages((List<String>) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void loadImages(List<String> imageUrls) {
                        // When the walk found no new URL, nothing is preloaded.
                        if (!ListUtils.isEmpty(imageUrls)) {
                            for (String imageUrl : imageUrls) {
                                Glide.with(AppContext.getContext())
                                        .load(imageUrl)
                                        .priority(Priority.HIGH)
                                        .preload(width, height);
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing before the first prefetchCovers call, since disposable is still null then.
     */
    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
