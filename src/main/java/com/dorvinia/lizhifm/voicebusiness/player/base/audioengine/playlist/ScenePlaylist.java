/*
 * Lists the voice ids stored for one private radio scene, with the scene id serving as the group
 * id.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.PrivateRadioVoicePreferences;

import java.util.List;

/**
 * The voices of one private radio scene.
 */
public class ScenePlaylist extends BasePlaylist {
    /**
     * Protected, so subclasses can read or replace the scene whose voices are listed.
     */
    protected long sceneId;

    public ScenePlaylist(long sceneId) {
        this.sceneId = sceneId;
    }

    @Override
    public long getGroupId() {
        return sceneId;
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public List<Long> getVoiceIdList() {
        return processVoiceIdList(PrivateRadioVoicePreferences.getSceneVoiceIds(sceneId));
    }
}
