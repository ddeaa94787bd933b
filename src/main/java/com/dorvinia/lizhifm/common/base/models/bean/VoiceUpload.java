/*
 * Models one local voice upload as an extension of the base upload record, adding audio metadata,
 * descriptive text, playlist data and source details. Instances are filled from constructor
 * defaults, from a Contribution or a Voice, from a properties file, or from a Parcel.
 * writeToProperties and readFromProperties store part of the state in a key/value file.
 * writeToParcel and the Parcel constructor carry the full set of subclass fields between
 * components. deleteUpload removes the voice from the playlist service, deletes the local audio
 * and sibling files on an IO thread, then hands over to the base class.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.URLUtil;

import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.utils.UploadNotificationUtil;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class VoiceUpload extends BaseUpload implements Parcelable {
    public static final int UPLOAD_TYPE_DIRECT = 1;
    public static final int UPLOAD_TYPE_NORMAL = 2;
    public static final int UPLOAD_TYPE_CONTRIBUTE = 3;
    public int voiceRecordType;
    public long radioId;
    public String name;
    public int duration;
    public String format;
    public int sampleRate;
    public int bitRate;
    public boolean stereo;
    /**
     * Saved under its own key in the properties file, and one of the fields whose non-zero value
     * makes readFromProperties report stored data.
     */
    public int currentSegCount;
    public String md5;
    public String imageUri;
    /**
     * Raw image bytes travel only through the Parcel; the properties file never stores them.
     */
    public byte[] image;
    public String text;
    /**
     * Set to 1 by readInfoForContribution and 0 by readInfoFromContribution, then persisted and
     * parcelled as an int.
     */
    public int isContrution;
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with whatever list the
     * Parcel holds.
     */
    public List<String> tags = new ArrayList<String>();
    public String label;
    public String sourceId;// 描述声音的来源，xxx@liveId 表示直播间，""表示普通录制
    public String soundType;

    public long stationId;
    public int channel;

    public String content;
    public long labelId;
    public boolean isSendTrend;
    public long playListId;
    public String playListName;
    public BaseMedia imageBaseMedia;

    public static final int SOURCE_ID_TYPE_NORMAL = 0;
    public static final int SOURCE_ID_TYPE_LIVE = 1;

    /**
     * Not parcelled, so both constructors fetch it again from the service locator; deleteUpload
     * depends on it being set.
     */
    private IPlayListManagerService playListManagerService;

    /**
     * Sets the defaults for a fresh recording: AAC at 44100 Hz, 128 bit rate, stereo, nothing
     * uploaded yet.
     */
    public VoiceUpload() {
        this.playListManagerService = ServiceLocator.VoiceServices.playListManager;
        // Seconds since the epoch, cast to int. deleteUpload later uses this value as the
        // file-name stem of the sibling files.
        createTime = (int) (System.currentTimeMillis() / 1000);
        format = "aac";
        sampleRate = 44100;
        bitRate = 128;
        stereo = true;
        currentSize = 0;
        uploadStatus = 0;
        timeout = 0;
        mediaType = 1;

    }

    /**
     * Registers the upload with the notification helper before the base class applies its own
     * success handling, and returns the base result.
     */
    @Override
    public boolean successUpload() {
        UploadNotificationUtil.addSuccessUpload(this);
        return super.successUpload();
    }


    /**
     * Each voice upload is stored through the same shared storage instance.
     */
    @Override
    public AbsUploadStorage<VoiceUpload> getUploadStorage() {
        return VoiceUploadStorage.getInstance();
    }

    /**
     * The playlist entry is removed and the base delete runs at once on the calling thread. The
     * file cleanup is queued on the IO executor and may finish later, so the return value says
     * nothing about the files.
     */
    @Override
    public boolean deleteUpload() {
        playListManagerService.deleteVoice(1L, this.uploadId);
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                // uploadPath and createTime are read when the task runs, not when deleteUpload was
                // called, so later changes to the fields affect which files go.
                String uploadPath = VoiceUpload.this.uploadPath;
                if (uploadPath != null) {
                    File file = new File(uploadPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Sibling files are named from createTime appended directly to the upload
                // directory path. For createTime 1700 this gives 1700.prop, 1700.aac.teleprompter,
                // 1700.aac.bglist and 1700_speech.aac.
                File property = new File(PathManager.getInstance().getUploadPath() + createTime + ".prop");
                if (property.exists()) {
                    property.delete();
                }

                File teleprompterTxt = new File(PathManager.getInstance().getUploadPath() + createTime + ".aac.teleprompter");
                if (teleprompterTxt.exists()) {
                    teleprompterTxt.delete();
                }

                File bgListData = new File(PathManager.getInstance().getUploadPath() + createTime + ".aac.bglist");
                if (bgListData.exists()) {
                    bgListData.delete();
                }

                File resampleAudio = new File(PathManager.getInstance().getUploadPath() + createTime + "_speech.aac");
                if (resampleAudio.exists()) {
                    resampleAudio.delete();
                }

                // Also deletes variants derived from the audio path. For "/d/5.aac" these are
                // "/d/5" and "/d/5.cfg". The ".cfg" replacement yields "/d/5.aac" again, which was
                // already removed, so its exists check fails.
                if (uploadPath != null) {
                    File file = new File(uploadPath.replace(".aac", ""));
                    if (file.exists()) {
                        file.delete();
                    }

                    File file2 = new File(uploadPath.replace(".cfg", ""));
                    if (file2.exists()) {
                        file2.delete();
                    }

                    file2 = new File(uploadPath.replace(".aac", "") + ".cfg");
                    if (file2.exists()) {
                        file2.delete();
                    }
                }
            }
        });


        // Returns the base class result without waiting for the queued file deletion.
        return super.deleteUpload();
    }

    @Override
    public boolean resetUpload(boolean isResetUploadId) {
        return super.resetUpload(isResetUploadId);
    }

    /**
     * Copies a contribution into this upload. A null contribution leaves every field unchanged.
     */
    public void readInfoFromContribution(Contribution pContribution) {
        SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        long myRadioId = 0;
        // When logged out, radioId becomes 0; otherwise it is read from the session store with 0
        // as the default.
        if (sessionDb.isLoggedIn()) {
            myRadioId = sessionDb.getValueOrDefault(10, 0L);
        }

        if (pContribution != null) {
            uploadId = pContribution.contributionId;
            radioId = myRadioId;
            name = pContribution.name;
            if (pContribution.jockey != null) {
                jockey = pContribution.jockey.userId;
            }
            duration = pContribution.duration;
            createTime = pContribution.createTime;
            if (pContribution.track != null) {
                Track.Band high = pContribution.track.highBand;
                format = high.formate;
                sampleRate = high.sampleRate;
                bitRate = high.bitRate;
                stereo = high.stereo;
                size = high.size;

                // The local path is the upload directory plus a file name guessed from the high
                // band's file URL.
                uploadPath = PathManager.getInstance().getUploadPath() + URLUtil.guessFileName(high.file, null, null);
            }
            // Stamped in milliseconds, while createTime is copied from the contribution.
            lastModifyTime = System.currentTimeMillis();
            content = pContribution.message;
            isContrution = 0;
        }
    }

    /**
     * Copies a published voice into this upload for contributing, and marks it with isContrution =
     * 1. A null voice leaves every field unchanged.
     */
    public void readInfoForContribution(Voice pVoice, long pRadioId, String messages) {
        if (pVoice != null) {
            uploadId = pVoice.voiceId;
            radioId = pRadioId;
            name = pVoice.name;
            jockey = pVoice.jockeyId;
            duration = pVoice.duration;
            createTime = pVoice.createTime;

            // The high band is tried first. Without a play property or track, the earlier values,
            // such as the constructor's AAC defaults, stay in place.
            if (pVoice.playProperty != null && pVoice.playProperty.track != null) {
                Track.Band high = pVoice.playProperty.track.highBand;
                format = high.formate;
                sampleRate = high.sampleRate;
                bitRate = high.bitRate;
                stereo = high.stereo;
                size = high.size;
            }
            // Falls back to the low band only when the copy left every audio field empty. Example:
            // the high band has format null, rates 0, mono and size 0, so the low band's values
            // replace them. Any single non-empty value, such as stereo true, keeps the high band.
            if (format == null && sampleRate == 0 && bitRate == 0 && !stereo && size == 0) {
                if (pVoice.playProperty != null && pVoice.playProperty.track != null) {
                    Track.Band low = pVoice.playProperty.track.lowBand;
                    format = low.formate;
                    sampleRate = low.sampleRate;
                    bitRate = low.bitRate;
                    stereo = low.stereo;
                    size = low.size;
                }
            }
            // These are blanked because a contribution uploads no local file or image of its own.
            md5 = "";
            text = "";
            imageUri = "";
            uploadPath = "";
            lastModifyTime = System.currentTimeMillis();
            content = messages;
            isContrution = 1;
        }
    }

    /**
     * @param sourceIdType 1， 直播间，0，普通录制
     */
    public void setSourceId(long sourceId, int sourceIdType) {
        // A live source with id 88 gives "88@liveId", and a normal source gives "". Any other type
        // value leaves the previous sourceId unchanged.
        switch (sourceIdType) {
            case SOURCE_ID_TYPE_LIVE:
                this.sourceId = sourceId + "@liveId";
                break;
            case SOURCE_ID_TYPE_NORMAL:
                this.sourceId = "";
                break;
            default:
                break;
        }

    }

    @Override
    public String toString() {
        // Prints the whole image byte array through Arrays.toString, so the output grows with the
        // image size.
        return "VoiceUpload{" +
                "radioId=" + radioId +
                ", name='" + name + '\'' +
                ", duration=" + duration +
                ", format='" + format + '\'' +
                ", sampleRate=" + sampleRate +
                ", bitRate=" + bitRate +
                ", stereo=" + stereo +
                ", currentSegCount=" + currentSegCount +
                ", md5='" + md5 + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", image=" + Arrays.toString(image) +
                ", text='" + text + '\'' +
                ", content='" + content + '\'' +
                ", isContrution=" + isContrution +
                ", tags=" + tags +
                ", label='" + label + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", soundType='" + soundType + '\'' +
                ", labelId=" + labelId +
                ", isSendTrend=" + isSendTrend +
                ", playListId=" + playListId +
                ", playListName='" + playListName + '\'' +
                ", localId=" + localId +
                ", uploadId=" + uploadId +
                ", jockey=" + jockey +
                ", size=" + size +
                ", currentSize=" + currentSize +
                ", createTime=" + createTime +
                ", lastModifyTime=" + lastModifyTime +
                ", timeout=" + timeout +
                ", uploadStatus=" + uploadStatus +
                ", uploadPath='" + uploadPath + '\'' +
                ", type=" + type +
                ", mediaType=" + mediaType +
                ", platform=" + platform +
                ", key='" + key + '\'' +
                ", token='" + token + '\'' +
                ", voiceRecordType=" + voiceRecordType +
                ", stationId='" + stationId + '\'' +
                ", channel='" + channel + '}';
    }

    /**
     * Returns false when the file is missing or cannot be opened or parsed. A numeric key holding
     * non-numeric text makes parseInt or parseLong throw out of this method, because nothing
     * catches it.
     */
    public boolean readFromProperties(File pFile) {
        boolean flag = false;
        if (pFile.exists()) {
            InputStream in = null;
            final Properties prop = new Properties();
            try {
                in = new FileInputStream(pFile);
            } catch (FileNotFoundException e) {
                LogUtils.error(e);
                return flag;
            }

            try {
                prop.load(in);
            } catch (IOException e) {
                LogUtils.error(e);
                try {
                    in.close();
                } catch (IOException e2) {
                    LogUtils.error(e2);
                }
                return flag;
            }
            try {
                in.close();
            } catch (IOException e) {
                LogUtils.error(e);
            }

            // Every absent key resets its field to 0 or "". The fields are overwritten rather than
            // merged, so a partial file clears what it lacks.
            size = prop.containsKey("size") ? Integer.parseInt(prop.getProperty("size")) : 0;
            currentSize = prop.containsKey("currentSize") ? Integer.parseInt(prop.getProperty("currentSize")) : 0;
            lastModifyTime = prop.containsKey("lastModifyTime") ? Long.parseLong(prop.getProperty("lastModifyTime")) : 0;
            uploadId = prop.containsKey("programId") ? Long.parseLong(prop.getProperty("programId")) : 0;
            uploadStatus = prop.containsKey("uploadStatus") ? Integer.parseInt(prop.getProperty("uploadStatus")) : 0;
            jockey = prop.containsKey("jockey") ? Long.parseLong(prop.getProperty("jockey")) : 0;
            // writeToProperties leaves out blank strings, so a blank or null value comes back here
            // as "".
            uploadPath = (prop.containsKey("uploadPath")) ? prop.getProperty("uploadPath") : "";
            md5 = (prop.containsKey("md5")) ? prop.getProperty("md5") : "";
            currentSegCount = prop.containsKey("currentSegCount") ? Integer.parseInt(prop.getProperty("currentSegCount")) : 0;
            timeout = prop.containsKey("timeout") ? Long.parseLong(prop.getProperty("timeout")) : 0;
            labelId = prop.containsKey("labelId") ? Long.parseLong(prop.getProperty("labelId")) : 0;
            isContrution = prop.containsKey("isContrution") ? Integer.parseInt(prop.getProperty("isContrution")) : 0;
            content = (prop.containsKey("content")) ? prop.getProperty("content") : "";
            text = (prop.containsKey("text")) ? prop.getProperty("text") : "";
            imageUri = (prop.containsKey("imageUri")) ? prop.getProperty("imageUri") : "";
            stationId = prop.containsKey("stationId") ? Long.parseLong(prop.getProperty("stationId")) : 0;
            channel = prop.containsKey("channel") ? Integer.parseInt(prop.getProperty("channel")) : 0;

            // Only these ten fields decide the result. A file holding just labelId=5 and content
            // still loads those values, but the method returns false.
            if (size != 0 || currentSize != 0 || timeout != 0 || lastModifyTime != 0 || uploadId != 0 || uploadStatus != 0 || jockey != 0 || !StringUtils2.isBlankOrNull(uploadPath) || !StringUtils2.isBlankOrNull(md5) || currentSegCount != 0) {
                flag = true;
            }

        }

        return flag;
    }

    /**
     * Overwrites the whole file on each call. Returns false only when the stream cannot be opened
     * or storing fails; a failure to create the file is printed and the method tries to open the
     * stream anyway.
     */
    public boolean writeToProperties(File pFile) {
        boolean flag = false;
        try {
            if (!pFile.exists()) {
                pFile.createNewFile();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        final OutputStream out;
        try {
            out = new FileOutputStream(pFile);
        } catch (FileNotFoundException e) {
            LogUtils.error(e);
            return flag;
        }

        final Properties prop = new Properties();
        prop.put("size", String.valueOf(size));
        prop.put("currentSize", String.valueOf(currentSize));
        prop.put("lastModifyTime", String.valueOf(lastModifyTime));
        prop.put("programId", String.valueOf(uploadId));
        prop.put("uploadStatus", String.valueOf(uploadStatus));
        prop.put("jockey", String.valueOf(jockey));
        // Blank strings are skipped. On reload they come back as "", so null does not survive a
        // round trip.
        if (!StringUtils2.isBlankOrNull(uploadPath)) {
            prop.put("uploadPath", uploadPath);
        }
        if (!StringUtils2.isBlankOrNull(md5)) {
            prop.put("md5", md5);
        }
        prop.put("currentSegCount", String.valueOf(currentSegCount));
        prop.put("timeout", String.valueOf(timeout));
        prop.put("labelId", String.valueOf(labelId));
        prop.put("isContrution", String.valueOf(isContrution));
        if (!StringUtils2.isBlankOrNull(content)) {
            prop.put("content", content);
        }
        if (!StringUtils2.isBlankOrNull(text)) {
            prop.put("text", text);
        }
        if (!StringUtils2.isBlankOrNull(imageUri)) {
            prop.put("imageUri", imageUri);
        }
        prop.put("stationId", String.valueOf(stationId));
        prop.put("channel", String.valueOf(channel));

        // Properties.store writes the pairs as text with a timestamp comment line, because the
        // comment argument is null.
        try {
            prop.store(out, null);
        } catch (IOException e) {
            LogUtils.error(e);
            try {
                out.close();
            } catch (IOException e2) {
                LogUtils.error(e2);
            }
            return flag;
        }

        try {
            out.close();
        } catch (IOException e) {
            LogUtils.error(e);
        }

        // Reached only when store succeeded; a failure while closing afterwards is logged and does
        // not change the result.
        flag = true;
        return flag;
    }


    /**
     * Reads the base fields first, then each subclass field in exactly the order writeToParcel
     * writes them. Adding or moving a field in one method without the other shifts every later
     * read.
     */
    protected VoiceUpload(Parcel in) {
        super(in);
        this.playListManagerService = ServiceLocator.VoiceServices.playListManager;
        radioId = in.readLong();
        name = in.readString();
        duration = in.readInt();
        format = in.readString();
        sampleRate = in.readInt();
        bitRate = in.readInt();
        stereo = in.readByte() != 0;
        currentSegCount = in.readInt();
        md5 = in.readString();
        imageUri = in.readString();
        image = in.createByteArray();
        text = in.readString();
        content = in.readString();
        isContrution = in.readInt();
        tags = in.createStringArrayList();
        label = in.readString();
        sourceId = in.readString();
        soundType = in.readString();
        labelId = in.readLong();
        isSendTrend = in.readByte() != 0;
        playListName = in.readString();
        playListId = in.readLong();
        voiceRecordType = in.readInt();
        stationId = in.readLong();
        channel = in.readInt();
        // Needs the BaseMedia class loader so the nested Parcelable can be rebuilt.
        imageBaseMedia = in.readParcelable(BaseMedia.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format that the Parcel constructor reads back; keep the two
     * methods in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(radioId);
        dest.writeString(name);
        dest.writeInt(duration);
        dest.writeString(format);
        dest.writeInt(sampleRate);
        dest.writeInt(bitRate);
        dest.writeByte((byte) (stereo ? 1 : 0));
        dest.writeInt(currentSegCount);
        dest.writeString(md5);
        dest.writeString(imageUri);
        dest.writeByteArray(image);
        dest.writeString(text);
        dest.writeString(content);
        dest.writeInt(isContrution);
        dest.writeStringList(tags);
        dest.writeString(label);
        dest.writeString(sourceId);
        dest.writeString(soundType);
        dest.writeLong(labelId);
        dest.writeByte((byte) (isSendTrend ? 1 : 0));
        dest.writeString(playListName);
        dest.writeLong(playListId);
        dest.writeInt(voiceRecordType);
        dest.writeLong(stationId);
        dest.writeInt(channel);
        dest.writeParcelable(imageBaseMedia, flags);
    }

    /**
     * Creates instances from a Parcel through the protected constructor, and creates empty typed
     * arrays for bulk unparcelling.
     */
    public static final Creator<VoiceUpload> CREATOR = new Creator<VoiceUpload>() {
        @Override
        public VoiceUpload createFromParcel(Parcel source) {
            return new VoiceUpload(source);
        }

        @Override
        public VoiceUpload[] newArray(int size) {
            return new VoiceUpload[size];
        }
    };
}
