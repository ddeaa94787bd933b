/*
 * Defines the shared contract for play-order strategies that pick the next or previous voice id
 * from a list of ids, given the current id and a loop flag. Subclasses supply the id stepping, an
 * edge code, an order type and display text. hasNext and hasPrevious derive availability from that
 * stepping. The playlist-change and voice-change callbacks do nothing here, so orders without
 * history ignore them, while RandomOrder overrides them to keep its history.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.order;

import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListInterface;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayVoiceListInterface;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;

import java.util.List;

/**
 * 播放顺序控制类
 */
public abstract class BasePlayOrder
        implements PlayListInterface.OnPlayListChangedListener, PlayVoiceListInterface.OnPlayedVoiceChangedListener {

    /**
     * Availability is true only when the stepped id is above zero, so a subclass that returns 0 or
     * a negative id signals that there is no neighbour.
     */
    public boolean hasNext(List<Long> list, long voiceId, boolean loop) {
        return getNextVoiceId(list, voiceId, loop) > 0;
    }

    public boolean hasPrevious(List<Long> list, long voiceId, boolean loop) {
        return getPrevVoiceId(list, voiceId, loop) > 0;
    }

    @Override // PlayListInterface.OnPlayListChangedListener
    public void fireGroupChange(boolean forward, long voiceId, Voice prevVoiceInfo, String groupTag, int edgeType) {
    }

    @Override
    public void fireVoiceChange(boolean forward, Voice curVoice, int edgeType) {
    }


    /**
     * Returns -1 for a null or empty list as well as for an id that is not present, and the
     * stepping formulas in subclasses rely on that -1.
     */
    public int indexOfVoice(List<Long> list, long voiceId) {
        return ListUtils.isEmpty(list) ? -1 : list.indexOf(voiceId);
    }

    public abstract int getOrderType();

    public abstract int getEdgeType(List<Long> list, long voiceId, boolean isLoop, boolean forward);

    public abstract long getNextVoiceId(List<Long> list, long voiceId, boolean loop);

    public abstract int getNameResId();

    public abstract long getPrevVoiceId(List<Long> list, long voiceId, boolean loop);

    public abstract String getDescription();
}
