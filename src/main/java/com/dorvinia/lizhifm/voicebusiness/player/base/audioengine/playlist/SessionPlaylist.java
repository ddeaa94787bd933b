/*
 * Plays the voices VoiceDao holds for the session user, in normal or reversed order as chosen at
 * construction. The group id is that user's uid, or 0 when nobody is logged in.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist;

import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.List;

public class SessionPlaylist extends BasePlaylist {

    private boolean reverse;

    public SessionPlaylist(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public long getGroupId() {
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        return session.isLoggedIn() ? session.getUid() : 0L;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public List<Long> getVoiceIdList() {
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        // reverse is passed to the query, so the list comes back already ordered.
        return processVoiceIdList(VoiceDao.getInstance().getVoiceIds(session.getUid(), reverse));
    }

    @Override
    public boolean isReverse() {
        return reverse;
    }
}
