/*
 * User-voice source whose raw data is a user id written as decimal text. The constructor parses it
 * once. open and getName compare it with the session user id to choose between the viewer's own
 * voices and another user's, and isPlayable checks the parsed id.
 */
package com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;

public class UserVoiceSource extends VoiceSource {

    /**
     * Set to -1 when the data is null, empty or not a valid long, such as "abc"; Long.parseLong
     * throws NumberFormatException in each of these cases.
     */
    private long userId;

    public UserVoiceSource(int sourceType, String data) {
        super(sourceType, data);
        try {
            userId = Long.parseLong(data);
        } catch (Exception e) {
            userId = -1L;
        }
    }

    @Override
    public void open(Context context) {
        // An id of zero or below, including the -1 from a failed parse, makes open do nothing.
        if (userId > 0L) {
            long sessionUserId = SystemUtils.getSessionUserId();
            if (sessionUserId == userId) {
                RouteLauncher.openUserVoiceList(context, sessionUserId, false);
            } else {
                RouteLauncher.openUserVoiceList(context, userId, false);
            }
        }
    }

    @Override
    public String getName() {
        // The session user's own id gives the "my voices" text. Any other id with a user cached in
        // UserStorage gets that user's name substituted for "#s#". A non-positive id, or a user
        // not found in storage, falls through to the "other" text.
        if (userId > 0L) {
            long sessionUserId = SystemUtils.getSessionUserId();
            if (sessionUserId == userId) {
                return AppContext.getContext().getString(R.string.voice_source_my_voices);
            } else {
                User user = UserStorage.getInstance().getUser(userId);
                if (user != null) {
                    return AppResources.getString(R.string.voice_source_user_voice).replace("#s#", user.name);
                }
            }
        }
        return AppResources.getString(R.string.voice_source_other);
    }

    @Override
    public boolean isPlayable() {
        // Zero counts as playable here, while open and getName act only on positive ids; the -1
        // parse-failure value reports false.
        return userId >= 0L;
    }

}
