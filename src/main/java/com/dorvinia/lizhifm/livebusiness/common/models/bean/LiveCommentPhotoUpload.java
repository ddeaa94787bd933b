package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;

/**
 * The upload of a picture sent as a live comment, with the comment it belongs to.
 */
public class LiveCommentPhotoUpload extends PhotoUpload {
    public LiveComment comment;
}
