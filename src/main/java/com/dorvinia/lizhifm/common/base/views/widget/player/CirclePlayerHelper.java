/*
 * Drives a circular player view from playback events through a lazily created singleton.
 * registerListeners subscribes it to play-list and player-state events, and it pushes duration,
 * position, buffer percentage, rotation and cover bitmap into the CirclePlayerViewStrategy set
 * last. Voice and group changes go through fireGroupChange into fireVoiceChange, which either
 * resets the view or starts an asynchronous cover load that CoverLoadListener applies only if it
 * still matches the played voice. State events start or stop rotation, and progress events update
 * the position against a cached duration. Updates are dropped while no strategy is set, so
 * setStrategy should come before registerListeners and onActivityStart.
 */
package com.dorvinia.lizhifm.common.base.views.widget.player;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;

import org.reactivestreams.Subscription;

public class CirclePlayerHelper implements PlayListManagerListener, IPlayerStateControllerService.PlayerStateControllerListener {
    private static volatile CirclePlayerHelper sInstance;

    /**
     * Double-checked locking: the volatile field makes the instance built inside the synchronized
     * block visible to other threads, and the second null check stops two threads that both saw
     * null from creating two instances.
     */
    public static CirclePlayerHelper getInstance() {
        if (sInstance == null) {
            synchronized (CirclePlayerHelper.class) {
                if (sInstance == null) {
                    sInstance = new CirclePlayerHelper();
                }
            }
        }
        return sInstance;
    }

    private CirclePlayerHelper() {
        LogUtils.debug("CirclePlayerHelper create instance");
    }

    private IPlayListManagerService playListService = ServiceLocator.VoiceServices.playListManager;

    /**
     * Held softly so this process-wide singleton does not keep a view alive; once the collector
     * clears it, getStrategy returns null and every caller in this class skips its update.
     */
    private SoftReference<CirclePlayerViewStrategy> strategyRef;
    private long playingVoiceId;
    private boolean imageLoading;

    /**
     * 访问正在旋转的rx
     */
    private Subscription progressSubscription;

    /**
     * isSameStrategy compares the new strategy with the previous one by identity; on the first
     * call it keeps its false default, and fireVoiceChange uses it to skip reloading a cover that
     * is already shown.
     */
    public void setStrategy(CirclePlayerViewStrategy strategy) {
        if (strategyRef != null) {
            isSameStrategy = strategyRef.get() == strategy;
            LzLogger.tag("").d("setCirclePlayerView isSameCirclePlayer: " + isSameStrategy);
        }
        strategyRef = new SoftReference<>(strategy);
    }

    public CirclePlayerViewStrategy getStrategy() {
        return strategyRef != null ? strategyRef.get() : null;
    }

    boolean isSameStrategy = false;
    /**
     * Cached duration, where 0 means unknown: updateProgress fetches it from the media player
     * while it is 0, and reset and onPlayingProgramChanged set it back to 0 to force a refetch.
     */
    float duration = 0;

    private void updateProgress(int position) {
        // Example: with duration 0 and a player reporting 180000, duration becomes 180000, and a
        // later position of 190000 is then shown as 0; if the player still reports 0, any positive
        // position is also shown as 0.
        if (duration == 0 && ServiceLocator.VoiceServices.mediaPlayer != null) {
            duration = ServiceLocator.VoiceServices.mediaPlayer.getDuration();
        }
        if (position > duration) {
            position = 0;
        }
        LogUtils.debug("mProgressTrigger cur = %s, dur = %s", position, duration);

        CirclePlayerViewStrategy strategy = getStrategy();
        if (strategy != null) {
            strategy.setDuration((long) duration);
            strategy.setCurPosition(position);
        }
    }

    /**
     * 添加播放接听
     */
    public void registerListeners() {
        // Both listeners are added together, so the helper receives list changes and player state
        // only after this call.
        if (ServiceLocator.VoiceServices.playListManager != null) {
            ServiceLocator.VoiceServices.playListManager.addPlayListManagerListener(this);
            ServiceLocator.VoiceServices.playerStateController.addAudioPlayerListener(this);
        }
    }

    /**
     * 初始化播放状态
     * 1. 取出正在播放的声音，设置语音状态
     * 2. 检查当前播放状态，使用rx通知界面旋转或停止旋转。
     */
    public void onActivityStart() {
        if (playListService == null) {
            return;
        }
        Voice voice = playListService.getVoicePlayListManager().getPlayedVoice();
        LogUtils.debug("hoopa playVideo onActivityStart voice =%s", voice);
        if (voice == null) {
            return;
        }
        CirclePlayerViewStrategy strategy = getStrategy();
        // The view's own position is reused because fireGroupChange forwards its last argument to
        // fireVoiceChange as the current position.
        int cur = strategy != null ? (int) strategy.getCurPosition() : 0;
        fireGroupChange(true,
                playListService.getVoicePlayListManager().getGroupId(),
                voice,
                playListService.getVoicePlayListManager().getPlayListName(),
                cur);

        // isPlaying is read on an IO thread and the result reaches setRotating on the main thread,
        // so the strategy is always driven from there.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean isPlaying = ServiceLocator.VoiceServices.playListManager.isPlaying();
                e.onNext(isPlaying);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(Boolean isPlaying) throws Exception {
                  setRotating(isPlaying);
              }
          });

    }


    public void reset() {
        duration = 0;
        cancelSubscription();
    }

    public void cancelSubscription() {
        if (progressSubscription != null) {
            progressSubscription.cancel();
        }
    }


    /**
     * 设置旋转
     */
    private void setRotating(boolean isRotating) {
        CirclePlayerViewStrategy strategy = getStrategy();

        if (strategy != null) {
            if (isRotating) {
                strategy.startRotate();
            } else {
                // Stopping also cancels progressSubscription when one is held; starting leaves it
                // untouched.
                strategy.stopRotate();
                cancelSubscription();
            }
        }
    }

    @Override
    public void onPlayingProgramChanged(PlayingData playingData) {
        LogUtils.debug("fireOnPlayingProgramChanged data=%s", playingData);
        Voice voice = playListService.getVoicePlayListManager().getPlayedVoice();
        // Events for a voice other than the played one are ignored, so a late event from a
        // previous track cannot overwrite the view.
        if (playingData == null || voice == null || playingData.voiceId != voice.voiceId) {
            return;
        }
        CirclePlayerViewStrategy strategy = getStrategy();
        if (strategy != null) {
            LogUtils.debug("reset dur 0");
            // Clearing the cache makes updateProgress refetch the new track's duration instead of
            // clamping positions against the old one.
            duration = 0;
            strategy.setDuration(playingData.duration);
            IMediaPlayerService mediaPlayer = ServiceLocator.VoiceServices.mediaPlayer;
            // A position of 0 or less in the event falls back to the media player's current
            // position.
            strategy.setCurPosition((playingData.position > 0 ? playingData.position : mediaPlayer.getCurrentPosition()));
            strategy.setBuffPosition(mediaPlayer.getBufferPercent());
        }
    }

    @Override
    public void onStateChange(String playerName, int state) {
        // States -1 and 6 stop rotation, 3 and 4 start it, 5 starts it and may record history, and
        // any other state leaves the view unchanged.
        switch (state) {
            case -1:
            case 6:
                LogUtils.info("hoopa playVideo mediaPlayer state notify stop");
                setRotating(false);
                break;
            case 3:
            case 4:
                LogUtils.info("mediaPlayer state notify playing");
                setRotating(true);
                break;
            case 5:
                LogUtils.info("hoopa playVideo mediaPlayer state notify playing");
                IVoicePlayListManager voicePlayListManager = playListService.getVoicePlayListManager();
                int type = voicePlayListManager.getType();
                Voice voice = voicePlayListManager.getPlayedVoice();
                // The played voice and its group id are stored in ClassicPlayHistoryManager only
                // when the list type is 22 and a voice is playing.
                if (type == 22 && voice != null) {
                    ClassicPlayHistoryManager.getInstance().setClassicVoiceInfo(voice, voicePlayListManager.getGroupId());
                }
                setRotating(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgress(String playerName, int progress) {
        updateProgress(progress);
    }

    @Override
    public void onError(String playerName, int errorType, String errorMsg) {

    }

    @Override
    public void onBufferingUpdate(String playerName, float bufferPercent) {
        CirclePlayerViewStrategy strategy = getStrategy();
        if (strategy != null) {
            strategy.setBuffPosition(bufferPercent);
        }
    }

    @Override
    public void onDeleteVoice(long group_id, long voice_id) {
        Voice voice = playListService.getVoicePlayListManager().getPlayedVoice();
        // The view is cleared only when the deletion hits the current group and either nothing is
        // playing or the deleted voice is the played one; the null voice sends fireVoiceChange
        // down its reset branch.
        if (playListService.getVoicePlayListManager().getGroupId() == group_id &&
                (voice == null || voice.voiceId == voice_id)) {
            fireGroupChange(true, 0, null, "", 0);
        }
    }

    @Override
    public void onPlayOrderChanged(int i) {

    }


    @Override
    public void fireGroupChange(boolean isNext, long groupId, Voice voice, String playListName, int type) {
        // groupId and playListName are not used, and the last argument is passed on to
        // fireVoiceChange as the current position.
        fireVoiceChange(isNext, voice, type);
    }


    @Override
    public void fireVoiceChange(boolean isNext, final Voice voice, int cur) {
        LzLogger.tag("").i("" + (voice == null ? -1L : voice.voiceId));
        if (isSameStrategy) { // 如果和上次是同一个 CirclePlayerView, 而且封面没有改变就值显示进度
            // A null voice is looked up as id 0; when CirclePlayerView.isCurrentCover reports
            // true, the method returns before touching duration, position or buffer.
            boolean isCurrentCover = CirclePlayerView.isCurrentCover(voice == null ? 0 : voice.voiceId);
            if (isCurrentCover) {
                LzLogger.tag("").i("");
                return;
            }
        }
        if (voice != null) {
            LzLogger.tag("").i("");
            String imageUrl = voice.getImageUrl(false);
            CirclePlayerViewStrategy strategy = getStrategy();
            if (strategy != null) {
                LzLogger.tag("").i("");
            }
            if (imageUrl != null && !imageUrl.isEmpty()) {
                LzLogger.tag("").i("" + imageUrl);
                playingVoiceId = voice.voiceId;
                if (strategy != null) {
                    LzLogger.tag("").i("");
                    // voice.duration is multiplied by 1000 before it reaches the view, e.g. 240
                    // becomes 240000.
                    strategy.setDuration(voice.duration * 1000);
                    strategy.setCurPosition(cur);
                    strategy.setBuffPosition(ServiceLocator.VoiceServices.mediaPlayer.getBufferPercent());
                    ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .centerCrop()
                            .setFallbackResId(R.drawable.ic_default_player_circle)
                            .setErrorResId(R.drawable.ic_default_player_circle)
                            .build();
                    // The load runs asynchronously and reports back through coverLoadListener;
                    // without a strategy, no cover is requested at all.
                    LZImageLoader.getInstance().loadImage(imageUrl, imageLoaderOptions, coverLoadListener);
                    LzLogger.tag("").i("");
                }
            } else {
                // A voice without an image URL clears the cover instead of leaving the previous
                // track's bitmap in place.
                if (strategy != null) {
                    strategy.setBitmapCover(0, null);
                }
            }
        } else {
            CirclePlayerViewStrategy strategy = getStrategy();
            if (strategy != null) {
                strategy.setDuration(0);
                strategy.setCurPosition(0);
                strategy.setBuffPosition(0);
                strategy.setBitmapCover(0, null);
            }
        }
    }

    /**
     * One shared listener serves every load, so it cannot tell requests apart and relies on the
     * URL check in onResourceReady.
     */
    private CoverLoadListener coverLoadListener = new CoverLoadListener();

    private class CoverLoadListener implements ImageLoadingListener {
        @Override
        public void onException(String url, View view, Exception cause) {
            imageLoading = false;
            CirclePlayerViewStrategy strategy = getStrategy();
            if (strategy != null) {
                strategy.setBitmapCover(0, null);
            }
        }

        @Override
        public void onResourceReady(String loadedUrl, View loadedView, Bitmap cover) {
            imageLoading = false;
            CirclePlayerViewStrategy strategy = getStrategy();
            if (strategy == null || playListService == null) {
                return;
            }

            Voice voice = playListService.getVoicePlayListManager().getPlayedVoice();
            if (voice == null) {
                return;
            }

            // url可能是历史url，先判断url再更新
            String url = voice.getImageUrl(false);
            if (loadedUrl == null || !loadedUrl.equals(url)) {
                return;
            }

            strategy.setBitmapCover(voice.voiceId, cover);
        }
    }

}
