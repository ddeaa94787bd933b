package com.dorvinia.audio.player;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * Runs the AudioPlayer for the player service and turns the events of its player threads into the service's
 * callbacks: event 4 a state with its position, 2 an error with its code, 1 the end, 14 the buffered share.
 */
class AudioManager implements EventListener {

    interface EventHandleListener {
        void onStateChanged(int status, long position);

        void onError(int status);

        void onPlayCompleted();

        void onBuffering(float percent);
    }

    private static AudioManager instance;

    private final AudioPlayer audioPlayer = new AudioPlayer(this);
    private EventHandleListener listener;
    private float speed = 1f;

    static synchronized AudioManager getInstance() {
        if (instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    void setEventHandleListener(EventHandleListener listener) {
        this.listener = listener;
    }

    @Override
    public void event(int event, int arg1, Object obj) {
        EventHandleListener l = listener;
        if (l == null) {
            return;
        }
        switch (event) {
            case 1:
                l.onPlayCompleted();
                break;
            case 2:
                l.onError(arg1);
                break;
            case 4:
                l.onStateChanged(arg1, obj instanceof Number ? ((Number) obj).longValue() : 0);
                break;
            case 14:
                if (obj instanceof Number) {
                    l.onBuffering(((Number) obj).floatValue());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the player of the url at the position and starts it when asked and it prepared.
     * The player threads' calls act otherwise than they are named: pausePlayback begins playback once
     * the player is ready, startPlayback pauses it and stopPlayback resumes it.
     */
    void play(String tag, String url, int position, boolean autoStart, int audioType, int action) {
        boolean prepared = audioPlayer.buildAndPreparePlayer(AppContext.getContext(), tag, url, position, audioType, action);
        audioPlayer.setSpeed(speed);
        if (prepared && autoStart) {
            audioPlayer.pausePlayer();
        }
    }

    boolean isPlaying() {
        return audioPlayer.isPlaying();
    }

    void pause() {
        audioPlayer.startPlayer();
    }

    void resume() {
        audioPlayer.stopPlayer();
    }

    void stop() {
        audioPlayer.startPlayer();
    }

    void reset() {
        audioPlayer.close();
    }

    void seekTo(long position) {
        audioPlayer.getPositionAt((int) position);
    }

    void setVolume(float volume) {
        audioPlayer.setVolume(volume);
    }

    void setSpeed(float speed) {
        this.speed = speed;
        audioPlayer.setSpeed(speed);
    }

    float getSpeed() {
        return speed;
    }

    long getDuration() {
        return audioPlayer.getDuration();
    }

    long getCurrentPosition() {
        return audioPlayer.getCurrentPosition();
    }

    long getBufferedLength() {
        return audioPlayer.getBufferedPosition();
    }

    long getTotalLength() {
        return audioPlayer.getCacheSize();
    }

    /** Whether there is data to play: all of it, or some already buffered. */
    boolean hasBufferToPlay() {
        return audioPlayer.isCacheComplete() || audioPlayer.getBufferedPosition() > 0;
    }

    void setNetworkAlert(INetworkAlert networkAlert) {
        audioPlayer.setNetworkAlert(networkAlert);
    }
}
