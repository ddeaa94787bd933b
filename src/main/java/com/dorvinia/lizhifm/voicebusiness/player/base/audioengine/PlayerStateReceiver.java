/*
 * Holds a Service that performs a player operation chosen by the integer "op" extra of each start
 * command. 1 saves the played voice's current position to playlist storage; 2 stops the player and
 * clears the saved timer. Any other value, including a missing extra read as 0, is ignored. The
 * service returns START_NOT_STICKY, so the system does not restart it with a null intent after
 * killing it.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.prefs.TimerPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

public class PlayerStateReceiver {

    /**
     * 播放器操作服务
     */
    public static class PlayerOptionService extends Service {

        @Override
        public IBinder onBind(Intent intent) {
            // Binding is not supported; the service is used only through start commands.
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            handleOperation(intent);
            return START_NOT_STICKY;
        }

        private void handleOperation(Intent intent) {
            if (intent == null) {
                return;
            }
            int op = intent.getIntExtra("op", 0);
            switch (op) {
                case 1:
                    savePlaybackPosition();
                    break;
                case 2:
                    stopAndResetPlayback();
                    break;
            }
        }

        /**
         * 保存当前播放位置到本地存储
         */
        private void savePlaybackPosition() {
            // Any exception is logged, so a failure to read the position or the playlist does not
            // stop the service.
            try {
                // 获得播放器当前的播放位置
                int milliseconds = AudioPlayerManager.getInstance().getCurrentPosition();
                // 保存到本地
                Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
                if (voice != null) {
                    // Storage is keyed by the voice id as a string; when no voice has been played,
                    // nothing is written.
                    PlaylistStorage.getInstance().updatePosition(String.valueOf(voice.voiceId), milliseconds);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        /**
         * 停止播放器并重置定时
         */
        private void stopAndResetPlayback() {
            AudioPlayerManager.getInstance().stop(true);
            // Zeroes every timer preference value after the player stops.
            TimerPrefs.saveTimer(0L, 0L, 0);
        }
    }

}
