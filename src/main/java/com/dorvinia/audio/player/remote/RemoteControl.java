package com.dorvinia.audio.player.remote;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

/**
 * What the lock screen and media controls show of the player: its state and the programme's title, artist,
 * album, length and cover.
 */
@SuppressWarnings("deprecation")
public class RemoteControl {
    final RemoteControlClient client;

    public RemoteControl(PendingIntent mediaButtonIntent) {
        client = new RemoteControlClient(mediaButtonIntent);
        client.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                | RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS);
    }

    public void setPlaybackState(int state) {
        client.setPlaybackState(state);
    }

    /** Edits the metadata; with clear, what was there before goes. */
    public MetadataEditor editMetadata(boolean clear) {
        return new MetadataEditor(client.editMetadata(clear));
    }

    public static class MetadataEditor {
        private final RemoteControlClient.MetadataEditor editor;

        MetadataEditor(RemoteControlClient.MetadataEditor editor) {
            this.editor = editor;
        }

        public MetadataEditor putString(int key, String value) {
            editor.putString(key, value);
            return this;
        }

        public MetadataEditor putLong(int key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public MetadataEditor putBitmap(int key, Bitmap bitmap) {
            editor.putBitmap(key, bitmap);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
