/*
 * Shows a confirmation dialog for contributing a program or a local upload to a radio, with an
 * optional short comment. showDraftConfirmDialog builds the dialog through createDialog, which
 * sets the layout and then calls bindDialogActions. bindDialogActions fills in the radio name and
 * program details from either a stored Voice or a VoiceUpload, and wires the cancel and confirm
 * buttons. Confirm checks the comment length, then hands the contribution to ContributeUtil, keyed
 * by localId or programId, passing isDraft through unchanged. All methods are static and share no
 * state between calls.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.draftconfirm;

import android.app.Dialog;
import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ContributeUtil;

/**
 * 漫谈草稿跟提交的时候的确认弹窗dialog
 */
public class DraftConfirmDialog {

    /**
     * 展示草稿投稿确认弹窗
     *
     * @param context 上下文
     * @param followRadioId 电台Id
     * @param userId 用于显示电台名称的用户Id
     * @param localId 本地上传Id
     * @param programId 节目Id
     * @param isDraft 是否草稿
     */
    public static void showDraftConfirmDialog(Context context, long followRadioId, long userId, long localId, long programId, boolean isDraft) {
        // A new dialog is built on every call, so nothing from an earlier dialog carries over.
        createDialog(context, followRadioId, userId, localId, programId, isDraft).show();
    }

    /**
     * 创建草稿确认弹窗dialog
     *
     * @param context 上下文
     * @param followRadioId 电台Id
     * @param userId 用于显示电台名称的用户Id
     * @param localId 本地上传Id
     * @param programId 节目Id
     * @param isDraft 是否草稿
     * @return 确认弹窗 {@link Dialog}
     */
    private static Dialog createDialog(Context context, long followRadioId, long userId, long localId, long programId, boolean isDraft) {
        final Dialog dialog = new Dialog(context, R.style.SubscribeSuccessDialogNoTitle);
        dialog.setContentView(R.layout.view_draft_confir_dialog);
        // Binding has to come after setContentView, because Dialog.findViewById searches the
        // content view and would return null before it exists.
        bindDialogActions(context, dialog, followRadioId, userId, localId, programId, isDraft);
        return dialog;
    }

    /**
     * alter dialog 中各个View绑定事件
     *
     * @param context 上下文
     * @param dialog 漫谈草稿投稿确认弹窗dialog
     * @param followRadioId 电台Id
     * @param userId 用于显示电台名称的用户Id
     * @param localId 本地上传Id
     * @param progrmaId 节目Id
     * @param isDraft 是否草稿
     */
    private static void bindDialogActions(final Context context, final Dialog dialog, final long followRadioId, long userId, long localId, long progrmaId, final boolean isDraft) {
        final TextView headChooseTxt = dialog.findViewById(R.id.draft_confir_dialog_radio_txt);
        final FixBytesEditText fixBytesEditText = dialog.findViewById(R.id.draft_confir_dialog_comment);
        final TextView cancelTxt = dialog.findViewById(R.id.draft_confir_dialog_cancel);
        final TextView confirTxt = dialog.findViewById(R.id.subscribe_dialog_confir);
        // 设置投稿到某个电台
        final UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(userId);
        if (userPlus != null && userPlus.user != null) {
            headChooseTxt.setText(userPlus.user.name);
        }

        // 节目信息
        Voice voice = VoiceDao.getInstance().getVoice(progrmaId);
        VoiceUpload upload = null;
        // A positive localId takes precedence; otherwise the upload is looked up by program id.
        if (localId > 0) {
            upload = VoiceUploadStorage.getInstance().getUploadByLocalId(localId);
        } else {
            upload = VoiceUploadStorage.getInstance().getUploadByProgramId(progrmaId);
        }
        // A stored Voice wins over an upload. If neither is found, the program views keep their
        // layout defaults.
        if (voice != null) {
            bindVoiceInfo(context, dialog, voice);
        } else if (upload != null) {
            bindVoiceUploadInfo(context, dialog, upload);
        }

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fixBytesEditText.getWindowToken(),0);

                dialog.dismiss();
            }
        });

        confirTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts empty, so a missing edit text still yields an empty comment rather than
                // null.
                String content = "";
                if (fixBytesEditText != null) {
                    content = fixBytesEditText.getText().toString().trim();
                }
                // The limit counts bytes of the trimmed text, not characters, so multibyte
                // characters use it up faster. With single-byte text, 300 characters pass and 301
                // are rejected. When the limit is exceeded only a toast is shown and the dialog
                // stays open, so the user can shorten the comment.
                if (content.getBytes().length > 300) {
                    ToastUtils.showLongToast(context, context.getResources().getString(R.string.contribution_content_too_long));
                } else {

                    if (!StringUtils2.isBlankOrNull(content)) {
                        //统计事件
                        UmsAgent.b(context, "EVENT_CONFIRM_CONTRIBUTE_DIALOG_EDITTEXT");
                    }
                    // As in the lookup above, localId wins over programId. If both are 0 or less,
                    // nothing is contributed but the dialog is still dismissed.
                    if (localId > 0) {
                        ContributeUtil.contributeUpload(context, localId, followRadioId, content,
                                isDraft);
                    } else if(progrmaId > 0) {
                        ContributeUtil.contributeProgram(context, progrmaId, followRadioId, content,
                                isDraft);
                    }
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fixBytesEditText.getWindowToken(),0);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 绑定语音数据到View上
     *
     * @param context 上下文
     * @param dialog 漫谈草稿投稿确认弹窗dialog
     * @param voice 节目
     */
    private static void bindVoiceInfo(Context context, Dialog dialog, Voice voice) {
        // The current user id stays 0 when logged out, which turns off the second portrait
        // fallback below.
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        long currentUserId = 0;
        if(sessionDBHelper.isLoggedIn()){
            currentUserId = sessionDBHelper.getUid();
        }
        final ImageView playView = dialog.findViewById(R.id.draft_confir_dialog_play_pause_view);
        final TextView nameTxt = dialog.findViewById(R.id.draft_confir_dialog_program_name);
        final TextView sizeTxt = dialog.findViewById(R.id.draft_confir_dialog_program_size);
        final TextView durationTxt = dialog.findViewById(R.id.draft_confir_dialog_duration);
        // The cover is chosen in this order: the voice's own image URL; else the jockey's portrait
        // thumb, if the jockey is stored and the thumb file is not blank; else, only if the jockey
        // is not stored at all, the logged-in user's portrait thumb. A stored jockey with no
        // usable portrait leaves the URL blank.
        String imageUrl = voice.imageUrl;
        if(StringUtils2.isBlankOrNull(imageUrl)){
            User user = UserStorage.getInstance().getUser(voice.jockeyId);
            if(user != null){
                if (user.portrait != null && user.portrait.thumb != null && !StringUtils2.isBlankOrNull(user.portrait.thumb.file)) {
                    imageUrl = user.portrait.thumb.file;
                }
            }else{
                if(currentUserId > 0){
                    user = UserStorage.getInstance().getUser(currentUserId);
                    if (user != null && user.portrait != null && user.portrait.thumb != null) {
                        imageUrl = user.portrait.thumb.file;
                    }
                }
            }

        }
        LZImageLoader.getInstance().displayImage(imageUrl, playView, ImageOptions.radioCornerCover);

        // 节目名称
        nameTxt.setText(voice.name);
        // 节目size
        if (voice.playProperty.track != null) {
            if (voice.playProperty.track.highBand != null && voice.playProperty.track.highBand.size > 0) {
                sizeTxt.setText(Formatter.formatShortFileSize(context, voice.playProperty.track.highBand.size));
            } else if (voice.playProperty.track.lowBand != null) {
                sizeTxt.setText(Formatter.formatShortFileSize(context, voice.playProperty.track.lowBand.size));
            }
        }
        // 节目时长
        durationTxt.setText(String.format("%02d'%02d''", voice.duration / 60, voice.duration % 60));
    }

    /**
     * 绑定语音上传对象对象到View中
     *
     * @param context 上下文
     * @param dialog 漫谈草稿投稿确认弹窗dialog
     * @param upload 语音上传对象
     */
    private static void bindVoiceUploadInfo(Context context, Dialog dialog, VoiceUpload upload) {
        // Same login check as in bindVoiceInfo. A logged-out session keeps the id at 0.
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        long currentUserId = 0;
        if(sessionDBHelper.isLoggedIn()){
            currentUserId = sessionDBHelper.getUid();
        }
        final ImageView playView = dialog.findViewById(R.id.draft_confir_dialog_play_pause_view);
        final TextView nameTxt = dialog.findViewById(R.id.draft_confir_dialog_program_name);
        final TextView sizeTxt = dialog.findViewById(R.id.draft_confir_dialog_program_size);
        final TextView durationTxt = dialog.findViewById(R.id.draft_confir_dialog_duration);
        // Same cover fallback order as bindVoiceInfo, using the upload's image URI and its jockey
        // id.
        String imageUrl = upload.imageUri;
        if(StringUtils2.isBlankOrNull(upload.imageUri)) {
            User user = UserStorage.getInstance().getUser(upload.jockey);
            if (user != null) {
                if (user.portrait != null && user.portrait.thumb != null && !StringUtils2.isBlankOrNull(user.portrait.thumb.file)) {
                    imageUrl = user.portrait.thumb.file;
                }
            } else {
                if(currentUserId > 0){
                    user = UserStorage.getInstance().getUser(currentUserId);
                    if (user != null && user.portrait != null && user.portrait.thumb != null) {
                        imageUrl = user.portrait.thumb.file;
                    }
                }
            }
        }
        LZImageLoader.getInstance().displayImage(imageUrl, playView, ImageOptions.radioCornerCover);

        // 节目名称
        nameTxt.setText(upload.name);
        // 节目size
        sizeTxt.setText(Formatter.formatShortFileSize(context, upload.size));
        // 节目时长
        durationTxt.setText(String.format("%02d'%02d''", upload.duration / 60, upload.duration % 60));

    }
}
