/*
 * Turns a finished or crashed recording into upload records. uploadRecord first clears any earlier
 * upload with the same local id. constructUpload then moves the audio and its sidecar files into
 * the upload directory, and the resulting VoiceUpload is inserted. A HumanVoiceUpload tied to the
 * new local id may follow, and finally a .prop file is written. parseCrashFile reads a crash
 * file's duration on a background executor, passes the file to uploadRecord and reports an id to
 * the listener on the main thread. recoverRecord cuts an upload's audio file back to its recorded
 * size on the IO executor.
 */
package com.dorvinia.lizhifm.recordbusiness.record;

import android.media.MediaMetadataRetriever;

import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.RecordConfig;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.record.HumanVoiceConfig;
import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.recordbusiness.common.database.storage.RecordMaterialStorage;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordUploadFile
{
    private IPlayListManagerService playListManager = ServiceLocator.VoiceServices.playListManager;

    /**
     * Overload that passes 0 as voiceRecordType.
     */
    public long uploadRecord(String oldDoubleFilePath, String mp3CachePath, long localId, long labelId, String name, int createTime, int duration, String soundType, long stationId)
    {
        return uploadRecord(oldDoubleFilePath, mp3CachePath, localId, labelId, name, createTime, duration, soundType, 0, stationId);
    }

    /**
     * Returns the local id from insertUpload; the .prop and speech steps run only when that id is
     * positive. A negative localId skips the cleanup of an earlier upload.
     */
    public long uploadRecord(String oldDoubleFilePath, String mp3CachePath, long localId, long labelId, String name, int createTime, int duration, String soundType, int voiceRecordType, long stationId)
    {
        // Holds the earlier speech file's path when that file still exists, so
        // constructHumanVoiceUpload moves that file instead of the default recording path.
        String formerUploadPath = null;
        // Remove the leftovers of an earlier upload with the same local id
        if (localId >= 0L)
        {
            VoiceUpload existing = VoiceUploadStorage.getInstance().getUploadByLocalId(localId);
            if (existing != null)
            {
                // If the voice being played is the earlier upload, it is deleted from the play
                // list before its rows go.
                Voice playedVoice = playListManager.getVoicePlayListManager().getPlayedVoice();
                if (playedVoice != null)
                {
                    if (playedVoice.voiceId == existing.uploadId)
                    {
                        ServiceLocator.VoiceServices.playListManager.deleteVoice(1L, existing.uploadId);
                    }
                }
                VoiceUploadStorage.getInstance().deleteByLocalId2(existing.localId);

                HumanVoiceUpload upload = HumanVoiceUploadStorage.getInstance().getUploadByLocalId(localId);
                if (null != upload && !StringUtils2.isBlankOrNull(upload.uploadPath))
                {
                    File uploadFile = new File(upload.uploadPath);
                    if (uploadFile.exists())
                    {
                        formerUploadPath = upload.uploadPath;
                    }
                    // The speech row is deleted even when its file is gone; only a file that still
                    // exists is carried over.
                    HumanVoiceUploadStorage.getInstance().deleteByPath(upload.uploadPath);
                }

                // File cleanup runs on the IO executor, in parallel with building the new upload
                // below.
                ThreadExecutor.IO.execute(new Runnable()
                {
                    @Override public void run()
                    {
                        String uploadPath = existing.uploadPath;
                        // The old .prop file is named after the earlier upload's createTime in the
                        // upload directory.
                        File progressImagePropertyFile = new File(PathManager.getInstance().getUploadPath() + existing.createTime + ".prop");
                        if (progressImagePropertyFile.exists())
                        {
                            progressImagePropertyFile.delete();
                        }
                        // Removing ".aac" gives the companion file path; for example,
                        // "/up/123.aac" becomes "/up/123".
                        File stereoOldFile = new File(uploadPath.replace(".aac", ""));
                        if (stereoOldFile.exists())
                        {
                            stereoOldFile.delete();
                        }

                        File file = new File(uploadPath.replace(".aac", "") + ".cfg");
                        if (file.exists())
                        {
                            LogUtils.error("recordtest delete");
                        }
                    }
                });
            }
        }

        // constructUpload renames the audio file before the row is inserted, so the file already
        // sits at its new path when insertUpload runs.
        VoiceUpload upload = constructUpload(oldDoubleFilePath, mp3CachePath, name, createTime, duration, labelId, soundType,
                voiceRecordType, stationId);
        long localUploadId = VoiceUploadStorage.getInstance().insertUpload(upload);
        if (localUploadId > 0L)
        {
            // The speech upload is tied to the new local id. It is inserted only when a non-empty
            // speech file was found.
            final HumanVoiceUpload voiceUpload = constructHumanVoiceUpload(localUploadId, formerUploadPath, name,
                    createTime, duration, voiceRecordType);
            if (voiceUpload != null)
            {
                HumanVoiceUploadStorage.getInstance().insert(voiceUpload);
            }
            RecordMaterialStorage.getInstance().replaceUploadId(localUploadId);

            // The stored row is read back and labelId is set on it before its properties are
            // written.
            final VoiceUpload voiceUpload2 = VoiceUploadStorage.getInstance().getUploadByLocalId(localUploadId);
            voiceUpload2.labelId = labelId;
            // The .prop file sits beside the audio under the upload's createTime; for example,
            // createTime 123 gives "<dir>/123.prop".
            File imagePropertyFile = new File(new File(voiceUpload2.uploadPath).getParent(), voiceUpload2.createTime + ".prop");
            try
            {
                imagePropertyFile.createNewFile();
            }
            catch (IOException e)
            {
                // A failed createNewFile is only logged, and writeToProperties is still called.
                LogUtils.error(e);
            }
            voiceUpload2.writeToProperties(imagePropertyFile);

        }
        return localUploadId;
    }

    /**
     * Moves mp3CachePath to "<uploadDir><createTime>.aac" and carries its sidecar files along. It
     * fills a VoiceUpload with fixed format values: aac, 44100 Hz, 128 bitrate, stereo.
     */
    private VoiceUpload constructUpload(String oldDoubleFilePath, String mp3CachePath, String name, int createTime, int duration, long labelId,
                                        String soundType, int voiceRecordType, long stationId)
    {
        VoiceUpload upload = new VoiceUpload();
        upload.radioId = 0L;
        upload.name = name;
        upload.duration = duration;
        upload.createTime = createTime;
        upload.soundType = soundType;
        upload.stationId = stationId;
        upload.voiceRecordType = voiceRecordType;
        String filedir = PathManager.getInstance().getUploadPath();
        File oldMp3File = new File(mp3CachePath);
        if (LogUtils.isLoggable())
        {
            LogUtils.debug("RecordUploadFile constructUpload record oldMp3File file size = " + oldMp3File.length());
        }

        File newMp3File = new File(filedir + createTime + ".aac");
        // The size is read before the rename, from the source path, and is narrowed to int.
        upload.size = (int) oldMp3File.length();
        oldMp3File.renameTo(newMp3File);
        LogUtils.error("UploadFile rename file=" + mp3CachePath);

        if (LogUtils.isLoggable())
        {
            LogUtils.debug("RecordUploadFile constructUpload record newMp3File file size = " + newMp3File.length());
        }

        File recordingCacheFile = new File(filedir + "recording_cache.dat");
        if (recordingCacheFile.exists())
        {
            recordingCacheFile.delete();
        }


        // The .cfg beside oldDoubleFilePath is copied as "<uploadDir><createTime>.cfg" with no
        // existence check.
        FileUtils.copyFile(oldDoubleFilePath + ".cfg", filedir + createTime + ".cfg");

        // The .bglist and .teleprompter sidecars follow the audio. Each is copied next to the new
        // file, for example as "<dir>/123.aac.bglist", and the original is then deleted.
        File recordBgListFile = new File(mp3CachePath + ".bglist");
        if (recordBgListFile.exists())
        {
            FileUtils.copyFile(mp3CachePath + ".bglist", newMp3File + ".bglist");
            recordBgListFile.delete();
        }

        File teleprompterFile = new File(mp3CachePath + ".teleprompter");
        if (teleprompterFile.exists())
        {
            FileUtils.copyFile(mp3CachePath + ".teleprompter", newMp3File + ".teleprompter");
            teleprompterFile.delete();
        }

        // The mixer's status .cfg is deleted once the recording has been handed over.
        File file = new File(AudioMixClient.recordStatusPath + ".cfg");
        if (file.exists())
        {
            file.delete();
        }


        upload.format = "aac";
        upload.sampleRate = 44100;
        upload.bitRate = 128;
        upload.stereo = true;
        upload.currentSize = 0;
        upload.uploadPath = newMp3File.getPath();
        upload.timeout = 0L;
        upload.labelId = labelId;
        return upload;
    }

    /**
     * Returns null when the speech file is missing or empty, and then no speech row is inserted.
     * The file used is formerHumanVoiceFile when it is given, or the default recording path when
     * it is not.
     */
    private HumanVoiceUpload constructHumanVoiceUpload(long localId, String formerHumanVoiceFile, String name,
                                                       int createTime, int duration, int voiceRecordType)
    {
        HumanVoiceUpload upload = null;
        String filedir = PathManager.getInstance().getUploadPath();
        String speechFilePath = StringUtils2.isBlankOrNull(formerHumanVoiceFile)
                ? RecordConfig.DEFAULT_RECORD_VOICE_PATH : formerHumanVoiceFile;
        File speechFile = new File(speechFilePath);
        // For example, createTime 123 gives "<uploadDir>123_speech.aac".
        File newSpeechFile = new File(filedir + createTime + "_speech.aac");
        if (speechFile.exists() && speechFile.length() > 0)
        {
            upload = new HumanVoiceUpload();
            upload.size = (int) speechFile.length();
            speechFile.renameTo(newSpeechFile);
            // The local id is narrowed to int.
            upload.voiceLocalId = (int) localId;
            upload.name = name;
            upload.duration = duration;
            upload.createTime = createTime;
            // voiceRecordType 1 gives source 2, and any other type gives 1.
            upload.source = (voiceRecordType == 1) ? 2 : 1;
            upload.format = "aac";
            upload.stereo = true;

            // getTag also refreshes the headset flag from RecordManager, so the tag reflects the
            // headset state at upload time.
            upload.tag = RecordBehaviorAnalyzer.getInstance().getTag();
            upload.currentSize = 0;
            upload.uploadPath = newSpeechFile.getPath();
            upload.timeout = 0L;

            HumanVoiceConfig.HumanVoice humanVoice = null;
            // Only types 0 and 1 load audio parameters; for any other type, sampleRate, bitRate
            // and channel keep their defaults.
            if (voiceRecordType == 0)
            {
                humanVoice = HumanVoiceConfig.parseHumanVoiceParam(5001);
            }
            else if (voiceRecordType == 1)
            {
                humanVoice = HumanVoiceConfig.parseHumanVoiceParam(5002);
            }

            if (null != humanVoice)
            {
                upload.sampleRate = humanVoice.getSampleRate();
                upload.bitRate = humanVoice.getBitRate();
                upload.channel = humanVoice.getChannel();
            }
        }
        return upload;
    }

    public interface OnCrashFileListener
    {
        void onCrashFileListener(long recordId, String imagePath);
    }

    public void parseCrashFile(final String crashFilePath, final long crashRecordId, final boolean editSoundConsoleOpened,
                               final OnCrashFileListener listener)
    {

        ThreadExecutor.ASYNC.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // The duration comes from the file's metadata. An unreadable file or a bad number
                // is caught and leaves playDurationMillis at 0.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                String stoveTime = "";
                long playDurationMillis = 0;
                try
                {
                    retriever.setDataSource(crashFilePath);
                    stoveTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if ((stoveTime != null) && (stoveTime.length() > 0))
                    {
                        playDurationMillis = Integer.parseInt(stoveTime);
                    }
                }
                catch (Exception ex)
                {
                    LogUtils.error(ex);
                }
                try {
                    retriever.release();
                } catch (Exception ex) {
                    LogUtils.error(ex);
                }
                // Reported ids: -2 means no usable duration, -1 means the recording is too long to
                // resume, and any other value is the uploadRecord result.
                long id = -1;
                if (playDurationMillis > 0)
                {
                    // Converted to whole seconds; for example, 125400 ms becomes 125 s.
                    long oldFileDuration = playDurationMillis / 1000;
                    id = crashRecordId;
                    // The file's last-modified time in milliseconds gives the title, and divided
                    // by 1000 it gives the createTime in seconds.
                    long createtime = new File(crashFilePath).lastModified();
                    String title = StringUtils2.formatTimestampCompact(createtime);
                    String soundPosition = RecordPrefs.getLastSoundConsolePosition();
                    if (!editSoundConsoleOpened)
                    {
                        RecordPrefs.setLastSoundConsoleState(false);
                    }
                    long sotreid = RecordPrefs.getLastSoundStationId();
                    // crashRecordId is passed as the local id, so an earlier upload with that id
                    // is cleared first. The crash status path supplies the .cfg that is copied.
                    id = uploadRecord(AudioMixClient.getMaxCrashStatusPath(), crashFilePath, id, 0L, title, (int) (createtime / 1000), (int) oldFileDuration, soundPosition, sotreid);
                    // The threshold is 3540 s; for example, a 3600 s file still gets an upload
                    // row, but the listener receives -1.
                    if (oldFileDuration >= (3600 - 60))
                    {
                        id = -1;
                    }
                }
                else
                {
                    id = -2;
                }
                final long finalId = id;
                ThreadUtils.MainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        String path = null;
                        // The path is looked up only for a non-negative id, and it stays null when
                        // no row matches.
                        if (finalId >= 0l)
                        {
                            VoiceUpload voiceUpload = VoiceUploadStorage.getInstance().getUploadByLocalId(finalId);
                            if (voiceUpload != null)
                            {
                                path = voiceUpload.uploadPath;
                            }
                        }
                        listener.onCrashFileListener(finalId, path);
                    }
                });
            }

        });
    }

    /**
     * A non-negative localId runs on the IO executor, and the listener is posted to the main
     * thread. A negative localId calls the listener right away on the caller's thread.
     */
    public static void recoverRecord(final long localId, final OnRecoverRecordListener listener)
    {
        if (localId >= 0L)
        {
            ThreadExecutor.IO.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    VoiceUpload voiceUpload = VoiceUploadStorage.getInstance().getUploadByLocalId(localId);
                    if (voiceUpload != null)
                    {
                        // Copies at most voiceUpload.size bytes into temp.aac in 4 KB chunks, then
                        // puts the copy in place of the original.
                        int bufferSize = 1024 * 4;
                        int maxSize = voiceUpload.size;
                        File file = new File(PathManager.getInstance().getUploadPath() + "temp.aac");
                        File oldFile = new File(voiceUpload.uploadPath);
                        FileOutputStream fos = null;
                        FileInputStream fis = null;
                        try
                        {
                            fos = new FileOutputStream(file);
                            fis = new FileInputStream(oldFile);
                            byte[] buffer = new byte[bufferSize];
                            int read;
                            int dstTotal = 0;
                            while (true)
                            {
                                // The read length is whichever is smaller: the bytes still allowed
                                // or the buffer size.
                                int needRead = maxSize - dstTotal < bufferSize ? maxSize - dstTotal : bufferSize;
                                read = fis.read(buffer, 0, needRead);
                                if (read != -1)
                                {
                                    // For example, with size 10000: two full reads bring the total
                                    // to 8192. The third read asks for 1808 bytes, and since 8192
                                    // + 1808 is not below 10000, the else branch writes 1808 bytes
                                    // and stops.
                                    if ((dstTotal + read) < maxSize)
                                    {
                                        fos.write(buffer, 0, read);
                                        dstTotal += read;
                                    }
                                    else
                                    {
                                        fos.write(buffer, 0, maxSize - dstTotal);
                                        break;
                                    }
                                }
                                else
                                {
                                    // An early end of file stops the copy with whatever was read
                                    // so far.
                                    break;
                                }
                            }
                            // The streams are closed before delete and rename. The later closes in
                            // finally have no further effect on streams that are already closed.
                            fos.flush();
                            fos.close();
                            fis.close();
                            oldFile.delete();
                            file.renameTo(oldFile);
                        }
                        catch (FileNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        finally
                        {
                            try
                            {
                                if (fos != null)
                                {
                                    fos.close();
                                }
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            try
                            {
                                if (fis != null)
                                {
                                    fis.close();
                                }
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The listener is notified even when no row was found or the copy failed.
                    ThreadUtils.MainHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (listener != null)
                            {
                                listener.onRecoverRecordFinish();
                            }
                        }
                    });

                }
            });
        }
        else
        {
            if (listener != null)
            {
                listener.onRecoverRecordFinish();
            }
        }
    }

    public interface OnRecoverRecordListener
    {
        void onRecoverRecordFinish();
    }
}
