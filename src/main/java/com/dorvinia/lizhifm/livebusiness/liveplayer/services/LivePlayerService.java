package com.dorvinia.lizhifm.livebusiness.liveplayer.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerImpl;

/**
 * Plays the live stream a listener has entered; LiveEngine binds it and drives it through
 * ILivePlayer.
 */
public class LivePlayerService extends Service {

    private LivePlayerImpl player;

    @Override
    public IBinder onBind(Intent intent) {
        if (player == null) {
            player = new LivePlayerImpl(this);
        }
        return player;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.destroy();
        }
        super.onDestroy();
    }
}
