/*
 * Drives status-bar notifications for voice uploads: one progress notification under id 3857, and
 * summaries under 3858 for successes and 3859 for failures. Upload ids are collected into two
 * static sets through the add and remove methods; when the queue is empty or
 * finishUploadNotifications runs, one summary is shown, failures taking priority over successes,
 * and both sets are cleared. Progress updates are rate-limited through lastNotifyTime, and every
 * notification opens the same draft-list launch intent. Only showFinishNotification is
 * synchronized; the other methods touch the shared sets without a lock.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 上传相关通知
 */
public class UploadNotificationUtil {
    /**
     * Ids of voice uploads that succeeded since the last summary; cleared whenever a summary pass
     * runs.
     */
    private static Set<Long> successUploadIds = new HashSet<>();
    /**
     * Ids of voice uploads that failed since the last summary; any entry here turns the summary
     * into a failure one even when successes exist.
     */
    private static Set<Long> failedUploadIds = new HashSet<>();
    /**
     * Time in milliseconds of the last posted progress notification, used to drop updates arriving
     * within 1.5 seconds.
     */
    private static long lastNotifyTime;

    /**
     * 显示上传完成的通知
     */
    public static synchronized void showFinishNotification(LinkedList<BaseUpload> mSuccessList) {
        LogUtils.error("showFinishNotification mFailedList size=%s,mSuccessList size=%s",
                failedUploadIds.size(), successUploadIds.size());
        // Both tests mean the list is empty, so a summary appears only once no uploads remain; a
        // null list would throw here.
        if (mSuccessList.peek() == null && mSuccessList.size() <= 0) {
            if (failedUploadIds.size() > 0) {
                showUploadFailedNotification();
            } else if (successUploadIds.size() > 0) {
                showUploadSuccessNotification();
            }
            // The sets are cleared even when nothing was shown, so the next batch counts from
            // zero.
            failedUploadIds.clear();
            successUploadIds.clear();
        }
    }

    /**
     * 显示上传 草稿箱的 intent
     */
    private static Intent createDraftListIntent() {
        Intent intent = new Intent();
        // The activity is named by a class-name string, and FLAG_ACTIVITY_NEW_TASK lets it start
        // from a notification outside any activity task. The draft-list screen is carried as a
        // ComponentName in the "component_name" extra.
        intent.setComponent(new ComponentName(AppContext.getContext(), "com.dorvinia.lizhifm.activities.EntryPointActivity"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("component_name", new ComponentName(AppContext.getPackageName(), "com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.DraftListActivity"));
        return intent;
    }

    /**
     * 更新通知info
     */
    public static void refreshUploadingNotification(LinkedList<BaseUpload> allList, BaseUpload baseUpload, boolean sticky, float speed) {
        //显示上传中的通知
        if (baseUpload == null) {
            return;
        }

        //只适应声音类型
        if (baseUpload.type != 3) {
            return;
        }
        // Example: with the last update at 10000 ms, a call at 11000 ms is dropped and one at
        // 11600 ms is posted, since only a gap above 1500 ms passes.
        if (System.currentTimeMillis() - lastNotifyTime > 1500) {
            NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Any earlier success or failure summary is removed while an upload is in progress.
            notificationManager.cancel(3858);
            notificationManager.cancel(3859);
            // The name and byte progress come from the stored VoiceUpload record, not from the
            // passed BaseUpload.
            VoiceUpload voiceUpload = (VoiceUpload) VoiceUploadStorage.getInstance().queryByUploadId(baseUpload.uploadId);
            String titleString = AppContext.getContext().getString(R.string.noti_uploading_title, voiceUpload.name);
            LogUtils.error("IUploaderOnAIDL refreshUploadingNotification title=%s,speed=%s", titleString, speed);
            final List<BaseUpload> uploadingList = new ArrayList<>();
            // The number of type-3 entries in allList selects between the message template that
            // takes this count and the one that does not.
            for (BaseUpload item : allList) {
                if (item.type == 3) {
                    uploadingList.add(item);
                }
            }
            if (uploadingList.size() > 0) {
                String messageString = AppContext.getContext().getString(R.string.noti_uploading_msg,
                        FileUtils.formatSpeed(speed),
                        Formatter.formatShortFileSize(AppContext.getContext(), voiceUpload.currentSize) + " / " + Formatter.formatShortFileSize(AppContext.getContext(), voiceUpload.size),
                        uploadingList.size());
                // The request code matches the notification id, and FLAG_UPDATE_CURRENT refreshes
                // the extras of the existing PendingIntent instead of creating another.
                NotificationHelper.showNotification(AppContext.getContext(),
                        3857,
                        sticky, titleString, messageString,
                        PendingIntent.getActivity(AppContext.getContext(), 3857,
                                createDraftListIntent(),
                                PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                String messageString = AppContext.getContext().getString(R.string.noti_uploading_msg_no_more,
                        FileUtils.formatSpeed(speed),
                        Formatter.formatShortFileSize(AppContext.getContext(), voiceUpload.currentSize) + " / " + Formatter.formatShortFileSize(AppContext.getContext(), voiceUpload.size));
                NotificationHelper.showNotification(AppContext.getContext(),
                        3857,
                        sticky, titleString, messageString,
                        PendingIntent.getActivity(AppContext.getContext(), 3857,
                                createDraftListIntent(),
                                PendingIntent.FLAG_UPDATE_CURRENT));
            }
            // The timestamp moves only when a notification was posted, so dropped calls do not
            // extend the wait.
            lastNotifyTime = System.currentTimeMillis();
        }
    }

    /**
     * 上传有成功的
     */
    private static void showUploadSuccessNotification() {
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The progress notification is removed before the summary is posted.
        notificationManager.cancel(3857);
        if (successUploadIds.size() > 0) {
            String titleString = AppContext.getContext().getString(R.string.noti_uploaded_success_title);
            // The message carries the number of distinct successful ids, e.g. three finished
            // voices give a count of 3.
            String messageString = AppContext.getContext().getString(R.string.noti_uploaded_success_msg, successUploadIds.size());
            NotificationHelper.showNotification(AppContext.getContext(), 3858,
                    true,
                    titleString, messageString,
                    PendingIntent.getActivity(AppContext.getContext(), 3858,
                            createDraftListIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            // With no successes recorded, a stale success summary is cancelled instead of a new
            // one being posted.
            notificationManager.cancel(3858);
        }
    }

    /**
     * 上传有失败的
     */
    private static void showUploadFailedNotification() {
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(3857);
        // Same flow as the success summary, using id 3859 and the failed count.
        if (failedUploadIds.size() > 0) {
            String titleString = AppContext.getContext().getString(R.string.noti_uploaded_failed_title);
            String messageString = AppContext.getContext().getString(R.string.noti_uploaded_failed_msg, failedUploadIds.size());
            NotificationHelper.showNotification(AppContext.getContext(), 3859, true,
                    titleString, messageString,
                    PendingIntent.getActivity(AppContext.getContext(), 3859,
                            createDraftListIntent(),
                            PendingIntent.FLAG_UPDATE_CURRENT));
        } else {
            notificationManager.cancel(3859);
        }
    }

    /**
     * 记录上传成功的声音
     */
    public static void addSuccessUpload(BaseUpload baseUpload) {
        // Null entries, uploads that are not VoiceUpload and ids already recorded are ignored, so
        // each voice counts once.
        if (baseUpload != null && !successUploadIds.contains(baseUpload.uploadId)
                && baseUpload instanceof VoiceUpload) {
            successUploadIds.add(baseUpload.uploadId);
        }
    }

    /**
     * 记录上传失败的声音
     */
    public static void addFailedUpload(BaseUpload baseUpload) {
        if (baseUpload != null && !failedUploadIds.contains(baseUpload.uploadId)
                && baseUpload instanceof VoiceUpload) {
            failedUploadIds.add(baseUpload.uploadId);
        }
    }

    public static void removeFailedUpload(BaseUpload baseUpload) {
        // Removing an id keeps that upload out of the next failure summary; it is not moved into
        // the success set.
        if (baseUpload != null && failedUploadIds.contains(baseUpload.uploadId)
                && baseUpload instanceof VoiceUpload) {
            failedUploadIds.remove(baseUpload.uploadId);
        }
    }

    /**
     * 通知消息栏 移除上传中的通知
     */
    public static void cancelUploadNotification() {
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(3857);
    }

    /**
     * 完成上传，显示上传结果的通知
     */
    public static void finishUploadNotifications() {
        NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Unlike showFinishNotification, this does not wait for an empty queue, and it cancels the
        // progress notification first.
        notificationManager.cancel(3857);

        if (failedUploadIds.size() > 0) {
            showUploadFailedNotification();
        } else if (successUploadIds.size() > 0) {
            showUploadSuccessNotification();
        }
        failedUploadIds.clear();
        successUploadIds.clear();

    }
}
