/*
 * Builds routes to RecordActivity in the record module. Each of the four constructors fills the
 * inherited params with an intent type, an upload id and an origin flag, plus its own extras.
 * Three constructors first pass the record path through resolveRecordPath, so a blank or null path
 * becomes the record module's default when that module is registered. The contribute-id
 * constructor instead calls stopPlayerAndClearImageCache before filling params. It touches the
 * shared media player and the image loader's memory cache.
 */
package com.dorvinia.lizhifm.common.base.router.builder.record;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class RecordRouter extends ActivityRouteBuilder {

    /**
     * The receiving activity must read its extras under these same strings, so renaming a value
     * here changes what it finds.
     */
    private static String INTENT_TYPE_KEY = "intentType";
    private static String UPLOAD_ID_KEY = "uploadId";
    private static String IS_FROM_MY_KEY = "isFromMy";
    private static String RECORD_PATH_KEY = "recordPath";
    private static String CONTRIBUTE_ID_KEY = "contributeId";
    private static String STATION_ID_KEY = "stationId";
    private static String GOTO_DRAFT_KEY = "gotoDraft";
    public static String SHOW_DIALOG_ONLY_WHEN_HAS_MODIFY_KEY="showDialogOnlyWhenHasModify";

    /**
     * Read once when the class is initialized, so a later change to
     * ServiceLocator.VoiceServices.mediaPlayer is not seen by stopPlayerAndClearImageCache.
     */
    private static IMediaPlayerService mediaPlayerService = ServiceLocator.VoiceServices.mediaPlayer;

    public RecordRouter(Context context, int intentType, long uploadId, String recordPath, boolean isFromMy) {
        super(context);
        recordPath = resolveRecordPath(recordPath);
        params.putInt(INTENT_TYPE_KEY, intentType).putLong(UPLOAD_ID_KEY, uploadId).putSerializable(IS_FROM_MY_KEY,
                isFromMy).putString(RECORD_PATH_KEY, recordPath);
    }

    public RecordRouter(Context context, int intentType, long uploadId, long stationId, String recordPath, boolean isFromMy, boolean showDialogOnlyWhenHasModify) {
        super(context);
        recordPath = resolveRecordPath(recordPath);
        params.putInt(INTENT_TYPE_KEY, intentType).putLong(UPLOAD_ID_KEY, uploadId).putLong(STATION_ID_KEY,
                stationId).putSerializable(IS_FROM_MY_KEY, isFromMy).putString(RECORD_PATH_KEY, recordPath).putSerializable(SHOW_DIALOG_ONLY_WHEN_HAS_MODIFY_KEY,showDialogOnlyWhenHasModify);
    }

    public RecordRouter(Context context, int intentType, long contributeId) {
        super(context);
        stopPlayerAndClearImageCache();
        // The upload id is put with putInt as -1, while the other constructors use putLong, and
        // the origin flag is fixed to false. No record path is stored.
        params.putInt(INTENT_TYPE_KEY, intentType).putInt(UPLOAD_ID_KEY, -1).putSerializable(IS_FROM_MY_KEY, false).putLong(
                CONTRIBUTE_ID_KEY, contributeId);
    }

    public RecordRouter(Context context, int intentType, long uploadId, String recordPath, boolean isFromMy, boolean gotoDraft) {
        super(context);
        recordPath = resolveRecordPath(recordPath);
        params.putInt(INTENT_TYPE_KEY, intentType).putLong(UPLOAD_ID_KEY, uploadId).putSerializable(IS_FROM_MY_KEY,
                isFromMy).putSerializable(GOTO_DRAFT_KEY, gotoDraft).putString(RECORD_PATH_KEY, recordPath);
    }

    @Override
    protected String getHost() {
        return "record";
    }

    @Override
    protected String getActivityName() {
        return "RecordActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Calls playOrPause only when the player state is 3, 4 or 5, so any other state leaves the
     * player alone. The image loader's memory cache is cleared in every case.
     */
    private static void stopPlayerAndClearImageCache() {
        int playerState = mediaPlayerService.getState();
        if (playerState == 5 ||
                playerState == 4 ||
                playerState == 3) {
            mediaPlayerService.playOrPause();
        }
        LZImageLoader.getInstance().clearMemory();
    }

    /**
     * Returns the input unless StringUtils2 judges it blank or null. For example, "" with a
     * registered record module becomes getDefaultRecordPath(), while "" with no module comes back
     * as "".
     */
    private static String resolveRecordPath(String recordPath) {
        if (StringUtils2.isBlankOrNull(recordPath)) {
            if (ServiceLocator.RecordServices.recordModule != null) {
                recordPath = ServiceLocator.RecordServices.recordModule.getDefaultRecordPath();
            }
        }
        return recordPath;
    }
}
