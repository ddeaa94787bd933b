/*
 * Helpers tied to the logged-in user from the session database. They open an image preview of a
 * user's photos, check follow and message-ban relations from the current user to another, and
 * compare ids with the session uid. Relation checks return false when no user is logged in or no
 * relation is stored.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UsersRelation;
import com.dorvinia.lizhifm.common.base.models.storage.PhotoGroupListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.lizhifm.middleware.imagepicker.model.PreviewMode;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

public class UserUtils {
    /**
     * Gallery photos are used first; the portrait is a fallback only when the gallery list is
     * empty.
     */
    public static void previewUserPictures(Context context, long userId, int outputFormat) {
        List<BaseMedia> medias = new ArrayList<>();
        List<Picture> voices = PhotoGroupListStorage.getInstance().getGalleryGroupList(userId);
        if (voices.size() > 0) {
            for (Picture voice : voices) {
                BaseMedia baseMedia = new BaseMedia();
                // Thumb and original paths come straight from each picture, which must have both
                // set.
                baseMedia.thumbPath = voice.photo.thumb.file;
                baseMedia.originPath = voice.photo.original.file;
                medias.add(baseMedia);
            }
        } else {
            User user = UserStorage.getInstance().getUser(userId);
            if (user != null && user.portrait != null) {
                BaseMedia baseMedia = new BaseMedia();
                baseMedia.thumbPath = user.portrait.thumb.file;
                baseMedia.originPath = user.portrait.original.file;
                medias.add(baseMedia);
            }
        }
        // Nothing opens when neither gallery photos nor a portrait were found.
        if (medias.size() > 0) {
            FunctionConfig config = new FunctionConfig.Builder()
                    .setPreviewMode(PreviewMode.PREVIEW_MODE_NORMAL)
                    .setOutputFormat(outputFormat)
                    .build();
            ImagePicker.getInstance().previewMultipleImage(context, config, medias);
        }
    }

    public static boolean isLoginUser(long userId) {
        long uid = SessionDbHolder.getSessionDb().getUid();
        // The uid > 0 guard keeps a logged-out session from matching userId 0.
        return uid > 0 && (uid == userId);
    }

    public static boolean isFollowed(long userId) {
        long uid = SessionDbHolder.getSessionDb().getUid();
        LogUtils.info("uid = " + uid + " , userId = " + userId);
        boolean isFollow = false;
        if (uid > 0) {
            // Looks up the relation from the current user to userId; its direction depends on
            // argument order.
            UsersRelation relation = UsersRelationStorage.getInstance().findRelation(uid, userId);
            if (relation != null) {
                isFollow = relation.isFollowed();
            } else {
                LogUtils.info("relation is null");
            }

        }
        return isFollow;
    }

    public static boolean isProgramMsgBanned(long userId) {
        long uid = SessionDbHolder.getSessionDb().getUid();
        LogUtils.info("uid = " + uid + " , userId = " + userId);
        boolean isProgramMsgBanned = false;
        if (uid > 0) {
            // Same lookup as isFollowed, reading the program-message ban flag instead.
            UsersRelation relation = UsersRelationStorage.getInstance().findRelation(uid, userId);
            if (relation != null) {
                isProgramMsgBanned = relation.isBanedProgramMsg();
            } else {
                LogUtils.info("relation is null");
            }

        }
        return isProgramMsgBanned;
    }

    public static boolean isSelf(long userId) {
        // Has no uid > 0 guard, unlike isLoginUser, so userId 0 matches whenever the session uid
        // is 0.
        return SessionDbHolder.getSessionDb().getUid() == userId;
    }

    public static boolean isAccountAvailable() {
        boolean result = false;
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            // True only when logged in and the session value under key 10005 is 0 or missing,
            // since the default is 0.
            result = SessionDbHolder.getSessionDb().getValueOrDefault(10005, 0) == 0;
        }
        return result;
    }
}
